/*
 * Drives payment for the game. init stores the activity, the preferences and the config values,
 * then creates the CM platform. pay and paysms1 start a charge, and the exit methods go either
 * through the platform or through a confirm dialog. All state is static and shared between calls,
 * so init must run before anything else. Each pay result reaches a PayResultCallback, which may
 * retry once on the first channel platform or show the real-name dialog, and otherwise reports a
 * code to the game through PaymentConfig.InnerResult. A success also updates counters saved in the
 * preferences, and these counters change later retry and certification choices.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.cmgame.billing.api.GameInterface;

import com.meizu.gamesdk.model.model.PayType;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.PayLogManager;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformCM28002;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The game's entry to payment: init from the game's activity, pay a charge point, exit.
 */
public class PaymentJoy {

	/** 移动(CM)支付平台的名字 */
	public static final String CM_PLATFORM = "CM28002";

	/**
	 * Set by init and read by nearly every static call here, so init must come first; it is null
	 * before then.
	 */
	public static Activity mActivity;
	/**
	 * The "PaymentJoy" preferences hold regtime, PayCode ("0" until the first success, then "1")
	 * and the running thirdpayPrice total.
	 */
	public static SharedPreferences mpre;
	/**
	 * The "PaymentJoyID" preferences hold IDString and IDName from the real-name dialog; a stored
	 * IDString of 10 or more characters skips certification.
	 */
	public static SharedPreferences idpre;
	/**
	 * Null until init creates the CM platform; while it is null, paysms1 reports failure 101 and
	 * exitGame falls back to its own dialog.
	 */
	private static PlatformAdapter mPlatform;

	/**
	 * Player id from SdkAPI.getUid, which returns "" when Global.gameContext is unset, so init
	 * sets that context first.
	 */
	public static String Uid = "";
	/**
	 * Date of the first init on this install, kept in mpre; every later init reads it back.
	 */
	public static String regtime = "";
	public static String Mapid = "";
	public static String Showcj = "";
	/**
	 * The value "CM_logo" routes confirmed exits through the CM exit dialog; any other value exits
	 * directly.
	 */
	public static String exitsec = "";
	public static String minprice = "";
	public static String maxprice = "";
	/**
	 * Stays "0" until the background fetch started in init finishes.
	 */
	public static String errorloginControl = "0";
	public static String mOperatorName = "";
	/**
	 * Platform of the latest paysms1 call; the success branch reads this field, not the callback's
	 * own platform.
	 */
	public static String curscPlatform = "";
	/**
	 * Price of the charge from the last pay() call, sent to the game as the second success
	 * parameter; calling paysms1 alone leaves it unchanged.
	 */
	public static String goodsPrice = "";
	public static String orderid = "";
	/**
	 * Charge index of the latest paysms1 call as text; setorderid files the order under it.
	 */
	private static String mChargeIndex = "";

	/** 1 while a pay is waiting for its result */
	public static int inBilling = 0;
	/**
	 * Read from the showCertification control param on each qualifying result: 0 skips
	 * certification, a value above 2 asks for name and ID, and any other value asks for the ID
	 * only.
	 */
	public static int mshowCertification = 0;
	public static boolean issecond = false;
	/**
	 * Set through setCmInit. Together with mPlatform it picks the exit path, and the CM exit
	 * dialogs initialize CM billing first while it is false.
	 */
	public static boolean isCMinit = false;
	/**
	 * When true, the dialog exit path switches mobile data off before exiting and clears this
	 * flag.
	 */
	public static boolean isopennet = false;
	public static boolean Showaddhint = false;
	/**
	 * Set by the first success whose price is at or below minprice.
	 */
	public static boolean isFirstPayMin = false;
	/**
	 * Set by the first success whose price is at or above maxprice.
	 */
	public static boolean isFirstPayMax = false;

