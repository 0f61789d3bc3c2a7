// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, served only as an AAR; WeChat itself
// is a host app that isn't here): the request that launches a mini program. Only the members the
// code uses.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        /** The mini program's original id. */
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
