/*
 * Reads and writes three ad settings through SharedPreferencesTool: the last update time, the
 * request interval and a string of downloaded ad ids. When a key is absent, the getters return 0,
 * DEFAULT_REQ_INTERVAL_TIME and null in that order.
 */
package com.tencent.adsdk.ad;

import android.content.Context;

import com.tencent.adsdk.tool.SharedPreferencesTool;

public class ADPreferenceManager {

    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    public final static long DEFAULT_REQ_INTERVAL_TIME = 60000;
    public static final String KEY_REQ_INTERVAL_TIME = "req_interval_time";

    public static final String KEY_DOWNLOAD_ID_SET = "download_adid_set";

    public static long getLastUpdateTime(Context context) {
        return SharedPreferencesTool.getLong(context, KEY_LAST_UPDATE_TIME, 0);
    }

    public static void saveLastUpdateTime(Context context, long value) {
        SharedPreferencesTool.putLong(context, KEY_LAST_UPDATE_TIME, value);
    }

    /**
     * A stored 0 is treated like a missing key and yields the 60000 default.
     */
    public static long getReqIntervalTime(Context context) {
        long intervalTime = SharedPreferencesTool.getLong(context, KEY_REQ_INTERVAL_TIME, DEFAULT_REQ_INTERVAL_TIME);
        if (intervalTime == 0) {
            intervalTime = DEFAULT_REQ_INTERVAL_TIME;
        }
        return intervalTime;
    }

    public static void saveReqIntervalTime(Context context, long value) {
        long intervalTime = value;
        // Saving 0 stores the default instead, so this method never writes 0; the getter guards
        // the same case for values written elsewhere.
        if (value == 0) {
            intervalTime = DEFAULT_REQ_INTERVAL_TIME;
        }
        SharedPreferencesTool.putLong(context, KEY_REQ_INTERVAL_TIME, intervalTime);
    }

    public static String getDownloadIdSet(Context context) {
        return SharedPreferencesTool.getString(context, KEY_DOWNLOAD_ID_SET, null);
    }

    public static void saveDownloadIdSet(Context context, String adIdSet) {
        SharedPreferencesTool.putString(context, KEY_DOWNLOAD_ID_SET, adIdSet);
    }

}
