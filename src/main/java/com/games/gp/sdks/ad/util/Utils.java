/*
 * Holds two static helpers. One resolves a resource id by name within the app's own package; the
 * other opens a link through a view intent.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

public class Utils {

	/**
	 * 根据资源名取资源id
	 * @param context 上下文
	 * @param name 资源名, e.g. "adlt_native"
	 * @param type 资源类型, e.g. "layout" or "id"
	 * @return 资源id, 0 if there is none
	 */
	public static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 用浏览器打开链接
	 */
	public static void callWebBrowser(Context context, String url) {
		// A malformed url, or no activity able to handle the intent, ends in the catch, which only
		// logs and returns.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			Log.i("Unity", "callWebBrowser failed: " + e);
		}
	}
}
