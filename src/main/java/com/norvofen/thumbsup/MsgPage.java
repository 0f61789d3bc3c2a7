/*
 * Page that shows a picture with a once-a-second countdown. Show stores its arguments in static
 * fields and starts the activity, and Init copies them into instance fields. CountDown then
 * reposts itself on the page's own main-thread handler until remain reaches zero, finishing the
 * page and running the callback. onDestroy drops pending posts, so no tick outlives the page.
 */
package com.norvofen.thumbsup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import com.norvofen.thumbsup.funchtion.ActivityComponent;
import com.norvofen.thumbsup.funchtion.CallBackF;
import com.norvofen.thumbsup.funchtion.ThreadTool;

/**
 * Shows msg_picture with a countdown of counter seconds, then closes and runs the callback.
 * Leaving the page before the countdown ends skips the callback.
 */
public class MsgPage extends ActivityComponent {

    private static Drawable picture;
    private static int counter;
    private static CallBackF call;

    private int remain;
    private CallBackF pageCall;
    private Handler handler=ThreadTool.getMainHandler();

    /**
     * As with the list pages, the inputs are kept in static fields for Init to read.
     */
    public static void Show(Context context, Drawable msg_picture, int counter, CallBackF call) {
        MsgPage.picture=msg_picture;
        MsgPage.counter=counter;
        MsgPage.call=call;

        Intent intent=new Intent(context,MsgPage.class);
        context.startActivity(intent);
    }

    @Override
    public void FitScreenSize() {
    }

    @Override
    public void Init(Bundle savedInstanceState) {
        setContentView("thumbsup_msg_page_layout");
        // Copied at Init, so a later Show call that changes the statics does not alter this page's
        // countdown or callback.
        remain=counter;
        pageCall=call;
        ImageView("thumbsup_msg_picture").setImageDrawable(picture);
        CountDown();
    }

    @Override
    public void Click(String viewId) {
    }

    private void CountDown() {
        // A counter of 0 or less finishes at once without ever showing a number.
        if(remain<=0){
            finish();
            if(pageCall!=null){
                pageCall.F();
            }
            return;
        }
        // Example: counter 3 shows 3, 2 and 1 one second apart, then finishes a second after
        // showing 1.
        TextView("thumbsup_msg_counter").setText(String.valueOf(remain));
        remain--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CountDown();
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        // getMainHandler builds a new Handler for each caller, so this clears only this page's
        // CountDown posts.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
