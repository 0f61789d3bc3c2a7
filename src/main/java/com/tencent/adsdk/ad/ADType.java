/*
 * Integer codes for the four ad placements, matching ADPosInfo's strings.
 */
package com.tencent.adsdk.ad;

public class ADType {
	public final static int BannerAD = 1;
	public final static int Pause_InsertAD = 2;
	public final static int Exit_InsertAD = 3;
	public final static int HomePageAD = 4;
}
