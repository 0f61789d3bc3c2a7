/*
 * Provides the shared base for modal ad dialogs that page through a list of ads in an ADViewPager.
 * Subclasses build their views in initDialog and initPagerView. This class fixes the dialog's
 * behaviour and supplies bitmap helpers that read from, and write to, the soft-reference image
 * cache owned by the ADManager singleton. When the dialog stops, auto-scrolling ends, the adapter
 * is detached and the item list is emptied.
 */
package com.tencent.adsdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class ADDialog extends Dialog implements View.OnClickListener {

	protected ADViewPager viewPager;
	// 屏幕方向
	protected int screenDir = 0;
	// 定时器时间
	protected int mLoopTime = 0;
	// item列表
	protected ArrayList<ADItem> adItemList = new ArrayList<ADItem>();
	// 广告列表
	protected ArrayList<ADParcelable> adParcelables;
	// activity对象
	protected Activity mActivity;
	protected int mSize;


	/**
	 * The context is cast to Activity, so it must be an Activity or the constructor throws. A null
	 * ad list gives mSize 0.
	 */
	public ADDialog(Context context, int theme,
			ArrayList<ADParcelable> adParcelables, int loopTime) {
		super(context, theme);

		mActivity = (Activity) context;
		this.adParcelables = adParcelables;
		mLoopTime = loopTime;
		mSize = this.adParcelables != null ? this.adParcelables.size() : 0;
	}

	protected abstract boolean initDialog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before any content view is set, so initDialog runs
		// after it. The dialog cannot be dismissed by touching outside it or by pressing back.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		initDialog();
	}

	/**
	 * Returns null both on a cache miss and when the soft reference has been cleared. A cleared
	 * entry is removed so the next lookup is a clean miss and the caller reloads the image.
	 */
	protected Bitmap getBitmapByPath(String path) {

		SoftReference<Bitmap> softBitmap = ADManager
				.getInstance().getImageCache().get(path);

		if (softBitmap == null) {
			return null;
		} else {
			Bitmap bitmap = softBitmap.get();
			if (bitmap == null) {
				ADManager.getInstance().getImageCache().remove(path);
			}

			return bitmap;
		}
	}

	/**
	 * A bitmap added here can be reclaimed by the garbage collector under memory pressure;
	 * getBitmapByPath then reports it as missing.
	 */
	protected void addBitmapToCache(String path, Bitmap bitmap) {
		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
		ADManager.getInstance().getImageCache().put(path, softBitmap);
	}

	/**
	 * Treats the argument as a local file path, not a network URL. Returns null on an I/O error,
	 * and also when the decoder cannot read the file.
	 */
	protected Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap;
		FileInputStream fis;
		try {

			Log.d("wjj", "pic url:" + url);
			String myurl = url.substring(0, url.length() - 4);
			Log.d("wjj", "pic myurl:" + myurl);
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
			fis.close();

			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}



	/**
	 * 初始化pagerview
	 * 
	 * @param layoutId
	 * @param adParcelables
	 */
	protected abstract void initPagerView(int layoutId,
			ArrayList<ADParcelable> adParcelables);

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping auto-scroll before detaching the adapter keeps the pager from advancing onto a
		// cleared adapter.
		if (viewPager != null) {
			viewPager.stopAutoScroll();
			viewPager.setAdapter(null);
		}
		if (adItemList != null) {
			adItemList.clear();
		}
	}

	@Override
	public void onClick(View v) {
		Log.d("wjj", "dlgclick");
	}

}
