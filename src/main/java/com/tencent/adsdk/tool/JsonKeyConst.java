/*
 * Holds the string constants used as JSON field names for ad data, request parameters and report
 * fields, so every reader and writer can share one spelling per key; the trailing comments give
 * each key's meaning.
 */
package com.tencent.adsdk.tool;

public class JsonKeyConst {
	/**
	 * Keys for the ad slot list and, inside each slot, its id, loop time and the content ids it
	 * contains.
	 */
	public static final String AD_ADPOSINFO_LIST = "posList"; // 广告位列表
	public static final String AD_POS_ID = "iSpaceType"; // 广告位id
	public static final String AD_POS_LOOP_TIME = "iLooptime"; // 广告位循环时间
	public static final String AD_POS_ADS = "aContentIds"; // 广告位包含的广告

	/**
	 * Keys for each entry of the ad info list: content and schedule ids, fetch url and fetch mode,
	 * name, product and advertiser ids, content text, and landscape and portrait picture urls with
	 * their hashes.
	 */
	public static final String AD_ADINFO_LIST = "adInfoList"; // 广告配置信息列表
	public static final String AD_ID = "iContentId"; // 该广告的内容id
	public static final String AD_SCHEDULE = "iScheduleId"; // 该广告的调度id
	public static final String AD_POS_URL = "adUrl"; // 广告位拉取广告的url
	public static final String AD_URLTYPE = "iUrlType"; // 广告拉取方式
	public static final String AD_TITLE = "sName"; // 广告名字
	public static final String AD_PROVIDERID = "iProviderId"; // 该广告的产品id
	public static final String AD_CUSTOMERID = "iCustomerId"; // 广告主id
	public static final String AD_CONTENT = "sContent"; // 内容json configContent
	public static final String PIC_URL_H = "sPicUrl_H"; // 横屏图片url
	public static final String PIC_URL_V = "sPicUrl_V"; // 竖屏图片url
	public static final String PIC_HASH_H = "sHashValue_H"; // 横屏图片hash
	public static final String PIC_HASH_V = "sHashValue_V"; // 竖屏图片hash
	public static final String JUMP_URL = "sUrl"; // url

	/**
	 * Display, payment and version fields of a single ad.
	 */
	public static final String AD_SHOWTYPE = "iShowType"; // 广告中的展现方式
	public static final String AD_PAYTYPE = "iPayType"; // 广告中的付费方式
	public static final String AD_V = "sCVersion"; // 广告中的版本号

    public static final String AD_APPID = "iAppId";
    public static final String AD_SPACE_ID = "iSpaceId";

    public static final String NEED_CHANGE = "iNeedChange"; // 是否需要更新

	public static final String TRADEMARK = "sTradeMark";

	/**
	 * Device, network, orientation, client and session descriptors.
	 */
	public static final String OS = "os";
	public static final String OS_V = "sOsVersion";
	public static final String DEVICE_TOKEN = "";
	public static final String RESOLUTION = "sResolution"; // 手机分辨率
	public static final String APN = "sApn"; // 网络类型
	public static final String SCREEN_DIR = "screenDir"; // 屏幕方向
	public static final String GAME_VERSION = "gameVersion"; // 游戏版本
	public static final String CLIENT_IP = "sClientIP"; // 客户端ip
	public static final String SESSION_ID = "openid"; // openid

	/**
	 * Start and end times plus the request timestamp.
	 */
	public static final String START_TIME = "dtStart";
	public static final String END_TIME = "dtEnd";
	public static final String TIME_STAMP = "iTimestamp"; // 请求广告包的时间戳
	public static final String iAssistantId = "iAssistantId";

	public static final String SMID = "sMid"; // 手机唯一id

	public static final String API_VERSION = "iApiVersion"; // 请求API版本
	public static final String SEND_TIME = "sendTime"; // 日志上报时间

	/**
	 * Two separate time keys: the last fetched update time and the timestamp of the last request
	 * that was sent.
	 */
	public static final String LASTUPD_TIME = "sLastUpdTime"; // 上次拉取广告的最后时间

    public static final String LAST_TIME = "lastTime";//上次发起请求的时间戳

    public static final String MAT_ID = "matid";
    public static final String SCREEN_DPI = "screenDpi";
}
