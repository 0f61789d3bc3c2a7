/*
 * Holds one shared instance, created on the first getInstance call, with the activity given to
 * init and a fixed version string.
 */
package com.tencent.agsdk.framework;

import android.app.Activity;
import android.content.Context;

/**
 * What the SDK knows of the app it runs in: the activity handed to AGSDKApi.onCreate.
 */
public class SdkInfo {

    private static final String VERSION = "1.0.0";
    private static SdkInfo instance = null;
    private Activity mActivity = null;

    public static synchronized SdkInfo getInstance() {
        if (instance == null) {
            instance = new SdkInfo();
        }
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public String getVersion() {
        return VERSION;
    }

    public Context getContext() {
        // Null until init runs; the activity itself serves as the Context.
        return mActivity;
    }
}
