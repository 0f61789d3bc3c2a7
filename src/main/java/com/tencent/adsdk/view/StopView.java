/*
 * Builds the list of exit-interstitial ad entries for the current screen orientation and asks
 * ADManager to show them in a dialog. The constructor records the orientation and registers a
 * receiver for the "com.adsdk.StopViewReceiver" action on ADManager's broadcast manager. Each
 * broadcast, and each show(), reloads the exit-insert position info into this object. show() then
 * closes any open ad dialog and opens a new one with the rebuilt entries, the loop time and the
 * observer. The receiver and is_init are static, so every instance shares them.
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

public class StopView {

	/**
	 * Set to true by every constructor and set back to false by no code in this class. It gates
	 * both the receiver's reload and Destroy().
	 */
	private static boolean is_init = false;
	/**
	 * Copied from the position info's mPLoopTime on each load and passed to openAdDialog.
	 */
	private int loopTime = 0;
	private ArrayList<ADContentInfo> ADInfoList;
	private Activity mActivity;
	/**
	 * Read once in initView(), so a rotation after construction does not change which picture URL
	 * is used.
	 */
	private int screenDir = 0;
	private StopObserver mObserver = null;
	/**
	 * Static, so each new StopView replaces it, unregistering the one before. Destroy() unregisters
	 * the receiver of the most recently built instance.
	 */
	private static BroadCastStopViewReceiver stopViewReceiver; 
	/**
	 * Cleared and refilled in place by fillAtemList(). After any load it holds at least one entry.
	 * The same list object is handed to the dialog.
	 */
	private ArrayList<ADParcelable> adParcelables = new ArrayList<ADParcelable>();
	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 * initView() runs before the receiver is registered, so screenDir is set before a broadcast
	 * can trigger getADdata().
	 */
	public StopView(Context context) {
		mActivity = (Activity)context;
		initView();	
		initBroadCastReceiver();
		is_init = true;
	}
	
	private void initView(){
		ADInfoList = new ArrayList<ADContentInfo>();
		screenDir = mActivity.getResources().getConfiguration().orientation;
	}
	
	private static void RegisterBroadCastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.adsdk.StopViewReceiver");
		ADManager.getInstance().getBroadcastManager().registerReceiver(stopViewReceiver, filter);
	}
	
	private static void unRegisterReceiver(){
		ADManager.getInstance().getBroadcastManager().unregisterReceiver(stopViewReceiver);
	}

	/**
	 * An inner class, so each receiver holds the StopView that built it. A broadcast only
	 * refreshes that instance's data and does not open the dialog.
	 */
	public class BroadCastStopViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(is_init){
				getADdata();
			}
		}
	}
	
	private void initBroadCastReceiver() {
		// stopViewReceiver is null only before the first StopView is built.
		if(stopViewReceiver != null){
			unRegisterReceiver();
		}
		stopViewReceiver = new BroadCastStopViewReceiver();
		RegisterBroadCastReceiver();
	}
	
	private void setLoopTime(int loopTime) {
		this.loopTime = loopTime;
	}
	public int getLoopTime() {
		return loopTime;
	}
	
	/**
	 * Replaces loopTime and the ad list with the values ADManager returns for Exit_InsertAD, then
	 * rebuilds adParcelables from that list.
	 */
	private void getADdata(){
		ADPosInfo posinfo = ADManager.getInstance().getADPosInfoListFromDBByTpe(ADType.Exit_InsertAD);
		setLoopTime(posinfo.mPLoopTime);
		ADInfoList = posinfo.mADList;
		fillAtemList(ADInfoList);
	}
	
	/**
	 * Builds the placeholder entry with a fixed asset picture, a fixed jump link and zero ids. The
	 * app id comes from Integer.parseInt on ADManager's appid, which throws NumberFormatException
	 * if that string is not numeric.
	 */
	private ADParcelable blankADParcelable(){
		ADParcelable tmpParcelable = new ADParcelable();
		tmpParcelable.setAdType(ADType.Exit_InsertAD);
		tmpParcelable.setContentId(0);
		tmpParcelable.setPicPath("exit_blank.jpg");
		tmpParcelable.setJumpUrl("http://download.example/upload/connAssitantDownload/upload/MobileAssistant_1.apk");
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
	 * Turns each ad into one entry that uses the current orientation's picture. For example, three
	 * ads in portrait, one of them with a null mPicUrl_V, give two entries. If all three are null,
	 * the result is a single placeholder entry.
	 */
	private void fillAtemList(ArrayList<ADContentInfo> ADInfoList) {
		adParcelables.clear();
		// ADInfoList must be non-null here. An empty list only logs, and then falls through to the
		// placeholder step below.
		if(!ADInfoList.isEmpty()){
			for (ADContentInfo adinfo : ADInfoList) {
				ADParcelable tmpParcelable = new ADParcelable();
				// An entry is appended only with a picture path: not when that orientation's
				// picture URL is null or empty, or the orientation is neither landscape nor
				// portrait.
				if(screenDir == Configuration.ORIENTATION_LANDSCAPE){
					if(adinfo.mPicUrl_H != null){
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
						Log.e("wjj", "pic url is null");
					}

				}else if(screenDir == Configuration.ORIENTATION_PORTRAIT){
					if(adinfo.mPicUrl_V != null){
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
						Log.e("wjj", "pic url is null");
					}
				}
				if(!CommonUtil.ckIsEmpty(tmpParcelable.getPicPath())){
					adParcelables.add(tmpParcelable);
				}
			}
		}else{
			Log.d("Logss", "ADInfoList is empty");
		}
		// The dialog always gets at least one entry. The placeholder is used only when no ad gave
		// an entry.
		if(adParcelables.isEmpty()){
			adParcelables.add(blankADParcelable());
		}
	}
	public void setStopObserver(StopObserver adObserver) {
		this.mObserver = adObserver;
	}
	
	public static void Destroy() {
		if(is_init){
			unRegisterReceiver();
		}
	}
	
	/**
	 * Closing first means only one ad dialog is open at a time. Reloading before opening means the
	 * dialog gets the current data, built for the orientation recorded at construction.
	 */
	public void show(){
		ADManager.getInstance().closeADDialog();
		getADdata();
		ADManager.getInstance().openAdDialog(ADType.Exit_InsertAD, adParcelables,getLoopTime(),mObserver);
	}
}
