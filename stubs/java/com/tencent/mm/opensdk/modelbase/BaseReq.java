// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, served only as an AAR; WeChat itself
// is a host app that isn't here): a request sent to WeChat. Only the members the code uses.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
