// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, served only as an AAR; WeChat itself
// is a host app that isn't here). Instead of handing a request to WeChat, the handle records it in
// WXAPIFactory.sent so tests and examples can read it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    /** Each launch as "appId userName path type", in the order sent. */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // No checkArgs runs, so a launch with a null or empty userName is still recorded
                // and answers true, where the SDK's sendReq gives false.
                if (!(req instanceof WXLaunchMiniProgram.Req)) {
                    return false;
                }
                WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) req;
                sent.add(appId + " " + launch.userName + " " + launch.path + " " + launch.miniprogramType);
                return true;
            }
        };
    }
}