	/**
	 * 在游戏的Activity中初始化
	 */
	public static void init(Activity act) {
		mActivity = act;
		// Must be set before SdkAPI.getUid below, which returns "" when there is no game context.
		Global.gameContext = act;
		// Both preference files are opened here, before anything reads mpre or idpre, including
		// pay results.
		mpre = act.getSharedPreferences("PaymentJoy", Context.MODE_PRIVATE);
		idpre = act.getSharedPreferences("PaymentJoyID", Context.MODE_PRIVATE);
		regtime = mpre.getString("regtime", "");
		// An empty stored value marks the first run; the date is saved once, and every later
		// launch keeps that first date.
		if ("".equals(regtime)) {
			regtime = Constants.DATATIME;
			mpre.edit().putString("regtime", regtime).commit();
		}
		Uid = SdkAPI.getUid();
		// Each value comes from payment_config.json and is "" when its key is missing.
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
		// The control param is fetched on its own thread, so init returns without waiting for it.
		new Thread(new Runnable() {
			public void run() {
				errorloginControl = Utils.waitFunctionContronlParams("errorloginControl");
				FALog.i("errorloginControl=" + errorloginControl);
			}
		}).start();
		PlatformCM28002.onCreateOfApplication(act);
		mPlatform = new PlatformCM28002();
		// The init result is only logged; the game gets no callback for it.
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
		// Set before the platform starts, so the flag stays 1 through any retry, because retries
		// call paysms1 and not pay.
		inBilling = 1;
		// This is "0" when the charge point is not in the config.
		goodsPrice = PlatformAdapter.getChargePrice(mActivity, chargeIndex + "");
		// Every pay starts on CM28002 with no extra info.
		paysms1(chargeIndex, CM_PLATFORM, "");
	}

	/**
	 * 在指定的支付平台上支付计费点
	 */
	public static void paysms1(int chargeIndex, String platform, String extInfo) {
		FALog.i("paysms1:" + chargeIndex + "|" + platform + "|" + extInfo);
		// Recorded before the support check, so even a rejected platform is the current one when
		// its failure is handled.
		curscPlatform = platform;
		mChargeIndex = chargeIndex + "";
		// Each attempt gets a new callback that keeps the platform it used, and that platform
		// decides whether a failure may be retried.
		PayResultCallback callback = new PayResultCallback(chargeIndex, platform);
		// An unsupported platform or a missing init gets failure 101 through the same callback, so
		// it follows the normal retry and report rules.
		if (!CM_PLATFORM.equals(platform) || mPlatform == null) {
			callback.onCallback(101, "不支持的支付平台:" + platform, null);
			return;
		}
		HashMap<String, String> paymentMap = new HashMap<String, String>();
		paymentMap.put("CHARGE_POINT", chargeIndex + "");
		// startPay stores the map before paying, so the platform reads CHARGE_POINT from it.
		mPlatform.startPay(paymentMap, callback);
	}

	/**
	 * 退出游戏：CM已初始化时用平台的退出界面，否则先弹出确认框
	 */
	public static void exitGame(Activity act) {
		if (isCMinit && mPlatform != null) {
			// The platform's result goes to PlatformExitCallback, where 100 exits and 103 asks the
			// user first.
			mPlatform.exitGame(new PlatformExitCallback(act));
		} else {
			// The "返回" button has no listener, so pressing it only closes the dialog.
			new AlertDialog.Builder(act)
			.setTitle("退出").setMessage("是否确定退出？")
			.setPositiveButton("确定", new ExitConfirmListener(act))
			.setNegativeButton("返回", null)
			.show();
		}
	}

	public static boolean isMonthlybilling(int chargeIndex) {
		String cmForceCharge = PlatformAdapter.getDefaultConfig(mActivity, "cmForceCharge").trim();
		// Matches whole entries of the comma list: with "3,5", index 5 is monthly billing and
		// index 53 is not; an empty setting matches nothing.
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
		// Uses mChargeIndex, so this call must follow the paysms1 call of the same pay.
		Utils.addOrderInfo(mActivity, id, mChargeIndex);
	}

