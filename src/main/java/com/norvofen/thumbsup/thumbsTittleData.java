/*
 * Builds the header data from one JSON item, downloading the poster on the calling thread while
 * the constructor runs.
 */
package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;

import com.norvofen.thumbsup.funchtion.Server;

import org.json.JSONObject;

/**
 * Header of the mode-1 page: its title and the poster picture behind it.
 */
class thumbsTittleData {
    public String title;
    public Drawable picture1;//顶部图片（海报）

    thumbsTittleData(){

    }

    /**
     * A null item leaves title and picture1 null. A missing picture leaves picture1 null.
     */
    public thumbsTittleData(JSONObject item){
        if(item!=null){
            try {
                // A missing title gives an empty string rather than null.
                title=item.optString("title","");
                // DownloadDrawable blocks on the network. On the main thread the request fails, so
                // picture1 stays null; an empty picture1 value skips the download.
                picture1=Server.DownloadDrawable(item.optString("picture1",""));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
