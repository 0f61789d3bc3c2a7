/*
 * Builds url-encoded forms and posts each one to a path under BaseUrl on a new thread, turning the
 * body of a 200 answer into the result. GetClientId and GetServerData go on to parse that body as
 * JSON. Any network error, non-200 code or parse failure ends in Onfail with no values. Success
 * and Fail both skip a null callback.
 */
package com.norvofen.thumbsup.funchtion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the thumbs-up server. Every request but DownloadDrawable runs on its own thread and
 * answers through its CallBack2 (which may be null) on that thread.
 */
public class Server {
    public static final String Host="thumbsup.example";
    private static final String BaseUrl="http://"+Host+"/thumbsup/";
    private static final String TAG="norvofen_thumbsup.Server";
    /**
     * Used for both the connect and the read timeout, in milliseconds, so one request can wait
     * about twenty seconds in all.
     */
    private static final int TimeOut=10000;

    /** OnSuccess gets the new client id (a String). */
    public static void GetClientId(final Context context, final CallBack2 call) {
        Request("clientid",Form("package",context.getPackageName()),new CallBack2() {
            @Override
            public void OnSuccess(Object... datas) {
                String clientId;
                try {
                    // Expects a JSON object with a client_id string. A missing key or non-JSON
                    // text throws here and becomes Onfail.
                    clientId=new JSONObject((String) datas[0]).getString("client_id");
                }
                catch (Exception e){
                    e.printStackTrace();
                    Fail(call);
                    return;
                }
                Success(call,clientId);
            }

            @Override
            public void Onfail(Object... datas) {
                Fail(call);
            }
        });
    }

    /** OnSuccess gets the task list (a JSONArray). */
    public static void GetServerData(Context context, String PackageName, String ClientId, String installedApps, String language, String GameType, String SecureAndroidId, String SdkVersion, String gameInfo, final CallBack2 call) {
        // Form sends each null value as an empty field rather than leaving it out.
        String form=Form("package",PackageName,"client_id",ClientId,"apps",installedApps,"language",language,
                "game_type",GameType,"android_id",SecureAndroidId,"sdk_version",SdkVersion,"game_info",gameInfo);
        Request("task",form,new CallBack2() {
            @Override
            public void OnSuccess(Object... datas) {
                JSONArray array;
                try {
                    // The answer must be a JSON array at its top level; an object answer throws
                    // and becomes Onfail.
                    array=new JSONArray((String) datas[0]);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Fail(call);
                    return;
                }
                Success(call,array);
            }

            @Override
            public void Onfail(Object... datas) {
                Fail(call);
            }
        });
    }

    /** Reports that the task of show_id was shown, with the time. */
    public static void SendShowTime(Context context, String show_id, CallBack2 call) {
        // The time is the device clock in milliseconds since the epoch.
        Request("show",Form("package",context.getPackageName(),"show_id",show_id,
                "time",String.valueOf(System.currentTimeMillis())),call);
    }

    /** Reports a click on the item (or link) a_id. */
    public static void SendClickState(Context context, String PackageName, String ClientId, String a_id, CallBack2 call) {
        Request("click",Form("package",PackageName,"client_id",ClientId,"a_id",a_id),call);
    }

    /**
     * Fetches a picture on the calling thread. An empty url or any failure gives null.
     */
    public static Drawable DownloadDrawable(String url) {
        // Only a null or blank url is turned away here; surrounding spaces are trimmed before
        // connecting.
        if(url==null||url.trim().equals("")){
            return null;
        }
        try {
            HttpURLConnection conn=(HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setConnectTimeout(TimeOut);
            conn.setReadTimeout(TimeOut);
            try {
                // HttpURLConnection follows redirects within one protocol by default, so a 3xx
                // code seen here, such as from a redirect between http and https, gives null.
                if(conn.getResponseCode()!=200){
                    return null;
                }
                InputStream in=conn.getInputStream();
                Bitmap bitmap=BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream gives null for data that is not a picture, and that case is passed
                // on as null.
                return bitmap==null?null:new BitmapDrawable(bitmap);
            }finally {
                conn.disconnect();
            }
        }
        catch (Exception e){
            Log.e(TAG,"DownloadDrawable "+url+" : "+e);
            return null;
        }
    }

    private static String Form(String... pairs) {
        StringBuilder sb=new StringBuilder();
        try {
            // Reads the arguments as name, value pairs, and a trailing name without a value is
            // dropped. Example: Form("a","x y","b",null) gives "a=x+y&b=". Only values are
            // encoded, not names.
            for(int i=0;i+1<pairs.length;i+=2){
                if(sb.length()>0){
                    sb.append('&');
                }
                sb.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i+1]==null?"":pairs[i+1],"UTF-8"));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** POSTs the form to BaseUrl+path; OnSuccess gets the answer's text. */
    private static void Request(final String path, final String form, final CallBack2 call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer=null;
                try {
                    HttpURLConnection conn=(HttpURLConnection) new URL(BaseUrl+path).openConnection();
                    conn.setConnectTimeout(TimeOut);
                    conn.setReadTimeout(TimeOut);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
                    try {
                        OutputStream out=conn.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                        // Reading the code sends the request and waits for the answer.
                        int code=conn.getResponseCode();
                        if(code==200){
                            InputStream in=conn.getInputStream();
                            ByteArrayOutputStream bytes=new ByteArrayOutputStream();
                            byte[] buf=new byte[4096];
                            int n;
                            // read returns -1 at the end of the stream and never 0 with this
                            // buffer, so the test stops only at the end.
                            while((n=in.read(buf))>0){
                                bytes.write(buf,0,n);
                            }
                            in.close();
                            // Decodes the whole body as UTF-8, whatever charset the server
                            // declares.
                            answer=bytes.toString("UTF-8");
                        }else{
                            Log.e(TAG,path+" -> "+code);
                        }
                    }finally {
                        conn.disconnect();
                    }
                }
                catch (Exception e){
                    Log.e(TAG,path+" : "+e);
                }
                // An empty 200 body counts as success with an empty string. Only an exception or
                // another status leaves answer null.
                if(answer==null){
                    Fail(call);
                }else{
                    Success(call,answer);
                }
            }
        }).start();
    }

    private static void Success(CallBack2 call, Object data) {
        if(call!=null){
            call.OnSuccess(data);
        }
    }

    private static void Fail(CallBack2 call) {
        if(call!=null){
            call.Onfail();
        }
    }
}
