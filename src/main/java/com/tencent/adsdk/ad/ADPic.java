/*
 * Downloads ad pictures once each and keeps them on external storage. savePics maps an ad's
 * horizontal and vertical URLs to local paths, skips pictures already present and queues the rest
 * on one loader thread. sLoading holds the paths in flight, so a second request for the same path
 * is dropped. When the last pending download ends and at least one picture was kept, a single
 * broadcast tells the ad views to refresh.
 */
package com.tencent.adsdk.ad;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.adsdk.tool.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tencent.ieg.mcross.MD5Util;

/**
 * Ad pictures kept in one folder, each file named by content id, URL and hash. A picture is
 * fetched into "<name>_temp" on a background thread, and becomes "<name>" only when its MD5
 * matches the hash the server gave.
 */
public class ADPic {

	private static final String PIC_DIR = "adpic";
	private static final String TEMP_SUFFIX = "_temp";
	private static final int TIMEOUT = 15000;

	/**
	 * One thread, so downloads run one after another in the order they were queued.
	 */
	private static final ExecutorService sLoader = Executors.newSingleThreadExecutor();
	// local paths being fetched now, so one picture is fetched once at a time
	private static final Set<String> sLoading = new HashSet<String>();
	// a picture was kept since the last broadcast (touched on the loader thread only)
	private static boolean sKept;

	/**
	 * The folder of the ad pictures, under the app's external files folder.
	 */
	public static File getExternalMSDKDir() {
		Context context = ADManager.getInstance().mAppContext;
		File dir = new File(context.getExternalFilesDir(null), PIC_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * The local file of a picture; "" for an empty URL. A path already in the folder is returned
	 * as it is.
	 */
	public static String getLocalFilePathByIdURLHashValue(int contentId, String url, String hashValue) {
		if (CommonUtil.ckIsEmpty(url)) {
			return "";
		}
		String dir = getExternalMSDKDir().getAbsolutePath();
		// A URL already under the folder is a local path and maps to itself; savePic relies on
		// this to skip fetching it.
		if (url.startsWith(dir + File.separator)) {
			return url;
		}
		// Example: content id 7 gives "<dir>/7_<MD5 of url>_<hash>", so a changed URL or hash
		// yields a new file name rather than reusing the old file.
		return dir + File.separator + contentId + "_" + MD5Util.MD5(url) + "_" + hashValue;
	}

	public static boolean checkPicExist(int contentId, String url, String hashValue) {
		String path = getLocalFilePathByIdURLHashValue(contentId, url, hashValue);
		return !CommonUtil.ckIsEmpty(path) && new File(path).isFile();
	}

	/**
	 * Fetches the ad's pictures that are not on disk yet.
	 */
	public static void savePics(ADContentInfo info) {
		savePics(info, null);
	}

	/**
	 * As savePics(info), and adds the local path of each of the ad's pictures to needPics.
	 */
	public static void savePics(ADContentInfo info, ArrayList<String> needPics) {
		savePic(info.mcontentId, info.mPicUrl_H, info.mHashValue_H, needPics);
		savePic(info.mcontentId, info.mPicUrl_V, info.mHashValue_V, needPics);
	}

	private static void savePic(int contentId, final String url, final String hashValue,
			ArrayList<String> needPics) {
		final String path = getLocalFilePathByIdURLHashValue(contentId, url, hashValue);
		if (CommonUtil.ckIsEmpty(path)) {
			return;
		}
		if (needPics != null) {
			needPics.add(path);
		}
		// path equals url when the URL is itself a local path in this folder; the path was still
		// added to needPics above.
		if (new File(path).isFile() || path.equals(url)) {
			return;
		}
		synchronized (sLoading) {
			// add returns false when the path is already queued, so the same picture is never
			// downloaded twice at once.
			if (!sLoading.add(path)) {
				return;
			}
		}
		sLoader.execute(new Runnable() {
			public void run() {
				try {
					download(url, hashValue, path);
				} finally {
					// In finally, so the path leaves sLoading even when download throws an
					// unchecked exception.
					synchronized (sLoading) {
						sLoading.remove(path);
						// the last picture is in: the ad views refresh, as after a fetch
						if (sLoading.isEmpty() && sKept) {
							sKept = false;
							ADManager.getInstance().getBroadcastManager().sendBroadcast(new Intent("com.adsdk.ADViewReceiver"));
						}
					}
				}
			}
		});
	}

	private static void download(String url, String hashValue, String path) {
		// Bytes land in the temp file first, so a half-written picture never sits under the final
		// name that checkPicExist looks for.
		File temp = new File(path + TEMP_SUFFIX);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != 200) {
				Log.d("wjj", "pic " + url + " status:" + conn.getResponseCode());
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// An empty hash skips the check; otherwise the hex MD5 of the downloaded bytes must
			// match it, ignoring case.
			if (!CommonUtil.ckIsEmpty(hashValue) && !hashValue.equalsIgnoreCase(fileMD5(temp))) {
				Log.d("wjj", "pic " + url + " hash mismatch, dropped");
				return;
			}
			if (!temp.renameTo(new File(path))) {
				Log.d("wjj", "pic " + url + " could not be kept");
			} else {
				sKept = true;
			}
		} catch (IOException e) {
			Log.d("wjj", "pic " + url + " failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Always runs: after a successful rename the temp file no longer exists, and on any
			// failure this removes the partial download.
			temp.delete();
		}
	}

	private static String fileMD5(File file) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			in.close();
			StringBuilder sb = new StringBuilder();
			// Each digest byte becomes two lower-case hex digits, e.g. 0x0A gives "0a", making 32
			// characters for an MD5.
			for (byte b : md.digest()) {
				sb.append(String.format(Locale.US, "%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
