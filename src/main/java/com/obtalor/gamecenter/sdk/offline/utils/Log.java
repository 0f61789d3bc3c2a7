/*
 * Passes info messages straight to Android's log under the caller's tag.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * The SDK's log, written to Android's log.
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
