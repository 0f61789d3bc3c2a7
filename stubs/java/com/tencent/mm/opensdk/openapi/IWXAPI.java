// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, served only as an AAR; WeChat itself
// is a host app that isn't here): the handle requests go to WeChat through.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);
}
