/*
 * Holds a request's URL, method and optional body; the method is GET until setMethod changes it.
 */
package com.tencent.adsdk.request;

/**
 * One request for HttpTask: its URL, method and body.
 */
public class MHttpRequest
{
	public enum HttpMethod
	{
		GET, POST
	}

	private String mUrl;
	private HttpMethod mMethod = HttpMethod.GET;
	/**
	 * Null means no body, so HttpTask writes nothing, even for POST.
	 */
	private byte[] mBody;

	public String getUrl()
	{
		return mUrl;
	}

	public void setUrl(String url)
	{
		mUrl = url;
	}

	public HttpMethod getMethod()
	{
		return mMethod;
	}

	public void setMethod(HttpMethod method)
	{
		mMethod = method;
	}

	public byte[] getBody()
	{
		return mBody;
	}

	public void setBody(byte[] body)
	{
		mBody = body;
	}
}
