/*
 * Acts as the process-wide entry point of the ad SDK. It holds the app credentials and the host
 * Activity, and owns the shared image cache and the banner and insert dialogs. initial must run
 * first: it stores the credentials, starts the task timer and download manager, and optionally
 * creates the banner. getADInfo sends a request carrying the ad summaries held in the local
 * database. getPosInfoById reads an ad position from the database and keeps only the ads whose
 * images are already stored locally. Destroy reverses initial.
 */
package com.tencent.adsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.adsdk.db.ADDBModel;
import com.tencent.adsdk.db.ADPosDBModel;
import com.tencent.adsdk.download.ADDownLoadManager;
import com.tencent.adsdk.request.ADReqManage;
import com.tencent.adsdk.request.ADRequestPara;
import com.tencent.adsdk.timer.TaskManager;
import com.tencent.adsdk.view.ADObserver;
import com.tencent.adsdk.view.ADShowResID;
import com.tencent.adsdk.view.BannerADView;
import com.tencent.adsdk.view.SpotObserver;
import com.tencent.adsdk.view.SpotView;
import com.tencent.adsdk.view.StopObserver;
import com.tencent.adsdk.view.StopView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ADManager {

	public static int sADVersion = 3;
	public String appid;
	public String appkey;
	/**
	 * Static, so the manager built from the first Activity is reused even after the Activity
	 * changes.
	 */
	public static LocalBroadcastManager lbm = null;
	public Map<String, SoftReference<Bitmap>> imageCache = null;

	public Context mAppContext;

	private SpotADDialog mPauseDialog = null;
	private StopADDialog mStopDialog = null;

	private BannerADView mBannerADView = null;

	public Activity mActivity;
	private Activity mADActivity = null;

	/**
	 * Fills the application context only when initial has not already set it.
	 */
	public void setADActivity(Activity act) {
		mADActivity = act;
		if (mAppContext == null) {
			mAppContext = act.getApplicationContext();
		}
	}

	public Context getADActivity() {
		return mADActivity;
	}

	/**
	 * Uses the Activity set by initial, so calling this before initial passes a null Activity to
	 * LocalBroadcastManager.
	 */
	public LocalBroadcastManager getBroadcastManager() {
		if (lbm == null) {
			lbm = LocalBroadcastManager.getInstance(getInstance().getActivity());
		}
		return lbm;
	}

	/**
	 * Created lazily without locking, so first use from two threads could create two maps.
	 */
	public Map<String, SoftReference<Bitmap>> getImageCache() {
		if (imageCache == null) {
			imageCache = new HashMap<String, SoftReference<Bitmap>>();
		}

		return imageCache;
	}

	public void initial(String appid, String appkey, Activity mActivity) {
		this.appid = appid;
		this.appkey = appkey;
		this.mActivity = mActivity;
		mAppContext = mActivity.getApplicationContext();

		TaskManager.getInstance().initTimer(
				mActivity.getApplicationContext());
		TaskManager.getInstance().startTimer();

		ADDownLoadManager.getInstance()
		.init(mActivity.getApplicationContext());
	}

	/**
	 * Same as the three-argument initial, but also creates the banner view, which showBannerAD and
	 * hideBannerAD require; without it they do nothing.
	 */
	public void initial(String appid, String appkey, Activity mActivity,
			int bannerType) {
		this.appid = appid;
		this.appkey = appkey;
		this.mActivity = mActivity;
		mAppContext = mActivity.getApplicationContext();

		TaskManager.getInstance().initTimer(
				mActivity.getApplicationContext());
		TaskManager.getInstance().startTimer();

		ADDownLoadManager.getInstance()
		.init(mActivity.getApplicationContext());
		mBannerADView = new BannerADView(mActivity, bannerType);
	}

	public void showBannerAD() {
		if (mBannerADView != null)
			mBannerADView.show();
	}

	public void hideBannerAD() {
		if (mBannerADView != null)
			mBannerADView.hide();
	}

	/**
	 * volatile makes the double-checked lock publish a fully constructed instance to other
	 * threads.
	 */
	private static volatile ADManager instance;

	public static ADManager getInstance() {

		// double-checked locking
		if (instance == null) {
			synchronized (ADManager.class) {
				if (instance == null)
					instance = new ADManager();
			}
		}

		return instance;
	}
	
	/**
	 * Releases the spot and stop views, cached images, downloads and banner, then stops the timer
	 * that initial started.
	 */
	public void Destroy() {
		SpotView.Destroy();
		StopView.Destroy();
		getImageCache().clear();
		ADDownLoadManager.getInstance().onDestroy();
		if (mBannerADView != null) {
			mBannerADView.onDestroy();
		}
		TaskManager.getInstance().stopTimer();
	}
	

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * 
	 * @param type
	 *            全局弹框类型
	 * @param adParcelables
	 *            全局弹框私有数据
	 * @param loopTime
	 *            轮播时间
	 * @param adobserver
	 *            全局弹框观察者
	 */
	public void openAdDialog(int type,
			ArrayList<ADParcelable> adParcelables,
			final int loopTime,
			final ADObserver adobserver) {

		// The adobserver is cast to SpotObserver or StopObserver according to type, so a
		// mismatched observer throws ClassCastException. Any other type opens no dialog.
		final int styleDlgTheme = ADShowResID.getStyleDlgTheme(mActivity);

		if (ADType.Pause_InsertAD == type) {
			mPauseDialog = new SpotADDialog(mActivity,
					styleDlgTheme, adParcelables, loopTime,
					(SpotObserver) adobserver);
			mPauseDialog.show();
		} else if (ADType.Exit_InsertAD == type) {
			mStopDialog = new StopADDialog(mActivity,
					styleDlgTheme, adParcelables, loopTime,
					(StopObserver) adobserver);
			mStopDialog.show();
		}
	}

	/**
	 * Dismisses only dialogs that are currently showing, so calling it with nothing open is
	 * harmless.
	 */
	public void closeADDialog() {
		if (mStopDialog != null && mStopDialog.isShowing()) {
			mStopDialog.dismiss();
		}
		if (mPauseDialog != null && mPauseDialog.isShowing()) {
			mPauseDialog.dismiss();
		}
	}

	/**
	 * The request carries the ad summaries stored in the database, plus appid and appkey.
	 */
	public void getADInfo() {
		Log.d("wjj", "getADInfo");
		ADRequestPara tempADRequest = new ADRequestPara(mActivity);
		ADDBModel tempADDBModel = new ADDBModel();

		tempADRequest.mAdInfoList = tempADDBModel.getBriefADInfo();
		tempADRequest.mAppId = appid;
		tempADRequest.mAppKey = appkey;
		ADReqManage.getInstance().setContext(mAppContext);
		ADReqManage.getInstance().getADReq(tempADRequest);
	}

	/**
	 * 根据广告位的类型获取广告位对象
	 * 
	 * @param posId
	 * @return
	 */
	public ADPosInfo getADPosInfoListFromDBByTpe(int posId) {
		// An unknown type maps to a null position id, which is passed on to getPosInfoById
		// unchanged.
		String position = getPosIdByType(posId);
		ADPosInfo needPosInfo = getPosInfoById(position);
		ArrayList<ADContentInfo> adInfos = new ArrayList<ADContentInfo>();

		// 获取存储在本地的广告图片地址
		for (ADContentInfo tempADInfo : needPosInfo.mADList) {
			if (tempADInfo != null) {
				// Runs ADPic.savePics on each ad and drops null entries from the position's list.
				ADPic.savePics(tempADInfo);

				adInfos.add(tempADInfo);
			}

		}

		needPosInfo.mADList = adInfos;
		return needPosInfo;
	}

	private String getPosIdByType(int type) {
		String position = null;

		if (type == ADType.BannerAD) {
			position = ADPosInfo.POS_BANNER_ID;
		} else if (type == ADType.Pause_InsertAD) {
			// 应用暂停页
			position = ADPosInfo.POS_PAUSE_ID;
		} else if (type == ADType.Exit_InsertAD) {
			// 应用退出页
			position = ADPosInfo.POS_STOP_ID;
		} else if (type == ADType.HomePageAD) {
			position = ADPosInfo.POS_HOMEPAGE_ID;
		}

		return position;
	}

	public Context getContext() {
		return mActivity;
	}

	public int getWidth() {
		WindowManager manager = (WindowManager) mActivity
				.getSystemService(Activity.WINDOW_SERVICE);
		// Display.getWidth and getHeight report the current Activity's display size in pixels.
		return manager.getDefaultDisplay().getWidth();
	}

	public int getHeight() {
		WindowManager manager = (WindowManager) mActivity
				.getSystemService(Activity.WINDOW_SERVICE);
		return manager.getDefaultDisplay().getHeight();
	}

	/**
	 * 根据广告位id从数据库读取广告位及其广告
	 * 
	 * @param adPosition
	 * @return
	 */
	public ADPosInfo getPosInfoById(String adPosition) {
		ADPosDBModel tempADPosDbModel = new ADPosDBModel();

		// 获取到的是pos表的数据，内含的mADIds是广告id字符串
		ADPosInfo tempAdPosInfo = tempADPosDbModel.getADPosInfoById(adPosition);

		ADDBModel tempADDbModel = new ADDBModel();

		ArrayList<ADContentInfo> ADListFromDB = tempADDbModel
				.getADInfoByADList(tempAdPosInfo.mADIds);
		// 先检查图片是否存在，存在则分配本地图片地址并加入列表，不存在则不显示这个广告
		for (ADContentInfo tempADInfo : ADListFromDB) {
			// An ad is kept if either its horizontal or its vertical image is already on disk.
			// Both URLs are then replaced with local file paths, so later readers of mPicUrl_H and
			// mPicUrl_V get paths instead of web URLs.
			if( ADPic.checkPicExist(tempADInfo.mcontentId, tempADInfo.mPicUrl_H, tempADInfo.mHashValue_H) ||
					ADPic.checkPicExist(tempADInfo.mcontentId, tempADInfo.mPicUrl_V, tempADInfo.mHashValue_V)){
				tempADInfo.mPicUrl_H = ADPic.getLocalFilePathByIdURLHashValue(tempADInfo.mcontentId,
						tempADInfo.mPicUrl_H, tempADInfo.mHashValue_H);

				tempADInfo.mPicUrl_V = ADPic.getLocalFilePathByIdURLHashValue(tempADInfo.mcontentId,
						tempADInfo.mPicUrl_V, tempADInfo.mHashValue_V);
				tempAdPosInfo.mADList.add(tempADInfo);
			}else {
				Log.d("wjj", "pic is not exist");
			}
		}

		return tempAdPosInfo;
	}
}
