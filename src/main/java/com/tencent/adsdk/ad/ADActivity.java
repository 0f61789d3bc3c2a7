/*
 * Shows a full-screen ad pager that closes itself. onCreate registers a finish broadcast receiver,
 * inflates the layout and records screen size and orientation. It then pulls the home-page ad
 * position from ADManager and turns each ad into an ADParcelable for the current orientation, or a
 * placeholder when none qualifies. Each parcelable becomes an ADItem whose bitmap comes from a
 * soft-reference cache, a local file or a bundled resource. The items go to an ADPagerAdapter on
 * the ADViewPager. The screen closes on the skip view, after interval_time milliseconds, or on the
 * finish broadcast, and onDestroy undoes the timer, pager and receiver.
 */
package com.tencent.adsdk.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.adsdk.tool.CommonUtil;
import com.tencent.adsdk.view.ADPagerAdapter;
import com.tencent.adsdk.view.ADShowResID;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ADActivity extends Activity
{
	/**
	 * Found in onCreate; it stays null when the layout ids are missing, which onDestroy checks.
	 */
	protected ADViewPager viewPager;
	/**
	 * Margins and size of the most recently scaled bitmap, written by getScaledBitmap and read by
	 * addTextView.
	 */
	private int mMarginLeft;
	private int mMarginTop;
	private int mBitmapWidth;
	private int mBitmapHeight;

	private ArrayList<ADParcelable> adParcelables = new ArrayList<ADParcelable>();
	
	//bitmap 缓存
	public Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	
	/**
	 * Delay in milliseconds before the activity finishes itself.
	 */
	private long mIntervalTime;
	/**
	 * the list to save the ADItemList
	 */
	protected ArrayList<ADItem> adItemList = new ArrayList<ADItem>();
	/**
	 * Taken from the ad position info; a value above zero turns on auto-scroll.
	 */
	protected int mLoopTime = 0;
	/**
	 * When true, fillAtemList ignores the ad list so only the placeholder is shown.
	 */
	private boolean test = false;
	
	/**
	 * Each activity registers its own receiver in onCreate and unregisters it in onDestroy.
	 */
	private BroadCastADActivityReceiver adActivityReceiver ;
	
	/**
	 * Screen size in pixels and orientation, read in onCreate before the ad list is built, because
	 * the scaling code and the width-fill check divide by them.
	 */
	private int screenWidth;
	private int screenHeight;
	private int screenOrientation;
	/**
	 * Skip control; a click finishes the activity.
	 */
	private ImageView mSkipView;
	/**
	 * Delivers the delayed self-finish message, whose what is 0.
	 */
	private Handler mHandler;
	
	public ADActivity()
	{
		mMarginLeft = 0;
		mMarginTop = 0;
		mBitmapWidth = 0;
		mBitmapHeight = 0;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before the layout check, so even an early finish leaves a receiver
		// registered; onDestroy unregisters it unconditionally.
		initBroadCastReceiver();
		
		int mainId = ADShowResID.getLayoutAdHomePage(this);
		int viewID = ADShowResID.getIdAdHomepageViewPager(this);
		int textViewId = ADShowResID.getIdAdHomepageViewText(this);
		// Only the layout and pager ids are checked here; an id of 0 means the resource was not
		// found.
		if((mainId != 0) && (viewID != 0))
		{
			setContentView(mainId);
			viewPager = (ADViewPager)findViewById(viewID);
			mSkipView  = (ImageView)findViewById(textViewId);
			mSkipView.setAlpha(0.8f);
			mSkipView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			if(viewPager == null)
			{
				Log.e("HJJ", "fail to findViewById viewPager...");
				finish();
			}
			else
			{
			    // These screen values must be set before initStartADList, because getScaledBitmap
			    // and initPagerView use them.
			    screenOrientation = getResources().getConfiguration().orientation;
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				screenHeight = metric.heightPixels;
				screenWidth = metric.widthPixels;
				initStartADList();
				
				// A missing extra gives 6000 ms.
				mIntervalTime = getIntent().getLongExtra("interval_time", 6000);//默认6秒
				Log.d("HJJ", "mIntervalTime:" + mIntervalTime);
				mHandler = new Handler(new Handler.Callback() 
				{
					
					@Override
					public boolean handleMessage(Message msg) 
					{
						// Any message finishes the activity. Returning false lets Handler also
						// call its own handleMessage, which does nothing since Handler is not
						// subclassed here.
						finish();
						return false;
					}
				});
				
				// Arms the timeout; onDestroy removes message 0 so it cannot fire after
				// destruction.
				mHandler.sendEmptyMessageDelayed(0, mIntervalTime);
			}
		}
		else
		{
			finish();
		}
	}
	
	@SuppressLint("NewApi")
	private void addTextView()
	{
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Places the label 400 px left of the scaled bitmap's right edge and 120 px below its top.
		// For a 1920 px wide screen and a bitmap scaled to 1600 px, mMarginLeft is 160, so
		// leftMargin is 160 + 1600 - 400 = 1360.
		layoutParams.leftMargin = mMarginLeft + mBitmapWidth - 400;
		layoutParams.topMargin = mMarginTop + 120;
		
		TextView textView = new TextView(this);
		textView.setText("点击跳转了");
		textView.setTextSize(20);
		textView.setBackgroundColor(Color.GRAY);
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addContentView(textView, layoutParams);
		// Logged before any layout pass, so the reported width and height are normally 0.
		Log.d("HJJ", "view width:" + textView.getWidth() + ", view height:" + textView.getHeight() 
				+ ",marginleft:" + layoutParams.leftMargin + ", marginTop:" + layoutParams.topMargin);
	}
	
	private void initStartADList()
	{
		// Registers this activity with ADManager before reading the home-page ad position.
		ADManager.getInstance().setADActivity(this);
		ADPosInfo adPosInfo = ADManager.getInstance().getADPosInfoListFromDBByTpe(ADType.HomePageAD);
		mLoopTime = adPosInfo.mPLoopTime;
		ArrayList<ADContentInfo> adInfoList = adPosInfo.mADList;
	    
		fillAtemList(adInfoList);
        
		initPagerView(adParcelables);
	}

	/**
	 * Adds one parcelable per ad that has a picture for the current orientation. With none, the
	 * placeholder is added.
	 */
	private void fillAtemList(ArrayList<ADContentInfo> adInfoList) {
		
        adParcelables.clear();
		if(adInfoList.isEmpty() || test)
		{
			Log.d("HJJ", "ADInfoList is empty");
		}
		else
		{
			for(ADContentInfo adinfo : adInfoList)
			{
				ADParcelable tmpParcelable = new ADParcelable();
				// Landscape uses the horizontal picture URL and portrait the vertical one; any
				// other orientation sets nothing on the parcelable.
				if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					if(adinfo.mPicUrl_H != null)
					{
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
					}
					else 
					{
						Log.e("HJJ", "pic url is null");
					}
				}
				else if(screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if(adinfo.mPicUrl_V != null)
					{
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
					}
					else
					{
						Log.e("HJJ", "pic url is null");
					}
				}
				// Keeps the ad only when its picture path passes ckIsEmpty, so ads skipped above
				// for a null URL or another orientation are dropped.
				if(!CommonUtil.ckIsEmpty(tmpParcelable.getPicPath()))
					adParcelables.add(tmpParcelable);
			}
		}
		
		// Guarantees at least one entry. With no ads with a picture, or in test mode, the
		// "blank.jpg" placeholder is shown.
		if(adParcelables.isEmpty())
		{
			ADParcelable tmpParcelable = blankADParcelable();
			adParcelables.add(tmpParcelable);
		}
	}
	
	private ADParcelable blankADParcelable()
	{
		ADParcelable tmpParcelable = new ADParcelable();
		
		tmpParcelable.setAdType(ADType.HomePageAD);
	    tmpParcelable.setContentId(0);
	    tmpParcelable.setPicPath("blank.jpg");
	    tmpParcelable.setJumpUrl("http://download.sj.qq.com/upload/connAssitantDownload/upload/MobileAssistant_1.apk");
	    tmpParcelable.setSpaceId(0);
	    tmpParcelable.setSExtend("默认装配");
	    tmpParcelable.setIFrame(0);
	    tmpParcelable.setIPlan(0);
	    tmpParcelable.setPayType(0);
	    tmpParcelable.setShowType(0);
	    tmpParcelable.setProviderId(0);
	    tmpParcelable.setCustomerId(0);
		int appid = -1;
	    try
	    {
	    	// A non-numeric or null appid makes parseInt throw NumberFormatException. The
	    	// exception is swallowed and the id stays -1; "abc" gives -1 and "123" gives 123.
	    	appid = Integer.parseInt(ADManager.getInstance().appid);
	    }catch(NumberFormatException e)
	    {
	    	
	    }
	    tmpParcelable.setAppId(appid);
	    tmpParcelable.setTitle("开屏广告");
	    tmpParcelable.setSchedualId(0);
		return tmpParcelable;
	}
	
	protected Bitmap getBitmapByPath(String path)
	{
		// A cache miss returns null.
		SoftReference<Bitmap> softReference = imageCache.get(path);
		if (softReference == null)
		{
			return null;
		}
		Bitmap bitmap = softReference.get();// 若bitmap被回收，则返回null  
		if (bitmap == null) 
		{
			// Drops entries whose bitmap the garbage collector has reclaimed, so later lookups
			// miss directly.
			imageCache.remove(path);
			return null;
		}
		
		return bitmap;
	}
	
	private ADItem blankADItem()
	{
		Resources resources = getResources();
		// Picks the bundled placeholder picture for the current orientation; an id of 0 means none
		// was found, which is only logged.
		int id = ADShowResID.getAdHomePageDefaultPic(this, screenOrientation);
		if(id == 0)
		{
			Log.d("wjj", "can not find resource");
		}
		Bitmap bitMap = BitmapFactory.decodeResource(resources, id);
		bitMap = getScaledBitmap(bitMap);
		// Uses the same placeholder values as blankADParcelable, including its parsed app id.
		ADItem tmpItem = new ADItem(0, 0, "http://download.sj.qq.com/upload/connAssitantDownload/upload/MobileAssistant_1.apk", 
				0, 0, ADType.HomePageAD, bitMap, 0, 0, blankADParcelable().getAppId(), "开屏广告", 0, 0, 0, "默认装配");
		return tmpItem;
	}
	
	private Bitmap getScaledBitmap(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			// Fits the bitmap inside the screen and keeps its aspect ratio. On a 1080x1920 screen
			// (ratio 0.5625) a 1000x1000 bitmap (ratio 1) is relatively wider, so it becomes 1080
			// wide and 1000*1080/1000 = 1080 high. Multiplying before dividing keeps integer
			// precision.
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight(); 
			float bitmapRat = (float)bitmapWidth/(float)bitmapHeight;
			float screenRat = (float)screenWidth/(float)screenHeight;
			if(bitmapRat > screenRat)//fill width
			{
				bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, (bitmapHeight*screenWidth)/bitmapWidth, true);
			}
			else
			{
				bitmap= Bitmap.createScaledBitmap(bitmap, (bitmapWidth*screenHeight)/bitmapHeight, screenHeight, true);
			}
			
			Log.e("HJJ", "bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
			mBitmapWidth = bitmap.getWidth();
			mBitmapHeight = bitmap.getHeight();
			// Centers the result: in the same example mMarginLeft is 0 and mMarginTop is (1920 -
			// 1080)/2 = 420. A null bitmap skips all this and is returned as null.
			mMarginLeft = (screenWidth - mBitmapWidth)/2;
			mMarginTop = (screenHeight - mBitmapHeight)/2;
		}
		
		return bitmap;
	}
	
	protected void addBitmapToCache(String path, Bitmap bitmap) 
	{
         // 软引用的Bitmap对象  
		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
		imageCache.put(path, softBitmap);
	}
	
	protected Bitmap getLoacalBitmap(String url)
	{
		Bitmap bitmap = null;
		try 
		{
			// url is a file system path. A missing file throws FileNotFoundException, which is
			// caught below, so the method returns null.
			FileInputStream fis = new FileInputStream(url);
			// Scales the decoded bitmap to the screen at once, which also updates the margin and
			// size fields.
			bitmap = getScaledBitmap(BitmapFactory.decodeStream(fis));
			fis.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	protected void initPagerView(ArrayList<ADParcelable> adParcelables)
	{
		adItemList.clear();
        String picPath = null;
        // Each parcelable gets its bitmap from the soft cache first, then from the bundled
        // placeholder for "blank.jpg", then from the file at its path. Empty paths and files that
        // fail to load are skipped, so adItemList can end up shorter than adParcelables.
        for(int i=0; i<adParcelables.size(); i++)
        {
        	ADParcelable tmpParcelable = adParcelables.get(i);
            ADItem tmpItem = null;
            picPath = tmpParcelable.getPicPath();
            if(CommonUtil.ckIsEmpty(picPath))
            	continue;
            
            if(null != getBitmapByPath(picPath))
            {
            	tmpItem = new ADItem(tmpParcelable.getContentId(), tmpParcelable.getSpaceId(), tmpParcelable.getJumpUrl(), 
            			tmpParcelable.getPayType(),  tmpParcelable.getShowType(), tmpParcelable.getAdType(),
            			getBitmapByPath(picPath), tmpParcelable.getProviderId(), tmpParcelable.getCustomerId(), 
            			tmpParcelable.getAppId(), tmpParcelable.getTitle(), tmpParcelable.getSchedualId(), 
            			tmpParcelable.getIPlan(), tmpParcelable.getIFrame(), tmpParcelable.getSExtend());
            }
            else if(picPath.equals("blank.jpg"))
            {
            	tmpItem = blankADItem();
            	// Caches the placeholder so a later build takes the first branch for it.
            	addBitmapToCache(picPath, tmpItem.bitMap);
            }
            else
            {
            	Bitmap bitmap = getLoacalBitmap(picPath);
            	if(bitmap == null)
            		continue;
            	// These sizes come from the already scaled bitmap, whose ratio matches the source
            	// up to integer rounding.
            	int bitmapWidth = bitmap.getWidth();
			    int bitmapHeight = bitmap.getHeight(); 
            	addBitmapToCache(picPath, bitmap);
            	tmpItem = new ADItem(tmpParcelable.getContentId(), tmpParcelable.getSpaceId(), tmpParcelable.getJumpUrl(), 
            			tmpParcelable.getPayType(),  tmpParcelable.getShowType(), tmpParcelable.getAdType(), bitmap,
            			tmpParcelable.getProviderId(), tmpParcelable.getCustomerId(), tmpParcelable.getAppId(), 
            			tmpParcelable.getTitle(), tmpParcelable.getSchedualId(), tmpParcelable.getIPlan(), 
            			tmpParcelable.getIFrame(), tmpParcelable.getSExtend());
				float bitmapRat = (float)bitmapWidth/(float)bitmapHeight;
				float screenRat = (float)screenWidth/(float)screenHeight;
				if(bitmapRat > screenRat)//fill width
				{
					// Marks items that getScaledBitmap scaled to the full screen width.
					tmpItem.isWidthFill = true;
				}
            }
            adItemList.add(tmpItem);
        }
       
		ADPagerAdapter pagerAdapter = new ADPagerAdapter(this, adItemList, screenOrientation);
		
		// Looping is turned on only with two or more items.
		if(adItemList.size() > 1)
		{
			pagerAdapter.setLoopMode(true);
		}
		
		else
		{
			pagerAdapter.setLoopMode(false);
		}
		
		viewPager.setAdapter(pagerAdapter);

		// A zero or negative loop time leaves the pager without auto-scroll.
		if(mLoopTime > 0)
		{
			viewPager.setInterval(mLoopTime);
			viewPager.startAutoScroll();
		}
	}
	
	//==================================================broadcast的处理==========================
	/**
	 * 注册关闭广告页的广播接收者
	 */
	private void RegisterBroadCastReceiver()
	{
		IntentFilter filter = new IntentFilter();  
		filter.addAction("com.adsdk.FinishADActivityReceiver");
		// Registered through ADManager's broadcast manager, so the finish request must be sent
		// through that same manager with this action.
		ADManager.getInstance().getBroadcastManager().registerReceiver(adActivityReceiver, filter);
	}
	
	private void unRegisterReceiver()
	{
		ADManager.getInstance().getBroadcastManager().unregisterReceiver(adActivityReceiver);
	}
	
	private void initBroadCastReceiver()
	{
		adActivityReceiver = new BroadCastADActivityReceiver();
		RegisterBroadCastReceiver();
	}
	
	/**
	 * 收到广播后关闭广告页
	 */
	public class BroadCastADActivityReceiver extends BroadcastReceiver
	{

		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Skips finish when the activity is already finishing, for example after the timeout
			// or a skip click.
			if(!getADActivity().isFinishing())
			{
				getADActivity().finish();
			}
		}
	}

	private Activity getADActivity()
	{
		// Lets the inner receiver reach the enclosing activity.
		return ADActivity.this;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(null != mHandler)
		{
			// Cancels a pending timeout so finish is not posted to a destroyed activity.
			mHandler.removeMessages(0);
		}
		if(null  != viewPager)
		{
			// Auto-scroll is stopped and the adapter detached before the item list is cleared.
			viewPager.stopAutoScroll();
			viewPager.setAdapter(null);
		}
		
		if(null != adItemList)
		{
			adItemList.clear();
		}
		
		// Pairs with the registration made at the start of onCreate.
		unRegisterReceiver();
	}
	
	// 屏蔽返回键
	@Override
	public void onBackPressed() {
	}
}
