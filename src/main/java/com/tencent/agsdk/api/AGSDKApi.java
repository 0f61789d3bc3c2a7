/*
 * Forwards the game's activity lifecycle and feature calls to SdkInfo and ModuleManage. onCreate
 * must come first: it records the activity and initialises the modules the other calls reach.
 * onPause and onResume are forwarded, while stop, restart, destroy and new-intent calls are only
 * logged.
 */
package com.tencent.agsdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.agsdk.framework.SdkInfo;
import com.tencent.agsdk.framework.module.ModuleManage;
import com.tencent.agsdk.libware.tools.Logger;

/**
 * The game's entry to the SDK: lifecycle calls and the notice and browser modules.
 */
public class AGSDKApi {

    /**
     * Null until setListener is called, so callers of getListener must allow for null.
     */
    private static AGSDKListener mListener = null;

    public static void onCreate(Activity activity) {
        Logger.d("onCreate");
        // SdkInfo gets the activity before ModuleManage.init runs.
        SdkInfo.getInstance().init(activity);
        ModuleManage.init(activity);
    }

    public static void setListener(AGSDKListener listener) {
        mListener = listener;
    }

    public static AGSDKListener getListener() {
        return mListener;
    }

    public static void showNotice(String scene) {
        ModuleManage.showNotice(scene);
    }

    public static void hideScrollNotice() {
        ModuleManage.hideScrollNotice();
    }

    public static void openURL(String url) {
        ModuleManage.openURL(url);
    }

    public static void onPause(Activity activity) {
        ModuleManage.onPause(activity);
    }

    public static void onResume(Activity activity) {
        ModuleManage.onResume(activity);
    }

    public static void onStop(Activity activity) {
        Logger.d("onStop");
    }

    public static void onRestart(Activity activity) {
        Logger.d("onRestart");
    }

    public static void onDestroy(Activity activity) {
        Logger.d("onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        Logger.d("onNewIntent");
    }
}
