package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformCM28002;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The game's entry to payment: init from the game's activity, pay a charge point, exit.
 */
public class PaymentJoy {

	/** 移动(CM)支付平台的名字 */
	public static final String CM_PLATFORM = "CM28002";

	public static Activity mActivity;
	public static SharedPreferences mpre;
	public static SharedPreferences idpre;
	private static PlatformAdapter mPlatform;

	public static String Uid = "";
	public static String regtime = "";
	public static String Mapid = "";
	public static String Showcj = "";
	public static String exitsec = "";
	public static String minprice = "";
	public static String maxprice = "";
	public static String errorloginControl = "0";
	public static String mOperatorName = "";
	public static String curscPlatform = "";
	public static String goodsPrice = "";
	public static String orderid = "";
	private static String mChargeIndex = "";

	/** 1 while a pay is waiting for its result */
	public static int inBilling = 0;
	public static int mshowCertification = 0;
	public static boolean issecond = false;
	public static boolean isCMinit = false;
	public static boolean isopennet = false;
	public static boolean Showaddhint = false;
	public static boolean isFirstPayMin = false;
	public static boolean isFirstPayMax = false;

	/**
	 * 在游戏的Activity中初始化
	 */
	public static void init(Activity act) {
		mActivity = act;
		Global.gameContext = act;
		mpre = act.getSharedPreferences("PaymentJoy", 0);
		idpre = act.getSharedPreferences("PaymentJoyID", 0);
		regtime = mpre.getString("regtime", "");
		if ("".equals(regtime)) {
			regtime = Constants.DATATIME;
			mpre.edit().putString("regtime", regtime).commit();
		}
		Uid = SdkAPI.getUid();
		Mapid = PlatformAdapter.getDefaultConfig(act, "mapid");
		Showcj = PlatformAdapter.getDefaultConfig(act, "Showcj");
		exitsec = PlatformAdapter.getDefaultConfig(act, "exitsec");
		minprice = PlatformAdapter.getDefaultConfig(act, "minprice");
		maxprice = PlatformAdapter.getDefaultConfig(act, "maxprice");
		// CrashHandler.init must run once only
		if (Thread.getDefaultUncaughtExceptionHandler() != CrashHandler.getInstance()) {
			CrashHandler.getInstance().init(act);
		}
		Utils.getOpName(act);
		new Thread(new Runnable() {
			public void run() {
				errorloginControl = Utils.waitFunctionContronlParams("errorloginControl");
				FALog.i("errorloginControl=" + errorloginControl);
			}
		}).start();
		PlatformCM28002.onCreateOfApplication(act);
		mPlatform = new PlatformCM28002();
		mPlatform.onCreate(new PaymentCallback() {
			@Override
			public void onCallback(int ret, String retMsg, String payInfo) {
				FALog.i("init:" + ret + "|" + retMsg);
			}
		});
	}

	/**
	 * 支付计费点，结果经 PaymentConfig.InnerResult 交给游戏
	 */
	public static void pay(int chargeIndex) {
		inBilling = 1;
		goodsPrice = PlatformAdapter.getChargePrice(mActivity, chargeIndex + "");
		paysms1(chargeIndex, CM_PLATFORM, "");
	}

	/**
	 * 在指定的支付平台上支付计费点
	 */
	public static void paysms1(int chargeIndex, String platform, String extInfo) {
		FALog.i("paysms1:" + chargeIndex + "|" + platform + "|" + extInfo);
		curscPlatform = platform;
		mChargeIndex = chargeIndex + "";
		PaymentJoy$13 callback = new PaymentJoy$13(chargeIndex, platform);
		if (!CM_PLATFORM.equals(platform) || mPlatform == null) {
			callback.onCallback(101, "不支持的支付平台:" + platform, null);
			return;
		}
		HashMap<String, String> paymentMap = new HashMap<String, String>();
		paymentMap.put("CHARGE_POINT", chargeIndex + "");
		mPlatform.startPay(paymentMap, callback);
	}

	/**
	 * 退出游戏：CM已初始化时用平台的退出界面，否则先弹出确认框
	 */
	public static void exitGame(Activity act) {
		if (isCMinit && mPlatform != null) {
			mPlatform.exitGame(new PaymentJoy$23(act));
		} else {
			new AlertDialog.Builder(act)
			.setTitle("退出").setMessage("是否确定退出？")
			.setPositiveButton("确定", new PaymentJoy$21(act))
			.setNegativeButton("返回", null)
			.show();
		}
	}

	public static boolean isMonthlybilling(int chargeIndex) {
		String cmForceCharge = PlatformAdapter.getDefaultConfig(mActivity, "cmForceCharge").trim();
		return Arrays.asList(cmForceCharge.split(",")).contains(chargeIndex + "");
	}

	public static String getgameid() {
		return PlatformAdapter.getDefaultConfig(mActivity, "gameid");
	}

	public static String getcid() {
		return PlatformAdapter.getDefaultConfig(mActivity, "cid");
	}

	public static String getsamllpaypushCode() {
		return Utils.getFunctionContronlParams("samllpaypushCode");
	}

	public static void setCmInit(boolean init) {
		isCMinit = init;
	}

	/**
	 * 保存服务器下单得到的订单号
	 */
	public static void setorderid(String id) {
		orderid = id;
		Utils.addOrderInfo(mActivity, id, mChargeIndex);
	}

	public static void setMobileData(boolean enabled) {
		try {
			ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method method = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
			method.invoke(cm, enabled);
		} catch (Throwable e) {
			FALog.e("setMobileData failed: " + e);
		}
	}

	/**
	 * 实名认证(姓名和身份证号)
	 */
	public static void showCertificationNew(PaymentCallback callback) {
		showCertification(callback, true);
	}

	/**
	 * 实名认证(身份证号)
	 */
	public static void showCertificationOld(PaymentCallback callback) {
		showCertification(callback, false);
	}

	/**
	 * 认证框：确定时回调 100 (retMsg 为身份证号，payInfo 为姓名)，取消时回调 102
	 */
	private static void showCertification(final PaymentCallback callback, final boolean withName) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setOrientation(LinearLayout.VERTICAL);
				final EditText name = new EditText(mActivity);
				name.setHint("姓名");
				if (withName) {
					layout.addView(name);
				}
				final EditText id = new EditText(mActivity);
				id.setHint("身份证号");
				layout.addView(id);
				new AlertDialog.Builder(mActivity)
				.setCancelable(false)
				.setTitle("实名认证")
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCallback(100, id.getText().toString(), name.getText().toString());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCallback(102, "取消认证", null);
					}
				})
				.show();
			}
		});
	}
}
