/*
 * String checks for the ad SDK; a string of only spaces is not empty here.
 */
package com.tencent.adsdk.tool;

public class CommonUtil {

	/**
	 * True for null and for "".
	 */
	public static boolean ckIsEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
