/*
 * Builds a fixed-size box holding one centered picture view and cycles through the drawables with
 * a self-reposting runnable. The cycle starts when the view is attached and stops when it is
 * detached, so it only runs while the view is in a window. current is shared between the timer and
 * the tap listener.
 */
package com.norvofen.thumbsup.funchtion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A width x height box showing the pictures one at a time, picWidth x picHeight in its centre,
 * going round to the next every delayMillis. A tap calls garlleryClickCall.OnSuccess with the index
 * of the picture shown.
 */
public class CircularGallery extends RelativeLayout {
    public CallBack2 garlleryClickCall;

    private Drawable[] pics;
    private long delayMillis;
    private int current=0;
    private ImageView picView;

    private Runnable next=new Runnable() {
        @Override
        public void run() {
            // Wraps by modulo: with three pictures the order is 0, 1, 2, 0, 1 and so on.
            Show((current+1)%pics.length);
            postDelayed(this,delayMillis);
        }
    };

    public CircularGallery(Context context, Drawable[] pics, int width, int height, int picWidth, int picHeight, long delayMillis) {
        super(context);
        // A null array becomes an empty one, so the gallery then shows nothing and ignores taps.
        this.pics=pics==null?new Drawable[0]:pics;
        this.delayMillis=delayMillis;
        setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        picView=new ImageView(context);
        // FIT_XY stretches every picture to exactly picWidth x picHeight, whatever its aspect
        // ratio.
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams picParams=new RelativeLayout.LayoutParams(picWidth,picHeight);
        picParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(picView,picParams);
        if(this.pics.length>0){
            Show(0);
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(garlleryClickCall!=null&&CircularGallery.this.pics.length>0){
                    garlleryClickCall.OnSuccess(current);
                }
            }
        });
    }

    private void Show(int index) {
        current=index;
        picView.setImageDrawable(pics[index]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With a single picture or a delay of zero or less, the cycle never starts.
        if(pics.length>1&&delayMillis>0){
            // After a detach and re-attach, the cycle resumes from the picture last shown, after a
            // full delay.
            postDelayed(next,delayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
