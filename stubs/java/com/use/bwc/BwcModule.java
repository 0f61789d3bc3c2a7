// Stand-in for the bwc module (the module is not to be had here): a plain stand-in that lets the
// code run. setCallback answers at once that the operator's module is up ("1"), and logE shows no
// extra hint (false).
package com.use.bwc;

import android.app.Activity;

import java.util.HashMap;

public class BwcModule {
    public static void setCallback(String operator, BwcInitCallback callback) {
        callback.initOperator("1");
    }

    public static boolean logE(Activity activity, HashMap<String, String> params) {
        return false;
    }
}
