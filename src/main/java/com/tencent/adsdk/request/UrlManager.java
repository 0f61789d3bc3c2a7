/*
 * Builds a signed ad request URL whose query carries the app id, the current millisecond
 * timestamp, a lowercase hex MD5 of appKey followed by that timestamp, and the screen density of
 * ADManager's activity.
 */
package com.tencent.adsdk.request;

import android.util.Log;

import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.tool.HexUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class UrlManager {

    public static String getUrl(String prefix, String appid, String appKey) {
        // Stays empty if the MD5 digest cannot be created, because the prefix is only assigned
        // after hashing succeeds.
        String url = "";
        try {
            String timestamp = System.currentTimeMillis() + "";
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The timestamp hashed here is the same string later put in the query, so sig and
            // timestamp stay paired.
            String originSig = appKey + timestamp;
            md.update(originSig.getBytes());
            byte[] digest = md.digest();
            String sig = HexUtil.bytes2HexStr(digest).toLowerCase(Locale.CHINA);

            url = prefix;
            url += "?iAppId=" + appid;
            url += "&timestamp=" + timestamp;
            url += "&sig=" + sig;

            url += "&sScreenDpi="
                    + ADManager.getInstance().mActivity.getResources()
                    .getDisplayMetrics().densityDpi;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.d("wjj", "url: " + url);
        return url;
    }
}
