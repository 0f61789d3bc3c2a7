/*
 * Reads one string preference without needing a context from the caller. Whenever no application
 * can be obtained, it falls back to the supplied default.
 */
package com.games.gp.sdks.ad.channel;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 广告数据存储: values kept in the app's default preferences, e.g. an ad's link under the ad id.
 * Callers pass no context, so the running application's is used.
 */
public class Redis {

	public static String getString(String key, String defValue) {
		Context context = getContext();
		if (context == null) {
			return defValue;
		}
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	/**
	 * Finds the running application by reflection. Any failure, such as a missing class or method,
	 * yields null, and getString then returns defValue unread.
	 */
	private static Context getContext() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
