/*
 * Holds the gift configuration parsed from the server's data object; each field is set only if its
 * key is present, otherwise it stays null or 0.
 */
package com.obtalor.xiongdakuaipao.model;

import org.json.JSONObject;

public class NetData {
	public String appId; //appid
	public String appKey;
	public String userIp; //ip
	public int taskId; //taskid
	public String url;
	
	public NetData(){}
	public NetData(JSONObject json) {
		try {
			if(json.has("ip")) {
				userIp = json.getString("ip");
			}
			if(json.has("taskid")){
				taskId = json.getInt("taskid");
			}
			if(json.has("url")) {
				url = json.getString("url");
			}
			if(json.has("appid")) {
				appId = json.getString("appid");
			}
			if(json.has("appkey")) {
				appKey = json.getString("appkey");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
