/*
 * Holds the latest notice list in one shared instance and puts notices on screen. NoticeTask
 * passes each fetched list to setNotices, which swaps the kept list under the instance's lock and
 * posts the count of never-seen ids to the SDK listener on the main thread. showNotice takes a
 * filtered copy from getNoticeData, opens a dialog for each non-scroll notice and joins the scroll
 * ones into one marquee bar. init must have run with an Activity first, since the dialogs and the
 * bar are built on that context.
 */
package com.tencent.agsdk.module.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.agsdk.api.AGSDKApi;
import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.framework.consts.eMSG_NOTICETYPE;
import com.tencent.agsdk.libware.tools.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Keeps the app's notices and shows them: popup notices in a dialog, scrolling notices in a bar
 * over the top of the activity.
 */
public class NoticeManager {

    private static NoticeManager instance = null;
    private Context mContext = null;
    private Vector<NoticeInfo> mNotices = new Vector<NoticeInfo>();
    /**
     * Every id ever passed to setNotices; it is never cleared, so an id counts as new only the
     * first time it arrives.
     */
    private final Set<String> mKnownIds = new HashSet<String>();
    /**
     * The one scroll bar on screen, or null; showNotice removes any earlier bar before adding a
     * new one.
     */
    private TextView mScrollBar = null;

    public static synchronized NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /** Replaces the kept notices with the server's, and tells the listener how many are new. */
    public void setNotices(Vector<NoticeInfo> notices) {
        int newCount = 0;
        synchronized (this) {
            mNotices = notices;
            for (NoticeInfo notice : notices) {
                // Set.add returns false for an id already held, so ids a,b give 2 and a later a,c
                // gives 1; an id repeated within one list also counts once.
                if (mKnownIds.add(notice.id)) {
                    newCount++;
                }
            }
        }
        final AGSDKListener listener = AGSDKApi.getListener();
        if (newCount > 0 && listener != null) {
            final int count = newCount;
            // Posting to the main looper makes the listener run on the UI thread, whatever thread
            // called setNotices.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.OnNoticeNewNotify(count);
                }
            });
        }
    }

    public synchronized Vector getNoticeData(eMSG_NOTICETYPE type, String scene) {
        // A new Vector is returned so the caller can walk it after the lock is released, even
        // while setNotices swaps the list.
        Vector<NoticeInfo> ret = new Vector<NoticeInfo>();
        for (NoticeInfo notice : mNotices) {
            if (notice.scene.equals(scene) && (type == eMSG_NOTICETYPE.ALL || type == notice.type)) {
                ret.add(notice);
            }
        }
        return ret;
    }

    /** Runs on the main thread. */
    public void showNotice(eMSG_NOTICETYPE type, String scene) {
        Vector<NoticeInfo> notices = getNoticeData(type, scene);
        Logger.d("showNotice scene " + scene + ": " + notices.size());
        Vector<String> scrolls = new Vector<String>();
        for (NoticeInfo notice : notices) {
            if (notice.type == eMSG_NOTICETYPE.SCROLL) {
                scrolls.add(notice.content);
            } else {
                new AlertDialog.Builder(mContext).setTitle(notice.title).setMessage(notice.content)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        }
        if (!scrolls.isEmpty()) {
            hideScrollNotice();
            mScrollBar = new TextView(mContext);
            // All scroll texts run as one line, four spaces apart.
            mScrollBar.setText(TextUtils.join("    ", scrolls));
            mScrollBar.setSingleLine(true);
            mScrollBar.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee without end; setSelected(true) is what starts it moving.
            mScrollBar.setMarqueeRepeatLimit(-1);
            // Black at alpha 0xcc (204 of 255), so the game shows faintly through the bar.
            mScrollBar.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
            mScrollBar.setTextColor(Color.WHITE);
            mScrollBar.setSelected(true);
            ((Activity) mContext).addContentView(mScrollBar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void hideScrollNotice() {
        if (mScrollBar != null) {
            ((ViewGroup) mScrollBar.getParent()).removeView(mScrollBar);
            // Cleared so a second hide call does nothing.
            mScrollBar = null;
        }
    }

    public void onPause() {
        // Deselecting halts the marquee while paused; onResume sets it moving again.
        if (mScrollBar != null) {
            mScrollBar.setSelected(false);
        }
    }

    public void onResume() {
        if (mScrollBar != null) {
            mScrollBar.setSelected(true);
        }
    }
}
