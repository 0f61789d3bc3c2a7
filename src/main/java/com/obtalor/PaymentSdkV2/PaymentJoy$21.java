package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.DialogInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

/**
 * Exit confirmation click handler.
 */
class PaymentJoy$21 implements DialogInterface.OnClickListener {
	private final Activity act;

	PaymentJoy$21(Activity act) {
	  this.act = act;
	}

		public void onClick(DialogInterface dialog, int which) {
			
			// "CM_logo" hands the exit to the CM exit dialog on the UI thread; any other value
			// exits at once.
			if(PaymentJoy.exitsec.equals("CM_logo")){
				FALog.i(">> exitsec:" +PaymentJoy.exitsec);
				PaymentJoy.mActivity.runOnUiThread(new PaymentJoy$21$1(this, act));
			}else{
				try { 
					Class .forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
					SdkAPI.addOnlineLog(); 
				}
				catch (Throwable e) { e.printStackTrace(); }
				// Mobile data is switched off only when isopennet is set, and the flag is cleared.
				if(PaymentJoy.isopennet){
					PaymentJoy.setMobileData(false);
					PaymentJoy.isopennet = false;
				}
				act.finish();
				System.exit(0);
			}
		}
}
