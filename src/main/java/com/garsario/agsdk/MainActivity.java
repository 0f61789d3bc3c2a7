/*
 * Builds a plain vertical button panel on top of the Unity player activity and routes each button
 * to the notice SDK. The public methods showNotice, closeScrollNotice and openURL only wrap a
 * request in a Message. A single lazily created handler on the main looper then makes the actual
 * AGSDKApi call, so these methods can be called from any thread. Lifecycle callbacks other than
 * onStart are forwarded to AGSDKApi after the superclass runs. A local broadcast receiver is
 * registered in onStart and removed in onStop.
 */
package com.garsario.agsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.agsdk.api.AGSDKApi;
import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.libware.tools.Logger;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MainActivity extends UnityPlayerActivity 
{
	/**
	 * Set in onCreate and read by initView, getButton and the static handler (through
	 * getNoticeID), so it is null until the first onCreate has run.
	 */
	public static MainActivity instance;
	private static final int SHOW_NOTICE = 1;
	private static final int SHOW_URL = 2;
	private static final int CLOSE_SCROLL_NOTICE = 3;
	
	/**
	 * Static, so every instance shares it; getHandler builds it on first use.
	 */
	private static Handler mHandler;
	/** LinearLayout.LayoutParams.MATCH_PARENT = -1 */
    private static final int LL_MP = LinearLayout.LayoutParams.MATCH_PARENT;
    /** LinearLayout.LayoutParams.WRAP_CONTENT = -2 */
    private static final int LL_WP = LinearLayout.LayoutParams.WRAP_CONTENT;
    /** The buttons' handlers call the activity's own showNotice/closeScrollNotice/openURL. */
    private final MainActivity AGSDKAPI = this;
    
	/**
	 * Runs once when the class is initialized, before any onCreate. If the NativeRQD library
	 * cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class fails to load.
	 */
	static
	{
		System.loadLibrary("NativeRQD");
	}
	/**
	 * Static cache for the notice properties, filled by getNoticeID on first use.
	 */
	private static Properties props = null;
    /** 公告广播接收者，在{@link #onStart()}中注册，在 {@link #onStop()} 中注销*/
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
        }
    };
    
	@Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // Must be assigned before init and initView, because initView and getButton build their
        // views with instance as the Context.
        instance = this;
        
        init();
        initView();
    }
	
	private void initView()
	{
		LinearLayout myView = new LinearLayout(instance);
		LinearLayout.LayoutParams myParam = new LinearLayout.LayoutParams(LL_MP, LL_MP);
	    myView.setLayoutParams(myParam);
	    myView.setOrientation(LinearLayout.VERTICAL);
	    
        // getButton gives each button full width and wrap-content height, and the buttons stack
        // top to bottom in the order they are added below.
        Button btnAlertNotice = getButton("显示弹出公告");
        Button btnScrollNotice = getButton("显示滚动公告");
        Button btnCloseNotice = getButton("关闭滚动公告");
        Button btnAllNotice = getButton("弹出+滚动公告");
        Button btnWeb = getButton("内置浏览器");
        
        btnAlertNotice.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						//显示弹出公告，示例
				    	AGSDKAPI.showNotice(1);
				    	
				    	//滚动
						AGSDKAPI.showNotice(2);
					}
	        	}
		);
        
        btnScrollNotice.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						//滚动
						AGSDKAPI.showNotice(2);
					}
	        	}
		);
        
        btnCloseNotice.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						//关闭滚动，示例
						AGSDKAPI.closeScrollNotice();
					}
	        	}
		);
        
        btnAllNotice.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						AGSDKAPI.showNotice(3);
					}
	        	}
		);
        
        btnWeb.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						String url = "www.baidu.com";
				        AGSDKAPI.openURL(url);
					}
	        	}
		);
        
        myView.addView(btnAlertNotice);
        myView.addView(btnScrollNotice);
        myView.addView(btnCloseNotice);
        myView.addView(btnAllNotice);
        myView.addView(btnWeb);
        
        // Replaces the Unity player's content view with this button panel.
        setContentView(myView);
	}
	
	private Button getButton(String text)
	{
		Button btn = new Button(instance);
		btn.setText(text);
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(LL_MP, LL_WP);
        btn.setLayoutParams(btnParam);
        
        return btn;
	}
	
    public void init() {
        Log.d("AGSDKActivity", "init start");
    	// Hands the activity to the SDK before the listener is set.
    	AGSDKApi.onCreate (this);
        AGSDKApi.setListener(new AGSDKListener() {
            @Override
            public void OnNoticeNewNotify(int ret) {
            }
            
            @Override
            public String OnCrashExtMessageNotify() {
        		// Logs, then hands back the fixed string "finished" as the crash-time message.
        		Logger.d("game crashed");
        		return "finished";
            }
        });
        Log.d("AGSDKActivity", "init over");
    }

    public void showNotice(int type) {
        Log.d("AGSDKActivity", "showNotice " + type);

        // The notice type is boxed into an Integer in obj; the handler unboxes it with a cast, so
        // obj must stay an Integer.
        Message msg = new Message();
        msg.obj = type;
        msg.what = SHOW_NOTICE;
        getHandler().sendMessage(msg);
    }

    public void closeScrollNotice() {
        Log.d("AGSDKActivity", "closeScrollNotice");
        // Carries no payload; the handler only looks at what.
        getHandler().sendEmptyMessage(CLOSE_SCROLL_NOTICE);
    }

    public void openURL(String url) {
        Log.d("AGSDKActivity", "openURL " + url);

        Message msg = new Message();
        // The URL travels as a String in obj and is cast back in the handler.
        msg.obj = url;
        msg.what = SHOW_URL;
        getHandler().sendMessage(msg);
    }
    
    /**
     * Lazily creates one handler bound to the main looper, so handleMessage runs on the UI thread
     * whatever thread posted the message; later calls return the same handler.
     */
    private static Handler getHandler(){
	    if(mHandler == null){
	    	mHandler = new Handler(Looper.getMainLooper()){

	            @Override
	            public void handleMessage(Message msg) {
	                switch (msg.what) {
	                case SHOW_NOTICE:
	                    int type = (Integer) msg.obj;
	                    switch (type) {
	                    // Reuses the message constants as notice types: SHOW_NOTICE is 1 and
	                    // SHOW_URL is 2. Type 1 shows the notice with ID "1", and type 2 looks up
	                    // the ID in the properties file.
	                    case SHOW_NOTICE:   
	                        AGSDKApi.showNotice("1");
	                        break;

	                    case SHOW_URL:
	                        // Reads the static instance, so this branch needs onCreate to have run
	                        // first.
	                        String noticeID = getNoticeID(MainActivity.instance);
	                        AGSDKApi.showNotice(noticeID);
	                        break;

	                    default:
	                        break;
	                    }
	                    break;

	                case SHOW_URL:
	                    String url = (String) msg.obj;
	                    AGSDKApi.openURL(url);
	                    break;

	                case CLOSE_SCROLL_NOTICE:
	                    // Needs no notice type; the SDK hides the scrolling notice directly.
	                    AGSDKApi.hideScrollNotice();
	                    break;

	                default:
	                    break;
	                }
	            }
	        };
	    }
	    return mHandler;
	}
    
    /**
     * 从apk包中的assets/notice.properties读取公告ID
     * @param context 安卓上下文Context
     * @return 公告ID，读取失败时返回空字符串
     */
    private static String getNoticeID(Context context) {
        try {
            // readProperties returns a Properties object even when the file is missing. After the
            // first call props therefore stays non-null, and the file is not read again while the
            // class is loaded.
            if (props == null) {
                props = readProperties(context, "assets/notice.properties");
            }
            if (props != null) {
                return props.getProperty("noticeID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
        
    /**
     * 通用读取apk包中的key-value配置属性文件的方法
     * 
     * @param context 安卓上下文Context
     * @param path apk包内的相对路径
     * @return 所读取的配置
     */
    private static Properties readProperties(Context context, String path) {
        // Resolved through the class loader, and getResourceAsStream returns null when no such
        // entry exists.
        InputStream inputStream = context.getClassLoader().getResourceAsStream( path);
        Properties cfg = new Properties();
        try {
            if (inputStream != null) {
                // A null stream skips loading and leaves cfg empty. An IOException is printed, and
                // whatever was loaded is still returned.
                cfg.load(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whether or not loading failed; a failure to close is only printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cfg;
    }
	
    @Override
    protected void onPause() {
        Log.d("AGSDKActivity", "onPause");
        // Superclass first, then the SDK, the same order used in the other forwarded callbacks.
        super.onPause();
        AGSDKApi.onPause (this);
    }

    @Override
    protected void onDestroy() {
        Log.d("AGSDKActivity", "onDestroy");
        super.onDestroy();
        AGSDKApi.onDestroy (this);

    }

    @Override
    protected void onResume() {
        Log.d("AGSDKActivity", "onResume");
        super.onResume();
        AGSDKApi.onResume (this);
    }

    @Override
    protected void onStop() {
        Log.d("AGSDKActivity", "onStop");
        super.onStop();
        AGSDKApi.onStop (this);

        /** 反注册广播接收者 */
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(dynamicReceiver);
    }
    
    @Override
    protected void onStart() {
        super.onStart();

        Logger.e("注册广播事件");

        /** 动态注册广播接收者 */
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("com.tencent.msdk.notice.new");    //接收新公告
        filter_dynamic.addAction("com.tencent.msdk.notice.close");  //接收公告被关闭的广播
        // Registers through the application context's LocalBroadcastManager, so only local
        // broadcasts in this process carrying either action reach dynamicReceiver, whose onReceive
        // is empty.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(dynamicReceiver, filter_dynamic);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("AGSDKActivity", "onNewIntent");
        super.onNewIntent(intent);
        // Passes the new intent to the SDK after the superclass has handled it.
        AGSDKApi.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        Log.d("AGSDKActivity", "onRestart");
        super.onRestart();
        AGSDKApi.onRestart (this);
    }
}
