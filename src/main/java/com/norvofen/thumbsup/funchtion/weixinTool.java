/*
 * Sends a launch request for a WeChat mini program through the WeChat open SDK. A false result
 * from sendReq is logged, and any thrown error is printed; neither reaches the caller.
 */
package com.norvofen.thumbsup.funchtion;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class weixinTool {
    private static final String TAG="norvofen_thumbsup.weixinTool";

    /**
     * Opens the released mini program miniProgramId (its original id) at path through WeChat,
     * as the app of appId.
     */
    public static void OpenProgram(Context context, String appId, String miniProgramId, String path) {
        try {
            // A new API object is built on every call for the given appId.
            IWXAPI api=WXAPIFactory.createWXAPI(context,appId);
            WXLaunchMiniProgram.Req req=new WXLaunchMiniProgram.Req();
            req.userName=miniProgramId;
            req.path=path;
            // Always asks for the release build of the mini program.
            req.miniprogramType=WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            if(!api.sendReq(req)){
                Log.e(TAG,"OpenProgram failed: "+appId+" "+miniProgramId);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
