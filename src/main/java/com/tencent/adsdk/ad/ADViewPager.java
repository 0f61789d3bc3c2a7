/*
 * A ViewPager that can turn its pages on a timer. startAutoScroll posts a delayed message to its
 * own handler. Each message advances one page with scrollNext and posts the next message after
 * mInterval, so pages keep turning until stopAutoScroll removes the pending one. While
 * mStopScrollWhenTouch is set, pressing the pager pauses scrolling and lifting the finger resumes
 * it.
 */
package com.tencent.adsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ADViewPager extends ViewPager {

	private final Context mContext;
	private Activity mactivity;

	/**
	 * Delay in milliseconds between automatic page turns, 5000 by default. A new value from
	 * setInterval applies at the next reschedule.
	 */
	private long mInterval;

	private int mDirection;

	private boolean mIsCycle;

	private int LoopType;

	private boolean mStopScrollWhenTouch;

	private boolean mIsAutoScroll;

	/**
	 * Set only when a press paused scrolling, so a release restarts it just in that case and not
	 * after a caller's stopAutoScroll.
	 */
	private boolean mIsStopByTouch;

	private Handler mHandler;

	private static final long DEFAULT_INTERVA = 5000;

	public static final int LEFT = 0;

	public static final int RIGHT = 1;

	public static final int MSG_SCROLL_NEXT = 0;

	public ADViewPager(Context context) {
		super(context);
		mInterval = DEFAULT_INTERVA;
		mDirection = RIGHT;
		mIsCycle = true;
		LoopType = 1;
		mStopScrollWhenTouch = true;
		mIsAutoScroll = false;
		mIsStopByTouch = false;
		mContext = context;
		mactivity = ((Activity) context);
		init();
	}

	public ADViewPager(Context context, int posid, String appid, String appkey) {
		super(context);
		mInterval = DEFAULT_INTERVA;
		mDirection = RIGHT;
		mIsCycle = true;
		LoopType = 1;
		mStopScrollWhenTouch = true;
		mIsAutoScroll = false;
		mIsStopByTouch = false;
		mContext = context;
		mactivity = ((Activity) context);
		init();
	}

	public ADViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIsCycle = true;
		LoopType = 1;
		mIsAutoScroll = false;
		mIsStopByTouch = false;
		mDirection = RIGHT;
		mInterval = DEFAULT_INTERVA;
		mStopScrollWhenTouch = true;
		mContext = context;
		init();
	}



	private void init() {
		// new Handler() binds to the looper of the constructing thread, so page turns run on that
		// thread.
		mHandler = new ScrollHandler();
	}

	private ADContentInfo getADInfoById() {
		ADContentInfo test = new ADContentInfo();
		return  test;

	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		mIsAutoScroll = true;
		sendScrollMessage(mInterval);
	}

	public void stopAutoScroll() {
		mIsAutoScroll = false;
		mHandler.removeMessages(MSG_SCROLL_NEXT);
	}

	public void scrollNext() {
		PagerAdapter adapter = getAdapter();
		int maxPageIndex;
		int currentPageIndex = getCurrentItem();
		// Needs an adapter with at least two pages; with 0 or 1 nothing moves.
		if (adapter != null && (maxPageIndex = adapter.getCount()) > 1) {
			if (mDirection == LEFT) {
				currentPageIndex--;
			} else {
				currentPageIndex++;
			}

			// With mIsCycle the index wraps at each end: 3 pages going RIGHT from page 2 gives 3,
			// and the pager jumps to 0. Without it the page stays put. Moves are not animated.
			if (currentPageIndex < 0) {
				if (mIsCycle) {
					setCurrentItem(maxPageIndex - 1, false);
				}
			} else if (currentPageIndex == maxPageIndex) {
				if (mIsCycle) {
					setCurrentItem(0, false);
				}
			} else {
				setCurrentItem(currentPageIndex, false);
			}
		}
	}

	private void sendScrollMessage(long delay) {
		// Clearing first keeps at most one scroll message pending, so repeated starts do not stack
		// timers.
		mHandler.removeMessages(MSG_SCROLL_NEXT);
		mHandler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, delay);
	}

	private class ScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SCROLL_NEXT:
				scrollNext();
				sendScrollMessage(mInterval);
				break;
			default:
				break;
			}
		}
	}

	public boolean isStopScrollWhenTouch() {
		return mStopScrollWhenTouch;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.mStopScrollWhenTouch = stopScrollWhenTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mStopScrollWhenTouch) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
				mIsStopByTouch = true;
				stopAutoScroll();
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					&& mIsStopByTouch) {
				mIsStopByTouch = false;
				startAutoScroll();
			}
		}

		// Stops parents from intercepting the gesture, so swipes stay with the pager.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
}
