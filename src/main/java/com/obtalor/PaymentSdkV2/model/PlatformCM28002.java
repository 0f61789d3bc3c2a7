/*
 * Adapts one carrier's billing SDK (GameInterface) to the PlatformAdapter payment flow. onCreate
 * decides when to call initcm2, which sets the shared initsuc flag. pay refuses to bill until
 * initsuc is true and may first fetch an order id on a worker thread. doPay then builds two
 * numeric strings from registration age, a padded user or order id, the map id, the phone number
 * and a channel code, encodes them with getcmdata and calls doBilling. Most state is static, so it
 * is shared by every instance, and doPay reads fields that pay set just before it.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.fxlib.util.android.FAToast;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.use.bwc.BwcInitCallback;
import com.use.bwc.BwcModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformCM28002 extends PlatformAdapter {

	public static boolean isok = false;
	public static boolean isinitbaidu = false;
	public static SharedPreferences pre = null;
	public static boolean isload = false;
	/**
	 * Set only by initcm2 after initializeApp returns; pay reports 101 while it is false, and
	 * exitGame retries initcm2.
	 */
	public static boolean initsuc = false;
	
	public static boolean isWoking = false;
	private static String yunweiUid = "";
	/**
	 * Static values rebuilt on each doPay: the day count and the two digit strings passed to
	 * getcmdata.
	 */
	private static long daynum;
	private static String inof1 = "";
	private static String inof2 = "";
	/**
	 * Reset by every doPay and read by getcmdata, so getcmdata must run after doPay has set it for
	 * the current charge.
	 */
	public static boolean ismonthpay = false;
	public static String ltOrderId = "";
	/**
	 * Also acts as the fallback result of getcid: if parsing fails, getcid returns whatever value
	 * this field held before.
	 */
	public static String cmcid="1234";

	public static void onCreateOfApplication(Context context) {
		FALog.i("CM: load megjb");
		// Loads the native library "mg20pbase"; the context argument is not used.
		System.loadLibrary("mg20pbase");
	}
	
	public ProgressDialog dialog;

	private PaymentCallback mcallback;
	private ExecutorService mThreadPool;
	private Handler mMainHandler;

	private String telnum = "";
	private String mapid = "";
	private String disableBwc = "";
	public String gameid = "";
	public String goodsPrice = "";
	public String platIndex = "";
	public String chargeIndex = "";
	private int propsType = 2;

	@Override
	public void onCreate(PaymentCallback callback) {
		mcallback = callback;
		mThreadPool = Executors.newCachedThreadPool();
		mMainHandler = new Handler(Looper.getMainLooper());
		// Class.forName throws when BwcModule is absent; the catch then falls back to a plain
		// initcm.
		try {
			Class.forName("com.use.bwc.BwcModule");
			// Showcj "1" waits for the BwcModule callback before initializing, "0" initializes at
			// once, and any other value initializes at once and also registers an empty callback.
			if ("1".equals(PaymentJoy.Showcj)) {
				initbwccm(mcallback);
			} else if ("0".equals(PaymentJoy.Showcj))
				initcm(mcallback);
			else {
				initcm(mcallback);
				BwcModule.setCallback("CM", new BwcInitCallback() {
					@Override
					public void initOperator(String type_cjms) {

					}
				});

			}
		} catch (Throwable t) {
			initcm(mcallback);
			t.printStackTrace();
		}
	}

	private void initbwccm(PaymentCallback callback) {
		BwcModule.setCallback("CM", new BwcInitCallback() {

			@Override
			public void initOperator(String type_cjms) {
				FALog.i("type_CM = " + type_cjms);

				// Any type other than "0" leads to initialization; with "0" initcm2 is never
				// called, so initsuc stays false and pay keeps refusing.
				if (!"0".equals(type_cjms)) {
					try {
						Class.forName("com.obtalor.PaymentSdkV2.model.Platform360");
						new Handler(Looper.getMainLooper()).postDelayed(
								new Runnable() {

									@Override
									public void run() {
										initcm2();
									}
								}, 15000);

					} catch (Exception e) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								initcm2();
								new Handler(Looper.getMainLooper()).postDelayed(
										new Runnable() {

											@Override
											public void run() {
												try {
													// Uses reflection so this class still runs when that
													// SDK is not packaged; a missing class or method
													// only logs.
													Class<?> paymentClass = Class.forName("com.obtalor.baidusdk.api.BaiDuSDKAPI");
													Method method = paymentClass.getMethod("init2");
													if(method!=null){
														method.invoke(null);
													}
												} catch (Exception e) {
													FALog.i("CM: init baidu faild");
													e.printStackTrace();
												}
											}
										}, 5000);
							}
						});
					}
				}
			}
		});

	}

	private void initcm(PaymentCallback callback) {
		// When Platform360 is present, initcm2 is posted to the main looper 15000 ms later;
		// otherwise it runs on the UI thread now, and the reflective init2 call follows 5000 ms
		// after that.
		try {
			Class.forName("com.obtalor.PaymentSdkV2.model.Platform360");
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					initcm2();
				}
			}, 15000);
		} catch (Exception e) {
			e.printStackTrace();
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					initcm2();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								Class<?> paymentClass = Class.forName("com.obtalor.baidusdk.api.BaiDuSDKAPI");
								Method method = paymentClass.getMethod("init2");
								if(method!=null){
									method.invoke(null);
								}
							} catch (Exception e) {
								FALog.i("CM: init baidu faild");
								e.printStackTrace();
							}
						}
					}, 5000);
				}
			});
		}
	
	}

	private void initcm2() {
		FALog.i("CM: initcm2");
		try {

			// On any Throwable the flags stay false and no callback fires, so the caller only
			// learns of failure when pay answers 101.
			GameInterface.initializeApp(getActivity());
			initsuc = true;
			PaymentJoy.setCmInit(true);
			if (mcallback != null) {
				mcallback.onCallback(100, "CM初始化成功", null);
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns 0 or -1, then closes both streams, so the
	 * caller must not reuse ins.
	 */
	public static void copyFile(File dstFile, InputStream ins)
			throws IOException, InterruptedException {
		FileOutputStream out = new FileOutputStream(dstFile);
		byte[] buf = new byte[1024];
		int len;
		while ((len = ins.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		out.close();
		ins.close();
	}

	/**
	 * Returns true only when the asset opened and copied without an exception; any failure is
	 * printed and gives false.
	 */
	public static boolean copyAssets(Context ctx, String assert_file,
			File dstFile) {
		try {
			AssetManager asm = ctx.getAssets();
			InputStream is = asm.open(assert_file);
			copyFile(dstFile, is);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void pay(final PaymentCallback callback) {

		// The preferences are opened lazily here, so setSharedPreferences must not run before the
		// first pay.
		if (pre == null) {
			pre = getActivity().getSharedPreferences("pay_ment_file", Context.MODE_PRIVATE);

		}

		chargeIndex = getPaymentMap().get("CHARGE_POINT");
		// chargeIndex selects the "charges.chargePoint_<index>" object; if it is missing,
		// optJSONObject returns null and the next line throws.
		JSONObject chargePoint = getPaymentConfig().optJSONObject(
				"charges.chargePoint_" + chargeIndex);
		gameid = PaymentJoy.getgameid();
		goodsPrice = chargePoint.optString("goodsPrice");
		platIndex = chargePoint.optString("platIndex");

		// The offline check applies only to games in the order-check list; the others may bill
		// without network.
		if (!FAUtil.isNetworkAvailable(getActivity())
				&& PlatformAdapter.getSupporOrderCheck().contains(gameid)) {

			callback.onCallback(101, "网络不可用", null);

		} else if (!initsuc) {

			callback.onCallback(101, "未初始化成功，请稍后", null);
			FAToast.show(getActivity(), "未初始化成功，请稍后");
		}

		else {

			if (PlatformAdapter.getSupporOrderCheck().contains(gameid)) {

				// Order-check games first request a server order on a pool thread; only status 1
				// proceeds, storing orderId for doPay to use as the user id.
				mThreadPool.execute(new Runnable() {

					@Override
					public void run() {
						try {

							String resp = getOrderinfo(
									"http://payment.example/single_mobile/order",
									null);
							FALog.i("resp:" + resp);
							JSONObject respJson = new JSONObject(resp);

							if (respJson.getInt("status") == 1) {
								ltOrderId = respJson.getJSONObject("data")
										.getString("orderId");
								PaymentJoy.setorderid(ltOrderId);
								doPay(callback);

							} else {
								callback.onCallback(101, "下单失败，请稍后", null);

							}

						} catch (Exception e) {
							// Callbacks from this branch arrive on the pool thread, not the main
							// thread.
							callback.onCallback(101, "支付失败 Exception" + e, null);
						}

					}
				});
			} else
				doPay(callback);
		}
	}

	private void doPay(final PaymentCallback callback) {

		// Billing runs on the main looper.
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				FALog.i("daynum" + PaymentJoy.regtime);
				FALog.i("daynum" + Constants.DATATIME);
				daynum = getDaySub(PaymentJoy.regtime, Constants.DATATIME);
				String daytime = null;
				FALog.i("daynum" + daynum);
				// Buckets the registration age: 0 to 6 days stay as is, 7 to 29 become "7", 30 to
				// 60 become "8", and anything else becomes "9"; for example 45 days gives "8".
				if (Integer.parseInt("" + daynum) <= 6) {
					daytime = daynum + "";
				} else if (Integer.parseInt("" + daynum) >= 7
						&& Integer.parseInt("" + daynum) <= 29) {
					daytime = "7";

				} else if (Integer.parseInt("" + daynum) >= 30
						&& Integer.parseInt("" + daynum) <= 60) {
					daytime = "8";
				} else
					daytime = "9";
				FALog.i("daynum" + daynum);
				telnum = GetNice.getPhoneNumber(getActivity());
				// Pads a single-digit map id to two digits, so "5" becomes "05".
				if (PaymentJoy.Mapid.length() == 1)
					mapid = "0" + PaymentJoy.Mapid;
				else
					mapid = PaymentJoy.Mapid;

				boolean Showaddhint = false;
				try {
					final HashMap<String, String> params = new HashMap<String, String>();
					String cmForceCharge = PlatformAdapter.getDefaultConfig(getActivity(), "cmForceCharge").trim();
					FALog.i("cmForceCharge=" + cmForceCharge);
					ismonthpay = false;
					// cmForceCharge is a comma-separated list of charge indices; a listed
					// chargeIndex switches to sdkId "7", propsType 4 and ismonthpay, and every
					// other case uses sdkId "1" and propsType 2.
					if (!cmForceCharge.equals("")) {
						String[] cmForceChargeArr = cmForceCharge.split(",");
						if (cmForceChargeArr.length>0) {
							List<String> cmForceChargeList = Arrays.asList(cmForceChargeArr);
							if (cmForceChargeList.contains(chargeIndex)) {
								params.put("sdkId", "7");
								propsType = 4;
								ismonthpay=true;
							}else {
								params.put("sdkId", "1");
								propsType = 2;
							}
						}
					} else {
						params.put("sdkId", "1");
						propsType = 2;
					}
					params.put("sdkChargeId", platIndex);
					params.put("chargeid", chargeIndex);
					Class.forName("com.use.bwc.BwcModule");
					// propsType is already chosen before this point, so a missing BwcModule only
					// leaves Showaddhint false, which gives disableBwc "0".
					Showaddhint = BwcModule.logE(getActivity(), params);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				PaymentJoy.Showaddhint = Showaddhint;
				if (PaymentJoy.Showaddhint == true)
					disableBwc = "1";
				else
					disableBwc = "0";

				try {

					Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
					yunweiUid = SdkAPI.getUid();
					// Order-check games replace the SDK uid with the server order id.
					if (PlatformAdapter.getSupporOrderCheck().contains(gameid)) {

						yunweiUid = ltOrderId;

					}
					// Left-pads to ten characters, so "12345" becomes "0000012345"; longer ids are
					// kept whole.
					int l = 10 - yunweiUid.length();
					for (int i = 0; i < l; i++) {
						yunweiUid = "0" + yunweiUid;
					}
				} catch (Exception e) {
					e.printStackTrace();
					yunweiUid = "1111111111";
				}

				// Example: disableBwc "0", daytime "3", uid "0000012345" and mapid "05" give
				// "103000001234505"; monthly charges leave off the map id.
				if (ismonthpay) {
					inof1 = 1 + disableBwc + (daytime) + yunweiUid;
				} else
					inof1 = 1 + disableBwc + (daytime) + yunweiUid + mapid;
				// Order-check games override the derived channel code with the fixed "0003".
				cmcid = getcid(PaymentJoy.getcid());

				if (PlatformAdapter.getSupporOrderCheck().contains(gameid)) {

					cmcid = "0003";

				}
				// getcmdata parses both strings with Long.parseLong, so a non-numeric phone number
				// or channel code throws, and the catch below reports 101.
				inof2 = telnum + cmcid;
				FALog.i("inof1" + inof1);
				FALog.i("inof2" + inof2);
				FALog.i("doBilling");

				try {
					FALog.i("doBilling propsType");
					

					
					GameInterface.doBilling(getActivity(), propsType, platIndex, getcmdata(inof1, inof2), 1, new GameInterface.IPayCallback() {
						
							// Non-success results store code "2" in preferences and report 101 or
							// 102; success reports 100 and stores nothing.
							public void onResult(int resultCode, String billingIndex, Object obj) {


									if (dialog != null) {
										dialog.dismiss();
									}
									FALog.i("resultCode=" + resultCode + ", billingIndex=" + billingIndex +", obj=" + obj);
									// 1: succeeded, 2: failed, 3: cancelled
									switch (resultCode) {
																	case 1:
																			callback.onCallback(100, "支付成功", null);
																			break;
																	case 2:
																	FAToast.show(getActivity(), "支付失败");
																	callback.onCallback(101, "购买道具：[" + billingIndex + "] 失败！", null);
																	setSharedPreferences("2", "支付失败");
																	 break;
																	case 3:
																	FAToast.show(getActivity(), "支付取消");
																	callback.onCallback(102, "购买道具：[" + billingIndex + "]取消！", null);
																	setSharedPreferences("2", "支付取消");
																	break;
																	default:
																	FAToast.show(getActivity(), "支付失败");
																	callback.onCallback(102, "购买道具：[" + billingIndex + "] 取消！", null);
																	setSharedPreferences("2", "支付失败");
																	break;
									}
							}

					});
					
									
				} catch (Throwable t) {
		
					t.printStackTrace();
					FAToast.show(getActivity(), "支付失败");
					setSharedPreferences("2", "支付失败");
					callback.onCallback(101, "error失败！", null);
				}
			}
		});
	}

	/**
	 * If the first character is a digit greater than 0, returns char 0 + char 3 + everything from
	 * index 5, so "1234567" gives "1467". Otherwise it returns characters 3 to 6, so "0123456"
	 * gives "3456".
	 */
	public static String getcid(String channnid) {
		try {
			if (Integer.parseInt(channnid.substring(0, 1)) > 0) {

				cmcid = channnid.substring(0, 1) + channnid.substring(3, 4)
						+ channnid.substring(5);
				Log.e("Payment", "channnid" + channnid);
			} else {
				cmcid = channnid.substring(3, 7);
				Log.e("Payment", "channnid" + channnid);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cmcid;
	}

	/**
	 * Whole days between two yyyy-MM-dd dates, truncated toward zero; an end date seven days after
	 * the begin date gives 604800000 / 86400000 = 7. A parse failure returns 0.
	 */
	public static long getDaySub(String beginDateStr, String endDateStr) {
		long day = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date beginDate;
		Date endDate;
		try {
			beginDate = format.parse(beginDateStr);
			endDate = format.parse(endDateStr);
			day = (endDate.getTime() - beginDate.getTime())
					/ (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * Encoding depends on the static ismonthpay: _10_to_62 for monthly charges and CompressNumber
	 * with 6 otherwise; the two results are concatenated.
	 */
	public String getcmdata(String info1, String info2) {

		long l1 = Long.parseLong(info1);
		long l2 = Long.parseLong(info2);

		String s1 = null;
		String s2 = null;

		if (ismonthpay) {
			s1 = Base64._10_to_62(l1);
			s2 = Base64._10_to_62(l2);
		} else {
			s1 = Base64.CompressNumber(l1, 6);
			s2 = Base64.CompressNumber(l2, 6);
		}
		FALog.i("ismonthpay="+ ismonthpay);
		FALog.i("getcmdata:info1=" + s1);
		FALog.i("getcmdata:info2=" + s2);

		return s1 + s2;
	}

	public void showtip() {

		// Keeps the dialog in the field so the billing result handler can dismiss it.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FALog.i("dialog1111");
				dialog = ProgressDialog.show(getActivity(), "", "正在初始化中",
						false);
				FALog.i("dialog2222");

			}
		});

	}

	/**
	 * Left-pads the game id to 5 and the user id to 11 characters, so "42" and "123" give "00042"
	 * + "00000000123".
	 */
	public String getReserve(String gameid, String userid) {
		int l = 5 - gameid.length();
		for (int i = 0; i < l; i++) {
			gameid = "0" + gameid;
		}
		int l2 = 11 - userid.length();
		for (int j = 0; j < l2; j++) {
			userid = "0" + userid;
		}
		return gameid + userid;
	}

	@Override
	public boolean isMusicOn() {
		return true;
	}

	@Override
	public void exitGame(final PaymentCallback callback) {

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Retries initialization when startup failed, because exit goes through the same
				// SDK.
				if (!initsuc) {
					initcm2();
				}
				GameInterface.exit(getActivity(), new GameInterface.GameExitCallback() {
					public void onConfirmExit() {// 确认退出游戏
						callback.onCallback(100, "成功退出", null);
					}

					public void onCancelExit() {// 取消退出游戏，还可以继续游戏
						callback.onCallback(102, "取消退出", null);
					}

				});
			}
		});

	}

	public void setSharedPreferences(String PaycuCode, String PaycuInfo) {
		FALog.i("paycmcode:" + PaycuCode);
		FALog.i("paycmInfo:" + PaycuInfo);
		// Two separate edits, each committed synchronously; pre must already have been opened by
		// pay.
		pre.edit().putString("PaycmCode", PaycuCode).commit();
		pre.edit().putString("PaycmInfo", PaycuInfo).commit();

	}

	@Override
	public void moreGame(final PaymentCallback callback) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String channelId = getPaymentMap().get("CHANNEL_ID");
			}
		});
	}
}
