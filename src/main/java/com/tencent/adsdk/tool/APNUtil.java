/*
 * Maps the active network to one of four byte codes: none when nothing is connected, wifi, mobile,
 * or other for any further type such as ethernet.
 */
package com.tencent.adsdk.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network the device is on, as the byte sent in requests and reports.
 */
public class APNUtil {

	public static final byte APN_TYPE_NONE = 0;
	public static final byte APN_TYPE_WIFI = 1;
	public static final byte APN_TYPE_MOBILE = 2;
	public static final byte APN_TYPE_OTHER = 3;

	public static byte getApnType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network and gives
		// APN_TYPE_NONE.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return APN_TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return APN_TYPE_WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return APN_TYPE_MOBILE;
		}
		return APN_TYPE_OTHER;
	}
}
