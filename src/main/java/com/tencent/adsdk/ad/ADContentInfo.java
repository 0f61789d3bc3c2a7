/*
 * Builds ad content records from three sources: an ad-space protobuf message, a JSON string, or a
 * JSON array, all filling the same public fields. The protobuf path drops ads whose package is
 * already installed on the device, using an installed-app list that is cached in static fields.
 * For each image URL, it prefers a hash taken from the URL path over the hash field the server
 * sent. Each record also keeps its raw source text, and toString returns that text instead of a
 * formatted summary.
 */
package com.tencent.adsdk.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.adsdk.tool.CommonUtil;
import com.tencent.adsdk.tool.SafeJSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tencent.ieg.mcross.McrossReport;

public class ADContentInfo extends BriefADInfo{

	public long mBeginTime = 0;
	public long mEndTime = 0;
	public String mTitle = "";
	public String mContent = "";
	public int miScheduleId = 0;
	public int mShowType = 0;
	public int mPayType = 0;
	public int mAppId = 0;
	public int mProviderId = 0;
	public int mCustomerId = 0;
	public int mUrlType = 0;
	public String mJumpUrl = "";
	public int mSpaceid = 0;
	public int mPosid = 0;
	public String mPicUrl_H = "";
	public String mPicUrl_V = "";
	public String mHashValue_H = "";
	public String mHashValue_V = "";
	public int mIPlan = 0;
	public int mIFrame = 0;
	public String mSExtend = "";
	private String mRawContent = "";
	private static boolean hasInstalledInfo = false;
	private static List<ApplicationInfo> packages;
	


	/**
	 * Scans the installed-application list for an exact package-name match. The list is fetched at
	 * most once, until newInstances clears the flag again, so a batch of ads costs one
	 * package-manager query.
	 */
	private static boolean isInstalled(String appPackageName, Context con)
	{
		boolean ret = false;
		// the installed application list is loaded once per newInstances call
		if(!hasInstalledInfo&&con!=null)
		{
			packages = con.getPackageManager()
					.getInstalledApplications(PackageManager.GET_META_DATA);
			hasInstalledInfo = true;
		}
		if(packages!=null)
		{
			for (ApplicationInfo app : packages)
				if (app.packageName.equals(appPackageName))
				{
						ret = true;
						break;
				}
		}
		return ret;
	}	
	/**
	 * Turns every AdContent in the space into an ADContentInfo, skipping any whose package is
	 * installed. Every ad gets the space id and space type of its parent space plus the appid
	 * passed in. The result is empty when the space has no ads.
	 */
	public static ArrayList<ADContentInfo> newInstances(
			McrossReport.AdSpace adSpace, int appid,Context context) {
		// Clearing the flag forces the next isInstalled call to reload the package list, so apps
		// installed since the last batch are seen.
		hasInstalledInfo = false;
		ArrayList<ADContentInfo> ads = new ArrayList<ADContentInfo>();
		// The server's unsigned ids are narrowed to int by a cast, so values above
		// Integer.MAX_VALUE wrap to negative numbers.
		int spaceid = (int) adSpace.getUintIspaceid();
		int posid = (int) adSpace.getUintIspacetype();
		if(adSpace.getMsgAdinfolistCount() > 0)
		{
			List<McrossReport.AdContent>  adInfos = adSpace.getMsgAdinfolistList();
			 for (McrossReport.AdContent adContent : adInfos) {                      
				 if(isInstalled(adContent.getStrPkgname().toStringUtf8(),context))
				 {
					 Log.d("cloud",adContent.getStrPkgname().toStringUtf8()+"is installed");
					 continue;
				 }
				 ADContentInfo ad = new ADContentInfo();
				 ad.mcontentId = (int) adContent.getUintIcontentid();
				 ad.mBeginTime = adContent.getUintDtstart();
				 ad.mEndTime = adContent.getUintDtend();					
				 ad.mTitle = adContent.getStrSname().toStringUtf8();
				 ad.mContent = adContent.getStrScontent().toStringUtf8();
				 ad.miScheduleId = (int) adContent.getUintIscheduleid();
				 ad.mShowType = (int) adContent.getUintIshowtype();
				 ad.mPayType = (int)adContent.getUintIpaytype();
				 ad.mAppId = appid;
				 ad.mProviderId = (int) adContent.getUintIproviderid();
				 ad.mCustomerId = (int) adContent.getUintIcustomerid();
				 ad.mUrlType = (int) adContent.getUintIurltype();
				 ad.mJumpUrl = adContent.getStrSurl().toStringUtf8();
				 ad.mSpaceid = spaceid;
				 ad.mPosid = posid;
				 ad.mPicUrl_H = adContent.getStrSpicurlH().toStringUtf8();
				 // A hash embedded in the URL path wins over the server hash field; the server
				 // field is used only when isMD5Url returns null.
				 String hash_h = ADContentInfo.isMD5Url(ad.mPicUrl_H);
				 if(hash_h != null)
					 ad.mHashValue_H = hash_h;
				else
					 ad.mHashValue_H = adContent.getStrShashvalueH().toStringUtf8();
				 ad.mPicUrl_V = adContent.getStrSpicurlV().toStringUtf8();
				 String hash_v = ADContentInfo.isMD5Url(ad.mPicUrl_V);
				 if(hash_v != null)
					 ad.mHashValue_V = hash_v;
				else
					 ad.mHashValue_V = adContent.getStrShashvalueV().toStringUtf8();
				 // ISO-8859-1 maps each byte to exactly one char, so the serialized message bytes
				 // can be rebuilt from this string without loss.
				 ad.mRawContent = new String(adContent.toByteArray(), Charset.forName("ISO-8859-1"));
				 ad.mIPlan = (int)adContent.getUintIplan();
				 ad.mIFrame = (int)adContent.getUintIframe();
				 ad.mSExtend = adContent.getStrSextend().toStringUtf8();
				 ads.add(ad);
			 }
		}
		 return ads;
		
	}
	public ADContentInfo() {
		
	}
	
