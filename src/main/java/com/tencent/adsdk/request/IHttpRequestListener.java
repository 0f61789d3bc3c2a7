/*
 * Receives HTTP results; what echoes the caller's request code, e.g. MSG_GET_AD.
 */
package com.tencent.adsdk.request;

//http请求事件回调接口
public interface IHttpRequestListener {
	public void onSuccess(byte[] netContent,int status,int what);
	public void onFailure(String error,int status,int what);
}
