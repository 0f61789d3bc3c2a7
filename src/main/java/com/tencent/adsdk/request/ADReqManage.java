/*
 * Builds binary ad requests from device parameters, posts them in the background and turns the
 * server's reply into stored ad data. getADReq serializes an ADRequestPara through getReqPacket
 * and hands it to a new HttpRequestManager, with this singleton as the listener. The reply comes
 * back on the main thread to onSuccess, which parses it and calls processMsgRsp. processMsgRsp
 * replaces every stored position and ad, prunes unused picture files, broadcasts a refresh and
 * finally records the server's update time, which the next getReqPacket sends and signs.
 * setContext must run before replies arrive, because positions are built with mContext.
 */
package com.tencent.adsdk.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.tencent.adsdk.ad.ADContentInfo;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADPic;
import com.tencent.adsdk.ad.ADPosInfo;
import com.tencent.adsdk.ad.ADPreferenceManager;
import com.tencent.adsdk.db.ADDBModel;
import com.tencent.adsdk.db.ADPosDBModel;
import com.tencent.adsdk.timer.TaskManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import tencent.ieg.mcross.MD5Util;
import tencent.ieg.mcross.McrossReport;

public class ADReqManage implements IHttpRequestListener
{
	/**
	 * Volatile, so the double-checked lookup in getInstance never sees a partly built object.
	 */
	private static volatile ADReqManage	instance	= null;
	private Context mContext;
	// 在主线程中处理消息，what为1时发送广告刷新广播
	public Handler mainreqHandler = new Handler(Looper.getMainLooper(),  new Handler.Callback()
	{			
		
		@Override
		public boolean handleMessage(Message msg) {
			// Messages with any other what are ignored, and returning false passes every message
			// on to Handler.handleMessage as well.
			if(msg.what == 1)
			{
				ADReqManage.getInstance().sendBroadCast();
			}
			return false;
		}		
	});
	private ADReqManage()
	{
	}

	public static ADReqManage getInstance()
	{
		if (instance == null)
		{
			synchronized (ADReqManage.class)
			{
				if (instance == null)
				{
					instance = new ADReqManage();
				}
			}
		}
		return instance;
	}

	public void setContext(Context context)
	{
		mContext = context;
	}
	public void getADReq(ADRequestPara adRequest)
	{
		McrossReport.AdReq packet = getReqPacket(adRequest);
		String url = HttpRequestManager.AD_GET_ACTION;
		Log.e("HJJ", "getADReq url:"+url);
		// A new manager is made per request; its handler delivers the result on the main looper to
		// onSuccess or onFailure with what set to MSG_GET_AD.
		HttpRequestManager httpManager = new HttpRequestManager(this);
		httpManager.postTextAsync(url, packet, HttpRequestManager.MSG_GET_AD);
	}
	
	private long ipToLong(String ipstr)
	{
	        long ipNumbers = 0;
	        int []ip = new int[4];

	        String[] parts = ipstr.split("\\.");
	        if(parts.length < 4)
	        {
	                return ipNumbers;
	        }
	        try
	        {
	                for(int i = 0; i< 4; i++)
	                {
	                        ip[i] = Integer.parseInt(parts[i]);
	                }
	        }
	        catch(Exception e)
	        {
	                e.printStackTrace();
	                return ipNumbers;
	        }
	        
	        for(int i = 0; i< 4; i++)
	        {
	                // The long cast keeps a first octet such as 192 shifted by 24 from overflowing
	                // into a negative int.
	                ipNumbers += (long) ip[i] << 8*(3-i);
	        }
	        return ipNumbers;
	}


	/**
	 * Null input gives an empty packet. mAppId and mApn go through Long.parseLong, so an empty or
	 * non-numeric value throws NumberFormatException.
	 */
	public McrossReport.AdReq getReqPacket(ADRequestPara info)
	{
		McrossReport.AdReq packet = new McrossReport.AdReq();
		if (info != null)
		{
			packet.setUintAssistantid(Long.parseLong(info.mAppId));//appid
			packet.setStrSmid(ByteStringMicro.copyFromUtf8(info.mXGId));//mid
			packet.setUintOs(info.mOs);//os,android 1, ios 2
			packet.setStrSosversion(ByteStringMicro.copyFromUtf8(info.mOsVersion));//osversion
			packet.setStrStrademark(ByteStringMicro.copyFromUtf8(info.mTradeMark));//trademark
			packet.setStrSresolution(ByteStringMicro.copyFromUtf8(info.mResolution));//resolution
			packet.setUintSapn(Long.parseLong(info.mApn));//apn
			packet.setUintScversion(ADManager.sADVersion);//ad sdk version
			packet.setUintSscreendir(info.mScreenDir);//screen direction, port 1  landscape 2
			packet.setUintSscreendpi(info.mScreenDpi);//screen DPI
			// getHostIp reports the text null when it finds no address, so both that text and a
			// real null fall back to loopback.
			if(info.mClientIP == null || info.mClientIP.equals("null")){
				packet.setUintSclientip(ipToLong("127.0.0.1"));// client ip 
			}
			else{
				packet.setUintSclientip(ipToLong(info.mClientIP));// client ip 
			}
			// The stored time is read once, so the value sent and the value signed are always the
			// same.
			long tempLastUpdTime = ADPreferenceManager.getLastUpdateTime(ADManager.getInstance().getContext());
			Log.e("HJJ", "lastUpdateTime:"+tempLastUpdTime);
			packet.setUintSlastupdtime(tempLastUpdTime);// last update time
			packet.setUintIapiversion(API_VERSION);// package version
			// The concatenation is textual: key k with time 1700 signs the string k1700.
			packet.setStrSig(ByteStringMicro.copyFromUtf8(MD5Util.MD5(info.mAppKey+tempLastUpdTime)));//秘钥  appkey + lastUpdTime的MD5值
		}
		return packet;
	}

