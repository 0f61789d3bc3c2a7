/*
 * Builds one task from a JSON object. The "task" flag decides whether anything more is read, and
 * "mode" picks which title and item types are filled. Modes 1, 3, 4 and 5 read a "game" object and
 * a "data" array. Mode 2 instead reads one "data" object that describes a single link with an
 * optional message picture. Only the fields for the chosen mode are set, and ToArray builds one
 * instance per array element.
 */
package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norvofen.thumbsup.funchtion.Server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one task entry. Any exception is logged and caught, leaving fields at their defaults or
 * partly filled, and an entry of a list mode (1, 3 to 5) without a task.
 */
class thumbsData {
	public boolean haveTask=false;//是否有点赞任务

	public String show_id="";
	/**
	 * Stays 0 when there is no task.
	 */
	public int MODE=0;
	//游戏数据，游戏名等
	public thumbsTittleData tittle;
	public thumbsTittleData3 tittle3;
	public thumbsTittleData4 tittle4;
	public thumbsTittleData5 tittle5;
	//点赞按钮
	public thumbsIteamData[] IteamDatas;
	public thumbsIteamData3[] IteamDatas3;
	public thumbsIteamData4[] IteamDatas4;
	public thumbsIteamData5[] IteamDatas5;

	/**
	 * Link fields below are filled only in mode 2.
	 */
	public String linkUrl="";
	public String link_id="";
	public int link_price=0;

	public boolean msg_switch=false;
	public int counter=0;
	public Drawable msg_picture;

	public thumbsData(JSONObject data) {
		try {
			show_id=data.optString("show_aid","");
			String taskState= data.optString("task", "");
			// Only the text "true", in any letter case, turns the task on; a JSON boolean true
			// also reads as "true" through optString.
			haveTask=taskState.toLowerCase().equals("true");
			if(haveTask) {
				// A non-numeric mode throws NumberFormatException into the catch.
				MODE = Integer.parseInt(data.optString("mode", "0"));
				// A mode of 6 or above also takes this branch but fills no title or items.
				if (MODE==1||MODE>2) {
					// getJSONObject throws JSONException when "game" is missing or is not an
					// object.
					JSONObject tittleObj = data.getJSONObject("game");
					if (tittleObj == null || tittleObj.toString().equals("")) {
						throw (new Exception("game不应为空 ！"));
					}
					if (MODE == 1) {
						tittle = new thumbsTittleData(tittleObj);
					}else if (MODE == 3) {
						tittle3 = new thumbsTittleData3(tittleObj);
					} else if (MODE == 4) {
						tittle4 = new thumbsTittleData4(tittleObj);
					} else if (MODE == 5) {
						tittle5 = new thumbsTittleData5(tittleObj);
					}

					JSONArray dataA = data.getJSONArray("data");
					// 游戏链接，跳转到某某游戏的链接,json数据为一个列表，跳转url
					if (dataA == null || dataA.toString().equals("")) {
						throw (new Exception("data不应为空 ！"));
					}
					if (MODE == 1) {
						IteamDatas = thumbsIteamData.ToArray(dataA);
					} else if (MODE == 3) {
						IteamDatas3 = thumbsIteamData3.ToArray(dataA);
					} else if (MODE == 4) {
						IteamDatas4 = thumbsIteamData4.ToArray(dataA);
					} else if (MODE == 5) {
						IteamDatas5 = thumbsIteamData5.ToArray(dataA);
					}
				} else if (MODE == 2) {
					// optJSONObject gives null when "data" is missing or is not an object, and the
					// read on the next line then throws into the catch.
					JSONObject linkData = data.optJSONObject("data");
					linkUrl = linkData.optString("app_url");
					link_id=linkData.optString("a_id");
					String msg_picture_url=linkData.optString("msg_picture");
					String msg_switch_str=linkData.optString("msg_switch","0").trim();
					// "true" or "1" turns the message on; any other value, such as "0", leaves it
					// off.
					msg_switch=msg_switch_str.equals("true")||msg_switch_str.equals("1")?true:false;
					if(msg_switch){
						msg_picture=Server.DownloadDrawable(msg_picture_url);
						// Read only when the message is on; a non-numeric counter throws into the
						// catch.
						counter=Integer.parseInt(linkData.optString("counter","0"));
					}
					// A bad price leaves link_price at 0 without failing the entry.
					try{link_price=Integer.parseInt( linkData.optString("price","0"));}catch(Exception ex){}

					if (linkData == null || linkData.toString().equals("")) {
						throw (new Exception("data不应为空 ！"));
					}
					if (linkUrl==null || linkUrl.equals("")) {
						throw (new Exception("app_url不应为空 ！"));
					}
					if (link_id==null || link_id.equals("")) {
						throw (new Exception("a_id不应为空 ！"));
					}
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// A list page can't open without its title and items. Mode 2 keeps its task: SDK.Open
			// fails the call when the link is empty.
			if (MODE != 2) {
				haveTask=false;
			}
			SDK.showText("thumbsData信息解析异常\r\n"+(data==null?"data==null":data.toString()));
		}
	}

    public boolean HaveTask(){
        return haveTask;
    }

	/**
	 * The result always has the JSON array's length; an element that is not a JSON object leaves
	 * its slot null.
	 */
	public static thumbsData[] ToArray(JSONArray data) {
		thumbsData[] Array = new thumbsData[data.length()];
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject obj = data.getJSONObject(i);
				Array[i] = new thumbsData(obj);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("SDK.java", "数据thumbsData解析异常!");
			}
		}
		return Array;
	}
}
