/*
 * Builds the protobuf Report for one event: event fields from the map, ad fields from the ADItem,
 * then device fields from Build and the app context ADManager holds. getInstance lazily creates
 * one shared instance with a double-checked lock.
 */
package com.tencent.adsdk.tool;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.adsdk.ad.ADItem;
import com.tencent.adsdk.ad.ADManager;

import java.util.Map;

import tencent.ieg.mcross.McrossReport;

/**
 * Turns the map ReportEvent hands over into the Report sent to the report server.
 */
public class FormatLog {

	/**
	 * volatile, so the double-checked lock hands every thread a fully built object.
	 */
	private static volatile FormatLog instance;

	private FormatLog() {
	}

	public static FormatLog getInstance() {
		if (instance == null) {
			synchronized (FormatLog.class) {
				if (instance == null) {
					instance = new FormatLog();
				}
			}
		}
		return instance;
	}

	/**
	 * Keys: "aditem" (ADItem), "logType" (Integer, ReportEvent.TYPE_*) and, for downloads,
	 * "upload_filesize", "upload_status", "upload_speed", "upload_timestamp" (Long). The time is
	 * in seconds; upload_timestamp replaces the current one.
	 */
	public McrossReport.Report formReport(Map<String, Object> pa) {
		McrossReport.Report report = new McrossReport.Report();
		// Whole seconds, e.g. 12,345 ms becomes 12.
		report.setUintTimestamp(System.currentTimeMillis() / 1000);
		if (pa.get("logType") != null) {
			// Values are cast to Number, so Integer and Long both work; a value of any other type
			// throws ClassCastException.
			report.setUintType(((Number) pa.get("logType")).longValue());
		}
		ADItem item = (ADItem) pa.get("aditem");
		if (item != null) {
			report.setUintAssistantid(item.iAppId);
			report.setUintScheduleid(item.iSchedualId);
			report.setUintPaytype(item.iPayType);
			report.setUintShowtype(item.ShowType);
			report.setUintSpaceid(item.iSpaceId);
			report.setUintContentid(item.contentId);
			report.setStrDsturl(ByteStringMicro.copyFromUtf8(item.jumpUrl));
			report.setUintProviderid(item.iProviderId);
			report.setUintCustomerid(item.iCustomerId);
			report.setUintFrame(item.iFrame);
			report.setStrExtend(ByteStringMicro.copyFromUtf8(item.sExtend));
		}
		if (pa.get("upload_filesize") != null) {
			report.setUintPkgsize(((Number) pa.get("upload_filesize")).longValue());
		}
		if (pa.get("upload_status") != null) {
			report.setUintDresult(((Number) pa.get("upload_status")).longValue());
		}
		if (pa.get("upload_speed") != null) {
			report.setUintSpeed(((Number) pa.get("upload_speed")).longValue());
		}
		// Set after the default time, so a supplied upload_timestamp always wins.
		if (pa.get("upload_timestamp") != null) {
			report.setUintTimestamp(((Number) pa.get("upload_timestamp")).longValue());
		}

		report.setStrSdkversion(ByteStringMicro.copyFromUtf8(String.valueOf(ADManager.sADVersion)));
		report.setUintOstype(1);
		report.setStrOsversion(ByteStringMicro.copyFromUtf8(Build.VERSION.RELEASE));
		report.setStrTrademark(ByteStringMicro.copyFromUtf8(Build.MODEL));
		Context context = ADManager.getInstance().mAppContext;
		// Without a context the report goes out with no phone id, network type, dpi or resolution.
		if (context != null) {
			String phoneId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// ANDROID_ID can be null, so an empty string is sent in its place.
			report.setStrPhoneid(ByteStringMicro.copyFromUtf8(phoneId == null ? "" : phoneId));
			report.setUintNettype(APNUtil.getApnType(context));
			report.setUintDpi(context.getResources().getDisplayMetrics().densityDpi);
			// Width and height in pixels joined by "*", e.g. "1080*1920".
			report.setStrResolution(ByteStringMicro.copyFromUtf8(context.getResources().getDisplayMetrics().widthPixels
					+ "*" + context.getResources().getDisplayMetrics().heightPixels));
		}
		return report;
	}
}
