/*
 * Downloads APK files for ad items through the system DownloadManager, tracks each download, and
 * opens the package installer when one finishes. downLoadAD builds a temporary ".apk$" path from
 * the ad URL plus customer id and clears stale or failed entries. openDownloadDialog then chooses
 * a wifi-only or a mobile-allowed download, and startDownLoadAD enqueues it. mDownloadIdMap links
 * each system download id to its ad id; it is keyed by a hash of the temp path and saved to
 * preferences after every change. A download-complete broadcast triggers queryDownloadStatus,
 * which renames finished files, installs them, reports results and drops their entries; init must
 * run first and onDestroy unregisters the receiver.
 */
package com.tencent.adsdk.download;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.tencent.adsdk.ad.ADContentInfo;
import com.tencent.adsdk.ad.ADItem;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADPreferenceManager;
import com.tencent.adsdk.ad.ADType;
import com.tencent.adsdk.db.ADDBModel;
import com.tencent.adsdk.stat.ReportEvent;
import com.tencent.adsdk.tool.CommonUtil;
import com.tencent.adsdk.tool.HexUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map.Entry;

/**
 * @Description ADDownLoadManager下载管理类
 */


public class ADDownLoadManager {

	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile ADDownLoadManager instance = null;
	private DownloadManager downloadManager; // 系统下载管理器
	private Context ctx;
	/**
	 * Seconds since the epoch of the last successful completion, set in both success branches;
	 * stays 0 until a download finishes.
	 */
	public long loaded_timestamp = 0;
	public BroadcastReceiver receiver; // 下载完成广播接收器
	private boolean isInitReceiver = false;
	/**
	 * Keys are md5_String of the temp apk path. Completion code looks entries up with md5_String
	 * of DownloadManager's local filename, so an entry is found only when that filename equals the
	 * path built here.
	 */
	private HashMap<String, ADIdValue> mDownloadIdMap = new HashMap<String, ADIdValue>(); // 记录下载id
	/**
	 * The two values passed to startDownLoadAD: 1 allows mobile and wifi, 0 restricts the request
	 * to wifi.
	 */
	private final int permission_GPRSandWIFI = 1;
	private final int permission_WIFI = 0;