	/**
	 * Runs on the main looper through onSuccess. A non-zero return code or an empty position list
	 * leaves the stored ads, the refresh period and the saved update time untouched.
	 */
	public void processMsgRsp(McrossReport.AdInfo result)
	{
		if (result == null)
		{
			Log.d("cloud", "result is null!");
			return;
		}
		if(result.getIntIret()!=0||result.getMsgPoslistCount()<=0)
			return;
		int appid = (int)result.getUintAssistantid();
		long loopTime = result.getUintIlooptime();	//轮播间隔时间
		long lastUpdateTimestamp = result.getUintSlastupdtime();// 最新更新时间,作为下次请求的重要依据参数。
		long intervalTime = result.getUintIinterval();//请求间隔时间。用来制定下一次请求的时间。
		// On every accepted reply the period changes before any stored data is touched.
		TaskManager.getInstance().updatePeriod(intervalTime);
		List<McrossReport.AdSpace> adSpaces = result.getMsgPoslistList();
		if(adSpaces.size()==0)
		{
			return;
		}
		ADPosInfo adPosInfo = null;
		ADContentInfo tempADInfo = null;
		ADPosDBModel tmpADPosDbModel = new ADPosDBModel();
		ADDBModel tmpADDBModel = new ADDBModel();
		
		// 开始删除DB中信息，用于更新
		tmpADPosDbModel.deleteADALL();	
		// Both tables are cleared before saving, so the reply fully replaces the previous set
		// rather than merging with it.
		tmpADDBModel.deleteADALL();
		// Filled by ADPic.savePics; the cleanup below compares these entries against absolute file
		// paths, and only files whose path appears here survive.
		ArrayList<String> needLoadPicList = new ArrayList<String>();
		for(McrossReport.AdSpace tempSpaceRsp : adSpaces)
		{
			// Each position object carries its own ad list built from the reply, while appid and
			// loopTime are shared by all positions.
			adPosInfo = ADPosInfo.newInstance(tempSpaceRsp,appid,loopTime,mContext);
			Log.d("HJJ", "process body:" + adPosInfo.toString());
			// 开始保存每个广告位广告列表的信息
			ArrayList<ADContentInfo> adContentList = adPosInfo.mADList;
			// 开始保存广告列表
			for(int index = 0; index < adContentList.size(); index++)
			{
				tempADInfo = adContentList.get(index);
				if(tempADInfo != null){
					// 记录需要的图片
					ADPic.savePics(tempADInfo, needLoadPicList);
					tmpADDBModel.save(tempADInfo);
				}else{
					Log.d("wjj", "tempADInfo is null");
				}
			}
			// 开始保存广告位信息
			if(adPosInfo!=null)
			{
				tmpADPosDbModel.save(adPosInfo);
			}
		}
		// Sent only after every position and ad has been saved.
		sendBroadCast();
		
		// 删除本次广告不再使用的图片（临时文件除外）
		File adPicFile = ADPic.getExternalMSDKDir();
		FilenameFilter fileFilter = new FilenameFilter() {
		    public boolean accept(File dir, String name) {
		    	return !name.endsWith("_temp");
		    }
		 };
		// Only files directly inside that directory are checked; a null result from listFiles,
		// e.g. for a missing directory, skips the cleanup.
		File[] files = adPicFile.listFiles(fileFilter);
		if(files != null)
		{
			for(int i=0; i<files.length; i++)
			{
				File file = files[i];
				if(needLoadPicList.contains(file.getAbsolutePath()))
					continue;
				if(file.exists()||file.isFile()) // 判断是否存在
			        file.delete();
			}
		}
		// Saved last, so if any step above throws, the next request still sends and signs the
		// previous time.
		ADPreferenceManager.saveLastUpdateTime(ADManager.getInstance().getContext(),lastUpdateTimestamp);
	}

	/**
	 * Local broadcast through ADManager's broadcast manager; mainreqHandler uses the same path
	 * when it receives what == 1.
	 */
	public void sendBroadCast(){
		ADManager.getInstance().getBroadcastManager().sendBroadcast(new Intent("com.adsdk.ADViewReceiver"));
	}

	/**
	 * Called on the main looper by HttpRequestManager. what is not checked, because this class
	 * only issues MSG_GET_AD requests. A body that fails to parse is logged and dropped, and the
	 * stored ads stay as they were.
	 */
	@Override
	public void onSuccess(byte[] netContent,int statusCode,int what)
	{
		Log.d("wjj", "onSuccess:"+statusCode);
		if (netContent == null)
		{
			Log.d("wjj", "getAD onSuccess,but content is null!");
			return;
		}
		else{
			try
			{
				McrossReport.AdInfo result = McrossReport.AdInfo.parseFrom(netContent);
				if (result != null)
				{
					Log.d("cloud msg-->", result.getStrSmsg().toStringUtf8());
					Log.d("cloud ret-->", result.getIntIret()+"");
					processMsgRsp(result);
				}
			}
			catch (InvalidProtocolBufferMicroException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failures are only logged: nothing is retried here, and the stored ads and the saved update
	 * time stay unchanged.
	 */
	@Override
	public void onFailure(String error,int statusCode,int what)
	{
		Log.d("wjj", "onFailure:"+statusCode+";"+error);
	}

	// //////////////config////////////////
	private final static int API_VERSION = 3;

}
