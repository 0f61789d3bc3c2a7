package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

class PaymentJoy$21$1 implements Runnable {
	final PaymentJoy$21 outer;
	private final Activity act;

	PaymentJoy$21$1(final PaymentJoy$21 parent, Activity act) {
	  outer = parent;
	  this.act = act;
	}

	public void run() {
		// CM billing is initialized first when needed, because its exit dialog is opened right
		// after.
		if(!PaymentJoy.isCMinit)
			GameInterface.initializeApp(PaymentJoy.mActivity);
	    GameInterface.exit(PaymentJoy.mActivity, new PaymentJoy$21$1$1(this, act));
	}
}
