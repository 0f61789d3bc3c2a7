/*
 * Shows a splash-style ad over the current activity. A translucent overlay is added to the
 * activity's content, an inflated splash layout is placed in it, and an image from the ad's zip
 * fills its container. The ad closes when the skip text is tapped or, for each newly inflated
 * view, after a three-second timer. Tapping the container reports a click and opens the link
 * stored in Redis under the ad id. isSkipClicked and mConfirmView are shared between the skip
 * handler and the timer, so each shown view is closed by only one of them.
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
import android.widget.TextView;

import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.ad.util.ZipFileUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

public class MobiOpenAdGamePage{
	
	private MobiGame.MobiOpenAdListener mListener;
	private Context mContext = null;
	private Bitmap bmBackground = null;
	private ViewGroup container;
	private LinearLayout layout;
	private RelativeLayout mainLayout;
	private String madid = "";
	private View mConfirmView;
	private ImageView appLogoView;
	private TextView skipView;
	private ImageView closeView;
	private boolean isSkipClicked=false;

	public MobiOpenAdGamePage(final Context context) {
		mContext = context;
	}

	/**
	 * getOpenConfirmDialog must run before container.addView because it assigns container. A
	 * failure anywhere, including a non-Activity context, is reported as OnAdFail.
	 */
	public void showOpenAd(final String adid, final MobiGame.MobiOpenAdListener _listener) {
				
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
					View view = getOpenConfirmDialog();
					mainLayout.addView(view);
			       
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
	
	
	private View getOpenConfirmDialog() {	
		    // Resetting the flag before the timer is scheduled lets a new show close by timer even
		    // if the previous one was skipped.
		    isSkipClicked=false;
			if(mConfirmView == null) {
				int resId = Utils.getId(mContext, "adlt_splash", "layout");
				mConfirmView = View.inflate(mContext, resId, null);
							
		        resId = Utils.getId(mContext, "splash_container", "id");
		        container = (ViewGroup) mConfirmView.findViewById(resId);
		        container.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		            Log.i("Unity", "click container");
		            mListener.OnAdClick();
					Utils.callWebBrowser(mContext, Redis.getString(madid, ""));
		          }
		        });
		        
		        resId = Utils.getId(mContext, "skip_view", "id");
		       skipView = (TextView) mConfirmView.findViewById(resId);
		       
		        resId = Utils.getId(mContext, "app_logo", "id");
		        appLogoView = (ImageView) mConfirmView.findViewById(resId);
		        
		       
		        mConfirmView.findViewById(resId);
		        skipView.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		        	// Set before closing, so the pending timer for this view finds it and does
		        	// nothing.
		        	isSkipClicked=true;  
		            Log.i("Unity", "click disappear");
		            mListener.OnAdClose();
				    mainLayout.setVisibility(View.GONE);
				    mainLayout.removeAllViews();
				    mConfirmView = null;
		          }
		          
		        });
		        // isSkipClicked was reset above, so the timer is always scheduled whenever a fresh
		        // view is inflated, once per show cycle.
		        if(!isSkipClicked){
		        	// Called after mConfirmView is assigned, so setTime captures this new view. A
		        	// reused cached view gets no new timer.
		        	setTime(3000L);		        
		        }
			}
			
			return mConfirmView;	
	}
	
	
	public void setTime(Long time){
		
		
		Handler handler = new Handler(Looper.getMainLooper());
		// Captured to tell this show's view apart from one inflated later. For example, if a show
		// is skipped and a new show starts within 3000 ms, the old timer sees a different
		// mConfirmView and returns.
		final View shown = mConfirmView;
		Runnable run=new Runnable() {	
			@Override
			public void run() {
				// already closed by the skip button, or the view is a later show's
				if (isSkipClicked || shown != mConfirmView) return;
	    		mListener.OnAdClose();
				Log.i("Unity", "time over disappear");
	    		mainLayout.setVisibility(View.GONE);
				mainLayout.removeAllViews();
				mConfirmView = null;
			}
		};
		handler.postDelayed(run, time);	
		
		
	}

}
