/*
 * Shows a full-screen image ad over the current activity. A translucent overlay is added to the
 * activity's content, an inflated native-ad layout goes inside it, and an image read from the ad's
 * downloaded zip fills that layout's container. Tapping the container reports a click and opens a
 * browser on the link stored in Redis under the ad id. Tapping the close image, or the timer from
 * setTime, reports a close and empties the overlay. The listener, ad id and views are held in
 * fields shared by the show, click and close paths.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.ad.util.ZipFileUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

public class MobiAdGamePage{
	
	private MobiGame.MobiAdListener mListener;
	private Context mContext = null;
	private ViewGroup container;
	private LinearLayout layout;
	private RelativeLayout mainLayout;
	private String madid = "";
	private View mConfirmView;
	private ImageView closeView;

	/**
	 * The context must be an Activity, since showOpenAd casts it to add the overlay.
	 */
	public MobiAdGamePage(final Context context) {
		mContext = context;
	}

	/**
	 * getADConfirmDialog must run before container.addView, because it is what assigns container.
	 * Any exception, such as one from a non-Activity context, is reported through OnAdFail instead
	 * of being thrown.
	 */
	public void showOpenAd(final String adid, final MobiGame.MobiAdListener _listener) {
				
		try{
			// 首先基于activity的context创建一个阻隔布局
					madid = adid;
					mListener = _listener;

					mainLayout = new RelativeLayout(mContext);
					mainLayout.setBackgroundColor(Color.parseColor("#50000000"));
					ViewGroup.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					((Activity) mContext).addContentView(mainLayout,
							mainLayoutParams);
					View view = getADConfirmDialog();
					mainLayout.addView(view);
					mainLayout.setGravity(Gravity.CENTER);
					
					layout = new LinearLayout(mContext);
					layout.setGravity(Gravity.CENTER);
					ImageView iView = new ImageView(mContext);
					layout.setBackgroundColor(Color.rgb(255,255,255));
					layout.addView(iView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					//通过bitmap设置图片
					Bitmap bitmap = new ZipFileUtils(mContext).readGuidePic(adid, "ad");
					iView.setImageBitmap(bitmap);
					iView.setVisibility(View.VISIBLE);
					
					container.addView(layout);
			
		}catch(Exception ex){
			mListener.OnAdFail("报错");
		}
	}
	
	
	/**
	 * Inflates the view once and caches it in mConfirmView. Closing sets that field back to null,
	 * so the next show builds fresh views and listeners. Both listeners read mListener and madid
	 * at click time, so they follow the latest showOpenAd call.
	 */
	private View getADConfirmDialog() {	
			if(mConfirmView == null) {
				int resId = Utils.getId(mContext, "adlt_native", "layout");
				mConfirmView = View.inflate(mContext, resId, null);
							
		        resId = Utils.getId(mContext, "container", "id");
		        container = (ViewGroup)mConfirmView.findViewById(resId);
		        container.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		            Log.i("Unity", "click container");
		            mListener.OnAdClick();
					Utils.callWebBrowser(mContext, Redis.getString(madid, ""));
		          }
		        });
		        
		        resId = Utils.getId(mContext, "ltad_close", "id");
		        closeView = (ImageView)mConfirmView.findViewById(resId);
		       
				//通过bitmap设置图片
				Bitmap bitmap = new ZipFileUtils(mContext).readGuidePic(madid, "ltad_close");
				closeView.setImageBitmap(bitmap);
		       
		        mConfirmView.findViewById(resId);
		        closeView.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		            Log.i("Unity", "click disappear");
		            mListener.OnAdClose();
		    		mainLayout.setVisibility(View.GONE);
					mainLayout.removeAllViews();
					mConfirmView = null;
		          }
		        });
		       
			}
			return mConfirmView;
	}
	
	/**
	 * Posts the same close steps as the close button to the main looper, to run after time
	 * milliseconds; for example, 5000L closes after five seconds.
	 */
	public void setTime(Long time){
		
		
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable run=new Runnable() {	
			@Override
			public void run() {
	    		mListener.OnAdClose();
	    		mainLayout.setVisibility(View.GONE);
				mainLayout.removeAllViews();
				mConfirmView = null;
			}
		};
		handler.postDelayed(run, time);		
	}
	
}
