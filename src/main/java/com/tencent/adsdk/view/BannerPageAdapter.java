/*
 * Banner pager adapter built on ADPagerAdapter; returning POSITION_NONE for every page makes the
 * pager recreate all pages on each data change.
 */
package com.tencent.adsdk.view;

import android.content.Context;

import com.tencent.adsdk.ad.ADItem;

import java.util.ArrayList;

public class BannerPageAdapter extends ADPagerAdapter {

	public BannerPageAdapter(Context context, ArrayList<ADItem> adItemList,
			int screenDir) {
		super(context, adItemList, screenDir);	
	}
	@Override
	public int getItemPosition(Object object) {
			return POSITION_NONE;
	}
}
