/*
 * Shows a full-screen ad by starting ADActivity with the interval in the "interval_time" extra,
 * reusing an instance already on top. hide posts a message to a main-looper handler, which sends
 * the local broadcast "com.adsdk.FinishADActivityReceiver" on the main thread, whatever thread
 * called hide.
 */
package com.tencent.adsdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.adsdk.ad.ADActivity;
import com.tencent.adsdk.ad.ADManager;

//界面视图类
public class FullscreenView {
	private Context mContext;
	private long mInterval;
	private final int MSG_FINISH=1;
	Handler mainHandler=new Handler(Looper.getMainLooper(),new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {	
			if(msg.what==MSG_FINISH)
				ADManager.getInstance().getBroadcastManager().sendBroadcast(new Intent("com.adsdk.FinishADActivityReceiver"));
			return false;
		}
	});
	public FullscreenView(Context context,long interval){
		mContext=context;
		mInterval=interval;
		
	}
	public void show() {
		Intent i=new Intent();
		i.setClass(mContext, ADActivity.class);
		i.putExtra("interval_time",mInterval);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
		// Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mContext.startActivity(i);

	}
	public void hide() {
		Message msg=new Message();
		msg.what=MSG_FINISH;
		mainHandler.sendMessage(msg);
	}

}