	public ADContentInfo(int ADId, long timeStamp) {
		super(ADId, timeStamp);
	}
	
	/*
	 * get md5 hashvalue from the pic url: the second-to-last path segment
	 * is split by "_" and, if it has exactly two parts, the second part is the hashvalue,
	 * e.g. xxx/{name}_{HashValue}/xxx
	 * returns null otherwise
	 * */
	public static String isMD5Url(String url)
	{
		String hash = null;
		String segments[] = url.split("/");
		// Worked example: "a/img_abc/x.png" splits into three segments, so the second-to-last is
		// "img_abc" and the result is "abc". "a/x.png" has only two segments, and "a/i_b_c/x"
		// splits into three parts; both give null.
		if(segments.length>2)
		{
			String parts[] =segments[segments.length-2].split("_");
			if(parts.length==2)
				hash = parts[1];
		}
		return hash;
	}
	
	/**
	 * Returns null for empty input or unparseable JSON. On success, the raw content is overwritten
	 * with the caller's exact text instead of the re-serialized object.
	 */
	public static ADContentInfo newInstance(String rawJson) {
		ADContentInfo info = null;

		if (CommonUtil.ckIsEmpty(rawJson)) {
			return null;
		}

		try {
			SafeJSONObject jsonRsp = new SafeJSONObject(rawJson);
			info = ADContentInfo.newInstance(jsonRsp);
			if (info != null) {
				info.mRawContent = rawJson;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Every field is read with getString and then parsed, so numeric values may arrive as JSON
	 * strings or numbers. Any missing key or non-numeric value discards the whole ad and returns
	 * null instead of a partly filled record.
	 */
	public static ADContentInfo newInstance(JSONObject jsonRsp) {
		ADContentInfo ad = null;

		if (jsonRsp == null) {
			return null;
		}

		ad = new ADContentInfo();
		// Set before parsing, so the raw text is in place even though a later failure returns
		// null.
		ad.mRawContent = jsonRsp.toString();

		try {
			ad.mcontentId = Integer.parseInt(jsonRsp.getString("iContentId"));
			ad.mTimestamp = Long.parseLong(jsonRsp.getString("iTimestamp"));
			ad.mBeginTime = Long.parseLong(jsonRsp.getString("dtStart"));
			ad.mEndTime = Long.parseLong(jsonRsp.getString("dtEnd"));
			ad.mTitle = jsonRsp.getString("sName");
			ad.mContent = jsonRsp.getString("sContent");
			ad.miScheduleId = Integer.parseInt(jsonRsp
					.getString("iScheduleId"));
			ad.mShowType = Integer.parseInt(jsonRsp.getString("iShowType"));
			ad.mPayType = Integer.parseInt(jsonRsp.getString("iPayType"));
			ad.mUrlType = Integer.parseInt(jsonRsp.getString("iUrlType"));
			ad.mAppId = Integer.parseInt(jsonRsp.getString("iAppId"));
			ad.mProviderId = Integer.parseInt(jsonRsp.getString("iProviderId"));
			ad.mCustomerId = Integer.parseInt(jsonRsp
					.getString("iCustomerId"));
			ad.mSpaceid = Integer.parseInt(jsonRsp.getString("iSpaceId"));
			ad.mPosid = Integer.parseInt(jsonRsp.getString("iSpaceType"));

			ad.mJumpUrl = jsonRsp.getString("sUrl");
			ad.mPicUrl_H = jsonRsp.getString("sPicUrl_H");
			ad.mHashValue_H = jsonRsp.getString("sHashValue_H");
			ad.mPicUrl_V = jsonRsp.getString("sPicUrl_V");
			ad.mHashValue_V = jsonRsp.getString("sHashValue_V");
		} catch (JSONException e) {
			e.printStackTrace();
			ad = null;
		} catch (NumberFormatException ne) {
			ne.printStackTrace();
			ad = null;
		}

		return ad;
	}

	/**
	 * Never returns null. Elements that are not objects, or that fail to parse, are logged and
	 * skipped, so the result can be shorter than the array.
	 */
	public static ArrayList<ADContentInfo> newInstanceList(JSONArray adList) {
		int i;
		ArrayList<ADContentInfo> adInstanceList = new ArrayList<ADContentInfo>();

		if (adList == null) {
			return adInstanceList;
		}

		for (i = 0; i < adList.length(); i++) {
			try {
				JSONObject adJsonObj = adList.getJSONObject(i);
				ADContentInfo ad = ADContentInfo.newInstance(adJsonObj);
				
				if (ad != null) {
					adInstanceList.add(ad);
				} else {
					Log.d("wjj", "AD is null");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return adInstanceList;
	}

	/**
	 * For protobuf-built ads this is the Latin-1 text of the message bytes; for JSON-built ads it
	 * is the JSON text.
	 */
	public String toString() {
		return mRawContent;
	}
}
