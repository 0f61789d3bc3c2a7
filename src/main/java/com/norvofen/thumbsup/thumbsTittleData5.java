/*
 * Holds the header of the page-5 screen: carousel images, their link URLs, a separate decorative
 * image and the switching interval. The constructor parses a JSON object in one pass. It resolves
 * every image URL through Server.DownloadDrawable and collects the link URLs in the order of the
 * JSON array. ToArray, by contrast, turns a JSONArray into page-5 row models.
 */
package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norvofen.thumbsup.funchtion.Server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class thumbsTittleData5 {
    public Drawable pics[];
    public String picsUrl[];
    public Drawable picAppend;//轮播下的装饰图片
    public long delayMillions=3000;//轮播切换间隔时间

    thumbsTittleData5(){

    }

    public thumbsTittleData5(JSONObject item){
        if(item!=null){
            try {
                // Parsed first, so a non-numeric value throws to the outer handler before any
                // image is resolved, leaving picAppend, pics and picsUrl null.
                delayMillions=Long.parseLong(item.optString("delayMillions","3000"));
                String picAppendUrl=item.optString("picAppend","");
                // Resolved even when the key is absent, in which case the empty string is passed
                // to DownloadDrawable.
                picAppend=Server.DownloadDrawable(picAppendUrl);

                List<Drawable> list=new ArrayList<Drawable>();
                JSONArray pictures_url=item.optJSONArray("pictures");
                if(pictures_url!=null)
                    for (int i=0;i<pictures_url.length();i++){
                        try {
                            String url=pictures_url.getString(i);
                            Drawable dr=Server.DownloadDrawable(url);
                            // Only non-null drawables are kept, so pics can have fewer entries
                            // than there are URLs; an element that fails is logged and skipped.
                            if(dr!=null){
                                list.add(dr);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Log.e("thumbsupPage5.java","数据thumbsTittleData5解析异常!");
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
                            // A placeholder empty string keeps each link aligned with its JSON
                            // index.
                            listUrl.add("");
                            e.printStackTrace();
                            Log.e("thumbsupPage4.java","数据thumbsTittleData4解析异常! -> picturesurl");
                        }
                    }
                // With no "picturesurl" array this is an empty array, not null.
                picsUrl=listUrl.toArray(new String[listUrl.size()]);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds one thumbsIteamData5 per index, the same length as data, with a null slot for each
     * element that is not a JSON object.
     */
    public static thumbsIteamData5[] ToArray( JSONArray data){
        thumbsIteamData5[] Array=new thumbsIteamData5[data.length()];
        for (int i=0;i<data.length();i++){
            try {
                JSONObject item=data.getJSONObject(i);
                Array[i]=new thumbsIteamData5(item);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("thumbsupPage5.java","数据thumbsTittleData5解析异常!");
            }
        }
        return Array;
    }
}
