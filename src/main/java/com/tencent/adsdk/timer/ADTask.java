package com.tencent.adsdk.timer;

import android.os.Message;

import java.util.TimerTask;

//定时器task
public class ADTask extends TimerTask {
    @Override
    public void run() {
        Message msg = new Message();
        // The value 1 equals TaskManager's MSG_GETADINFO, so this starts an ad fetch on the main
        // looper.
        msg.what = 1;
        TaskManager.getInstance().mainHandler.sendMessage(msg);
    }
}
