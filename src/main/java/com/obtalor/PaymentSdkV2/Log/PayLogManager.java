/*
 * Logs each payment result code and its text as a single info line.
 */
package com.obtalor.PaymentSdkV2.Log;

/**
 * 记录每次支付的结果状态
 */
public class PayLogManager {

	public static void addRetStatus(int ret, String info) {
		FALog.i("pay status:" + ret + "|" + info);
	}
}
