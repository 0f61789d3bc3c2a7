/*
 * Holds one mode-1 task item parsed from JSON. It keeps text fields, the app and web links, the
 * package name, three downloaded images (the icon and two button states), and an optional message
 * picture with its counter. The constructor reads in order and catches any failure, so a bad value
 * leaves the later fields unset. ToArray maps each array element.
 */
package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norvofen.thumbsup.funchtion.Server;

import org.json.JSONArray;
import org.json.JSONObject;

class thumbsIteamData {
	public String iconUrl;
	public String btnUrl1;
	public String btnUrl2;
	public String note1;
	public String note2;
	public String webUrl;
	public String appUrl;
	public String packageName;
	public String diamondReward;
	public String a_id;
	public String msg_picture_url;
	public boolean msg_switch=false;
	int counter=0;
	Drawable msg_picture;
	Drawable icon;
	Drawable btn1;
	Drawable btn2;
	public boolean isClicked=false;
	public int reward=0;

	thumbsIteamData(){}
	public thumbsIteamData(JSONObject data) {
		try {
			iconUrl = data.optString("game_logo", "");
			btnUrl1 = data.optString("light_img", "");
			btnUrl2 = data.optString("dark_img", "");
			note1 = data.optString("title", "");
			note2 = "剩余次数" + data.optString("times", "");
			webUrl = data.optString("url", "");
			appUrl = data.optString("app_url", "");
			packageName = data.optString("package_name", "");
			a_id = data.optString("a_id","");
			msg_picture_url = data.optString("msg_picture","");
			icon = Server.DownloadDrawable(iconUrl);
			btn1 = Server.DownloadDrawable(btnUrl1);
			btn2 = Server.DownloadDrawable(btnUrl2);
			String msg_switch_str=data.optString("msg_switch","0").trim();
			msg_switch=msg_switch_str.equals("true")||msg_switch_str.equals("1")?true:false;
			if(msg_switch){
				// counter and msg_picture are read only when msg_switch is "true" or "1".
				counter=Integer.parseInt(data.optString("counter","0"));
				msg_picture=Server.DownloadDrawable(msg_picture_url);
			}

			diamondReward = data.optString("price", "");
			// Parsed last, so a missing or non-numeric price leaves only reward at 0, while
			// diamondReward still holds the text.
			reward=Integer.parseInt(diamondReward);
		}
		catch(Exception ex) {ex.printStackTrace();}
	}
	/**
	 * Only an element that is not a JSON object leaves its slot null, because the constructor
	 * catches its own errors.
	 */
	public static thumbsIteamData[] ToArray(JSONArray data) {
		thumbsIteamData[] Array = new thumbsIteamData[data.length()];
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject obj = data.getJSONObject(i);
				Array[i] = new thumbsIteamData(obj);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("thumbsupPage.java", "数据thumbsIteamData解析异常!");
			}
		}
		return Array;
	}
}
