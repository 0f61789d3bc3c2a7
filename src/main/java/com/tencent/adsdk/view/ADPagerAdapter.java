/*
 * Pager adapter that shows each ADItem's bitmap in an ImageView, sizes the page container by ad
 * slot type and orientation, and reports show and click events. In loop mode the count becomes
 * Integer.MAX_VALUE and every raw position is folded back by modulo the item count taken at
 * construction. Shows and clicks are each reported at most once per content id for the life of
 * this adapter. Every click also hands the item to ADDownLoadManager.
 */
package com.tencent.adsdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.adsdk.ad.ADItem;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADType;
import com.tencent.adsdk.download.ADDownLoadManager;
import com.tencent.adsdk.stat.ReportEvent;
import com.tencent.adsdk.tool.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ADPagerAdapter extends ScrollPagerAdapter implements
        View.OnClickListener {
    public static final int MAX_VALUE = Integer.MAX_VALUE;

    public long instaTimeStamp = 0;
    public long destroyTimeStamp = 0;

    private Context context;
    private LayoutInflater mInflater;
    private boolean isLooper;
    /**
     * Item count captured in the constructor; getPosition uses it as the modulo divisor in loop
     * mode.
     */
    private int size;

    private List<ADItem> adItemList;
    private int screenDir = 0;

    /**
     * Content ids already reported, kept per adapter, so repeated swipes or taps on the same ad
     * send a single show report and a single click report.
     */
    private HashSet<Integer> mRecordADShowId = new HashSet<Integer>();
    private HashSet<Integer> mRecordADClickId = new HashSet<Integer>();

    public ADPagerAdapter(Context context, ArrayList<ADItem> adItemList, int screenDir) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adItemList = adItemList;
        this.size = adItemList.size();
        this.isLooper = false;
        this.screenDir = screenDir;
    }

    /**
     * Clears and refills the very list passed to the constructor, so the caller's list is changed
     * as well.
     */
    public void updateData(List<ADItem> updateADItemList) {
        Log.d("Logss", "updateData");
        adItemList.clear();
        adItemList.addAll(updateADItemList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (adItemList != null) {
            int size = adItemList.size();

            if (isLooper) {
                // A near-endless count lets the pager keep scrolling forward, while getPosition
                // maps each raw position back onto a real item.
                size = MAX_VALUE;// Integer.MAX_VALUE
            }

            return size;
        } else {
            return 0;
        }
    }

    private int getPosition(int position) {
        // With 3 items in loop mode, raw position 7 maps to 7 % 3 = 1; outside loop mode positions
        // pass through unchanged.
        return isLooper ? position % this.size : position;
    }

    public void setLoopMode(boolean loop) {
        this.isLooper = loop;
    }

    @Override
    public ViewGroup getContainer(ViewGroup container, int position) {
        ADItem item = adItemList.get(getPosition(position));
        // Pause slot with a loaded bitmap: landscape uses the bitmap width and 80% of ADManager's
        // height, portrait uses 80% of its width and the bitmap height; any other orientation
        // leaves the container unchanged.
        if (item.posid == ADType.Pause_InsertAD && item.bitMap != null) {// 2 表示暂停广告二级界面
            Bitmap mBitmap = item.bitMap;
            if (screenDir == Configuration.ORIENTATION_LANDSCAPE) {
                FrameLayout.LayoutParams lparamsFrame;
                lparamsFrame = new FrameLayout.LayoutParams(mBitmap.getWidth(), (int) (ADManager.getInstance().getHeight() * 0.8));
                container.setLayoutParams(lparamsFrame);
            } else if (screenDir == Configuration.ORIENTATION_PORTRAIT) {
                FrameLayout.LayoutParams lparamsFrame;
                lparamsFrame = new FrameLayout.LayoutParams((int) (ADManager.getInstance().getWidth() * 0.8), mBitmap.getHeight());
                container.setLayoutParams(lparamsFrame);
            }
        } else if (item.posid == ADType.Exit_InsertAD) { // 3 表示其他界面

            // The exit slot gets a fixed 300 x 200 dp box, converted to pixels at the density of
            // ADManager's activity.
            int pic_width = DensityUtil.dip2px(ADManager.getInstance().mActivity,
                    300);
            int pic_height = DensityUtil.dip2px(ADManager.getInstance().mActivity,
                    200);

            FrameLayout.LayoutParams lparamsFrame = new FrameLayout.LayoutParams(
                    pic_width, pic_height);
            container.setLayoutParams(lparamsFrame);
        } else if (item.posid == ADType.HomePageAD) {// 横幅广告
            // The home page slot is sized to its bitmap only once the bitmap exists; other slot
            // types keep their existing layout.
            if (item.bitMap != null) {

                FrameLayout.LayoutParams lparamsFrame = new FrameLayout.LayoutParams(item.bitMap
                        .getWidth(), item.bitMap.getHeight());
                container.setLayoutParams(lparamsFrame);
            }
        }

        return container;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new ImageView is created and tagged only when no view is recycled, with this adapter
        // as its click listener.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = new ImageView(context);
            viewHolder.imageView = (ImageView) convertView;
            viewHolder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewHolder.imageView.setAdjustViewBounds(true);
            viewHolder.imageView.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Stores the raw, unfolded position so that onClick resolves the item currently bound to
        // this view.
        viewHolder.pos = position;

        final ADItem item = adItemList.get(getPosition(position));
        viewHolder.imageView.setImageBitmap(item.bitMap);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        Log.d("wjj", "ImageClick");
        // The tag set in getView carries the raw position of the tapped page.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder != null) {
            int rawPos = viewHolder.pos;
            Log.d("wjj", "other rawPos:" + rawPos);
            final ADItem item = adItemList.get(getPosition(rawPos));
            if (item != null) {
                Log.d("HJJ", "reportADShowEvent:" + item == null ? null : item.toString() + ", pos:" + rawPos);
                reportADClickEvent(item);
                // The download request runs on every click, while the click report above is
                // deduplicated.
                ADDownLoadManager.getInstance().downLoadAD(item);
            }
        }
    }

    private void reportADClickEvent(ADItem item) {
        if (mRecordADClickId.contains(item.contentId)) {
            Log.d("HJJ", "repeat report adid:" + item.contentId);
        } else {
            Log.d("HJJ", "report adid:" + item.contentId);
            mRecordADClickId.add(item.contentId);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("aditem", item);
            params.put("logType", ReportEvent.TYPE_AD_CLICK);
            ReportEvent.upload(context, params);
        }
    }

    /**
     * Takes a raw pager position, folds it through getPosition and reports that item's show once
     * per content id.
     */
    public void reportADShowEvent(int pos) {
        ADItem item = adItemList.get(getPosition(pos));
        if (mRecordADShowId.contains(item.contentId)) {
            Log.d("HJJ", "repeat report adid:" + item.contentId);
        } else {
            Log.d("HJJ", "report adid:" + item.contentId);
            mRecordADShowId.add(item.contentId);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("aditem", item);
            params.put("logType", ReportEvent.TYPE_AD_SHOW);
            ReportEvent.upload(context, params);
        }
    }

    private static class ViewHolder {
        ImageView imageView;
        int pos;
    }

}
