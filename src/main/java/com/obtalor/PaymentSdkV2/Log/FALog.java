/*
 * Writes info, debug and error lines to the Android log under the one tag "Payment".
 */
package com.obtalor.PaymentSdkV2.Log;

import android.util.Log;

public class FALog {
	public static final String TAG = "Payment";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
