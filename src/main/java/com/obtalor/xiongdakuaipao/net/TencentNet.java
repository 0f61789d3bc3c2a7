/*
 * Performs the HTTP calls of the award flow: load the gift configuration, query the user's award
 * ids, claim them from the gift server and report the claim back. Every call reads the static
 * TencentLogin.netData and the Global session fields, so getNetData must succeed and a session
 * must exist first. The two award calls sign their query with an HMAC-SHA1 over a canonical string
 * built by getData.
 */
package com.obtalor.xiongdakuaipao.net;

import android.util.Log;

import com.obtalor.xiongdakuaipao.Global;
import com.obtalor.xiongdakuaipao.model.NetData;
import com.obtalor.xiongdakuaipao.ui.TencentLogin;
import com.obtalor.xiongdakuaipao.util.Base64Encoder;
import com.obtalor.xiongdakuaipao.util.HttpClientUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TencentNet {
	
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static TencentNet instance = null;
	
	private TencentNet(){}
	
	public static TencentNet getInstance() {
		if(instance == null) {
			instance = new TencentNet();
		}
		return instance;
	}
	
	
	public NetData getNetData() {
		try {
			// Global.gameId must already be loaded from config; a null id is sent as the text
			// "null".
			JSONObject resJson = HttpClientUtil.getJSON(Global.GET_PARAMS_URL + "?app_id=" + Global.gameId);
			if(resJson != null) {
				if(resJson.has("status")) {
					int status = resJson.getInt("status");
					if(status == 1) {
						JSONObject data = resJson.getJSONObject("data");
						// Only a status of 1 yields data; every other outcome ends in the null
						// return below.
						return new NetData(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 查询礼包
	 */
	public String selectUserAward() {
		String awardIds = "";
		try {
			// URLEncoder turns spaces into '+', so they are rewritten as %20 before signing.
			String getData = getData("/v3/user/myapp_user_award",TencentLogin.netData.taskId+"", "1").replaceAll("[+]","%20");
			// The HMAC key is the URL-encoded appKey followed by '&'.
			String key = URLEncoder.encode(TencentLogin.netData.appKey,"utf-8") + "&";
			String sig = URLEncoder.encode(sign(getData,key),"utf-8");
			// The query must carry the same values that getData signed (cmd=1, no awardids).
			String url = Global.USER_AWARD + "?openid=" + Global.openId + "&openkey=" + Global.openKey + "&appid=" + TencentLogin.netData.appId + "&pf=qzone&format=json&cmd=1"
					+ "&userip=" + TencentLogin.netData.userIp + "&taskid=" + TencentLogin.netData.taskId + "&sig=" + sig;
			JSONObject json = HttpClientUtil.getJSON(url);
			Log.i("selectUserAward", json.toString());
			if(json.has("ret")) {
				int ret = json.getInt("ret");
				if(ret == 0) {
					// award_list: [{"award_id":"..."}, ...], joined into a comma-separated string
					JSONArray arrays = json.getJSONArray("award_list");
					// Joins the ids with commas and no trailing comma, e.g. ids "a" and "b" give
					// "a,b".
					if(arrays.length() > 0) {
						for(int i=0;i<arrays.length();i++) {
							JSONObject award = arrays.getJSONObject(i);
							if(i == (arrays.length() - 1)) {
								awardIds += award.getString("award_id");
							} else {
								awardIds += award.getString("award_id") + ",";
							}
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			// A failure returns "", the same as finding no awards, so callers can't tell the two
			// apart.
			return "";
		}
		return awardIds;
	}
	
	/**
	 * 上报用户领取的礼包
	 * @param awardIds
	 */
	public void uploadUserAward(String awardIds) {
		try {
			// Uses the four-argument getData so awardids is part of the signed string.
			String getData = getData("/v3/user/myapp_user_award",TencentLogin.netData.taskId+"", "2", awardIds).replaceAll("[+]","%20");
			String key = URLEncoder.encode(TencentLogin.netData.appKey,"utf-8") + "&";
			String sig = URLEncoder.encode(sign(getData,key),"utf-8");
			String url = Global.USER_AWARD + "?openid=" + Global.openId + "&openkey=" + Global.openKey + "&appid=" + TencentLogin.netData.appId + "&pf=qzone&format=json&cmd=2&awardids=" 
					+ awardIds + "&userip=" + TencentLogin.netData.userIp + "&taskid=" + TencentLogin.netData.taskId + "&sig=" + sig;
			JSONObject json = HttpClientUtil.getJSON(url);
			Log.i("uploadUserAward", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过awardId获取礼包
	 * @param rewardId
	 */
	public String getLiBaoResult(String rewardId) {
		// Posts app_id and reward_id as form fields; the reply body is returned as is, or "" on
		// failure.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("app_id",TencentLogin.netData.appId));
		params.add(new BasicNameValuePair("reward_id",rewardId));
		String res = "";
		try {
			res = HttpClientUtil.postString(Global.LIBAO_RESULT_URL, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Parameters appear in alphabetical order and the whole list is encoded as one value, so '='
	 * becomes %3D and '&' becomes %26; e.g. "/v3/user/myapp_user_award" becomes
	 * "%2Fv3%2Fuser%2Fmyapp_user_award".
	 */
	public String getData(String cgiName, String taskid, String cmd, String awardids) throws UnsupportedEncodingException {
		String getData = "GET&" + URLEncoder.encode(cgiName,"utf-8") + "&";
		String param = "appid=" + TencentLogin.netData.appId + "&awardids=" + awardids + "&cmd=" + cmd + "&format=json&openid=" 
				+ Global.openId + "&openkey=" + Global.openKey + "&pf=qzone&taskid=" + taskid + "&userip=" + TencentLogin.netData.userIp;
		getData += URLEncoder.encode(param,"utf-8");
		return getData;
	}
	public String getData(String cgiName, String taskid, String cmd) throws UnsupportedEncodingException {
		String getData = "GET&" + URLEncoder.encode(cgiName,"utf-8") + "&";
		String param = "appid=" + TencentLogin.netData.appId + "&cmd=" + cmd + "&format=json&openid=" 
				+ Global.openId + "&openkey=" + Global.openKey + "&pf=qzone&taskid=" + taskid + "&userip=" + TencentLogin.netData.userIp;
		getData += URLEncoder.encode(param,"utf-8");
		return getData;
	}
	/**
	 * Computes HMAC-SHA1 of data's default-charset bytes under key and Base64-encodes the digest;
	 * returns "" if the key is rejected or the algorithm is missing.
	 */
	private String sign(String data,String key) {
		String signature = "";
		try {
			Mac mac = Mac.getInstance("HMAC-SHA1");
			SecretKeySpec secret = new SecretKeySpec((key).getBytes(),"HMAC-SHA1");
			mac.init(secret);
			byte[] digest = mac.doFinal(data.getBytes());
		    signature = Base64Encoder.encode(digest);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return "";
		} catch (NoSuchAlgorithmException e) {
			return signature;
		}
		return signature;
	}
}
