package com.obtalor.PaymentSdkV2;

import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

/**
 * Result of the old certification (ID only): a confirmed ID is stored in idpre.
 */
class PaymentJoy$13$2 extends PaymentCallback {
	final PaymentJoy$13 outer;
	private final int ret;
	private final String currentPlatform;
	private final int chargeIndex;

	PaymentJoy$13$2(final PaymentJoy$13 parent, int ret, String currentPlatform, int chargeIndex) {
	  outer = parent;
	  this.ret = ret;
	  this.currentPlatform = currentPlatform;
	  this.chargeIndex = chargeIndex;
	}

	@Override
	public void onCallback(int result, String retMsg, String payInfo) {
		FALog.i("certification old:" + result + " pay:" + ret + "|" + currentPlatform + "|" + chargeIndex);
		if(result == 100 && !TextUtils.isEmpty(retMsg)){
			PaymentJoy.idpre.edit().putString("IDString", retMsg).commit();
		}
	}
}
