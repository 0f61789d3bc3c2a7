/*
 * Sends debug, warning and error messages to Android's log under the one tag AGSDK.
 */
package com.tencent.agsdk.libware.tools;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Logger {

    private static final String TAG = "AGSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
