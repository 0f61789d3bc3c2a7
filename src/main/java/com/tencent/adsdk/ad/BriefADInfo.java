/*
 * Pairs an ad content id with a timestamp; the id defaults to -1.
 */
package com.tencent.adsdk.ad;

public class BriefADInfo {
	public int mcontentId = -1;
	public long mTimestamp = 0;

	public BriefADInfo() {

	}

	public BriefADInfo(int contentId, long tstamp) {
		this.mcontentId = contentId;
		this.mTimestamp = tstamp;
	}
}
