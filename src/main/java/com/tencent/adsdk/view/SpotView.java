/*
 * Prepares the list of Pause_InsertAD ads and hands it to the ADManager ad dialog. Each show
 * closes the dialog, rereads the data from the database, converts every entry into an ADParcelable
 * carrying the picture path for the orientation captured at construction, and opens the dialog
 * with that list, the loop time and the observer. A local broadcast "com.adsdk.SpotViewReceiver"
 * triggers the same reread without opening a dialog. When no entry has a picture path, a single
 * default parcelable with a fixed file name takes its place.
 */
package com.tencent.adsdk.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.Log;

import com.tencent.adsdk.ad.ADContentInfo;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADParcelable;
import com.tencent.adsdk.ad.ADPosInfo;
import com.tencent.adsdk.ad.ADType;
import com.tencent.adsdk.tool.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;

//界面视图类
public class SpotView {
	private ArrayList<ADContentInfo> ADInfoList;
	private Activity mActivity;
	/**
	 * Orientation read once at construction; fillAtemList uses it to choose between horizontal and
	 * vertical picture paths.
	 */
	private int screenDir=0;
	private int loopTime=0;
	/**
	 * The receiver and is_init are static and shared by every SpotView. A new SpotView unregisters
	 * the receiver of the one before.
	 */
	private static BroadCastSpotViewReceiver spotViewReceiver;
	private static boolean is_init=false;
	/**
	 * Stays null until setSpotObserver is called and is passed to openAdDialog as it is.
	 */
	private SpotObserver mObserver=null;
	private ArrayList<ADParcelable> adParcelables=new ArrayList<ADParcelable>();

	/**
	 * The context must be an Activity or the cast throws ClassCastException. No ad data is loaded
	 * here; the list is first filled by show or by a broadcast.
	 */
	public SpotView(Context context) {
		mActivity = (Activity)context;
		initView();
		initBroadCastReceiver();
		is_init=true;
	}
	/**
	 * 初始化显示布局容器
	 */
	private void initView() {
		ADInfoList=new ArrayList<ADContentInfo>();
		screenDir=mActivity.getResources().getConfiguration().orientation;//获取屏幕方向
	}
	/**
	 * 初始化广播监听
	 */
	