	public static void setMobileData(boolean enabled) {
		try {
			ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			// setMobileDataEnabled is looked up by name at run time; if the method is missing or
			// the call is refused, the error is only logged and mobile data stays as it was.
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
		// The dialog is built on the UI thread, so callers may be on any thread; the result
		// arrives later, when a button is pressed.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setOrientation(LinearLayout.VERTICAL);
				// The name field always exists so the confirm button can read it; when withName is
				// false it is not shown and passes "".
				final EditText name = new EditText(mActivity);
				name.setHint("姓名");
				if (withName) {
					layout.addView(name);
				}
				final EditText id = new EditText(mActivity);
				id.setHint("身份证号");
				layout.addView(id);
				// The dialog is not cancelable, so back cannot close it and the callback always
				// gets 100 or 102.
				new AlertDialog.Builder(mActivity)
				.setCancelable(false)
				.setTitle("实名认证")
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Empty fields are passed as "", and both certification receivers ignore
						// an empty ID.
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

	/**
	 * Payment result handler for one charge index. A non-success result from a platform other than the
	 * first channel platform may be retried there instead of reported.
	 */
	static class PayResultCallback extends PaymentCallback {
	
		/**
		 * Platform this attempt ran on; a result from the first channel platform is never retried.
		 */
		private final String currentPlatform;
		private final int chargeIndex;
	
		PayResultCallback(int chargeIndex, String currentPlatform) {
			this.chargeIndex = chargeIndex;
			this.currentPlatform = currentPlatform;
		}
		/**
		 * 支付结果回调。
		 * @param ret              支付结果， 100表示成功， 101表示失败， 102表示取消
		 * @param retMsg           描述信息.
		 * @param payInfo          详细的描述信息，为空时使用retMsg。
		 */
		@Override 
		public void onCallback(int ret, String retMsg, String payInfo) {
			FALog.i("callback:" + ret + "|" + retMsg + "|" + payInfo);
			// An empty payInfo falls back to retMsg, so the failure status logged below still gets
			// text when retMsg has any.
			if(TextUtils.isEmpty(payInfo)) {
				payInfo = retMsg;
			}
			ArrayList<String> cbParam = new ArrayList<String>();
			PaymentJoy.issecond = false;
			// Price in yuan from the config, or "0" for an unknown charge point; the success
			// branch reads it again before using it.
			String Price = PlatformAdapter.getChargePrice(PaymentJoy.mActivity,chargeIndex+"");
			// This is "0" until a success writes "1", and the retry rule below differs between
			// those two states.
			String payxfcode = PaymentJoy.mpre.getString("PayCode", "0");	
			FALog.i("channel pay = "+PlatformAdapter.getChannelPlatform());
			FALog.i("isMonthlybilling pay = "+PaymentJoy.isMonthlybilling(chargeIndex));
			// The retry and certification logic applies only when channel platforms exist, the charge
			// is not monthly billing, and the current platform is not already the first channel
			// platform.
			if(PlatformAdapter.getChannelPlatform().size()>0&&!PaymentJoy.isMonthlybilling(chargeIndex)&&!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
				// Both control params go through Integer.parseInt, so a non-numeric value throws
				// before any result is reported.
				int Certification = Integer.parseInt(Utils.getFunctionContronlParams("PriceCertification"));
				// Stored in the static field so later code can read it as the dialog choice.
				PaymentJoy.mshowCertification = Integer.parseInt(Utils.getFunctionContronlParams("showCertification"));
				// The total sums the integer prices of successes on channel platforms, built up in
				// case 100. Example: with PriceCertification "30", a total of 35, no stored ID and
				// showCertification "3", the name and ID dialog is shown.
				int thirdpayPrice = PaymentJoy.mpre.getInt("thirdpayPrice", 0);	
				// Pay on without certification if the third-party total is below the threshold, the
				// threshold is 0, the stored ID has 10 or more characters, or showCertification is 0.
				if(thirdpayPrice<Certification||Certification==0||PaymentJoy.idpre.getString("IDString","0").length()>=10||PaymentJoy.mshowCertification==0){
				FALog.i("channel pay = "+PlatformAdapter.getChannelPlatform());
				// Before any success (PayCode "0") a retry also needs the small-pay push code to be
				// "0".
				if(payxfcode.equals("0")){
				// Before the first success, any push code other than "0" means no retry, so the
				// result is reported.
				if("0".equals(PaymentJoy.getsamllpaypushCode())){
				FALog.i("channel pay1");
				// Failure and cancel both count as non-success here. The retried attempt runs with
				// its platform equal to entry 0, so its own result skips this block and is always
				// reported, which allows at most one retry per pay.
				if(ret!=100&&!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
					FALog.i("channel pay2");
					// Returning here reports nothing for this attempt.
					PaymentJoy.paysms1(chargeIndex, PlatformAdapter.getChannelPlatform().get(0),"");
					return;
				}
				}
				}else{
					FALog.i("channel pay3");
					if(ret!=100&&!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
						// Once a success has been recorded, any non-success is retried whatever
						// the push code is.
						PaymentJoy.paysms1(chargeIndex, PlatformAdapter.getChannelPlatform().get(0),"");
						return;
					}
				}
			}else{
				// 第三方支付累计金额达到认证金额且未实名认证时弹出认证
				if(PaymentJoy.mshowCertification>2){
					// Certification does not return, so the switch below still reports this result.
					PaymentJoy.showCertificationNew(new NewCertificationCallback(this, ret, currentPlatform, chargeIndex));	
				}else{
					// Any nonzero value up to 2 gives the ID-only dialog.
					PaymentJoy.showCertificationOld(new OldCertificationCallback(this, ret, currentPlatform, chargeIndex));		
				}
			}
			}
		
			switch(ret) {
			case 100:
				PayLogManager.addRetStatus(100, "成功");
				Price = PlatformAdapter.getChargePrice(PaymentJoy.mActivity, chargeIndex+"");
				// Records a success, which changes the retry rule above.
				PaymentJoy.mpre.edit().putString("PayCode", "1").commit();
				// Only channel platforms add to the total, and the test uses the static
				// curscPlatform from the latest paysms1.
				if(PlatformAdapter.getChannelPlatform().contains(PaymentJoy.curscPlatform)){
					int thirdpayPrice = PaymentJoy.mpre.getInt("thirdpayPrice", 0);
						// Adds only the integer part of the price: "6.5" adds 6.
						PaymentJoy.mpre.edit().putInt("thirdpayPrice", (Integer.parseInt(Double.valueOf(Price).intValue()+"")+thirdpayPrice)).commit();
				}
				// When "MEIZU" is in the channel list, a success on a channel platform other than
				// entry 0 is also submitted through MzGameCenterPlatform.
				if(PlatformAdapter.getChannelPlatform().contains("MEIZU")&&!PaymentJoy.curscPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
						// SMS_MIGU stays as the type when the platform name matches none of the
						// tests below.
						int meizutype = PayType.SMS_MIGU;
						// CMMM is tested before CM because "CMMM" also contains "CM".
						if(PaymentJoy.curscPlatform.contains("CMMM")){
							meizutype = PayType.SMS_MM;
						}else if (PaymentJoy.curscPlatform.contains("CM")) {
							meizutype = PayType.SMS_MIGU;
						} else if (PaymentJoy.curscPlatform.contains("CT")) {
							meizutype = PayType.SMS_TELECOM;
						} else if (PaymentJoy.curscPlatform.contains("CU")) {
							meizutype = PayType.SMS_UNICOM;
						}
						// A missing charge point gives "0", so 0.0 is submitted.
						Double mprice = Double.parseDouble(Price);
						MzGameCenterPlatform.submitSMSPayoff(PaymentJoy.Uid, meizutype, "", mprice);
					}
				FALog.e("price1+"+Price);
				// Example: with minprice "1", a price of 1.0 sets isFirstPayMin; with maxprice
				// "30", the same price leaves isFirstPayMax unset.
				float pricef = Float.parseFloat(Price);
				// An empty minprice compares against 0, so only a price of 0 or less sets the flag.
				if(!PaymentJoy.isFirstPayMin&&pricef<=(PaymentJoy.minprice.equals("") ? 0 : Float.parseFloat(PaymentJoy.minprice)))
					PaymentJoy.isFirstPayMin = true;
				if(!PaymentJoy.isFirstPayMax&&pricef>=(PaymentJoy.maxprice.equals("") ? 0 : Float.parseFloat(PaymentJoy.maxprice)))
					PaymentJoy.isFirstPayMax = true;
				FALog.e("pay suc  6");
				// Example: charge 5 after pay(5) with goodsPrice "6" sends "1|5|6|1|1" to the
				// game.
				cbParam.add(chargeIndex+"");
				cbParam.add(PaymentJoy.goodsPrice+"");
				cbParam.add("1");
				cbParam.add("1");
				// InnerResult codes are 1 success, 2 failure, 4 cancel. Any other ret reports nothing
				// and leaves inBilling set.
				PaymentConfig.InnerResult(1, cbParam);
				PaymentJoy.inBilling = 0;
				break;
			case 101:
				// payInfo here holds retMsg when the platform gave no detail.
				PayLogManager.addRetStatus(101, payInfo);
				// A failure sends "2|index|1|1|1", for example "2|5|1|1|1".
				cbParam.add(chargeIndex+"");
				cbParam.add("1");
				cbParam.add("1");
				cbParam.add("1");
				PaymentConfig.InnerResult(2, cbParam);
				PaymentJoy.inBilling = 0;
				break;
			case 102:
				// A cancel sends "4|index|1|1|1".
				PayLogManager.addRetStatus(102, "取消支付");
				cbParam.add(chargeIndex+"");
				cbParam.add("1");
				cbParam.add("1");
				cbParam.add("1");
				PaymentConfig.InnerResult(4, cbParam);
				PaymentJoy.inBilling = 0;
				break;
			}
		}
	}

	/**
	 * Result of the new certification (name and ID): a confirmed ID and name are stored in idpre.
	 */
	static class NewCertificationCallback extends PaymentCallback {
		final PayResultCallback outer;
		/**
		 * ret, currentPlatform and chargeIndex are only logged; the switch in PayResultCallback
		 * handles the pay result before any dialog button can be pressed.
		 */
		private final int ret;
		private final String currentPlatform;
		private final int chargeIndex;

		NewCertificationCallback(final PayResultCallback parent, int ret, String currentPlatform, int chargeIndex) {
		  outer = parent;
		  this.ret = ret;
		  this.currentPlatform = currentPlatform;
		  this.chargeIndex = chargeIndex;
		}

		@Override
		public void onCallback(int result, String retMsg, String payInfo) {
			FALog.i("certification new:" + result + " pay:" + ret + "|" + currentPlatform + "|" + chargeIndex);
			// A cancel stores nothing, so the dialog comes back on the next qualifying result;
			// once a stored ID has 10 or more characters, the prompts stop.
			if(result == 100 && !TextUtils.isEmpty(retMsg)){
				PaymentJoy.idpre.edit().putString("IDString", retMsg).putString("IDName", payInfo).commit();
			}
		}
	}

	/**
	 * Result of the old certification (ID only): a confirmed ID is stored in idpre.
	 */
	static class OldCertificationCallback extends PaymentCallback {
		final PayResultCallback outer;
		private final int ret;
		private final String currentPlatform;
		private final int chargeIndex;

		OldCertificationCallback(final PayResultCallback parent, int ret, String currentPlatform, int chargeIndex) {
		  outer = parent;
		  this.ret = ret;
		  this.currentPlatform = currentPlatform;
		  this.chargeIndex = chargeIndex;
		}

		@Override
		public void onCallback(int result, String retMsg, String payInfo) {
			FALog.i("certification old:" + result + " pay:" + ret + "|" + currentPlatform + "|" + chargeIndex);
			// Only IDString is written; any IDName already stored is left as it was.
			if(result == 100 && !TextUtils.isEmpty(retMsg)){
				PaymentJoy.idpre.edit().putString("IDString", retMsg).commit();
			}
		}
	}

	/**
	 * Exit confirmation click handler.
	 */
	static class ExitConfirmListener implements DialogInterface.OnClickListener {
		private final Activity act;

		ExitConfirmListener(Activity act) {
		  this.act = act;
		}

			public void onClick(DialogInterface dialog, int which) {
			
				// "CM_logo" hands the exit to the CM exit dialog on the UI thread; any other value
				// exits at once.
				if(PaymentJoy.exitsec.equals("CM_logo")){
					FALog.i(">> exitsec:" +PaymentJoy.exitsec);
					// The dialog runs on mActivity's UI thread, but act is still the activity
					// finished later.
					PaymentJoy.mActivity.runOnUiThread(new ExitConfirmCmDialog(this, act));
				}else{
					try { 
						// If the class lookup or the log fails, the error is printed and the exit
						// goes on.
						Class .forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
						// addOnlineLog waits up to 3 seconds for its upload, so the exit may pause
						// that long.
						SdkAPI.addOnlineLog(); 
					}
					catch (Throwable e) { e.printStackTrace(); }
					// Mobile data is switched off only when isopennet is set, and the flag is cleared.
					if(PaymentJoy.isopennet){
						PaymentJoy.setMobileData(false);
						PaymentJoy.isopennet = false;
					}
					act.finish();
					// System.exit ends the process right after finish is requested, without
					// waiting for the activity to be destroyed.
					System.exit(0);
				}
			}
	}

	static class ExitConfirmCmDialog implements Runnable {
		final ExitConfirmListener outer;
		private final Activity act;

		ExitConfirmCmDialog(final ExitConfirmListener parent, Activity act) {
		  outer = parent;
		  this.act = act;
		}

		public void run() {
			// CM billing is initialized first when needed, because its exit dialog is opened right
			// after.
			if(!PaymentJoy.isCMinit)
				GameInterface.initializeApp(PaymentJoy.mActivity);
		    // The user's choice arrives in ExitConfirmCmCallback.
		    GameInterface.exit(PaymentJoy.mActivity, new ExitConfirmCmCallback(this, act));
		}
	}

	/**
	 * Exit callback for the CM exit dialog. Cancelling leaves the app running.
	 */
	static class ExitConfirmCmCallback implements GameInterface.GameExitCallback {
		final ExitConfirmCmDialog outer;
		private final Activity act;

		ExitConfirmCmCallback(final ExitConfirmCmDialog parent, Activity act) {
		  outer = parent;
		  this.act = act;
		}

		public void onConfirmExit() {
		    try { 
		        // Any failure sending the online log is swallowed, so the app still finishes and
		        // exits.
		        Class .forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
		        SdkAPI.addOnlineLog(); 
		    }
		    catch (Throwable e) { e.printStackTrace(); }
		    act.finish();
		    System.exit(0);
		}
		public void onCancelExit() {

		}
	}

	/**
	 * Exit result handler: 100 exits, 103 asks the user first, and any other result does nothing.
	 */
	static class PlatformExitCallback extends PaymentCallback {
  
	  PlatformExitCallback(Activity act) {
		this.act = act;
	  }
  
	  private final Activity act;
  
	  @Override
	  public void onCallback(int ret, String retMsg, String payInfo) {
		FALog.i(ret+"|"+retMsg);
		AlertDialog alertDialog1;
		switch(ret) {
		case 100:
			// "CM_logo" defers to the CM exit dialog on the UI thread instead of exiting here.
			if(PaymentJoy.exitsec.equals("CM_logo")){
				PaymentJoy.mActivity.runOnUiThread(new PlatformExitCmDialog(this, act));
			}else{
				try{ 
					Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
		        	FALog.i("exit 1");
					// This path has the same wait of up to 3 seconds as the other exit paths.
					SdkAPI.addOnlineLog(); 
					FALog.i("exit 2");
				}
				catch (Throwable e) {
		      	  	e.printStackTrace();
				}
				act.finish();
		    	System.exit(0);
			}
			break;
		case 103:
			 // The dialog cannot be dismissed by back or by touching outside, so the user must pick a
			 // button.
			 AlertDialog.Builder alertDialog = new AlertDialog.Builder(act)
			 .setCancelable(false)
	         .setTitle("退出").setMessage("是否确定退出？")
	         .setPositiveButton("确定", new PlatformExitConfirmListener(this, act))
	         .setNegativeButton("返回", new PlatformExitReturnListener(this));
	         // The dialog is created before showing because setCanceledOnTouchOutside is set on
	         // the AlertDialog, not on the builder.
	         alertDialog1=alertDialog.create();
			alertDialog1.setCanceledOnTouchOutside(false);
			alertDialog1.show();
			break;
		}
	  }
	}

	static class PlatformExitCmDialog implements Runnable {
		final PlatformExitCallback outer;
		private final Activity act;

		PlatformExitCmDialog(final PlatformExitCallback parent, Activity act) {
		  outer = parent;
		  this.act = act;
		}

		/**
		 * Any throwable from init or from opening the exit dialog is only logged, so the app keeps
		 * running with no exit dialog.
		 */
		public void run() {
			try { 
				FALog.i("GameInterface=11 ");
				if(!PaymentJoy.isCMinit){
					FALog.i("exit init cm");
					GameInterface.initializeApp(PaymentJoy.mActivity);
				}
				// The user's choice arrives in PlatformExitCmCallback.
				GameInterface.exit(PaymentJoy.mActivity, new PlatformExitCmCallback(this, act));
			}
			catch (Throwable e) {  FALog.i("GameInterface=22 ");e.printStackTrace();	}	

		}
	}

	static class PlatformExitCmCallback implements GameInterface.GameExitCallback {
		final PlatformExitCmDialog outer;
		private final Activity act;

		PlatformExitCmCallback(final PlatformExitCmDialog parent, Activity act) {
		  outer = parent;
		  this.act = act;
		}

		/**
		 * The process ends on both paths: inside the catch when the online log fails, otherwise after
		 * the try.
		 */
		public void onConfirmExit() {
			try { 
				Class .forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
				FALog.i("exit 1");
				SdkAPI.addOnlineLog(); 
				FALog.i("exit 2");
			}
			catch (Throwable e) { 
				FALog.i("exit error");
				e.printStackTrace();
				act.finish();
				System.exit(0);
			}
			FALog.i("exit 3");
			FALog.i("exit 7");
			act.finish();
			System.exit(0);
			FALog.i("exit 8");
		}
		public void onCancelExit() {

		}
	}

	/**
	 * Confirm button of the exit dialog. It ends the process without sending the online log.
	 */
	static class PlatformExitConfirmListener implements DialogInterface.OnClickListener {
		final PlatformExitCallback outer;
		private final Activity act;

		PlatformExitConfirmListener(final PlatformExitCallback parent, Activity act) {
		  outer = parent;
		  this.act = act;
		}

			public void onClick(DialogInterface dialog, int which) {
					act.finish();
					System.exit(0);
				}
	}

	/**
	 * Return button of the exit dialog: closes the dialog and the game goes on.
	 */
	static class PlatformExitReturnListener implements DialogInterface.OnClickListener {
		final PlatformExitCallback outer;

		PlatformExitReturnListener(final PlatformExitCallback parent) {
		  outer = parent;
		}

			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
	}
}
