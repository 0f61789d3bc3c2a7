/*
 * Holds one mode-3 task item parsed from JSON. It has a background image, two button-state images
 * and a diamond image, each downloaded from a URL field. It also keeps the price as text and as an
 * int reward, the app and web links, the package name, a_id, and an optional message picture with
 * its counter. Parsing follows the same order and failure handling as thumbsIteamData, and ToArray
 * fills one slot per array element.
 */
package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norvofen.thumbsup.funchtion.Server;

import org.json.JSONArray;
import org.json.JSONObject;

class thumbsIteamData3 {
	public String bgUrl;
	public String btnUrl1;
	public String btnUrl2;
	public String diamondUrl;
	public String diamondReward;

	public String webUrl;
	public String appUrl;
	public String packageName;
	public String a_id;
	public String msg_picture_url;
	public boolean msg_switch=false;
	int counter=0;
	Drawable msg_picture;

	Drawable bg;
	Drawable btn1;
	Drawable btn2;
	Drawable diamond;
	public boolean isClicked=false;
	public int reward=0;

	thumbsIteamData3(){}
	public thumbsIteamData3(JSONObject data) {
		try {
			// The background image is read from the "game_logo" key.
			bgUrl = data.optString("game_logo", "");
			btnUrl1 = data.optString("light_img", "");
			btnUrl2 = data.optString("dark_img", "");
			diamondUrl = data.optString("diamondUrl", "");
			diamondReward = data.optString("price", "");
			webUrl = data.optString("url", "");
			appUrl = data.optString("app_url", "");
			packageName = data.optString("package_name", "");
			a_id = data.optString("a_id","");
			msg_picture_url = data.optString("msg_picture","");
			bg = Server.DownloadDrawable(bgUrl);
			btn1 = Server.DownloadDrawable(btnUrl1);
			btn2 = Server.DownloadDrawable(btnUrl2);
			diamond= Server.DownloadDrawable(diamondUrl);
			String msg_switch_str=data.optString("msg_switch","0").trim();
			msg_switch=msg_switch_str.equals("true")||msg_switch_str.equals("1")?true:false;
			// The counter and message picture are read only when msg_switch is "true" or "1".
			if(msg_switch){
				counter=Integer.parseInt(data.optString("counter","0"));
				msg_picture=Server.DownloadDrawable(msg_picture_url);
			}

			// An exception earlier in the block skips this parse, so reward can stay 0 even when
			// diamondReward holds a valid number.
			reward=Integer.parseInt(diamondReward);
		}
		catch(Exception ex) {ex.printStackTrace();}
	}
	public static thumbsIteamData3[] ToArray(JSONArray data) {
		// The result always has the JSON array's length; an element that is not a JSON object
		// leaves its slot null.
		thumbsIteamData3[] Array = new thumbsIteamData3[data.length()];
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject obj = data.getJSONObject(i);
				Array[i] = new thumbsIteamData3(obj);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("thumbsupPage3.java", "数据thumbsIteamData3解析异常!");
			}
		}
		return Array;
	}
}
