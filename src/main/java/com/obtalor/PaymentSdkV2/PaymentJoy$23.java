package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

/**
 * Exit result handler: 100 exits, 103 asks the user first, and any other result does nothing.
 */
class PaymentJoy$23 extends PaymentCallback {
  
  PaymentJoy$23(Activity act) {
	this.act = act;
  }
  
  private final Activity act;
  
  @Override
  public void onCallback(int ret, String retMsg, String payInfo) {
	FALog.i(ret+"|"+retMsg);
	AlertDialog alertDialog1;
	switch(ret) {
	case 100:
		// "CM_logo" defers to the CM exit dialog on the UI thread instead of exiting here.
		if(PaymentJoy.exitsec.equals("CM_logo")){
			PaymentJoy.mActivity.runOnUiThread(new PaymentJoy$23$1(this, act));
		}else{
			try{ 
				Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
	        	FALog.i("exit 1");
				SdkAPI.addOnlineLog(); 
				FALog.i("exit 2");
			}
			catch (Throwable e) {
	      	  	e.printStackTrace();
			}
			act.finish();
	    	System.exit(0);
		}
		break;
	case 103:
		 // The dialog cannot be dismissed by back or by touching outside, so the user must pick a
		 // button.
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(act)
		 .setCancelable(false)
         .setTitle("退出").setMessage("是否确定退出？")
         .setPositiveButton("确定", new PaymentJoy$23$2(this, act))
         .setNegativeButton("返回", new PaymentJoy$23$3(this));
         alertDialog1=alertDialog.create();
		alertDialog1.setCanceledOnTouchOutside(false);
		alertDialog1.show();
		break;
	}
  }
}
