/*
 * Static state shared by the login and network classes: endpoint addresses, the session that
 * isLogin and login fill in, and the preference file and key names under which that session is
 * saved.
 */
package com.obtalor.xiongdakuaipao;

public class Global {
	public static String GET_PARAMS_URL = "http://giftserver.example:8100/apporder/getLiBao";
	public static String YYB_DOWNLOAD_URL = "http://a.myapp.com/h/#id=appdetail&appid=50801&gf=991084";
	public static String YYB_PACKAGE_NAME = "com.tencent.android.qqdownloader";
	public static String LIBAO_RESULT_URL = "http://giftserver.example:8100/apporder/getLiBaoResult";
	public static String USER_AWARD = "http://openapi.tencentyun.com/v3/user/myapp_user_award";
	public static String gameId;
	public static String openId;
	public static String openKey;
	public static long loginTime;
	/**
	 * Holds raw expires_in seconds right after a login, but an absolute millisecond time once
	 * isLogin reloads it.
	 */
	public static long expireTime;
	
	public static String spf_tencent_file = "tencent_file";
	public static String spf_open_id = "open_id";
	public static String spf_open_key = "open_key";
	public static String spf_expire_time = "expire_time";
}
