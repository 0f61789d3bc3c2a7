/*
 * Drives periodic ad fetching on the main looper: each MSG_GETADINFO message calls
 * ADManager.getADInfo and then reposts itself after period milliseconds, so one queued message
 * keeps the loop running until stopTimer removes it. initTimer should run first, since it loads
 * the stored interval and keeps the context that updatePeriod later saves into.
 */
package com.tencent.adsdk.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADPreferenceManager;

public class TaskManager {
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance; the second
     * check inside the lock keeps creation to one object.
     */
    private volatile static TaskManager instance;
    static final int MSG_GETADINFO = 1;
    private Context mAppContext;
    Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            //定时拉取服务器广告信息
            if (msg.what == MSG_GETADINFO) {
                ADManager.getInstance().getADInfo();
                // The delay is read on each pass, so a period changed by updatePeriod applies from
                // the next fetch on.
                mainHandler.sendEmptyMessageDelayed(MSG_GETADINFO, period);
            }
            return false;
        }
    });
    //定时拉取广告
    private long period = 5000;//定时器循环时间

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (ADManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public void initTimer(Context context) {
        mAppContext = context;
        period = ADPreferenceManager.getReqIntervalTime(context);
    }

    /**
     * 开始定时拉取
     */
    public void startTimer() {
        mainHandler.sendEmptyMessage(MSG_GETADINFO);
    }

    public void stopTimer() {
        mainHandler.removeMessages(MSG_GETADINFO);
    }

    //服务器返回请求间隔，单位秒
    public void updatePeriod(long currentPeriod) {
        Log.e("HJJ", "updatePeriod,period:" + period + ", currentPeriod:" + currentPeriod);
        if (period != currentPeriod) {
            if (currentPeriod == 0) {
                period = ADPreferenceManager.DEFAULT_REQ_INTERVAL_TIME;
            } else {
                // The server value is in seconds, so 30 becomes 30000 ms; a value of 0 instead
                // falls back to the default interval. Either result is persisted for the next
                // initTimer.
                period = currentPeriod * 1000;
            }
            ADPreferenceManager.saveReqIntervalTime(mAppContext, period);
        }
    }


}
