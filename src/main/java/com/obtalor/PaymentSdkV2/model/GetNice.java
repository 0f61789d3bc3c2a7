/*
 * Reads the line number through Utils and keeps only its digits.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Logic.Utils;

public class GetNice {

	/**
	 * 本机号码的数字部分(去掉 +86 前缀)，取不到时为 ""
	 */
	public static String getPhoneNumber(Context context) {
		String num = Utils.getLine1Number(context);
		if (num == null) {
			return "";
		}
		num = num.replaceAll("[^0-9]", "");
		// Only numbers longer than 11 digits lose a leading 86, so an 11-digit number that begins
		// with 86 stays whole.
		if (num.length() > 11 && num.startsWith("86")) {
			num = num.substring(2);
		}
		return num;
	}
}
