/*
 * Checks whether a package is installed and opens a URL in whatever app handles ACTION_VIEW.
 */
package com.obtalor.xiongdakuaipao.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SysUtil {
	
	/**
	 * 是否安装了该应用
	 */
	public static boolean isInstall(Context context, String packageName) {
		try {
			// Only NameNotFoundException means not installed; flags 0 asks for no extra package
			// details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 用浏览器打开网页
	 */
	public static void callWebBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
