/*
 * Holds one ad's display data, such as picture path, jump URL, numeric ids, title and extension
 * text, as a mutable bean that can be passed between Android components as a Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Each field has a getter and setter, and posid is reached through
 * getAdType/setAdType.
 */
package com.tencent.adsdk.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class ADParcelable implements Parcelable {

	public String mPicPath = "";
	public String mJumpUrl = "";
	public int posid = 0;
	/**
	 * Starts at -1 while the other numeric fields start at 0, so an unset content id differs from
	 * id 0.
	 */
	public int contentId = -1;

	public int iSpaceId = 0;
	public int iPayType = 0;
	public int ShowType = 0;
	public int iProviderId = 0;
	public int iCustomerId = 0;
	public int iAppId = 0;
	public String title = "";
	public int iSchedualId = 0;
	public int iPlan = 0;
	public int iFrame = 0;
	public String sExtend = "";

	public ADParcelable() {

	}

	public int getSpaceId() {
		return iSpaceId;
	}

	public void setSpaceId(int spaceId) {
		this.iSpaceId = spaceId;
	}

	public int getIFrame() {
		return iFrame;
	}

	public void setIFrame(int iFrame) {
		this.iFrame = iFrame;
	}

	public int getIPlan() {
		return iPlan;
	}

	public void setIPlan(int iPlan) {
		this.iPlan = iPlan;
	}

	public String getSExtend() {
		return sExtend;
	}

	public void setSExtend(String sExtend) {
		this.sExtend = sExtend;
	}

	public int getPayType() {
		return iPayType;
	}

	public void setPayType(int iPayType) {
		this.iPayType = iPayType;
	}

	public int getShowType() {
		return ShowType;
	}

	public void setShowType(int showType) {
		ShowType = showType;
	}

	public int getProviderId() {
		return iProviderId;
	}

	public void setProviderId(int iProviderId) {
		this.iProviderId = iProviderId;
	}

	public int getCustomerId() {
		return iCustomerId;
	}

	public void setCustomerId(int iCustomerId) {
		this.iCustomerId = iCustomerId;
	}

	public int getSchedualId() {
		return iSchedualId;
	}

	public void setSchedualId(int iSchedualId) {
		this.iSchedualId = iSchedualId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getAppId() {
		return iAppId;
	}

	public void setAppId(int iAppId) {
		this.iAppId = iAppId;
	}

	/**
	 * The ad type lives in posid; there is no separate type field.
	 */
	public int getAdType() {
		return posid;
	}

	public void setAdType(int adtype) {
		this.posid = adtype;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getPicPath() {
		return mPicPath;
	}

	public void setPicPath(String picPath) {
		this.mPicPath = picPath;
	}

	public String getJumpUrl() {
		return mJumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.mJumpUrl = jumpUrl;
	}

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(posid);
		dest.writeInt(contentId);
		// writeString accepts null, so a null assigned through a setter comes back as null rather
		// than the empty default.
		dest.writeString(mPicPath);
		dest.writeString(mJumpUrl);
		dest.writeInt(iSpaceId);
		dest.writeInt(iPayType);
		dest.writeInt(ShowType);
		dest.writeInt(iProviderId);
		dest.writeInt(iCustomerId);
		dest.writeInt(iAppId);
		dest.writeString(title);
		dest.writeInt(iSchedualId);
		dest.writeInt(iPlan);
		dest.writeInt(iFrame);
		dest.writeString(sExtend);
	}

	/**
	 * Android looks this creator up by the field name CREATOR when unparcelling, so it must stay
	 * public, static and named this way.
	 */
	public static final Parcelable.Creator<ADParcelable> CREATOR = new Parcelable.Creator<ADParcelable>() {
		public ADParcelable createFromParcel(Parcel source) {
			return new ADParcelable(source);
		}

		@Override
		public ADParcelable[] newArray(int size) {
			return new ADParcelable[size];
		}
	};

	public ADParcelable(Parcel source) {
		posid = source.readInt();
		contentId = source.readInt();
		mPicPath = source.readString();
		mJumpUrl = source.readString();
		iSpaceId = source.readInt();
		iPayType = source.readInt();
		ShowType = source.readInt();
		iProviderId = source.readInt();
		iCustomerId = source.readInt();
		iAppId = source.readInt();
		title = source.readString();
		iSchedualId = source.readInt();
		iPlan = source.readInt();
		iFrame = source.readInt();
		sExtend = source.readString();
	}

	/**
	 * Only type, content id, picture path and jump URL are printed; the other eleven fields are
	 * left out.
	 */
	public String toString() {
		return "adtype:" + posid + ",contentId:" + contentId + ",picPath:"
				+ mPicPath + ",jumpUrl:" + mJumpUrl;
	}
}
