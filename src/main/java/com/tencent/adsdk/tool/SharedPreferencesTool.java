/*
 * Reads and writes long and String values in one private preferences file; each put commits
 * synchronously, so the value is stored when the call returns.
 */
package com.tencent.adsdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's values, in one private preferences file.
 */
public class SharedPreferencesTool {

	private static final String PREF_NAME = "adsdk_pref";

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static long getLong(Context context, String key, long defValue) {
		return getPref(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		// commit writes before returning; its success flag is not passed on to the caller.
		getPref(context).edit().putLong(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getPref(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPref(context).edit().putString(key, value).commit();
	}
}
