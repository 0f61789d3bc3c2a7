/*
 * Turns one JSON list entry into a row model for the page-4 list. It copies the entry's string
 * fields, resolves its image URLs into Drawables through Server.DownloadDrawable, and derives the
 * reward number and the message switch. ToArray maps a JSONArray onto an array of these models one
 * index at a time. All parsing runs inside one try block, so the first step that throws leaves
 * every later field at its default.
 */
package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norvofen.thumbsup.funchtion.Server;

import org.json.JSONArray;
import org.json.JSONObject;

class thumbsIteamData4 {
    public String iconUrl;//游戏logo
    public String btnUrl1;//点赞前按钮
    public String btnUrl2;//点赞后按钮
    public String diamondUrl;//金币图标
    public String diamondReward;//点赞后奖励数
    public String note1;
    public String note2;
    public String note3;
    public String webUrl;//跳转的链接H5
    public String appUrl;//跳转的链接
    public String packageName;
    public String a_id;

    public String msg_picture_url;//消息图片地址

    Drawable icon;//游戏logo
    Drawable btn1;//点赞前按钮
    Drawable btn2;//点赞后按钮
    Drawable diamond;//金币图标
    public boolean msg_switch=false;
    Drawable msg_picture; //消息图片
    int counter=0;

    public boolean isClicked=false;

    public int reward=0;

    /**
     * Leaves every field at its default: null strings and drawables, msg_switch false, counter and
     * reward 0.
     */
    thumbsIteamData4(){

    }

    /**
     * Missing keys are read through optString as the empty string.
     */
    public thumbsIteamData4(JSONObject item){
        try {
            iconUrl=item.optString("game_logo","");
            btnUrl1=item.optString("light_img","");
            btnUrl2=item.optString("dark_img","");
            diamondUrl=item.optString("diamondUrl","");
            diamondReward=item.optString("price","");
            note1=item.optString("note1","");
            note2=item.optString("note2","");
            note3=item.optString("note3","");
            webUrl=item.optString("url","");
            appUrl=item.optString("app_url","");
            packageName=item.optString("package_name","");
            a_id=item.optString("a_id","");
            msg_picture_url=item.optString("msg_picture","");

            icon= Server.DownloadDrawable(iconUrl);
            btn1=Server.DownloadDrawable(btnUrl1);
            btn2=Server.DownloadDrawable(btnUrl2);
            diamond=Server.DownloadDrawable(diamondUrl);
            // Only the exact texts "true" or "1" after trimming turn the switch on; "TRUE", "yes"
            // or "2" leave it off.
            String msg_switch_str=item.optString("msg_switch","0").trim();
            msg_switch=(msg_switch_str.equals("true") || msg_switch_str.equals("1"));
            if(msg_switch){
                // counter and the message picture are read only when the switch is on; a
                // non-numeric counter throws here, which skips both the picture and the reward.
                counter=Integer.parseInt(item.optString("counter","0"));
                msg_picture=Server.DownloadDrawable(msg_picture_url);
            }

            // Runs last, after every download: a price of "15" gives a reward of 15, while an
            // empty or non-numeric price throws, is caught below and leaves reward at 0.
            reward=Integer.parseInt(diamondReward);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static thumbsIteamData4[] ToArray( JSONArray data){
        // The result has data.length() slots. A slot stays null when its element is not a JSON
        // object, so callers must skip null entries.
        thumbsIteamData4[] Array=new thumbsIteamData4[data.length()];
        for (int i=0;i<data.length();i++){
            try {
                JSONObject item=data.getJSONObject(i);
                Array[i]=new thumbsIteamData4(item);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("thumbsupPage4.java","数据thumbsIteamData4解析异常!");
            }
        }
        return Array;
    }
}
