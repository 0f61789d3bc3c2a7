/*
 * Builds an ad banner, a pager of ad pictures laid over the host activity's content at its top or
 * bottom edge. The constructor runs a fixed sequence: create the pager and register the shared
 * receiver, read banner data through ADManager, turn each entry into an ADItem whose bitmap
 * matches the orientation, attach the adapter and auto-scroll, add the view, then show it. Decoded
 * bitmaps are scaled to the ADManager width by 40dp and cached by path. A local broadcast with
 * action "com.adsdk.ADViewReceiver" makes the receiver reread the data and push new items into the
 * adapter.
 */
package com.tencent.adsdk.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.adsdk.ad.ADContentInfo;
import com.tencent.adsdk.ad.ADItem;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADPosInfo;
import com.tencent.adsdk.ad.ADType;
import com.tencent.adsdk.ad.ADViewPager;
import com.tencent.adsdk.tool.DensityUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BannerADView {
	/*
	 * Banner提供两种位置 0：表示显示在视图上方，1：表示显示在视图下方
	 * */
	public static final int BannerTOP=0;
	public static final int BannerBottom=1;
	private ArrayList<ADContentInfo>adInfoList;
	private ArrayList<ADItem>adItemList;
	private ADViewPager mviewpager;
	private Activity mActivity;
	/**
	 * Orientation from Configuration, read once in init; fillAtemList and blankADItem use it to
	 * pick horizontal or vertical pictures, so a later rotation does not change the choice for
	 * this instance.
	 */
	private int screenDir=0;
	private double Wrate=0;
	private int position;
	private int mLoopTime;

	/**
	 * The receiver and is_init are static, so all instances share them. A newer instance replaces
	 * the receiver reference and unregisters the one before, so only the latest one is registered.
	 */
	private static BroadCastADViewReceiver adViewReceiver;
	private static boolean is_init=false;
	BannerPageAdapter adAdapter=null;
	/**
	 * Keyed by picture path; soft references let the collector reclaim bitmaps, and
	 * getBitmapByPath drops entries that were cleared.
	 */
	public Map<String, SoftReference<Bitmap>> bannerImageCache=new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * The context must be an Activity or the cast throws ClassCastException. init must run before
	 * getADdata because fillAtemList reads screenDir, and assembleViewPager needs the list
	 * getADdata builds.
	 */
	public BannerADView(Context context,int pos)
	{
		mActivity=(Activity)context;
		this.position=pos;
		init();
		is_init=true;
		getADdata();
		assembleViewPager();
		addView();
		show();
	}
	/**
	 * 初始化显示布局容器
	 */
	private void init()
	{
		initViewPager();
		initBroadCastReceiver();
		screenDir=mActivity.getResources().getConfiguration().orientation;//获取屏幕方向
	}
	/**
	 * 初始化广播监听
	 */
	
	private static void RegisterBroadCastReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.adsdk.ADViewReceiver");			
		ADManager.getInstance().getBroadcastManager().registerReceiver(adViewReceiver, filter);

	}
	private static void unRegisterReceiver()
	{
		ADManager.getInstance().getBroadcastManager().unregisterReceiver(adViewReceiver);
	}
	private void initBroadCastReceiver()
	{
		// The static reference still points at the previous instance's receiver here, so that one
		// is unregistered before being replaced.
		if(adViewReceiver!=null)
			unRegisterReceiver();
		adViewReceiver=new BroadCastADViewReceiver();
		RegisterBroadCastReceiver();	
	}public class BroadCastADViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("Logss", "BroadCastADViewReceiver:"+is_init);
			if(is_init)//用户是否调用Destroy();
			{
			ADPosInfo info=ADManager.getInstance().getADPosInfoListFromDBByTpe(ADType.BannerAD);//广告数据发生改变时，重新获取
			ArrayList<ADItem> currentADItemList=fillAtemList(info.mADList);
			// Skips the update when the fresh list is only the placeholder from blankADItem (one
			// item with contentId 0), so the pages already shown stay when no picture could be
			// loaded.
			if(!(currentADItemList.size()==1&&currentADItemList.get(0).contentId==0))
			{
			if(adAdapter!=null)
				adAdapter.updateData(currentADItemList);
			else
				Log.d("wjj","adAdapter is null");
				int loopTime=info.mPLoopTime;
				if(mviewpager!=null&&loopTime>0&&loopTime!=mLoopTime)
				{
					mviewpager.setInterval(loopTime);
					mviewpager.startAutoScroll();
				}
				}
			}
		}
	}
	private void getADdata()
	{
		ADPosInfo info=ADManager.getInstance().getADPosInfoListFromDBByTpe(ADType.BannerAD);
		mLoopTime=info.mPLoopTime;
		adInfoList=info.mADList;
		adItemList=fillAtemList(adInfoList);
	}
	/**
	 * 初始化图片容器
	 */
	private void initViewPager()
	{
		mviewpager=new ADViewPager(mActivity);
		adInfoList=new ArrayList<ADContentInfo>();
		adItemList=new ArrayList<ADItem>();
	}
	/**
	 * Returns one ADItem per entry whose picture loads, using mPicUrl_H in landscape and mPicUrl_V
	 * in portrait. A cached bitmap is reused; otherwise the file is decoded, scaled and cached,
	 * and an entry whose file cannot be decoded is skipped by continue. An empty result becomes
	 * the single placeholder item, so callers never get an empty list.
	 */
	private ArrayList<ADItem> fillAtemList(ArrayList<ADContentInfo>ADInfoList)
	{
		ArrayList<ADItem> currentList=new ArrayList<ADItem>();
		if(!ADInfoList.isEmpty())
		{
			ADContentInfo adinfo=null;
			int pic_height=DensityUtil.dip2px(mActivity, 40);
			for(Iterator<ADContentInfo> it=ADInfoList.iterator();it.hasNext();)
			{
				adinfo=it.next();
				ADItem tmpItem=null;
				if(screenDir==Configuration.ORIENTATION_LANDSCAPE){
					if(getBitmapByPath(adinfo.mPicUrl_H)!=null)
						tmpItem=new ADItem(adinfo.mcontentId, adinfo.mSpaceid,adinfo.mJumpUrl,adinfo.mPayType,adinfo.mShowType,adinfo.mPosid,getBitmapByPath(adinfo.mPicUrl_H),adinfo.mProviderId,adinfo.mCustomerId, adinfo.mAppId,adinfo.mTitle,adinfo.miScheduleId,adinfo.mIPlan,adinfo.mIFrame,adinfo.mSExtend);
					else{
				        Bitmap bitmap=getLoacalBitmap(adinfo.mPicUrl_H);
				        if(bitmap==null){
				        	Log.d("wjj", "bitmap is null");
				        	continue;
				        }
						// Scaled to the full ADManager width and the 40dp banner height whatever
						// the source's aspect ratio, matching the layout size set in addView.
						bitmap=Bitmap.createScaledBitmap(bitmap, ADManager.getInstance().getWidth(), pic_height, true);	
						addBitmapToCache(adinfo.mPicUrl_H, bitmap);
						tmpItem=new ADItem(adinfo.mcontentId, adinfo.mSpaceid,adinfo.mJumpUrl,adinfo.mPayType,adinfo.mShowType,adinfo.mPosid,bitmap,adinfo.mProviderId,adinfo.mCustomerId, adinfo.mAppId,adinfo.mTitle,adinfo.miScheduleId,adinfo.mIPlan,adinfo.mIFrame,adinfo.mSExtend);
					}
				}
				else if(screenDir==Configuration.ORIENTATION_PORTRAIT){
						if(getBitmapByPath(adinfo.mPicUrl_V)!=null)
							tmpItem=new ADItem(adinfo.mcontentId, adinfo.mSpaceid,adinfo.mJumpUrl,adinfo.mPayType,adinfo.mShowType,adinfo.mPosid,getBitmapByPath(adinfo.mPicUrl_V),adinfo.mProviderId,adinfo.mCustomerId, adinfo.mAppId,adinfo.mTitle,adinfo.miScheduleId,adinfo.mIPlan,adinfo.mIFrame,adinfo.mSExtend);
						else{
							Bitmap bitmap=getLoacalBitmap(adinfo.mPicUrl_V);
							if(bitmap==null){
					        	Log.d("wjj", "bitmap is null");
					        	continue;
							}
							bitmap=Bitmap.createScaledBitmap(bitmap, ADManager.getInstance().getWidth(), pic_height, true);	
							addBitmapToCache(adinfo.mPicUrl_V, bitmap);
							tmpItem=new ADItem(adinfo.mcontentId, adinfo.mSpaceid,adinfo.mJumpUrl,adinfo.mPayType,adinfo.mShowType,adinfo.mPosid,bitmap,adinfo.mProviderId,adinfo.mCustomerId, adinfo.mAppId,adinfo.mTitle,adinfo.miScheduleId,adinfo.mIPlan,adinfo.mIFrame,adinfo.mSExtend);	
						}
			}
				currentList.add(tmpItem);
			}
		}
		if(currentList.isEmpty())
		{
			Log.d("wjj", "blankADItem");
			currentList.add(blankADItem());
		}
		return currentList;
	}
	
	public void onDestroy(){
		if(is_init)
			unRegisterReceiver();
			if(mviewpager!=null){
				mviewpager.stopAutoScroll();
				mviewpager.setAdapter(null);
			}
			if(adItemList!=null)
				adItemList.clear();
	}
	/**
	 * Builds the placeholder used when no ad picture loads: the default resource for the
	 * orientation from ADShowResID, scaled like real items, with contentId 0, which the receiver
	 * checks for. If the resource id is 0 or decoding fails, the item carries a null bitmap.
	 * Integer.parseInt throws NumberFormatException when the ADManager appid is not a decimal
	 * number.
	 */
	private ADItem blankADItem()
	{
		Resources res =mActivity.getResources();
		int pic_height=DensityUtil.dip2px(mActivity, 40);
		int id=ADShowResID.getAdBannerDefaultPic(mActivity, screenDir);
		if(id==0)
			Log.d("wjj", "can not find resource");
		Bitmap bitmap=BitmapFactory.decodeResource(res,id);
		if(bitmap==null)
			Log.d("wjj", "bitmap is null");
		else
			bitmap=Bitmap.createScaledBitmap(bitmap, ADManager.getInstance().getWidth(), pic_height, true);		
		ADItem tmpItem=new ADItem(0,0,"http://download.sj.qq.com/upload/connAssitantDownload/upload/MobileAssistant_1.apk",0,0,ADType.BannerAD,bitmap,0,0,Integer.parseInt(ADManager.getInstance().appid),"应用宝",0,0,0,"默认装配");
		return tmpItem;
		
	}
	
	/**
	 * Returns null for an unknown path and for one whose bitmap was reclaimed; the latter entry is
	 * also removed from the cache.
	 */
	public Bitmap getBitmapByPath(String path)
	{
		SoftReference<Bitmap> softBitmap=bannerImageCache.get(path);
		if(softBitmap==null)
			return null;
		Bitmap bitmap=softBitmap.get();
		if(bitmap==null)
		{
			// 已被回收的软引用从缓存中移除
			bannerImageCache.remove(path);
		}
		return bitmap;
	}
	public void addBitmapToCache(String path,Bitmap bitmap)
	{
		SoftReference<Bitmap> softBitmap=new SoftReference<Bitmap>(bitmap);
		bannerImageCache.put(path, softBitmap);

	}
	private void assembleViewPager()
	{
		        adAdapter=new BannerPageAdapter(mActivity, adItemList,screenDir);
				adAdapter.setLoopMode(false);
				mviewpager.setAdapter(adAdapter);
				if(adItemList.size()!=0){
					if(mLoopTime>0){
					   mviewpager.setInterval(mLoopTime);
					   mviewpager.startAutoScroll();
					}
					// Starts near the middle of the int range at a multiple of the item count.
					// With 4 items: Integer.MAX_VALUE/2 is 1073741823, 1073741823 % 4 is 3, so the
					// start is 1073741820, and 1073741820 % 4 is 0.
					mviewpager.setCurrentItem(Integer.MAX_VALUE/2-Integer.MAX_VALUE/2%adItemList.size());
					// The page-change listener is attached only afterwards, so the first visible
					// page is reported here; later pages are reported from onPageSelected.
					adAdapter.reportADShowEvent(mviewpager.getCurrentItem());
					mviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//页面切换监听
						
						@Override
						public void onPageSelected(int pos) {
							adAdapter.reportADShowEvent(pos);
						}
						
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
							
						}
						@Override
						public void onPageScrollStateChanged(int state) {
						
						}
					});
				}
	}
	
	
	
	private void addView(){
		int pic_height=DensityUtil.dip2px(mActivity, 40);
		// Width from ADManager and 40dp height, the same size the bitmaps are scaled to; a
		// position other than BannerTOP or BannerBottom leaves the gravity unset.
		android.widget.FrameLayout.LayoutParams  framlayout=new FrameLayout.LayoutParams(ADManager.getInstance().getWidth(),pic_height);
		if(this.position==BannerADView.BannerBottom)
			framlayout.gravity=Gravity.BOTTOM;//对齐方式参数
		if(this.position==BannerADView.BannerTOP)
			framlayout.gravity=Gravity.TOP;
		mActivity.addContentView(mviewpager, framlayout);
	}
	/**
	 * 显示Banner图片
	 */
	public void show()
	{
		mviewpager.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏banner图片
	 */
	public void hide()
	{
		mviewpager.setVisibility(View.GONE);
	}
	//读取本地图片 
	private Bitmap getLoacalBitmap(String url) {
	     Bitmap bitmap=null;
	     try {
	         FileInputStream fis = new FileInputStream(url);
	         bitmap=BitmapFactory.decodeStream(fis);
	         fis.close();
	         } catch (IOException e) {
	    	 Log.d("wjj", "fileerror");
	         e.printStackTrace();
	         return null;
	         } 
	         return bitmap;
	 }
	
}
