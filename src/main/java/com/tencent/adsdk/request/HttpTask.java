/*
 * Performs a single HttpURLConnection request off the main thread and posts the outcome to a
 * Handler. execute starts a new thread per call; request always returns an MHttpResponse, never
 * null; run wraps it in a Bundle so the handler's thread receives it. An I/O failure becomes a
 * response with status 0 and the exception text as its message.
 */
package com.tencent.adsdk.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one request on its own thread and hands the result to the handler: what as given, arg1 the
 * HTTP status (0 when no answer came), the MHttpResponse under HttpRequestManager.RSP_KEY.
 */
public class HttpTask
{
	private static final int TIMEOUT = 15000;

	private Handler mHandler;
	private int mWhat;

	public HttpTask(Handler handler, int what)
	{
		mHandler = handler;
		mWhat = what;
	}

	public void execute(final MHttpRequest req)
	{
		new Thread()
		{
			public void run()
			{
				MHttpResponse rsp = request(req);
				Message msg = mHandler.obtainMessage(mWhat);
				msg.arg1 = rsp.getStatus();
				Bundle data = new Bundle();
				data.putParcelable(HttpRequestManager.RSP_KEY, rsp);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private MHttpResponse request(MHttpRequest req)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(req.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// The enum name, GET or POST, is used directly as the HTTP method string.
			conn.setRequestMethod(req.getMethod().name());
			// A body is written only for POST; a body set on a GET request is ignored.
			if (req.getMethod() == MHttpRequest.HttpMethod.POST && req.getBody() != null)
			{
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				out.write(req.getBody());
				out.close();
			}
			int status = conn.getResponseCode();
			// Statuses of 400 and up carry their body on the error stream, which can be null; the
			// response body is then null.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return new MHttpResponse(status, in == null ? null : readAll(in), conn.getResponseMessage());
		}
		catch (IOException e)
		{
			Log.d("wjj", "HttpTask failed: " + e);
			return new MHttpResponse(0, null, String.valueOf(e));
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// The loop stops at end of stream, where read returns -1.
		while ((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
