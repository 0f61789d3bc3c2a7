/*
 * Shows pause-time ad pictures in a dialog with a close button and an ADViewPager. initDialog sets
 * the layout and wires the close button to notify the SpotObserver and dismiss. When there are
 * items, it hands the inherited ADParcelable list to initPagerView. That method turns entries into
 * ADItems with scaled bitmaps, then sets up the adapter, auto-scroll and show reporting.
 */
package com.tencent.adsdk.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.adsdk.tool.CommonUtil;
import com.tencent.adsdk.view.ADPagerAdapter;
import com.tencent.adsdk.view.ADShowResID;
import com.tencent.adsdk.view.SpotObserver;

import java.util.ArrayList;


public class SpotADDialog extends ADDialog implements
		android.view.View.OnClickListener {

	private ImageView close_button;
	private SpotObserver mObserver;

	/**
	 * Fraction of the screen height (landscape) or width (portrait) that a picture is scaled to.
	 */
	private final static double spotRate = 0.8;

	public SpotADDialog(Context context, int theme,
			ArrayList<ADParcelable> items, int loopTime, SpotObserver observer) {
		super(context, theme, items, loopTime);

		mObserver = observer;

	}

	@Override
	protected boolean initDialog() {
		// Stored first because scaling, the default picture and the adapter all take this
		// orientation.
		screenDir = mActivity.getResources().getConfiguration().orientation;

		int layoutId = ADShowResID.getLayoutAdPauseInsertShow(mActivity);
		int close_buttonId = ADShowResID.getIdAdCloseBtn(mActivity);
		int viewPagerId = ADShowResID.getIdAdViewPager(mActivity);

		// Returning false means the dialog could not be built. The pager id is checked only when
		// there are items.
		if (layoutId == 0 || close_buttonId == 0) {
			Log.e("wjj", "fail to find adShowDialog resource layout,close_button...");
			return false;
		}
		setContentView(layoutId);

		close_button = (ImageView) findViewById(close_buttonId);
		close_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mObserver != null) {
					mObserver.PauseADCloseCallback();
				}
				dismiss();
			}

		});

		// With no items the dialog still succeeds and shows only the layout and close button.
		if (mSize > 0) {
			if (viewPagerId == 0) {
				Log.e("wjj", "fail to find adShowDialog resource viewPagerId...");
				return false;
			}
			viewPager = (ADViewPager) this.findViewById(viewPagerId);

			if (viewPager == null) {
				Log.e("wjj", "fail to findViewById viewPager...");
				return false;
			}

			initPagerView(mSize, adParcelables);
		}

		return true;

	}

	@Override
	protected void initPagerView(int size, ArrayList<ADParcelable> adParcelables) {

		// Entries with an empty path or a bitmap that fails to load are skipped, so adItemList can
		// end up shorter than size.
		for (int loopIndex = 0; loopIndex < size; loopIndex++) {
			ADParcelable tmp = adParcelables.get(loopIndex);
			String picPath = tmp.getPicPath();
			if (CommonUtil.ckIsEmpty(picPath)) {
				continue;
			}

			ADItem tmpItem;

			// A bitmap returned by getBitmapByPath is used without rescaling; otherwise the
			// picture is loaded, scaled and passed to addBitmapToCache.
			if (getBitmapByPath(picPath) != null) {
				tmpItem = new ADItem(tmp.getContentId(), tmp.getSpaceId(),
						tmp.getJumpUrl(), tmp.getPayType(), tmp.getShowType(),
						tmp.getAdType(), getBitmapByPath(picPath),
						tmp.getProviderId(), tmp.getCustomerId(),
						tmp.getAppId(), tmp.getTitle(), tmp.getSchedualId(),
						tmp.getIPlan(), tmp.getIFrame(), tmp.getSExtend());
				adItemList.add(tmpItem);

			} else {

				// Placeholder entry: use the bundled default spot picture
				if (picPath.equals("pause_blank.jpg")) {
					tmpItem = blankADItem();
					addBitmapToCache(picPath, tmpItem.bitMap);
					adItemList.add(tmpItem);

				} else {
					Bitmap bitmap = getLoacalBitmap(picPath);
					if (bitmap == null) {
						Log.e("wjj", "bitmap is null");

					} else {
						bitmap = getScaledBitmap(bitmap, screenDir);
						addBitmapToCache(picPath, bitmap);

						tmpItem = new ADItem(tmp.getContentId(),
								tmp.getSpaceId(), tmp.getJumpUrl(),
								tmp.getPayType(), tmp.getShowType(),
								tmp.getAdType(), bitmap, tmp.getProviderId(),
								tmp.getCustomerId(), tmp.getAppId(),
								tmp.getTitle(), tmp.getSchedualId(),
								tmp.getIPlan(), tmp.getIFrame(),
								tmp.getSExtend());
						adItemList.add(tmpItem);
					}

				}

			}

		}
		final ADPagerAdapter adapter = new ADPagerAdapter(mActivity, adItemList,
				screenDir);

		if (adItemList.size() > 1) {
			adapter.setLoopMode(true);
		} else {
			adapter.setLoopMode(false);
		}

		viewPager.setAdapter(adapter);
		// A loop time of 0 or less leaves the pager still.
		if (mLoopTime > 0) {
			viewPager.setInterval(mLoopTime);
			viewPager.startAutoScroll();
		}

		if (adItemList.size() != 0) {
			// Reports the page visible at start; later pages are reported as they are selected.
			adapter.reportADShowEvent(viewPager.getCurrentItem());

			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {

							adapter.reportADShowEvent(position);
						}

					});

		}

	}

	/**
	 * Keeps aspect ratio while fitting one side to spotRate of ADManager's size. In landscape with
	 * height 1000, a 400x200 bitmap gets Hrate 800/200 = 4 and becomes 1600x800. Portrait fits the
	 * width the same way, and other orientations return the bitmap unchanged.
	 */
	private Bitmap getScaledBitmap(Bitmap bitmap, int screenDir) {

		if (screenDir == Configuration.ORIENTATION_LANDSCAPE) {
			double Hrate = ADManager.getInstance().getHeight() * spotRate
					/ bitmap.getHeight();
			bitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * Hrate),
					(int) (ADManager.getInstance().getHeight() * spotRate),
					true);

		} else if (screenDir == Configuration.ORIENTATION_PORTRAIT) {
			double Vrate = ADManager.getInstance().getWidth() * spotRate
					/ bitmap.getWidth();
			bitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (ADManager.getInstance().getWidth() * spotRate),
					(int) (bitmap.getHeight() * Vrate), true);

		}

		return bitmap;
	}

	/**
	 * Builds the item for the pause_blank.jpg path from a bundled picture chosen by orientation,
	 * with fixed ids, a fixed jump URL and type Pause_InsertAD.
	 */
	private ADItem blankADItem() {

		Resources res = mActivity.getResources();
		int id = ADShowResID.getAdSpotDefaultPic(mActivity, screenDir);

		if (id == 0) {
			Log.d("wjj", "can not find blankSpotPic resource");

		}
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);

		ADItem tmpItem;
		// A null decode is only logged; the item is still built with a null bitmap.
		if (bitmap == null) {
			Log.d("wjj", "blankSpot bitmap is null");

		} else {
			bitmap = getScaledBitmap(bitmap, screenDir);
		}

		// ADManager's appid must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		tmpItem = new ADItem(
				0,
				0,
				"http://download.sj.qq.com/upload/connAssitantDownload/upload/MobileAssistant_1.apk",
				0,
				0,
				ADType.Pause_InsertAD,
				bitmap,
				0,
				0,
				Integer.parseInt(ADManager.getInstance().appid),
				"应用宝",
				0,
				0,
				0,
				"默认装配");
		return tmpItem;

	}

}
