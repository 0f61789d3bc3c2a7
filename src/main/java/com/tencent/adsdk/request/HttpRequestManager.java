/*
 * Sends one serialized ad request as an HTTP POST in the background and reports the outcome to a
 * listener on the main thread. postTextAsync builds an MHttpRequest and runs an HttpTask that gets
 * mWorkerHandler and the caller's what code. The handler reads the HTTP status from arg1 and the
 * MHttpResponse stored under RSP_KEY, then calls onSuccess or onFailure. Only status 200 with a
 * body counts as success.
 */
package com.tencent.adsdk.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import tencent.ieg.mcross.McrossReport;

public class HttpRequestManager
{

	/**
	 * May be null, in which case results are dropped.
	 */
	private IHttpRequestListener mListener;
	public static final int	MSG_GET_AD	= 3000;
	public static final String RSP_KEY	= "http_rsp";		// http回包
	public static final Boolean isEncode = false; //是否使用base64加密
	public static final String AD_GET_ACTION = "http://ads.example/adCrossServer/BinAdInfo";
	/**
	 * 用于异步任务与主线程交互
	 */
	private Handler mWorkerHandler;

	public HttpRequestManager(IHttpRequestListener listener)
	{
		mListener = listener;
		initHandle();
	}

	private void initHandle()
	{
		// Bound to the main looper, so listener callbacks always run on the main thread, whatever
		// thread posted the request.
		mWorkerHandler = new Handler(Looper.getMainLooper(),  new Handler.Callback()
		{			
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg == null || msg.getData() == null)
				{
					Log.e("wjj", "msg || msg.getData() is null");
					return false;
				}

				switch (msg.arg1)
				{
				// Any status other than 200 is a failure; the error text prefers the body decoded
				// with the default charset, then the response message, then a fixed text.
				default:
				{
					MHttpResponse rsp = msg.getData().getParcelable(RSP_KEY);
					if (rsp == null)
					{
						notifyRequestfailure(msg.what, "http error:" + msg.arg1 + ", response no params", msg.arg1);
						Log.d("wjj", msg.what + " HTTP_Failed statusCode：" + msg.arg1);
						return false;
					}
					if (rsp.getBody() == null)
					{
						Log.d("wjj", "MHttpResponse.HTTP_Failed :" + rsp.getBody());
						if (rsp.getMsg() == null)
						{
							notifyRequestfailure(msg.what, "response params but body and msg are null", rsp.getStatus());
							Log.d("wjj", "MHttpResponse.HTTP_Failed 1, statusCode:" + rsp.getStatus() + "：response params but body and msg are null");
						}
						else
						{
							notifyRequestfailure(msg.what, rsp.getMsg(), rsp.getStatus());
							Log.d("wjj", "MHttpResponse.HTTP_Failed 2, statusCode:" + rsp.getStatus() + "：" + rsp.getMsg());
						}
					}
					else
					{
						notifyRequestfailure(msg.what, new String(rsp.getBody()), rsp.getStatus());
						Log.d("wjj", "MHttpResponse.HTTP_Failed 3, statusCode:" + rsp.getStatus());
					}
				}
					break;

				case 200:
				{
					MHttpResponse rsp = msg.getData().getParcelable(RSP_KEY);
					if (rsp == null)
					{
						Log.d("wjj", msg.what + " HTTP_SUCCESS, response params but body is null");
						// A 200 with no response or no body reports status 1002 instead of the
						// HTTP status.
						notifyRequestfailure(msg.what, "response no params", 1002);
						return false;
					}

					if (rsp.getBody() == null)
					{
						Log.d("wjj", msg.what + " HTTP_SUCCESS and rsp.getStatus:" + rsp.getStatus() + ",response params but body is null");
						notifyRequestfailure(msg.what, "response params but body is null", 1002);
						return false;
					}
					Log.d("wjj", msg.what + " HTTP_SUCCESS, status:" + rsp.getStatus());
					notifyRequestSuccess(msg.what, rsp.getBody(), rsp.getStatus());
				}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * http网络交互成功
	 * 
	 */
	private void notifyRequestSuccess(Integer key, byte[] result,int status)
	{
		if (mListener != null)
		{
			mListener.onSuccess(result,status, key);
		}
	}

	private void notifyRequestfailure(Integer key, String errorContent,int status)
	{
		if (mListener != null)
		{
			mListener.onFailure(errorContent,status, key);
		}
	}

	/**
	 * 异步POST，请求体为序列化后的广告请求包
	 */
	public synchronized void postTextAsync(String url, McrossReport.AdReq packet, int what)
	{
		// Only a warning: the task still runs, and the callbacks reach the main looper regardless.
		if (Looper.myLooper() == null)
		{
			Log.w("wjj", "The calling thread has not called Looper.prepare()");
		}

		MHttpRequest req = new MHttpRequest();
		req.setUrl(url);
		req.setMethod(MHttpRequest.HttpMethod.POST);
		// The packet is serialized here, so later changes to it do not affect this request.
		req.setBody(packet.toByteArray());

		HttpTask task = new HttpTask(mWorkerHandler, what);
		task.execute(req);
	}
	
}
