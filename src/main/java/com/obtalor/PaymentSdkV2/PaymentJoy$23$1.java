package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;

class PaymentJoy$23$1 implements Runnable {
	final PaymentJoy$23 outer;
	private final Activity act;

	PaymentJoy$23$1(final PaymentJoy$23 parent, Activity act) {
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
			GameInterface.exit(PaymentJoy.mActivity, new PaymentJoy$23$1$1(this, act));
		}
		catch (Throwable e) {  FALog.i("GameInterface=22 ");e.printStackTrace();	}	

	}
}
