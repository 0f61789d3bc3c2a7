/*
 * Holds the header of the page-4 screen: a title, a carousel of images with their switching
 * interval, and a list of link URLs for those images. The constructor reads the JSON object,
 * resolves each picture URL through Server.DownloadDrawable and keeps only the non-null results,
 * while the link URLs are kept position for position. thumbsupPage4 hands pics and delayMillions
 * to its gallery and looks up picsUrl by the tapped index.
 */
package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norvofen.thumbsup.funchtion.Server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class thumbsTittleData4 {
    public Drawable pics[];
    public String picsUrl[];
    public long delayMillions=3000;//轮播切换间隔时间
    public String title;

    thumbsTittleData4(){

    }

    public thumbsTittleData4(JSONObject item){
        if(item!=null){
            try {
                title=item.optString("title","");
                // A non-numeric "delayMillions" throws here and reaches the outer handler, leaving
                // pics and picsUrl null.
                delayMillions=Long.parseLong(item.optString("delayMillions","3000"));

                List<Drawable> list=new ArrayList<Drawable>();
                JSONArray pictures_url=item.optJSONArray("pictures");
                // A missing or non-array "pictures" key yields no images, so pics becomes an empty
                // array rather than null.
                if(pictures_url!=null)
                for (int i=0;i<pictures_url.length();i++){
                    try {
                        String url=pictures_url.getString(i);
                        Drawable dr=Server.DownloadDrawable(url);
                        // Drawables that come back null are dropped, so pics can hold fewer
                        // entries than the JSON array; an element that fails is logged and only
                        // that element is skipped.
                        if(dr!=null){
                            list.add(dr);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Log.e("thumbsupPage4.java","数据thumbsTittleData4解析异常!");
                    }
                }
                pics=list.toArray(new Drawable[list.size()]);

                List<String> listUrl=new ArrayList<String>();
                JSONArray urls=item.optJSONArray("picturesurl");
                if(urls!=null)
                    for (int i=0;i<urls.length();i++){
                        try {
                            String url=urls.getString(i);
                            listUrl.add(url);
                        }
                        catch (Exception e) {
                            // An unreadable element still adds an empty string, which keeps each
                            // link at the same position as its JSON entry; thumbsupPage4 opens
                            // nothing for blank links.
                            listUrl.add("");
                            e.printStackTrace();
                            Log.e("thumbsupPage4.java","数据thumbsTittleData4解析异常! -> picturesurl");
                        }
                    }
                picsUrl=listUrl.toArray(new String[listUrl.size()]);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns thumbsIteamData4 entries built from each array element, one slot per index, with
     * null wherever an element is not a JSON object.
     */
    public static thumbsIteamData4[] ToArray( JSONArray data){
        thumbsIteamData4[] Array=new thumbsIteamData4[data.length()];
        for (int i=0;i<data.length();i++){
            try {
                JSONObject item=data.getJSONObject(i);
                Array[i]=new thumbsIteamData4(item);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("thumbsupPage4.java","数据thumbsTittleData4解析异常!");
            }
        }
        return Array;
    }
}
