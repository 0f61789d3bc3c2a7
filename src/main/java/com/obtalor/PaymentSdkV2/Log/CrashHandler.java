/*
 * Installs itself as the process-wide handler for uncaught exceptions, logs each crash and builds
 * a JSON crash report. init must run first: it stores the context and keeps the previous default
 * handler, so crashes that cannot be reported are passed on to it. On a crash, uncaughtException
 * logs the message and stack, then handleException calls saveCrashInfo2File. That method tags the
 * stack trace with a category by substring match and adds version, uid, memory figures and running
 * time. It writes and uploads the report through ErrorLog only when PaymentJoy.errorloginControl
 * is "1". A handled crash on the main thread ends the process.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";

	/**
	 * Handler that was the default before init ran; it receives only the crashes that
	 * handleException reports as not handled, and stays null until init.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach this single
	 * instance.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context mContext;
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
	/**
	 * Category of the most recent report, overwritten on every saveCrashInfo2File call and used as
	 * the JSON key that holds the stack trace.
	 */
	private String logtype = "unknown";

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// The current default is read before it is replaced, so it can still be chained to
		// afterwards.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * uncaughtException 回调函数
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.i("payment", "uncaughtException happend");
		if (null != ex) {
			if (null != ex.getMessage()) {
				Log.i("payment", ex.getMessage());
			}
			if (null != ex.getStackTrace()) {
				Log.i("payment", Arrays.deepToString(ex.getStackTrace()));
			}
		}
		// The previous handler gets the crash only when handleException returns false, that is
		// when ex is null or building the report threw; with no previous handler the else branch
		// runs even for an unhandled crash.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			final Looper looper = Looper.myLooper();
			// Only a crash on the main thread ends the process, via System.exit(0) and then
			// killProcess; on any other thread the method just logs and returns, letting that
			// thread finish.
			if (looper != Looper.getMainLooper()) {
				Log.i("Payment", "UnsatisfiedLinkError");
			} else {
				Log.i("Payment", "exit(0)");
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable counts as unhandled, so uncaughtException forwards it to the previous
		// handler when there is one.
		if (ex == null) {
			return false;
		}
		try {
			// Any Throwable raised while building the report is caught below and turns the result
			// into false.
			saveCrashInfo2File(ex);
			Log.i("Payment", "error start");
			ex.printStackTrace();
			Log.i("Payment", "error end");
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 按堆栈内容归类错误信息,收集内存等状态后记录并上传
	 * 
	 * @param ex
	 */

	@SuppressLint("NewApi")
	private void saveCrashInfo2File(Throwable ex) {
		String result = Log.getStackTraceString(ex);
		// An empty stack string skips the report entirely, yet handleException still returns true.
		if (!result.equals("")) {
			// The first matching branch wins, so order matters: a trace containing both "billing"
			// and "UniPay" is tagged CMError, not CUError.
			if (result.contains("GameInterface")
					|| result.contains("cmgame")
					|| result.contains("billing")) {
				logtype = "CMError";
			} else if (result.contains("egame") || result.contains("EgamePay")) {
				logtype = "CTError";
			} else if (result.contains("Unicom") || result.contains("UniPay")) {
				logtype = "CUError";
			} else if (result.contains("mmiap") || result.contains("chinaMobile")) {
				logtype = "MMError";
			} else if (result.contains("joym.PaymentSdkV2") || result.contains("PaymentSdkV2.PaymentJoy")) {
				logtype = "PaymentError";
			}  else if (result.contains("SdkAPI")|| result.contains("joym.gamecenter")){
				logtype = "GameCenterError";
			} else if (result.contains("bytedance")){
				logtype = "TOUTIAO";
			}
			else {
				logtype = "unknown";
			}

			Log.i("Unity", "logtype is  " + logtype);
			// ctx_null then records whether any context is available, "0" meaning one is.
			if(mContext != null){
				Global.gameContext = mContext;
			}
			JSONObject json;
			try {
				json = new JSONObject();
				json.put(logtype, result);
				json.put("ctx_null", Global.gameContext == null ? "1" : "0");
				long startTime = 0;
				// Without a context, version, uid and every memory field are left out of the
				// report.
				if (mContext != null) {
					json.put("versionCode",String.valueOf(Utils.getVersionCode(mContext)));
					SharedPreferences perferences = mContext
							.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
					// A missing startGameTimeSDK entry in the package-named preferences yields 0.
					startTime = perferences.getLong("startGameTimeSDK", 0L);
					json.put("uid", SdkAPI.getUid());// 获取uid
					try {
						ActivityManager activityManager = (ActivityManager) mContext
								.getSystemService(Context.ACTIVITY_SERVICE);
						ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
						activityManager.getMemoryInfo(info);
						// totalMem is only read from JELLY_BEAN on, so older devices get no such
						// field.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
							// Byte counts are divided twice by 1024 to give MB with one decimal,
							// e.g. 2147483648 bytes becomes "2048.0".
							json.put("totalMem",
									String.format(
											"%.1f",
											(float) ((float) (info.totalMem) / 1024.0 / 1024.0)));
						}
						json.put(
								"availMem",
								String.format(
										"%.1f",
										(float) ((float) (info.availMem) / 1024.0 / 1024.0)));
						json.put(
								"threshold",
								String.format(
										"%.1f",
										(float) ((float) (info.threshold) / 1024.0 / 1024.0)));
						json.put("lowMemory", info.lowMemory);
						Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
						Debug.getMemoryInfo(memoryInfo);
						// PSS figures come in kB, so a single division by 1024 gives MB.
						json.put(
								"getTotalSwappablePss",
								String.format(
										"%.1f",
										(float) ((float) (memoryInfo
												.getTotalSwappablePss()) / 1024.0)));
						json.put(
								"getTotalPss",
								String.format("%.1f", (float) ((float) (memoryInfo.getTotalPss()) / 1024.0)));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						json.put(
								"free",
								String.format(
										"%.1f",
										(float) ((float) (Runtime.getRuntime()
												.freeMemory()) / 1024.0 / 1024.0)));
						json.put(
								"total",
								String.format(
										"%.1f",
										(float) ((float) (Runtime.getRuntime()
												.totalMemory()) / 1024.0 / 1024.0)));
						json.put(
								"max",
								String.format(
										"%.1f",
										(float) ((float) (Runtime.getRuntime()
												.maxMemory()) / 1024.0 / 1024.0)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// With no context startTime stays 0, so Runningtime then equals the current epoch
				// time in milliseconds.
				json.put("Runningtime", System.currentTimeMillis() - startTime);
				json.put("crashTime", System.currentTimeMillis());
				if(PaymentJoy.inBilling != 0){
					json.put("inBilling", PaymentJoy.inBilling+"");
				}else{
					json.put("inBilling", PaymentJoy.inBilling+"");
				}
				Log.i("Payment", json.toString());
				// Unless errorloginControl is exactly "1", the report is only logged.
				if ("1".equals(PaymentJoy.errorloginControl)) {
					ErrorLog.writeLog(json.toString()); // 将错误报告写入日志
					ErrorLog.upload(); // 将错误日志上传
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * True only when the external storage state is MEDIA_MOUNTED; any other state, including a
	 * read-only mount, gives false.
	 */
	public final static boolean hasSdCard(Context context) {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
