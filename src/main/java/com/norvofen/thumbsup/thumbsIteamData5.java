/*
 * Builds the row model for the page-5 list from one JSON entry. It takes the same fields and steps
 * as the page-4 row model but has no diamond icon and no note texts. Images are resolved through
 * Server.DownloadDrawable during construction, and the message switch and counter are read the
 * same way. ToArray converts a whole JSONArray index by index. One try block covers all parsing,
 * so a failure stops at that step and later fields keep their defaults.
 */
package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norvofen.thumbsup.funchtion.Server;

import org.json.JSONArray;
import org.json.JSONObject;

class thumbsIteamData5 {
    public String iconUrl;//游戏logo
    public String btnUrl1;//点赞前按钮
    public String btnUrl2;//点赞后按钮
    public String diamondReward;//点赞后奖励数
    public String webUrl;//跳转的链接H5
    public String appUrl;//跳转的链接
    public String packageName;
    public String a_id;

    public String msg_picture_url;//消息图片地址

    Drawable icon;//游戏logo
    Drawable btn1;//点赞前按钮
    Drawable btn2;//点赞后按钮
    public boolean msg_switch=false;
    Drawable msg_picture; //消息图片
    int counter=0;

    public boolean isClicked=false;

    public int reward=0;

    thumbsIteamData5(){

    }

    public thumbsIteamData5(JSONObject item){
        try {
            iconUrl=item.optString("game_logo","");
            btnUrl1=item.optString("light_img","");
            btnUrl2=item.optString("dark_img","");
            diamondReward=item.optString("price","");
            webUrl=item.optString("url","");
            appUrl=item.optString("app_url","");
            packageName=item.optString("package_name","");
            a_id=item.optString("a_id","");
            msg_picture_url=item.optString("msg_picture","");

            icon= Server.DownloadDrawable(iconUrl);
            btn1=Server.DownloadDrawable(btnUrl1);
            btn2=Server.DownloadDrawable(btnUrl2);
            // The switch is on only for the trimmed texts "true" or "1"; any other value,
            // including a missing key read as "0", keeps it off.
            String msg_switch_str=item.optString("msg_switch","0").trim();
            msg_switch=(msg_switch_str.equals("true") || msg_switch_str.equals("1"));
            if(msg_switch){
                counter=Integer.parseInt(item.optString("counter","0"));
                msg_picture=Server.DownloadDrawable(msg_picture_url);
            }
            // An empty price, which is what a missing key gives, fails to parse and is caught
            // below, so reward stays 0; a price of "8" gives 8.
            reward=Integer.parseInt(diamondReward);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static thumbsIteamData5[] ToArray( JSONArray data){
        // Slots for elements that are not JSON objects stay null; the array length still equals
        // data.length().
        thumbsIteamData5[] Array=new thumbsIteamData5[data.length()];
        for (int i=0;i<data.length();i++){
            try {
                JSONObject item=data.getJSONObject(i);
                Array[i]=new thumbsIteamData5(item);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("thumbsupPage5.java","数据thumbsIteamData5解析异常!");
            }
        }
        return Array;
    }
}
