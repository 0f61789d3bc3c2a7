/*
 * Uploads one report: when the map holds an ADItem under "aditem" its identifiers are logged
 * first, then FormatLog turns the whole map into a message whose bytes UploadLog sends.
 */
package com.tencent.adsdk.stat;

import android.content.Context;
import android.util.Log;

import com.tencent.adsdk.ad.ADItem;
import com.tencent.adsdk.tool.FormatLog;

import java.util.HashMap;

import tencent.ieg.mcross.UploadLog;

public class ReportEvent {

    /**
     * Values placed under "logType" in the upload map to tag a report as show, click or download.
     */
    public static final int TYPE_AD_SHOW = 1;
    public static final int TYPE_AD_CLICK = 2;
    public static final int TYPE_AD_DOWNLOAD = 3;

    public static void upload(Context context, HashMap<String, Object> pa) {
        if (pa.containsKey("aditem")) {
            ADItem aditem = (ADItem) pa.get("aditem");
            Log.d("cloud", "[contendId:" + aditem.contentId + ",iSchedualId:" + aditem.iSchedualId + ",iFrame:" + aditem.iFrame + ",iplan:" + aditem.iPlan + ",sExtend:" + aditem.sExtend + "]");
        }
        UploadLog.upload(context, FormatLog.getInstance().formReport(pa).toByteArray());
    }

}
