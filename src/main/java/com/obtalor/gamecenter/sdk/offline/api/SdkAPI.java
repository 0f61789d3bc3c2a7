/*
 * Game center calls that all depend on Global.gameContext and return early or "" without it.
 * getUid makes an id once and keeps it in the "gamecenter" preferences. addOnlineLog posts the
 * uid, package, version and time from a worker thread and waits briefly for it. waitForPackList
 * fetches the pack list over HTTP once and caches it in memory for getPackListStr.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.support.utils.Support;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONObject;

/**
 * The game center's calls used by the payment SDK: the player's uid, the online log sent on exit
 * and the pack list (function control params) from the game server.
 */
public class SdkAPI {

	public static final String PACKLIST_URL = "http://games.example/gamecenter/packlist";
	public static final String ONLINE_LOG_URL = "http://games.example/gamecenter/online";

	/**
	 * Null until a fetch gets HTTP 200. A failure leaves it null, so the next waitForPackList
	 * tries again; once fetched, the list is kept for the life of the process.
	 */
	private static String mPackList = null;

	/**
	 * 玩家id，首次调用时生成并保存；没有游戏Context时为 ""
	 */
	public static synchronized String getUid() {
		Context ctx = Global.gameContext;
		if (ctx == null) {
			return "";
		}
		SharedPreferences pre = ctx.getSharedPreferences("gamecenter", Context.MODE_PRIVATE);
		String uid = pre.getString("uid", "");
		if (uid.length() == 0) {
			// nextInt(90000000) gives 0 to 89999999, so the id always has 8 digits, from 10000000
			// to 99999999.
			uid = String.valueOf(10000000 + new Random().nextInt(90000000));
			pre.edit().putString("uid", uid).commit();
		}
		return uid;
	}

	/**
	 * 发送在线日志，最多等待3秒
	 */
	public static void addOnlineLog() {
		final Context ctx = Global.gameContext;
		if (ctx == null) {
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("uid", getUid());
					json.put("pkg", ctx.getPackageName());
					json.put("versionCode", Utils.getVersionCode(ctx));
					json.put("time", System.currentTimeMillis());
					new Support().post2(ONLINE_LOG_URL, json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
		try {
			// After 3 seconds the caller goes on, while the upload may still be running.
			t.join(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取得参数列表，没有时先向服务器请求；需在子线程中调用。失败时为 ""
	 */
	public static synchronized String waitForPackList() {
		// The method is synchronized, so a second caller waits for the first fetch and then gets
		// the cached result.
		if (mPackList == null && Global.gameContext != null) {
			Context ctx = Global.gameContext;
			HttpURLConnection conn = null;
			try {
				String url = PACKLIST_URL + "?pkg=" + URLEncoder.encode(ctx.getPackageName(), "UTF-8")
						+ "&versionCode=" + Utils.getVersionCode(ctx) + "&uid=" + getUid();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				if (conn.getResponseCode() == 200) {
					mPackList = FileUtil.readString(conn.getInputStream());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return mPackList == null ? "" : mPackList;
	}

	/**
	 * 已取得的参数列表，还没有时为 ""
	 */
	public static String getPackListStr() {
		// This never fetches and is not synchronized, so it returns "" until a waitForPackList
		// call has succeeded.
		return mPackList == null ? "" : mPackList;
	}
}
