/*
 * Formats a result code and its parameters as one "|"-joined string and passes it to Utils, which
 * delivers it to the game's Unity method.
 */
package com.obtalor.PaymentSdkV2.Logic;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Hands payment results to the game.
 */
public class PaymentConfig {

	/** The game's method on the Unity object that receives payment results. */
	public static final String UNITY_CALLBACK = "PaymentResult";

	/**
	 * Sends "code|param1|param2|..." to the game. Codes: 1 success, 2 failure, 4 cancel.
	 */
	public static void InnerResult(int code, ArrayList<String> params) {
		// For code 1 and the list [5, 6, 1, 1] this sends "1|5|6|1|1"; an empty list sends "1|".
		Utils.sendMessageToUnity(UNITY_CALLBACK, code + "|" + TextUtils.join("|", params));
	}
}
