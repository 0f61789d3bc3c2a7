package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

class PaymentJoy$23$1$1 implements GameInterface.GameExitCallback {
	final PaymentJoy$23$1 outer;
	private final Activity act;

	PaymentJoy$23$1$1(final PaymentJoy$23$1 parent, Activity act) {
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
