/*
 * Wraps posting work to the main looper. Each call builds a new Handler on it, so posts made
 * through different calls cannot be removed through one handler.
 */
package com.norvofen.thumbsup.funchtion;

import android.os.Handler;
import android.os.Looper;

public class ThreadTool {
    public interface ThreadPram {
        void Function();
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Always posted, even from the main thread, so it runs after the caller's block.
     */
    public static void RunInMainThread(ThreadPram pram) {
        RunInMainThread(pram,0L);
    }

    /**
     * The work runs on the main thread whichever thread calls; delayMillis counts from the moment
     * of posting.
     */
    public static void RunInMainThread(final ThreadPram pram,long delayMillis) {
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pram.Function();
            }
        },delayMillis);
    }
}