	private static void RegisterBroadCastReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.adsdk.SpotViewReceiver");			
		ADManager.getInstance().getBroadcastManager().registerReceiver(spotViewReceiver, filter);

	}
	private static void unRegisterReceiver()
	{
		ADManager.getInstance().getBroadcastManager().unregisterReceiver(spotViewReceiver);
	}
	private void initBroadCastReceiver()
	{
		// The static reference still holds the previous SpotView's receiver, so it is unregistered
		// before being replaced.
		if(spotViewReceiver!=null)
			unRegisterReceiver();
		spotViewReceiver=new BroadCastSpotViewReceiver();
		RegisterBroadCastReceiver();
		
	}
	private void setLoopTime(int loopTime) {
		this.loopTime = loopTime;
	}
	public int getLoopTime() {
		return loopTime;
	}
	public class BroadCastSpotViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is an inner class, so a broadcast refreshes the list and loop time of
			// the SpotView that created it, without opening a dialog.
			if(is_init)
			getADdata();
		}
}
	/**
	 * 获取数据库最新广告数据
	 */
	private void getADdata()
	{
		ADPosInfo info=ADManager.getInstance().getADPosInfoListFromDBByTpe(ADType.Pause_InsertAD);
		setLoopTime(info.mPLoopTime);
		ADInfoList=info.mADList;
		fillAtemList(ADInfoList);
		
	}
	public void setSpotObserver(SpotObserver adObserver){
		mObserver=adObserver;
	}
	/**
	 * Rebuilds adParcelables from scratch; clearing first keeps repeated calls from appending
	 * duplicates. An entry whose path for the current orientation is null leaves an empty
	 * parcelable that the check below drops. For example, in portrait with three entries of which
	 * one has a null mPicUrl_V, two parcelables are kept. An empty result is replaced by the
	 * single default parcelable.
	 */
	private void fillAtemList(ArrayList<ADContentInfo>ADInfoList)
	{
		adParcelables.clear();
		if(!ADInfoList.isEmpty())
		{
			ADContentInfo adinfo=null;
			ADParcelable tmpParcelable=null;
			for(Iterator<ADContentInfo> it=ADInfoList.iterator();it.hasNext();)
			{
				adinfo=it.next();
				tmpParcelable=new ADParcelable();
				if(screenDir==Configuration.ORIENTATION_LANDSCAPE){
					if(adinfo.mPicUrl_H!=null){
						tmpParcelable.setAdType(adinfo.mPosid);
						tmpParcelable.setContentId(adinfo.mcontentId);
						tmpParcelable.setPicPath(adinfo.mPicUrl_H);
						tmpParcelable.setJumpUrl(adinfo.mJumpUrl);
						tmpParcelable.setSpaceId(adinfo.mSpaceid);
						tmpParcelable.setSExtend(adinfo.mSExtend);
						tmpParcelable.setIFrame(adinfo.mIFrame);
						tmpParcelable.setIPlan(adinfo.mIPlan);
						tmpParcelable.setPayType(adinfo.mPayType);
						tmpParcelable.setShowType(adinfo.mShowType);
						tmpParcelable.setProviderId(adinfo.mProviderId);
						tmpParcelable.setCustomerId(adinfo.mCustomerId);
						tmpParcelable.setAppId(adinfo.mAppId);
						tmpParcelable.setTitle(adinfo.mTitle);
						tmpParcelable.setSchedualId(adinfo.miScheduleId);
					}else{
						Log.e("wjj","pic url is null");
					}
				}
				else if(screenDir==Configuration.ORIENTATION_PORTRAIT){
					if(adinfo.mPicUrl_V!=null){
						tmpParcelable.setAdType(adinfo.mPosid);
						tmpParcelable.setContentId(adinfo.mcontentId);
						tmpParcelable.setPicPath(adinfo.mPicUrl_V);
						tmpParcelable.setJumpUrl(adinfo.mJumpUrl);
						tmpParcelable.setSpaceId(adinfo.mSpaceid);
						tmpParcelable.setSExtend(adinfo.mSExtend);
						tmpParcelable.setIFrame(adinfo.mIFrame);
						tmpParcelable.setIPlan(adinfo.mIPlan);
						tmpParcelable.setPayType(adinfo.mPayType);
						tmpParcelable.setShowType(adinfo.mShowType);
						tmpParcelable.setProviderId(adinfo.mProviderId);
						tmpParcelable.setCustomerId(adinfo.mCustomerId);
						tmpParcelable.setAppId(adinfo.mAppId);
						tmpParcelable.setTitle(adinfo.mTitle);
						tmpParcelable.setSchedualId(adinfo.miScheduleId);
					}else{
						Log.e("wjj","pic url is null");
					}
				}

				if(!CommonUtil.ckIsEmpty(tmpParcelable.getPicPath()))
					adParcelables.add(tmpParcelable);
			}
		}
		else
		{
			Log.d("wjj", "ADInfoList is empty");
			
		}
		if(adParcelables.isEmpty())
		{
			Log.d("wjj", "spotblankADItem");
			adParcelables.add(blankADParcelable());
		}
			
	}
	/**
	 * Default parcelable with contentId 0 and a fixed picture name. Integer.parseInt throws
	 * NumberFormatException when the ADManager appid is not a decimal number.
	 */
	private ADParcelable blankADParcelable()
	{
		ADParcelable tmpParcelable=new ADParcelable();
		tmpParcelable.setAdType(ADType.Pause_InsertAD);
		tmpParcelable.setContentId(0);
		tmpParcelable.setPicPath("pause_blank.jpg");
		tmpParcelable.setJumpUrl("http://download.sj.qq.com/upload/connAssitantDownload/upload/MobileAssistant_1.apk");
		tmpParcelable.setSpaceId(0);
		tmpParcelable.setSExtend("默认装配");
		tmpParcelable.setIFrame(0);
		tmpParcelable.setIPlan(0);
		tmpParcelable.setPayType(0);
		tmpParcelable.setShowType(0);
		tmpParcelable.setProviderId(0);
		tmpParcelable.setCustomerId(0);
		tmpParcelable.setAppId(Integer.parseInt(ADManager.getInstance().appid));
		tmpParcelable.setTitle("应用宝");
		tmpParcelable.setSchedualId(0);
		return tmpParcelable;
	}
	/**
	 * Static, so it acts on the receiver last registered by any SpotView; it unregisters it only
	 * once some SpotView has been constructed, then closes the dialog.
	 */
	public static void Destroy(){
		if(is_init)
		unRegisterReceiver();
    	ADManager.getInstance().closeADDialog();
    }
	 /**
	  * 隐藏spot图片
	  */
	 public void hide(){
		ADManager.getInstance().closeADDialog();
	 }
	 /**
	  * 显示spot图片
	  */
	public void show() {
		// Closing, reloading and opening run in this order so the dialog gets a list rebuilt just
		// now from the database.
		ADManager.getInstance().closeADDialog();
		getADdata();
        ADManager.getInstance().openAdDialog(ADType.Pause_InsertAD, adParcelables, getLoopTime(),mObserver);
	}
}
