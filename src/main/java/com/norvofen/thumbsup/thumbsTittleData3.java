/*
 * Holds the header text for the page-3 list, read from the "title" key of a JSON object.
 */
package com.norvofen.thumbsup;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

class thumbsTittleData3 {
    public String title;

    thumbsTittleData3(){

    }

    /**
     * A null item leaves title null; a missing key gives the empty string.
     */
    public thumbsTittleData3(JSONObject item){
        if(item!=null){
            try {
                title=item.optString("title","");
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a thumbsIteamData3 array sized to data, one entry per index, with a null slot
     * wherever an element is not a JSON object.
     */
    public static thumbsIteamData3[] ToArray( JSONArray data){
        thumbsIteamData3[] Array=new thumbsIteamData3[data.length()];
        for (int i=0;i<data.length();i++){
            try {
                JSONObject item=data.getJSONObject(i);
                Array[i]=new thumbsIteamData3(item);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("thumbsupPage3.java","数据thumbsTittleData3解析异常!");
            }
        }
        return Array;
    }
}
