/*
 * Appends reports to a file in the app's files folder and later sends them all in one JSON
 * request. writeLog and the upload thread both lock the class, so no line is appended while the
 * file is being read or deleted. Nothing happens while Global.gameContext is null.
 */
package com.obtalor.PaymentSdkV2.Log;

import com.fxlib.util.FJFile;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.Global;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错误日志：每条报告一行写入 files/payment_error.log，上传成功后删除该文件
 */
public class ErrorLog {

	public static final String UPLOAD_URL = "http://payment.example/errorlog/upload";
	private static final String FILE_NAME = "payment_error.log";

	private static File getLogFile() {
		if (Global.gameContext == null) {
			return null;
		}
		return new File(Global.gameContext.getFilesDir(), FILE_NAME);
	}

	public static synchronized void writeLog(String log) {
		File f = getLogFile();
		if (f == null) {
			return;
		}
		try {
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f, true);
			// Each report must fit on one line as one JSON object, since upload splits on newlines
			// and parses each line as an object.
			out.write((log + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在子线程中上传日志文件中的全部报告
	 */
	public static void upload() {
		new Thread(new Runnable() {
			public void run() {
				// The lock is held through the network call, so writeLog waits until the upload
				// finishes.
				synchronized (ErrorLog.class) {
					File f = getLogFile();
					if (f == null || !f.exists()) {
						return;
					}
					try {
						JSONArray logs = new JSONArray();
						for (String line : FJFile.read(f.getAbsolutePath()).split("\n")) {
							if (line.length() > 0) {
								// One line that is not a JSON object throws and skips the request,
								// leaving the file in place.
								logs.put(new JSONObject(line));
							}
						}
						JSONObject json = new JSONObject();
						json.put("gameid", PaymentJoy.getgameid());
						json.put("logs", logs);
						String resp = Utils.uploadparams(UPLOAD_URL, json);
						FALog.i("errorlog upload:" + resp);
						// The file is kept unless the answer has status 1, so the next upload
						// sends the same reports again along with any new ones.
						if (new JSONObject(resp).optInt("status") == 1) {
							f.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
