/*
 * Adapts list-style view recycling to a ViewPager. instantiateItem asks getItemViewType, takes a
 * scrap view of that type, lets getContainer pick the parent and adds the built page there;
 * destroyItem removes the page and files it as scrap. The page view itself serves as the page key.
 */
package com.tencent.adsdk.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages come from getView, as in a list adapter: a page taken out of the
 * pager goes to the ScrapManager and is handed back to getView as convertView for a later page.
 * getContainer may set up the pager for the page before it is added.
 */
public abstract class ScrollPagerAdapter extends PagerAdapter {

	private ScrapManager mScrapManager = new ScrapManager();

	public ScrollPagerAdapter() {
		// Runs in the constructor, so an override of getViewTypeCount executes before the
		// subclass's own fields are set and must not depend on them.
		mScrapManager.setViewTypeCount(getViewTypeCount());
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public abstract ViewGroup getContainer(ViewGroup container, int position);

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int viewType = getItemViewType(position);
		View convertView = mScrapManager.getScrapView(position, viewType);
		ViewGroup parent = getContainer(container, position);
		View view = getView(position, convertView, parent);
		parent.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mScrapManager.addScrollView(view, position, getItemViewType(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
