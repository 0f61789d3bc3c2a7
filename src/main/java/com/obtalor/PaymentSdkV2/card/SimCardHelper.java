/*
 * Reads the operator code from TelephonyManager and compares its first five digits against fixed
 * prefixes for three operators.
 */
package com.obtalor.PaymentSdkV2.card;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 根据SIM卡的运营商代码(MCC+MNC，取不到时用IMSI的前5位)识别运营商
 */
public class SimCardHelper {

	/**
	 * @return "1" 中国移动， "2" 中国联通， "3" 中国电信， "0" 无法识别
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String code = tm.getSimOperator();
		if (code == null || code.length() < 5) {
			try {
				// getSubscriberId may throw without phone permission; the catch sets "", which
				// matches no prefix and returns "0".
				code = tm.getSubscriberId();
			} catch (Exception e) {
				code = "";
			}
		}
		// Null here when the subscriber id is also unavailable.
		if (code == null) {
			return "0";
		}
		if (code.startsWith("46000") || code.startsWith("46002") || code.startsWith("46007")) {
			return "1";
		} else if (code.startsWith("46001") || code.startsWith("46006")) {
			return "2";
		} else if (code.startsWith("46003") || code.startsWith("46005") || code.startsWith("46011")) {
			return "3";
		}
		return "0";
	}
}
