/*
 * Collects device and network details for an ad request, reading them once from the given Activity
 * at construction; ADReqManage.getReqPacket turns these fields into the request packet. mAppId and
 * mAppKey are left empty here and must be assigned before the packet is built, since the app id is
 * parsed as a number.
 */
package com.tencent.adsdk.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.BriefADInfo;
import com.tencent.adsdk.tool.APNUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * api内中间结构体，用来组织请求广告的参数
 */
public class ADRequestPara
{
	public String mAppId = "";
	public String mSessionId = "";
	public String mAppKey = "";
	public String mMatId = "";
	public String mXGId = "";
	public int mOs = 1;
	public String mOsVersion = "";
	public String mTradeMark = "";
	public String mResolution = "";
	public String mApn = "";
	public String mMsdkVersion = "";
	public String mProtocolVer = "";
	public String mIosDeviceToken = "";
	//以下几个字段由与服务端交互时分配
	public String mLastUpdTime = "";
	public int mADVersion = 0;
	public static int sGameVersion = 0;// 游戏的版本号，没有使用
	public static int sScreenDpi = 0;
	public int mScreenDpi = 0;		//屏幕dpi
	public int mScreenDir = 0;		//横屏或者纵屏，取自Configuration.orientation
	public String mClientIP = "";	//客户端ip
	public ArrayList<BriefADInfo> mAdInfoList = new ArrayList<BriefADInfo>();
	/**
	 * Needs an Activity for telephony, resources and configuration; width, height, context and
	 * version come from the ADManager singleton, which must already be set up.
	 */
	public ADRequestPara(Activity activity)
	{
		//根据现有的活动得到
		TelephonyManager telMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); // 获取系统服务
		mXGId = "1";
		mMatId = telMgr.getDeviceId();
		// Configuration.orientation uses 1 for portrait and 2 for landscape, the values
		// getReqPacket documents.
		mScreenDir = activity.getResources().getConfiguration().orientation;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		mScreenDpi = dm.densityDpi;
		mOs = 1;
		mClientIP = getHostIp();
		mOsVersion = Build.VERSION.RELEASE;
		mTradeMark = Build.MODEL;
		// Produces width*height, e.g. 1080*1920.
		mResolution = new StringBuilder(String.valueOf(ADManager.getInstance().getWidth())).append("*").append(ADManager.getInstance().getHeight()).toString();
		byte apnType = APNUtil.getApnType(ADManager.getInstance().getContext());
		// Stored as decimal text, so getReqPacket can parse it back with Long.parseLong.
		mApn = Byte.toString(apnType);
		mProtocolVer = "1.1";
		mADVersion = ADManager.sADVersion;
	}

	/**
	 * Returns the first non-loopback IPv4 address across all interfaces, or the text null when
	 * none exists or the lookup fails; getReqPacket maps that text to 127.0.0.1.
	 */
	private String getHostIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						Log.d("wjj", "ipv4");
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		} catch (Exception e) {

		}
		return "null";
	}
}
