/*
 * Shows a dialog with a cancel button, an exit button and, when ads are present, a paging carousel
 * of ad images. initDialog must succeed before the pager is touched: it inflates the layout, wires
 * the two buttons, and only then hands the ad list to initPagerView. initPagerView turns each ad
 * record into an item with a bitmap and feeds the items to an ADPagerAdapter on the inherited
 * viewPager. Bitmaps are reused through the inherited cache, keyed by picture path, and new ones
 * are stored there after loading.
 */
package com.tencent.adsdk.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.tencent.adsdk.tool.CommonUtil;
import com.tencent.adsdk.tool.DensityUtil;
import com.tencent.adsdk.view.ADPagerAdapter;
import com.tencent.adsdk.view.ADShowResID;
import com.tencent.adsdk.view.StopObserver;

import java.util.ArrayList;

public class StopADDialog extends ADDialog
{
	private Button cancel;
	private Button exit;
	private StopObserver mObserver;

	/**
	 * The observer may be null; both button handlers check for that before calling back.
	 */
	public StopADDialog(Context context, int theme, ArrayList<ADParcelable> arraylist,
										int loopTime, StopObserver observer) {
		super(context, theme, arraylist, loopTime);
		mObserver = observer;
	}

	protected boolean initDialog()
	{
		// Recorded before the pager is built because ADPagerAdapter receives screenDir as an
		// argument.
		screenDir = this.mActivity.getResources().getConfiguration().orientation;

		int layoutId = ADShowResID.getLayoutAdStopTwoShow(this.mActivity);
		int viewPagerId = ADShowResID.getIdAdViewPager(this.mActivity);
		int cancelBtnId = ADShowResID.getIdAdViewBtnCancel(this.mActivity);
		int exitBtnId = ADShowResID.getIdAdViewBtnExit(this.mActivity);

		// The view pager id is not checked here, because it is needed only when there is at least
		// one ad; a missing layout or button fails the whole dialog.
		if ((layoutId == 0) || (cancelBtnId == 0) || (exitBtnId == 0)) {
			Log.e("AdSdk", "fail to find adShowDialog resource layout or cancel_button or exit_button...");
			return false;
		}
		setContentView(layoutId);
		cancel = ((Button) this.findViewById(cancelBtnId));
		exit = ((Button) this.findViewById(exitBtnId));
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				if (mObserver != null) {
					mObserver.ExitADCancelCallback();
				}
				StopADDialog.this.dismiss();
			}
		});
		// After the callback and dismiss, the exit button kills the current process, so nothing
		// the observer schedules to run later will happen.
		exit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {

				if (mObserver != null) {
					mObserver.ExitADCallback();
				}
				StopADDialog.this.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		// With no ads the dialog still succeeds and shows only the buttons, and initPagerView is
		// never called.
		if (this.mSize > 0) {
			if (viewPagerId == 0) {
				Log.e("AdSdk", "fail to find adShowDialog resource viewPagerId...");
				return false;
			}
			viewPager = ((ADViewPager)this.findViewById(viewPagerId));
			if (viewPager == null) {
				Log.e("AdSdk", "fail to findViewById viewPager...");
				return false;
			}
			initPagerView(this.mSize, this.adParcelables);
		}
		return true;
	}

	/**
	 * Builds one item per usable ad and skips entries with an empty picture path or a bitmap that
	 * fails to load, so adItemList can end up shorter than pageNum. Picture lookup order: cached
	 * bitmap first, then the bundled exit picture for the fixed name exit_blank.jpg, then a local
	 * file scaled and cached. Example: three ads where the second has an empty path give two
	 * items, so loop mode is on.
	 */
	protected void initPagerView(int pageNum, ArrayList<ADParcelable> arraylist) {
		for (int i = 0; i < pageNum; i++) {
			ADParcelable tmp = arraylist.get(i);
			String picPath = tmp.getPicPath();
			if (!CommonUtil.ckIsEmpty(picPath))
			{
				Bitmap bitmap;
				// A cache hit reuses the stored bitmap, which was already scaled when it was
				// cached, so no rescaling is needed here.
				if (getBitmapByPath(picPath) != null)
				{
					ADItem tmpItem= new ADItem(tmp.getContentId(), tmp.getSpaceId(), tmp.getJumpUrl(),
							tmp.getPayType(), tmp.getShowType(), tmp.getAdType(), getBitmapByPath(picPath),
							tmp.getProviderId(),tmp.getCustomerId(), tmp.getAppId(), tmp.getTitle(),
							tmp.getSchedualId(),tmp.getIPlan(), tmp.getIFrame(), tmp.getSExtend());

					adItemList.add(tmpItem);
					continue;
				}

				else if (picPath.equals("exit_blank.jpg")) {
					ADItem tmpItem = blankADItem();
					addBitmapToCache(picPath, tmpItem.bitMap);
					adItemList.add(tmpItem);
				} else {
					bitmap = getLoacalBitmap(picPath);
					if (bitmap != null) {
						int pic_width = DensityUtil.dip2px(this.mActivity, 300.0F);
						int pic_height = DensityUtil.dip2px(this.mActivity, 200.0F);
						bitmap = Bitmap.createScaledBitmap(bitmap, pic_width, pic_height, true);

						addBitmapToCache(picPath, bitmap);
						ADItem tmpItem= new ADItem(tmp.getContentId(), tmp.getSpaceId(), tmp.getJumpUrl(),
								tmp.getPayType(), tmp.getShowType(), tmp.getAdType(), bitmap,
								tmp.getProviderId(),tmp.getCustomerId(), tmp.getAppId(), tmp.getTitle(),
								tmp.getSchedualId(),tmp.getIPlan(), tmp.getIFrame(), tmp.getSExtend());

						adItemList.add(tmpItem);
					}
					else
						Log.e("AdSdk", "bitmap is null");
				}
			}
		}
		ADPagerAdapter adapter = new ADPagerAdapter(this.mActivity, this.adItemList,this.screenDir);
		// Loop mode is enabled only when more than one page exists; a single page does not wrap
		// onto itself.
		if (this.adItemList.size() > 1)
		adapter.setLoopMode(true);
		else
			adapter.setLoopMode(false);
		viewPager.setAdapter(adapter);
		// A loop time of zero or less leaves the pager still; the user can only swipe.
		if (this.mLoopTime > 0) {
			viewPager.setInterval(this.mLoopTime);
			viewPager.startAutoScroll();
		}

		// The show event for the first page is reported directly, because the page-change listener
		// is attached afterwards and fires only for later selections.
		adapter.reportADShowEvent(viewPager.getCurrentItem());
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{
					public void onPageSelected(int pos) {
						adapter.reportADShowEvent(pos);
					}

					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	/**
	 * Builds the default item from a bundled drawable scaled to the same 300 by 200 dip size as
	 * loaded pictures. A missing resource or a failed decode is only logged and the bitmap stays
	 * null. Integer.parseInt throws NumberFormatException if the manager's appid is null or not a
	 * decimal integer.
	 */
	private ADItem blankADItem()
	{
		Resources res = this.mActivity.getResources();
		int id = ADShowResID.getAdExitPic(this.mActivity);
		Log.d("AdSdk", "pic id is" + id);
		if (id == 0) {
			Log.d("AdSdk", "can not find resource");
		}
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		int pic_width = DensityUtil.dip2px(this.mActivity, 300.0F);
		int pic_height = DensityUtil.dip2px(this.mActivity, 200.0F);
		if (bitmap != null)
			bitmap = Bitmap.createScaledBitmap(bitmap, pic_width, pic_height, true);
		if (bitmap == null) {
			Log.d("AdSdk", "bitmap is null");
		}
		ADItem tmpItem = new ADItem(0, 0, "http://download.sj.qq.com/upload/connAssitantDownload/upload/MobileAssistant_1.apk", 0, 0, ADType.Exit_InsertAD, bitmap, 0, 0, Integer.parseInt(ADManager.getInstance().appid), "应用宝", 0, 0, 0,"默认装配");
		return tmpItem;
	}
}
