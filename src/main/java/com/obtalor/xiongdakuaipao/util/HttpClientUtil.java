/*
 * Two blocking HTTP helpers over Apache's DefaultHttpClient: a GET that parses the reply as a JSON
 * object, and a form POST that returns the reply text. Each call builds its own client and shuts
 * its connection manager down in finally, so no connection outlives the call, even when it fails.
 */
package com.obtalor.xiongdakuaipao.util;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtil {
	
	/**
	 * GET 请求, 返回 JSON; 状态码不是 200 时返回 null
	 */
	public static JSONObject getJSON(String url) throws IOException, JSONException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// The body is read before the status is checked, so a non-200 reply is consumed in
			// full and then dropped as null.
			String res = EntityUtils.toString(response.getEntity(), "utf-8");
			if(response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return new JSONObject(res);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * POST 表单, 返回响应文本
	 */
	public static String postString(String url, List<BasicNameValuePair> params) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = client.execute(post);
			return EntityUtils.toString(response.getEntity(), "utf-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
