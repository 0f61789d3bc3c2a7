package com.tencent.agsdk.api;

/**
 * Callbacks from the SDK to the game, set with {@link AGSDKApi#setListener}.
 */
public interface AGSDKListener {

    /** New notices arrived; ret is how many. */
    void OnNoticeNewNotify(int ret);

    /** Extra text the game adds to a crash report. */
    String OnCrashExtMessageNotify();
}