	public static ADDownLoadManager getInstance() {
		if (instance == null) {
			synchronized (ADDownLoadManager.class) {
				if (instance == null) {
					instance = new ADDownLoadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Re-runs the full scan of all tracked downloads on any change notification; selfChange is
	 * ignored.
	 */
	class DownloadChangeObserver extends ContentObserver {
		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}
	}

	/**
	 * Pairs an ad content id with a system download id. startTime is set only by startDownLoadAD
	 * and is never persisted, so entries restored from preferences keep 0.
	 */
	class ADIdValue {
		int adId;
		long downloadId;
		long startTime; // 下载开始时间(秒)，从记录恢复的下载为 0

		public ADIdValue(int adid, long downloadid) {
			this.adId = adid;
			this.downloadId = downloadid;
		}
	}

	/**
	 * put replaces any existing entry for the same key. The whole map is then rewritten to
	 * preferences as "key:adId:downloadId#" per entry, for example "3f…:42:1057#", so the stored
	 * string always mirrors the map.
	 */
	private void addDownloadIdMap(int adid, String key, Long downid) {
		ADIdValue value = new ADIdValue(adid, downid);
		mDownloadIdMap.put(key, value);

		Iterator<Entry<String, ADIdValue>> iter = mDownloadIdMap.entrySet().iterator();
		StringBuilder builder = new StringBuilder();
		while (iter.hasNext()) {
			Entry<String, ADIdValue> entry = iter.next();
			String subkey = entry.getKey();
			ADIdValue subADValue = entry.getValue();
			int subAdId = subADValue.adId;
			long subDownloadId = subADValue.downloadId;
			builder.append(subkey + ":" + subAdId + ":" + subDownloadId + "#");
		}
		ADPreferenceManager.saveDownloadIdSet(ctx, builder.toString());
	}

	/**
	 * Rewrites preferences even when the key was absent, so stored and in-memory state stay
	 * identical.
	 */
	private void removeDownloadIdMap(String key) {
		if (mDownloadIdMap.containsKey(key)) {
			mDownloadIdMap.remove(key);
		}

		Iterator<Entry<String, ADIdValue>> iter = mDownloadIdMap.entrySet().iterator();
		StringBuilder builder = new StringBuilder();
		while (iter.hasNext()) {
			Entry<String, ADIdValue> entry = iter.next();
			String subkey = entry.getKey();
			ADIdValue subADValue = entry.getValue();
			int subAdId = subADValue.adId;
			long subDownloadId = subADValue.downloadId;
			builder.append(subkey + ":" + subAdId + ":" + subDownloadId + "#");
		}

		ADPreferenceManager.saveDownloadIdSet(ctx, builder.toString());
	}

	/**
	 * Rebuilds the map from the string written by addDownloadIdMap. An entry that does not split
	 * into exactly three ':' fields is skipped; hex keys never contain ':' or '#'.
	 */
	private void initDownloadIdMap() {
		String downloadIdPreference = ADPreferenceManager.getDownloadIdSet(ctx);
		if (CommonUtil.ckIsEmpty(downloadIdPreference))
			return;
		String[] idMapArray = downloadIdPreference.split("#");
		if (idMapArray == null || idMapArray.length == 0)
			return;
		String key = null;
		String adIdText = null;
		String downloadIdText = null;
		for (int i = 0; i < idMapArray.length; i++) {
			String[] key_value = idMapArray[i].split(":");
			if (key_value == null || key_value.length != 3)
				continue;
			key = key_value[0];
			adIdText = key_value[1];
			downloadIdText = key_value[2];
			int adId = -1;
			long downloadId = -1;
			try {
				adId = Integer.parseInt(adIdText);
				downloadId = Long.parseLong(downloadIdText);
			} catch (NumberFormatException e) {
			}
			// -1 marks a parse failure, so an unparsable entry, or one whose stored id is
			// literally -1, is dropped rather than restored.
			if (adId == -1 || downloadId == -1)
				continue;
			ADIdValue value = new ADIdValue(adId, downloadId);
			mDownloadIdMap.put(key, value);
		}

	}

	private ADDownLoadManager() {
	}


	/**
	 * Returns false for a null or empty path without touching the file system.
	 */
	public static Boolean checkFileExist(String fileUrl) {
		Boolean exists;
		if (CommonUtil.ckIsEmpty(fileUrl)) {
			exists = false;
		} else {
			File file = new File(fileUrl);
			if (file.exists()) {
				exists = true;
			} else {
				exists = false;
			}
		}
		return exists;
	}

	/**
	 * ctx serves paths and preferences, while the DownloadManager and the receiver registration
	 * use ADManager's activity. The map is restored before the receiver registers, so the first
	 * completion broadcast already sees persisted ids.
	 */
	public void init(Context context) {
		ctx = context;
		downloadManager = (DownloadManager) ADManager.getInstance().getActivity()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		initDownloadIdMap();
		initBroadCastReceiver();
		initContentObserver();
	}

	/**
	 * The receiver only logs the intent's download id; every completion broadcast re-scans all
	 * tracked downloads through queryDownloadStatus.
	 */
	private void initBroadCastReceiver() {
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

		receiver = new BroadcastReceiver() {

			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.v("DUO", "initBroad" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
				queryDownloadStatus();
			}

		};

		ADManager.getInstance().getActivity().registerReceiver(receiver, filter);

		// Lets onDestroy unregister only a receiver that was actually registered.
		isInitReceiver = true;
	}

	private void initContentObserver() {
	}

	/**
	 * @Description 开始新下载
	 */
	@SuppressLint("NewApi")
	public void downLoadAD(ADItem aditem) {
		// Stops early with a toast when the system download provider is disabled, since enqueueing
		// would not work.
		if (!isServiceRunning(ADManager.getInstance().getActivity())) {
			// 下载服务未开启
			Toast.makeText(ADManager.getInstance().getContext(), "\u4e0b\u8f7d\u670d\u52a1\u6ca1\u6709\u5f00\u542f",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (aditem == null) {
			Log.d("DUO", "AdItem is not exist");
			return;
		}

		if (aditem.jumpUrl == null || aditem.jumpUrl.equals("")) {
			Log.d("DUO", "URL is null");
		} else {
			String url = aditem.jumpUrl;
			String sdcard = new File(ctx.getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS).getPath();
			// The hash covers the URL plus the customer id, so the same URL for two customers gets
			// two separate files.
			String keyword = md5_String(url + aditem.iCustomerId);
			String first_part_relative_path = "/";
			// The finished file ends in ".apk" and the in-progress file in ".apk$". The success
			// branches strip the '$' by renaming, so the final name appears only after a completed
			// download.
			String apkpath = sdcard + first_part_relative_path + keyword + ".apk";
			String temp_apkpath = sdcard + first_part_relative_path + keyword + ".apk$";
			String label = aditem.title;
			String temp_relative_path = keyword + ".apk$";

			// 检测SD卡是否存在
			if (ExistSDCard()) {
				// This is the same key that startDownLoadAD stored for this temp path.
				String md5Key = md5_String(temp_apkpath);
				if (mDownloadIdMap.containsKey(md5Key)) {
					// 在下载列表中     检查下载状态是否失败   若失败     删除对应的mDownloadIdMap的条目以及已下载的 temp 文件
					long downloadId = mDownloadIdMap.get(md5_String(temp_apkpath)).downloadId;
					// Besides returning the status, checkDownStatusById acts on it. A pending or
					// failed download is removed along with its temp file and map entry, and a
					// successful one is renamed and installed; it returns -1 only when
					// DownloadManager has no row for the id.
					int intDownFlag = checkDownStatusById(downloadId);

					// -1 means the system no longer knows the download, so the entry and any
					// leftover temp file are stale.
					if (intDownFlag == -1) {
						removeDownloadIdMap(md5Key);
						File file = new File(temp_apkpath);
						if (file.exists()) {
							file.delete();
						}
					}
				} else {
					// 不在下载列表中
					File file = new File(temp_apkpath);
					// An untracked temp file cannot finish through this class, so it is deleted to
					// stop it blocking a new download below.
					if (file.exists()) {
						file.delete();
					}
				}

				// Three outcomes: the final apk exists, so install it; the temp file exists, so a
				// download is in progress and only a toast is shown; neither exists, so check
				// space and offer the download.
				if (!checkFileExist(apkpath)) {
					Log.d("DUO", "check is not exist");
					if (!checkFileExist(temp_apkpath)) {
						// 判断空间是否足够
						if (getSDFreeSize() < 100) {
							Toast.makeText(ADManager.getInstance().getContext(),
									"SD\u5361\u5bb9\u91cf\u4e0d\u8db3", Toast.LENGTH_SHORT)
									.show();
						} else {
							// contentId becomes the ad id stored in the map, and posid decides
							// which context shows the dialog.
							openDownloadDialog(aditem.contentId, aditem.posid, url,
									temp_relative_path, label, temp_apkpath);
						}
					} else {
						Toast.makeText(ADManager.getInstance().getContext(),
								"\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Log.d("DUO", "check is exist");
					Toast.makeText(ADManager.getInstance().getContext(),
							"\u5df2\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
					File downloadedFile = new File(apkpath);
					installApk(downloadedFile);
				}

			} else {
				Toast.makeText(ADManager.getInstance().getContext(),
						"SD\u5361\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
				return;
			}
		}

	}

	/**
	 * With no active network it only shows a toast. On wifi it starts a wifi-only download at
	 * once; on any other network it asks for confirmation first, and the negative button does
	 * nothing.
	 */
	private void openDownloadDialog(final int adid, int postype, final String url,
			final String temp_relative_path, final String label, final String temp_apkpath) {
		// 判断网络类型，是否为空
		ConnectivityManager connectMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info == null) {
			Toast.makeText(ADManager.getInstance().getContext(), "\u65e0\u7f51\u7edc",
					Toast.LENGTH_SHORT).show();
		} else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) { // 若为wifi
			Toast.makeText(ADManager.getInstance().getContext(), "\u5f00\u59cb\u4e0b\u8f7d",
					Toast.LENGTH_SHORT).show();
			startDownLoadAD(adid, url, temp_relative_path, label, temp_apkpath, permission_WIFI);
		} else { // 若为手机网络
			AlertDialog.Builder builder = null;
			// Home page ads use ADActivity as the dialog context when it exists; otherwise
			// ADManager's context is used.
			if (postype == ADType.HomePageAD && ADManager.getInstance().getADActivity()!= null) {
				builder = new AlertDialog.Builder(
						ADManager.getInstance().getADActivity());  //因为上下文的原因  使用ADActivity弹出dialog
			} else {
				builder = new AlertDialog.Builder(ADManager.getInstance().getContext());
			}

			builder.setTitle("\u63d0\u793a");
			builder.setMessage("\u60a8\u73b0\u5728\u5904\u4e8e\u975ewifi\u7f51\u7edc\u4e0b\uff0c\u662f\u5426\u4f7f\u7528\u79fb\u52a8\u6d41\u91cf\u4e0b\u8f7d\uff1f");
			builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(ADManager.getInstance().getContext(),
							"\u5f00\u59cb\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
					// Confirmation permits mobile data, so the request allows both network types.
					startDownLoadAD(adid, url, temp_relative_path, label, temp_apkpath, permission_GPRSandWIFI);
				}
			});
			builder.setNegativeButton("\u53d6\u6d88", null);
			builder.create().show();
		}
	}

	/**
	 * @param downLoadId
	 * @Description 检查下载状态 根据 downloadId 返回下载状态值
	 *              -1 表示未查询到该下载
	 *              DownloadManager.STATUS_PAUSED(4)：下载暂停
	 *              DownloadManager.STATUS_PENDING (1)：下载延迟
	 *              DownloadManager.STATUS_RUNNING (2)：正在下载
	 *              DownloadManager.STATUS_SUCCESSFUL(8)：下载完整
	 *              DownloadManager.STATUS_FAILED(16)： 下载失败
	 */

	@SuppressLint("NewApi")
	private int checkDownStatusById(long downLoadId) {
		Log.v("DUO", "checkDownStatusById");
		int status = -1;
		Query query = new Query();
		query.setFilterById(downLoadId);
		Cursor c = downloadManager.query(query);
		if (c != null) {
			if (c.getCount() == 1) {
				c.moveToFirst();

				// 下载状态
				status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// ID
				long thisid = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
				// Status Reason
				int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
				int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
				int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				int timeIdx = c
						.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);
				// 名称
				String title = c.getString(titleIdx);
				// 文件大小
				long fileSize = c.getInt(fileSizeIdx);
				// 已下载流量
				long bytesDL = c.getInt(bytesDLIdx);

				// The column is in milliseconds; dividing by 1000 puts it in seconds like
				// startTime.
				long timestamp = c.getLong(timeIdx) / 1000;

				// 文件完整路径
				int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
				int fileUriIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
				String fileName = c.getString(fileNameIdx);
				String fileUri = c.getString(fileUriIdx);
				int reason = c.getInt(reasonIdx);
				StringBuilder sb = new StringBuilder();
				sb.append(title).append("\n");
				sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);

				HashMap<String, Object> params = new HashMap<String, Object>();
				// 判断状态
				switch (status) {
				// PENDING shares the cleanup with FAILED but is not reported. Trace from
				// downLoadAD: a pending download returns 1, its temp file is deleted here, the
				// temp-file check then fails and a fresh download is offered.
				case DownloadManager.STATUS_PENDING:
				case DownloadManager.STATUS_FAILED:
					if (status == DownloadManager.STATUS_FAILED) {
						ADItem fAdItem = new ADItem();
						if (mDownloadIdMap.containsKey(md5_String(fileName))) {
							fAdItem.contentId = mDownloadIdMap.get(md5_String(fileName)).adId;
							getDownloadADItem(fAdItem);
						}
						params.put("aditem", fAdItem);
						params.put("logType", ReportEvent.TYPE_AD_DOWNLOAD);
						params.put("upload_filesize", bytesDL);
						params.put("upload_status", 0L);
						params.put("upload_speed", -1L);
						params.put("upload_timestamp", timestamp);
						ReportEvent.upload(ctx, params);
					}
					/** 清除已下载的内容，重新下载 **/
					removeDownloadIdMap(md5_String(fileName));

					if (fileName != null) {
						File file = new File(fileName);
						if (file.exists()) {
							file.delete();
						}
					}
					// Also removes the row from DownloadManager so the same id is not found again.
					downloadManager.remove(downLoadId);
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					// 去掉临时文件名末尾的 $
					String fileName_ed = fileName.substring(0, fileName.length() - 1);
					File downloadedFile = new File(fileName_ed);
					File downloadingFile = new File(fileName);

					downloadingFile.renameTo(downloadedFile);
					installApk(downloadedFile);

					Log.v("Logss", "下载完成");
					ADItem adItem = new ADItem();
					long startTime = 0;
					if (mDownloadIdMap.containsKey(md5_String(fileName))) {
						adItem.contentId = mDownloadIdMap.get(md5_String(fileName)).adId;
						startTime = mDownloadIdMap.get(md5_String(fileName)).startTime;
						getDownloadADItem(adItem);
					}
					params.put("aditem", adItem);
					params.put("logType", ReportEvent.TYPE_AD_DOWNLOAD);
					params.put("upload_filesize", fileSize);
					params.put("upload_status", 1L);
					// Bytes per second over the time since startTime; Math.max(1, …) prevents
					// division by zero. Example: 10,485,760 bytes finishing 20 s after start gives
					// 524,288. Restored entries have startTime 0, so the divisor is the whole
					// epoch timestamp.
					params.put("upload_speed", fileSize / Math.max(1, timestamp - startTime));
					params.put("upload_timestamp", timestamp);
					ReportEvent.upload(ctx, params);
					loaded_timestamp = System.currentTimeMillis() / 1000;

					// The map entry is removed only after startTime has been read for the report.
					removeDownloadIdMap(md5_String(fileName));
					break;
				}
			}
			c.close();
		}

		return status;
	}

	/**
	 * 根据url 下载到本应用的下载目录 (getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) 下的 temp_relative_path
	 **/
	@SuppressLint("NewApi")
	public void startDownLoadAD(final int adid, String url, String temp_relative_path, String label,
			String temp_apkpath, int permission) {// 根据url 进行下载
		long downloadId;
		Log.d("Logss", "StartDownLoadADURL:" + url);
		Uri uri = Uri.parse(url);
		Request request = new Request(uri);
		if (permission == permission_GPRSandWIFI) { // 允许手机流量和wifi状态时的设置
			request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
		} else if (permission == permission_WIFI) { // 仅允许wifi状态时的设置
			request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
		}
		String title;
		// label must not be null; an empty label gets a fixed fallback title.
		if (label.isEmpty()) {
			title = "ADTASK"; // 下载记录的名称
		} else {
			title = label;
		}
		request.setTitle(title);
		request.setDescription("\u4e0b\u8f7d\u4e2d..."); // 下载记录的描述内容
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);// 设置下载期间的通知

		String first_part_relative_path = "/";
		String sdcard = new File(ctx.getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS).getPath();
		File folder = new File(sdcard + first_part_relative_path);
		// Creates the Downloads directory before enqueueing if it is missing.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		request.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, temp_relative_path);
		downloadId = downloadManager.enqueue(request);

		// Records the id before setting startTime, because the get on the next line needs the
		// entry to exist. startTime lives only in memory.
		addDownloadIdMap(adid, md5_String(temp_apkpath), downloadId);
		mDownloadIdMap.get(md5_String(temp_apkpath)).startTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * A contentId of 0 means no ad is known, and the item is left as is. Otherwise ad fields are
	 * copied from the database row for that id.
	 */
	private void getDownloadADItem(ADItem item) {
		int contentId = item.contentId;
		if (contentId == 0)
			return;
		ADDBModel model = new ADDBModel();
		ADContentInfo info = model.getADInfoById(contentId);
		item.iAppId = info.mAppId;
		item.iCustomerId = info.mCustomerId;
		item.iFrame = info.mIFrame;
		item.iPayType = info.mPayType;
		item.iPlan = info.mIPlan;
		item.iProviderId = info.mProviderId;
		item.iSchedualId = info.miScheduleId;
		item.iSpaceId = info.mSpaceid;
		item.jumpUrl = info.mJumpUrl;
		item.posid = info.mPosid;
		item.sExtend = info.mSExtend;
		item.title = info.mTitle;
	}

	/**
	 * @Description 根据 downloadId 查询下载状态
	 */
	@SuppressLint("NewApi")
	private void queryDownloadStatus() {
		Log.v("DUO", "queryDownloadStatus");
		Query query = new Query();
		ArrayList<Long> idList = new ArrayList<Long>();

		Iterator<Entry<String, ADIdValue>> iter = mDownloadIdMap.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Entry entry = (Entry) iter.next();

			// 获取key
			entry.getKey();

			// 获取value
			ADIdValue valObject = (ADIdValue) entry.getValue();
			idList.add(valObject.downloadId);
		}
		// setFilterById takes a primitive long[], so the boxed list is copied element by element.
		Long[] idarray = idList.toArray(new Long[idList.size()]);
		long[] idArray = new long[idarray.length];
		for (int i = 0; i < idarray.length; i++) {
			idArray[i] = idarray[i];
		}
		if (idArray.length == 0) // 没有记录的下载，空的 id 条件不能查询
			return;

		query.setFilterById(idArray);
		Cursor c = downloadManager.query(query);
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// 下载状态
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// ID
				long thisid = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
				// Status Reason
				int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
				int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
				int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				int timeIdx = c
						.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);
				// 名称
				String title = c.getString(titleIdx);
				// 文件大小
				long fileSize = c.getInt(fileSizeIdx);
				// 已下载流量
				long bytesDL = c.getInt(bytesDLIdx);

				long timestamp = c.getLong(timeIdx) / 1000;

				// 文件完整路径
				int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
				int fileUriIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
				String fileName = c.getString(fileNameIdx);
				String fileUri = c.getString(fileUriIdx);
				int reason = c.getInt(reasonIdx);
				StringBuilder sb = new StringBuilder();
				sb.append(title).append("\n");
				sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);

				HashMap<String, Object> params = new HashMap<String, Object>();
				// 判断状态
				Log.d("DUO", String.valueOf(reason));
				Log.d("DUO", sb.toString());
				// PAUSED, PENDING and RUNNING are only logged here. Unlike checkDownStatusById,
				// this scan does not cancel pending downloads.
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
					Log.v("DUO", "STATUS_PAUSED");
					break;
				case DownloadManager.STATUS_PENDING:
					Log.v("DUO", "STATUS_PENDING");
					break;
				case DownloadManager.STATUS_RUNNING:
					Log.v("DUO", "STATUS_RUNNING" + ", id:" + thisid);
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					Log.v("DUO", "STATUS_SUCCESSFUL");
					Log.v("DUO", fileName);

					// 去掉临时文件名末尾的 $
					String fileName_ed = fileName.substring(0, fileName.length() - 1);
					Log.v("DUO", "ed" + fileName_ed);

					/**
					 * 下载完成安装APK
					 **/
					File downloadedFile = new File(fileName_ed);
					File downloadingFile = new File(fileName);

					downloadingFile.renameTo(downloadedFile);

					installApk(downloadedFile);

					Log.v("Logss", "下载完成" + System.currentTimeMillis() / 1000);
					ADItem adItem = new ADItem();
					long startTime = 0;
					if (mDownloadIdMap.containsKey(md5_String(fileName))) {
						adItem.contentId = mDownloadIdMap.get(md5_String(fileName)).adId;
						startTime = mDownloadIdMap.get(md5_String(fileName)).startTime;
						getDownloadADItem(adItem);
					}
					params.put("aditem", adItem);
					params.put("logType", ReportEvent.TYPE_AD_DOWNLOAD);
					params.put("upload_filesize", fileSize);
					params.put("upload_status", 1L);
					// Same speed formula as in checkDownStatusById; the minimum divisor of 1 keeps
					// a same-second completion from dividing by zero.
					params.put("upload_speed", fileSize / Math.max(1, timestamp - startTime));
					params.put("upload_timestamp", timestamp);
					ReportEvent.upload(ctx, params);
					loaded_timestamp = System.currentTimeMillis() / 1000;

					removeDownloadIdMap(md5_String(fileName));
					break;
				case DownloadManager.STATUS_FAILED:
					Log.v("Logss", "STATUS_FAILED");

					ADItem failAdItem = new ADItem();
					if (mDownloadIdMap.containsKey(md5_String(fileName))) {
						failAdItem.contentId = mDownloadIdMap.get(md5_String(fileName)).adId;
						getDownloadADItem(failAdItem);
					}
					params.put("aditem", failAdItem);
					params.put("logType", ReportEvent.TYPE_AD_DOWNLOAD);
					params.put("upload_filesize", bytesDL);
					params.put("upload_status", 0L);
					params.put("upload_speed", -1L);
					params.put("upload_timestamp", timestamp);
					ReportEvent.upload(ctx, params);
					/** 清除已下载的内容，重新下载 **/
					downloadManager.remove(thisid);
					Log.d("HJJ", "fileName:" + fileName);
					if (!CommonUtil.ckIsEmpty(fileName)) {
						removeDownloadIdMap(md5_String(fileName));
						File file = new File(fileName);
						if (file.exists()) {
							file.delete();
						}
					}
					break;
				}
				c.moveToNext();
			}
			c.close();
		}
	}

	/**
	 * @Description 判断是否存在SDCard
	 */
	private boolean ExistSDCard() {

		// True only in the fully mounted state; read-only or absent storage counts as missing.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

	}

	/**
	 * @Description 计算SDCard上剩余空间
	 */

	private long getSDFreeSize() {

		// 取得SD卡文件路径

		File path = Environment.getExternalStorageDirectory();

		// Measures the primary external storage, not the app-specific directory the download is
		// written to.
		StatFs sf = new StatFs(path.getPath());

		// 获取单个数据块的大小(Byte)

		long blockSize = sf.getBlockSize();

		// 空闲的数据块的数量

		long freeBlocks = sf.getAvailableBlocks();

		// Integer division truncates to whole MB, for example 104,333,312 free bytes gives 99,
		// which is below the 100 MB threshold in downLoadAD.
		return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB

	}

	private String md5_String(String originString) {

		// The fixed suffix is part of every key, so changing it would orphan every key saved in
		// preferences.
		String s = originString + "v2";
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(s.getBytes());
		byte[] bs = md.digest();
		// Keys are the lowercase hex form of the 16-byte digest, so they contain neither ':' nor
		// '#' and are safe inside the serialized map.
		String md5_String = HexUtil.bytes2HexStr(bs).toLowerCase(Locale.CHINA);

		return md5_String;
	}

	/**
	 * Unregisters only when registration happened, then clears the flag so a second call does
	 * nothing.
	 */
	public void onDestroy() {
		// 取消注册 BroadcastReceiver
		if (getInstance().isInitReceiver) {
			ADManager.getInstance().getActivity().unregisterReceiver(receiver);
		}
		isInitReceiver = false;
	}

	/**
	 * Treats only the three disabled states as not running; the default and enabled states both
	 * count as running.
	 */
	public static boolean isServiceRunning(Context mContext) {
		boolean isRunning = true;

		int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
	    if(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
	    		|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED){//此时就是禁用，提示开启它
	       isRunning = false;
	    }
		return isRunning;
	}

	/**
	 * 安装下载好的apk
	 *
	 * @param file
	 */
	protected void installApk(File file) {
		// Opens the file URI with the Android package MIME type. FLAG_ACTIVITY_NEW_TASK lets the
		// installer start outside the caller's task.
		Intent intent = new Intent();
		//执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		String type =  "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		ADManager.getInstance().getActivity().startActivity(intent);
	}
}
