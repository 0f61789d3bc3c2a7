/*
 * Posts a fixed byte payload as an application/octet-stream body to one hard-coded report URL and
 * hands back the response body. A caller builds one instance per payload, calls executeRequest,
 * and then reads isNetError to tell a failed status or transport error apart from a null result
 * that carries no error flag.
 */
package tencent.ieg.mcross;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	/**
	 * Cleared at the start of each executeRequest call, then set after a non-200 status or a
	 * protocol or I/O exception.
	 */
	private boolean      mNetError;
	private String       mUrl = "http://report.example/adCrossServer/Report";
	private HttpPost     mRequest = new HttpPost(mUrl);
	private DefaultHttpClient mClient = new DefaultHttpClient();
	private byte[] mData;
	
	public HttpHelper(byte[] data) {
		mData = data;
	}
	
	public boolean isNetError() {
		return mNetError;
	}
	
	/**
	 * Returns the body bytes only for status 200 and returns null in every other case; an
	 * UnsupportedEncodingException also returns null but leaves mNetError false.
	 */
	public byte[] executeRequest() {  
	     mNetError = false;
	     HttpResponse httpResponse;
	     try {  
		     mRequest.setEntity(new ByteArrayEntity(mData));
		     mRequest.setHeader("Content-type", "application/octet-stream");
		     httpResponse = mClient.execute(mRequest);
	         int statusCode = httpResponse.getStatusLine().getStatusCode();
	         if(statusCode == 200){  
	        	 return EntityUtils.toByteArray(httpResponse.getEntity());
	         } else {  
	        	 mNetError = true;
	         }  
	     } catch (UnsupportedEncodingException e) {  
	    	 e.printStackTrace();  
	     } catch (ClientProtocolException e) {
	    	 mNetError = true;
	    	 e.printStackTrace();  
         } catch (IOException e) {
        	 mNetError = true;
	         e.printStackTrace();  
	     } 
         return null;
	 }
}
