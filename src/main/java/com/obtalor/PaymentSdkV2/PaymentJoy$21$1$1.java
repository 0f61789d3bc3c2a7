package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

/**
 * Exit callback for the CM exit dialog. Cancelling leaves the app running.
 */
class PaymentJoy$21$1$1 implements GameInterface.GameExitCallback {
	final PaymentJoy$21$1 outer;
	private final Activity act;

	PaymentJoy$21$1$1(final PaymentJoy$21$1 parent, Activity act) {
	  outer = parent;
	  this.act = act;
	}

	public void onConfirmExit() {
	    try { 
	        // Any failure sending the online log is swallowed, so the app still finishes and
	        // exits.
	        Class .forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
	        SdkAPI.addOnlineLog(); 
	    }
	    catch (Throwable e) { e.printStackTrace(); }
	    act.finish();
	    System.exit(0);
	}
	public void onCancelExit() {

	}
}
