/*
 * Describes one ad space: its type code (mPosId), space id, loop time, the joined content ids and,
 * on the report path, the ADContentInfo list. One builder reads a McrossReport.AdSpace and the
 * others read JSON text or a JSONObject. Each builder keeps its source in rawContent, and toString
 * returns that text.
 */
package com.tencent.adsdk.ad;

import android.content.Context;

import com.tencent.adsdk.tool.CommonUtil;
import com.tencent.adsdk.tool.SafeJSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tencent.ieg.mcross.McrossReport;

public class ADPosInfo {

	/**
	 * String forms of the ADType codes 1 to 4.
	 */
	public static final String POS_BANNER_ID = "1";
	public static final String POS_PAUSE_ID = "2";
	public static final String POS_STOP_ID = "3";
	public static final String POS_HOMEPAGE_ID = "4";

	public String mPosId = "";
	public String mSpaceId = "";
	public int mPLoopTime = 0;
	/**
	 * Each content id is followed by a comma, trailing one included: ids 7 and 9 give "7,9,".
	 */
	public String mADIds = "";
	public ArrayList<ADContentInfo> mADList = new ArrayList<ADContentInfo>();

	private String rawContent = "";


	public static ADPosInfo newInstance(McrossReport.AdSpace adSpace,
			int appid, long looptime, Context context) {

		ADPosInfo adPosInfo = new ADPosInfo();
		adPosInfo.mADList = ADContentInfo.newInstances(adSpace, appid, context);
		adPosInfo.mPosId = String.valueOf(adSpace.getUintIspacetype());
		adPosInfo.mSpaceId = String.valueOf(adSpace.getUintIspaceid());
		// The loop time is multiplied by 1000, so 5 becomes 5000; the JSON builder stores
		// iLooptime unscaled.
		adPosInfo.mPLoopTime = (int) looptime * 1000;
		// ISO-8859-1 maps each byte to exactly one char, so the serialized ad space is kept byte
		// for byte in the string.
		adPosInfo.rawContent = new String(adSpace.toByteArray(), Charset.forName("ISO-8859-1"));
		adPosInfo.mADIds = "";

		for (int i = 0; i < adPosInfo.mADList.size(); i++) {
			ADContentInfo info = adPosInfo.mADList.get(i);
			adPosInfo.mADIds = adPosInfo.mADIds + info.mcontentId + ",";
		}
		return adPosInfo;
	}

	/**
	 * Returns null when rawJson fails the ckIsEmpty check or cannot be parsed.
	 */
	public static ADPosInfo newInstance(String rawJson) {
		ADPosInfo adPosInfo = null;
		if (!CommonUtil.ckIsEmpty(rawJson)) {
			try {

				final SafeJSONObject jsonRsp = new SafeJSONObject(rawJson);
				adPosInfo = newInstance(jsonRsp);
				if (adPosInfo != null) {
					// Replaces the jsonRsp.toString() text set by the JSONObject builder with the
					// caller's exact string.
					adPosInfo.rawContent = rawJson;
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		return adPosInfo;
	}

	/**
	 * Any JSONException or NumberFormatException while reading the four keys discards the object
	 * and returns null. mADList stays empty on this path.
	 */
	public static ADPosInfo newInstance(JSONObject jsonRsp) {
		ADPosInfo adPosInfo = null;
		if (jsonRsp != null) {
			adPosInfo = new ADPosInfo();
			adPosInfo.rawContent = jsonRsp.toString();
			try {

				adPosInfo.mPosId = jsonRsp.getString("iSpaceType") ;
				adPosInfo.mSpaceId = jsonRsp.getString("iSpaceId") ;
				adPosInfo.mPLoopTime = Integer.parseInt(jsonRsp
						.getString("iLooptime"));

				JSONArray adIdsJson = jsonRsp.getJSONArray("aContentIds");
				for (int i = 0; i < adIdsJson.length(); i++) {
					adPosInfo.mADIds = adPosInfo.mADIds + adIdsJson.get(i)
							+ ",";
				}

			} catch (JSONException e) {
				e.printStackTrace();
				adPosInfo = null;

			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				adPosInfo = null;
			}
		}
		return adPosInfo;
	}






	@Override
	public String toString() {
		return rawContent;
	}

}
