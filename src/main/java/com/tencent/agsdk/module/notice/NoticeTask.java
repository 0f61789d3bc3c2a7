/*
 * Fetches the notice list over HTTP on whatever thread runs it and hands the parsed list to
 * NoticeManager.setNotices. The request carries the app id, a timestamp in seconds and an MD5
 * signature built from the id, the app key and that timestamp. Any failure, whether a bad status,
 * a network error or a malformed entry, is logged with the task's name and leaves the kept notices
 * as they were.
 */
package com.tencent.agsdk.module.notice;

import com.tencent.agsdk.framework.SdkInfo;
import com.tencent.agsdk.framework.config.ConfigManager;
import com.tencent.agsdk.framework.consts.eMSG_NOTICETYPE;
import com.tencent.agsdk.libware.tools.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Vector;

/**
 * Fetches the app's notices from the notice server and hands them to NoticeManager. A failed
 * fetch is logged and the notices already kept stay.
 */
public class NoticeTask implements Runnable {

    public static final String NOTICE_URL = "http://notice.example/notice/list";
    /**
     * Shown in every log line and returned by toString.
     */
    private final String mName;

    public NoticeTask(String name) {
        mName = name;
    }

    @Override
    public void run() {
        try {
            String appId = ConfigManager.readValueByKey(SdkInfo.getInstance().getContext(), "AGSDK_APPID");
            String appKey = ConfigManager.readValueByKey(SdkInfo.getInstance().getContext(), "AGSDK_APP_KEY");
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            // The key itself is never sent; it goes only into the signature, together with the id
            // and timestamp.
            URL url = new URL(NOTICE_URL + "?appid=" + URLEncoder.encode(appId, "UTF-8")
                    + "&ts=" + ts + "&sig=" + md5(appId + appKey + ts));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read each give up after 5 s, which ends in the catch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.w(mName + ": notice server answered " + conn.getResponseCode());
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, so the loop stops there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray list = new JSONObject(out.toString("UTF-8")).getJSONArray("notices");
            Vector<NoticeInfo> notices = new Vector<NoticeInfo>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                NoticeInfo notice = new NoticeInfo();
                // getString throws on a missing field, so one incomplete entry drops the whole
                // fetch and setNotices is not called.
                notice.id = item.getString("id");
                notice.scene = item.getString("scene");
                // Any type other than "scroll" is shown as an alert.
                notice.type = "scroll".equals(item.getString("type")) ? eMSG_NOTICETYPE.SCROLL : eMSG_NOTICETYPE.ALERT;
                // optString gives "" when the title is absent; it is the only optional field.
                notice.title = item.optString("title");
                notice.content = item.getString("content");
                notices.add(notice);
            }
            NoticeManager.getInstance().setNotices(notices);
        } catch (Exception e) {
            Logger.e(mName + ": notice fetch failed: " + e);
        }
    }

    @Override
    public String toString() {
        return mName;
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes: the request's signature. */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff keeps negative bytes positive, so -1 prints as "ff" and 10 as
            // "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
