/*
 * Holds the display data for one ad page: the ids, payment and show types, jump URL, title, and
 * the decoded bitmap. The full constructor copies its arguments straight into these fields, and
 * the no-argument constructor resets them to their defaults. toString prints only the space id,
 * content id, bitmap and jump URL.
 */
package com.tencent.adsdk.ad;

import android.graphics.Bitmap;

public class ADItem {

	// 广告所属模块
	public int iSpaceId = 0;
	/**
	 * Receives the ad's space type, which ADContentInfo stores as mPosid.
	 */
	public int posid = 0;
	public int contentId = 0;
	public int iPayType = 0;
	public int ShowType = 0;
	public int iProviderId = 0;
	public int iCustomerId = 0;
	// 广告所属appid
	public int iAppId = 0;
	public String title = "";
	public int iSchedualId = 0;
	public Bitmap bitMap = null;
	public String jumpUrl = "";
	public boolean isWidthFill = false;
	public int iPlan = 0;
	public int iFrame = 0;
	public String sExtend = "";

	public ADItem() {
		iSpaceId = 0;
		contentId = 0;
		bitMap = null;
		jumpUrl = "";
		iPayType = 0;
		ShowType = 0;
		posid = 0;
		iProviderId = 0;
		iCustomerId = 0;
		iAppId = 0;
		title = "";
		iSchedualId = 0;
		iPlan = 0;
		iFrame = 0;
		sExtend = "";
	}

	/**
	 * Parameter names differ from field names: adid fills contentId, adType fills iSpaceId, adUrl
	 * fills jumpUrl, and provider fills iProviderId.
	 */
	public ADItem(int adid, int adType, String adUrl, int iPayType,
			int ShowType, int posid, Bitmap bitmap, int provider,
			int iCustomerId, int iAppId, String title, int iSchedualId,
			int iPlan, int iFrame, String sExtend) {
		this.contentId = adid;
		this.iSpaceId = adType;
		this.jumpUrl = adUrl;
		this.iPayType = iPayType;
		this.ShowType = ShowType;
		this.posid = posid;
		this.bitMap = bitmap;
		this.iProviderId = provider;
		this.iCustomerId = iCustomerId;
		this.iAppId = iAppId;
		this.title = title;
		this.iSchedualId = iSchedualId;
		this.iFrame = iFrame;
		this.iPlan = iPlan;
		this.sExtend = sExtend;

	}

	public String toString() {
		return "adType:" + iSpaceId + "," + "adid:" + contentId + ","
				+ "bitmap:" + bitMap + "," + "jumpUrl:" + jumpUrl;

	}

}
