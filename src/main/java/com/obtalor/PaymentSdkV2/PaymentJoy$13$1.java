package com.obtalor.PaymentSdkV2;

import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

/**
 * Result of the new certification (name and ID): a confirmed ID and name are stored in idpre.
 */
class PaymentJoy$13$1 extends PaymentCallback {
	final PaymentJoy$13 outer;
	private final int ret;
	private final String currentPlatform;
	private final int chargeIndex;

	PaymentJoy$13$1(final PaymentJoy$13 parent, int ret, String currentPlatform, int chargeIndex) {
	  outer = parent;
	  this.ret = ret;
	  this.currentPlatform = currentPlatform;
	  this.chargeIndex = chargeIndex;
	}

	@Override
	public void onCallback(int result, String retMsg, String payInfo) {
		FALog.i("certification new:" + result + " pay:" + ret + "|" + currentPlatform + "|" + chargeIndex);
		if(result == 100 && !TextUtils.isEmpty(retMsg)){
			PaymentJoy.idpre.edit().putString("IDString", retMsg).putString("IDName", payInfo).commit();
		}
	}
}
