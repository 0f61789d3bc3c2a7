/*
 * Base for the payment platforms: subclasses implement init, pay, exit, more games and music
 * state, and startPay hands them the charge map before calling pay. Static helpers read
 * payment_config.json from the assets once and cache it for every instance. From it they give
 * default settings, charge prices and comma lists such as the channel platforms. getOrderinfo
 * builds an order request from the config, the current charge and PaymentJoy's uid, then uploads
 * it.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Base of the payment platforms. The payment configuration is the asset payment_config.json.
 */
public abstract class PlatformAdapter {

	public static final String CONFIG_FILE = "payment_config.json";

	/**
	 * Loaded on first use. A failed load is not cached, so each later call tries again and gets an
	 * empty object in the meantime.
	 */
	private static JSONObject mPaymentConfig = null;

	private HashMap<String, String> mPaymentMap = new HashMap<String, String>();

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	public abstract boolean isMusicOn();

	public abstract void exitGame(PaymentCallback callback);

	public abstract void moreGame(PaymentCallback callback);

	/**
	 * Pays the charge point in paymentMap ("CHARGE_POINT") on this platform.
	 */
	public void startPay(HashMap<String, String> paymentMap, PaymentCallback callback) {
		// The map is set before pay so the subclass sees this charge; a later startPay replaces
		// it.
		mPaymentMap = paymentMap;
		pay(callback);
	}

	public Activity getActivity() {
		return PaymentJoy.mActivity;
	}

	public HashMap<String, String> getPaymentMap() {
		return mPaymentMap;
	}

	public JSONObject getPaymentConfig() {
		return loadConfig(getActivity());
	}

	private static synchronized JSONObject loadConfig(Context context) {
		if (mPaymentConfig == null) {
			try {
				mPaymentConfig = new JSONObject(FileUtil.readString(context.getAssets().open(CONFIG_FILE)));
			} catch (Exception e) {
				FALog.e("load " + CONFIG_FILE + " failed: " + e);
				return new JSONObject();
			}
		}
		return mPaymentConfig;
	}

	public static String getDefaultConfig(Context context, String key) {
		return loadConfig(context).optString(key, "");
	}

	/** 计费点价格(元)，没有该计费点时为 "0" */
	public static String getChargePrice(Context context, String chargeIndex) {
		// The dotted name is one top-level key: charge 5 reads the object under
		// "charges.chargePoint_5", and a missing object or goodsPrice gives "0".
		JSONObject chargePoint = loadConfig(context).optJSONObject("charges.chargePoint_" + chargeIndex);
		return chargePoint == null ? "0" : chargePoint.optString("goodsPrice", "0");
	}

	private static List<String> getList(String key) {
		List<String> list = new ArrayList<String>();
		// Entries are trimmed and blanks dropped: " a, ,b" gives [a, b], and a missing key gives
		// an empty list.
		for (String s : getDefaultConfig(PaymentJoy.mActivity, key).split(",")) {
			if (s.trim().length() > 0) {
				list.add(s.trim());
			}
		}
		return list;
	}

	/** 渠道支付平台，第一个用于重试 */
	public static List<String> getChannelPlatform() {
		return getList("channelPlatform");
	}

	/** 需要先向支付服务器下单的游戏id */
	public static List<String> getSupporOrderCheck() {
		return getList("orderCheck");
	}

	/**
	 * 向支付服务器下单，返回服务器的应答，失败时为 ""
	 */
	public String getOrderinfo(String url, JSONObject extra) {
		try {
			// extra is copied through its text, so the caller's object gets none of the added
			// fields.
			JSONObject json = extra == null ? new JSONObject() : new JSONObject(extra.toString());
			// CHARGE_POINT comes from the map of the last startPay, so this call belongs after it.
			String chargeIndex = getPaymentMap().get("CHARGE_POINT");
			json.put("gameid", PaymentJoy.getgameid());
			json.put("cid", PaymentJoy.getcid());
			json.put("chargeId", chargeIndex);
			json.put("price", getChargePrice(getActivity(), chargeIndex));
			json.put("uid", PaymentJoy.Uid);
			return Utils.uploadparams(url, json);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
