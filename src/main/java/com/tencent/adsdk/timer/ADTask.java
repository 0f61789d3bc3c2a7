package com.tencent.adsdk.timer;

import android.os.Message;

import java.util.TimerTask;

//定时器task
public class ADTask extends TimerTask {
    @Override
    public void run() {
        Message msg = new Message();
        // Starts an ad fetch on the main looper.
        msg.what = TaskManager.MSG_GETADINFO;
        TaskManager.getInstance().mainHandler.sendMessage(msg);
    }
}
