/*
 * Single entry point: constructing a TencentLogin starts the background config load and
 * award-claim flow.
 */
package com.obtalor.xiongdakuaipao.api;

import android.content.Context;

import com.obtalor.xiongdakuaipao.ui.TencentLogin;

public class TencentApi {
	/**
	 * Starts loading the gift configuration and claiming the user's awards.
	 * @param context
	 */
	public static void getAward(Context context) {
		new TencentLogin(context);
	}
}
