/*
 * Reports whether <adid>.zip exists in the app's external "ad" files directory; any error, such as
 * that directory being unavailable, yields false.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import android.content.Context;

import java.io.File;

public class MobiGameUtils {

	/**
	 * 判断是否已经下载广告包zip文件
	 * @param con 上下文
	 * @param adid 广告id
	 * @return 是否已下载广告包
	 */
	public static boolean sureADFileExists(Context con, String adid) {
		try {
			File srcFile = new File(con.getExternalFilesDir("ad").getAbsolutePath() + "/" + adid + ".zip");
			if(srcFile.exists()) {
				return true;
			}
			
		}catch (Exception e) {
		}
		return false;
	}
}
