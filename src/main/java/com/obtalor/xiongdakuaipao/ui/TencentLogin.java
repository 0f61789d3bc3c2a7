/*
 * Drives the award flow: the constructor reads the game id and loads netData on a thread, then
 * main-thread handler messages decide what follows. With a saved unexpired session the award ids
 * are queried at once; otherwise a QQ login runs first and saves the session. Found ids are
 * claimed, reported, and the result is passed to Unity. If none are found, a dialog sends the user
 * to install or open the app store. Network work always runs on fresh threads and only posts
 * message codes back to mHandler.
 */
package com.obtalor.xiongdakuaipao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obtalor.xiongdakuaipao.Global;
import com.obtalor.xiongdakuaipao.model.NetData;
import com.obtalor.xiongdakuaipao.net.TencentNet;
import com.obtalor.xiongdakuaipao.util.PropertiesUtils;
import com.obtalor.xiongdakuaipao.util.SysUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentLogin {
	
	/**
	 * Created only when no valid saved session exists, just before login is called.
	 */
	private Tencent mTencent = null;
	private String SCOPE = "all";
	
	private static final int LOAD_DATA_SUCCESS = 1;
	private static final int LOAD_DATA_FAILED = 2;
	private static final int GET_AWARD_SUCCESS = 3;
	private static final int GET_AWARD_FAILED = 4;
	private Context context = null;
	/**
	 * Static so that TencentNet can read the loaded configuration; it is set by the thread started
	 * in initConfig.
	 */
	public static NetData netData = null;
	
	/**
	 * Bound to the main looper so the Toasts and dialogs run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case LOAD_DATA_SUCCESS: {
				// Requires appId for login and signing, and url for openAwardPage.
				if(!TextUtils.isEmpty(netData.appId) && !TextUtils.isEmpty(netData.url)) {
					if(isLogin()) {
						new Thread() {
							public void run() {
								String awardIdStr = TencentNet.getInstance().selectUserAward();
								// An empty result covers both request errors and an empty award
								// list.
								if(!"".equals(awardIdStr)) {
									Message msg = new Message();
									msg.obj = awardIdStr;
									msg.what = GET_AWARD_SUCCESS;
									mHandler.sendMessage(msg);
								} else {
									mHandler.sendEmptyMessage(GET_AWARD_FAILED);
								}
							}
						}.start();
					} else {
						// mTencent must exist before login, which calls mTencent.login.
						mTencent = Tencent.createInstance(netData.appId,context);
						login();
					}
				} else {
					Toast.makeText(context, "appid is null", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case LOAD_DATA_FAILED: {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			}
			case GET_AWARD_SUCCESS: {
				final String awardIdStr = (String)msg.obj;
				new Thread() {
					public void run() {
						// 获取 
						String result = TencentNet.getInstance().getLiBaoResult(awardIdStr);
						// 领到礼包才上报
						if(!"".equals(result)) {
							// Reports the ids only when the gift server returned a non-empty
							// reply.
							TencentNet.getInstance().uploadUserAward(awardIdStr);
						}
						Log.i("TencentLogin","giveUserReward ::::" + result);
						// Unity is notified even when the result is empty.
						sendMessageToUnity("giveUserReward", result);
					}
				}.start();
				break;
			}
			case GET_AWARD_FAILED: {
				// Offers a download when the app store package is missing, otherwise offers to
				// open the award page in it.
				if(!SysUtil.isInstall(context, Global.YYB_PACKAGE_NAME)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle("未安装应用宝");
					dialog.setMessage("点击确定立即下载应用宝并领取礼包");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SysUtil.callWebBrowser(context, Global.YYB_DOWNLOAD_URL);
						}
					});
					dialog.setNegativeButton("取消", null).show();
				}
				else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle("未领取礼包");
					dialog.setMessage("点击确定立即打开应用宝领取礼包");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openAwardPage();
						}
					});
					dialog.setNegativeButton("取消", null).show();
				}
				break;
			}
			}
		}
	};
	
	public TencentLogin(Context context) {
		this.context = context;
		initConfig();
	}
	
	private void initConfig() {
		try {
			// If the asset can't be read, gameId stays unset and the config request still runs.
			Global.gameId = PropertiesUtils.readProperties(context.getAssets().open("config/game.properties")).getProperty("game_id");
		} catch (IOException e) {
			e.printStackTrace();
		}
		new Thread() {
			public void run() {
				netData = TencentNet.getInstance().getNetData();
				if(netData != null) {
					mHandler.sendEmptyMessage(LOAD_DATA_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(LOAD_DATA_FAILED);
				}
			}
		}.start();
	}
	/**
	 * 
	 * @return true is login
	 */
	public boolean isLogin() {
		// Reloads the saved session into Global on every call, overwriting any values in memory.
		SharedPreferences spf = context.getSharedPreferences(Global.spf_tencent_file,Context.MODE_PRIVATE);
		Global.openId = spf.getString(Global.spf_open_id,"");
		Global.openKey = spf.getString(Global.spf_open_key, "");
		Global.expireTime = spf.getLong(Global.spf_expire_time, 0);
		// A missing id, key or expiry counts as logged out.
		if("".equals(Global.openId) || "".equals(Global.openKey) || Global.expireTime == 0) {
			return false;
		} else {
			 // Compares the stored absolute millisecond expiry with the current time.
			 if(Global.expireTime >= System.currentTimeMillis()) {
				 return true;
			 } else {
				 return false;
			 }
		}
	}
	
	public void login() {
		IUiListener listener = new BaseUiListener(){
			protected void doComplete(JSONObject values) {
				try {
					if(values.has("ret")) {
						int ret = values.getInt("ret");
						if(ret == 0) {
							if(values.has("openid") && values.has("access_token") && values.has("expires_in")) {
								Global.openId = values.getString("openid");
								// expires_in is in seconds; it is converted to an absolute time
								// only when saved below.
								Global.expireTime = values.getLong("expires_in");
								Global.openKey = values.getString("access_token");
								
								if(!"".equals(Global.openId) && !"".equals(Global.openKey) &&  Global.expireTime > 0) {
									SharedPreferences spf = context.getSharedPreferences(Global.spf_tencent_file,Context.MODE_PRIVATE);
									SharedPreferences.Editor edit = spf.edit();
									edit.putString(Global.spf_open_id, Global.openId);
									edit.putString(Global.spf_open_key, Global.openKey);
									// E.g. expires_in 3600 stores now + 3,600,000 ms, which is the
									// form isLogin compares.
									edit.putLong(Global.spf_expire_time, Global.expireTime*1000+System.currentTimeMillis());
									// commit writes synchronously, so the session is saved before
									// the award query starts.
									edit.commit();
									new Thread() {
										public void run() {
											String awardIdStr = TencentNet.getInstance().selectUserAward();
											if(!"".equals(awardIdStr)) {
												Message msg = new Message();
												msg.obj = awardIdStr;
												msg.what = GET_AWARD_SUCCESS;
												mHandler.sendMessage(msg);
											} else {
												mHandler.sendEmptyMessage(GET_AWARD_FAILED);
											}
										}
									}.start();
								}
								
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The context must be an Activity, or this cast throws ClassCastException.
		mTencent.login((Activity)context, SCOPE, listener);
	}
	
	/** 发送消息给unity */
	public static void sendMessageToUnity(String callbackName,String msg) {
		Log.i("RankDialog","send msg to "+callbackName+" and message is "+msg);
		try {
			// Calls the method named callbackName on the Unity object "SDKLinkUI" with msg as its
			// argument.
			UnityPlayer.UnitySendMessage("SDKLinkUI",callbackName,msg);
			 Log.i("RankDialog","send finish ");
		} catch (Exception e) {
			Log.i("RankDialog","send error "+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Casts each completion response to JSONObject and hands it to doComplete; errors are only
	 * logged and a cancel is ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Log.i("onError", e.toString());
		}

		@Override
		public void onCancel() {
		}
	}
	
	private void openAwardPage() {
		// Wraps netData.url, encoded with the platform default charset, as the url parameter of a
		// tmast webview URI.
		String url = "tmast://webview?url=" +URLEncoder.encode(netData.url);
		Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(urlIntent);
	}
}
