/*
 * Gives empty static init, onResume and onPause hooks, the signatures that ModuleManage looks up
 * by reflection.
 */
package com.tencent.agsdk.framework.module;

import android.app.Activity;

public class BaseModule {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void init() {
    }

}
