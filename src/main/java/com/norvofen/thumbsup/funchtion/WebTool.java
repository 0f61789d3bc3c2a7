/*
 * Resolves a link's final address by sending HEAD requests hop by hop on a worker thread, then
 * hands the result to the main thread through ThreadTool. At most MaxRedirects hops are followed.
 * The loop also stops at the first answer that is not a redirect, or at the first address not
 * starting with http.
 */
package com.norvofen.thumbsup.funchtion;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebTool {
    private static final String TAG="norvofen_thumbsup.WebTool";
    private static final int MaxRedirects=10;

    public interface CallBackUrl {
        void F(String fUrl);
    }

    /**
     * Follows the http(s) redirects of Url on a background thread and hands the last address to
     * call on the main thread. A non-http address is handed on as it is; a failed request hands on
     * the address reached so far.
     */
    public static void GetRedirectUrl(Context context, final String Url, final CallBackUrl call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the blocking network hops off the main thread; only the callback is posted
                // back.
                final String fUrl=Resolve(Url);
                ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                    @Override
                    public void Function() {
                        call.F(fUrl);
                    }
                });
            }
        }).start();
    }

    private static String Resolve(String Url) {
        String current=Url;
        try {
            for(int i=0;i<MaxRedirects&&current!=null&&current.toLowerCase().startsWith("http");i++){
                HttpURLConnection conn=(HttpURLConnection) new URL(current).openConnection();
                // Automatic following is off so that each Location header can be read and checked
                // here.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("HEAD");
                try {
                    int code=conn.getResponseCode();
                    String location=conn.getHeaderField("Location");
                    if(code<300||code>=400||location==null){
                        break;
                    }
                    // Resolves a relative Location against the current address.
                    current=new URL(new URL(current),location).toString();
                }
                catch (java.net.MalformedURLException e){
                    // a scheme Java does not know, e.g. wxMiniProgram: or mqqwpa://
                    current=conn.getHeaderField("Location");
                    // Ends with the raw header value, so the caller gets the address in the scheme
                    // Java could not parse.
                    break;
                }
                finally {
                    conn.disconnect();
                }
            }
        }
        catch (Exception e){
            // A network failure keeps the last address reached, which is then handed on.
            Log.e(TAG,"GetRedirectUrl "+current+" : "+e);
        }
        return current;
    }
}
