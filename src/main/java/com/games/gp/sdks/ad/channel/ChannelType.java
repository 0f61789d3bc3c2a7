/*
 * Maps each ad channel key to the name of the class that implements it, and loads that class on
 * demand as a BaseChannel. Manager() first tries the enum's own class loader. If that fails, it
 * tries a loader from PushManager.tryLoadDex, keyed by the channel name. The loaded instance is
 * cached in a static map that all constants share. ParesType turns a text key into a constant and
 * falls back to Null when no real implementation could be loaded.
 */
package com.games.gp.sdks.ad.channel;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.PushManager;

import java.util.HashMap;
import java.util.Locale;

public enum ChannelType {

	Null("", ""),
	
	//MG
	gmg("gmg", "com.games.gp.sdks.ad.channel.mobigame.MobiGameManager"),

	//VIVO
	vivo("vivo", "com.games.gp.sdks.ad.channel.VIVOManager"),
	
	//广点通
	gdt("gdt", "com.games.gp.sdks.ad.channel.GDTManager"),
	//乐逗广告
	ledou("ledou", "com.games.gp.sdks.ad.channel.MOBGIManager"),
	//UC广告
	uc("uc", "com.games.gp.sdks.ad.channel.UCManager"),
	//金立广告
	jinli("jinli", "com.games.gp.sdks.ad.channel.JINLIManager"),
	//联想广告
	lenovo("lenovo", "com.games.gp.sdks.ad.channel.LENOVOManager"),
	//小米广告
	mi("mi", "com.games.gp.sdks.ad.channel.MIManager"),
	//安智广告
	anzhi("anzhi", "com.games.gp.sdks.ad.channel.ANZHIManager"),
	//百度广告
	baidu("baidu", "com.games.gp.sdks.ad.channel.BAIDUManager"),
	//oppo广告
	oppo("oppo", "com.games.gp.sdks.ad.channel.OPPOManager"),
	//游米广告
	yumi("yumi", "com.games.gp.sdks.ad.channel.YUMIManager"),
	//京东广告
	jd("jd", "com.games.gp.sdks.ad.channel.JDManager"),
	//360广告
	qihoo("qihoo", "com.games.gp.sdks.ad.channel.Q360Manager"),
	//悠悠广告
	uu("uu", "com.games.gp.sdks.ad.channel.UUManager"),
	//多盟广告
	domob("domob", "com.games.gp.sdks.ad.channel.DOMOBManager"),
	//推啊
	tuia("tuia", "com.games.gp.sdks.ad.channel.TUIAManager"),
	//魅族
	meizu("meizu", "com.games.gp.sdks.ad.channel.MEIZUManager"),
	
	//mobvista
	mobvista("mobvista", "com.games.gp.sdks.ad.channel.MOBVISTAManager"),
	
	//sigmob
	sigmob("mobvista", "com.games.gp.sdks.ad.channel.SIGMOBManager"),

	//头条
	toutiao("toutiao","com.games.gp.sdks.ad.channel.TTManager"),
	
	kubi("kubi","com.games.gp.sdks.ad.channel.KUBIManager"),

	ltad("ltad","com.games.gp.sdks.ad.channel.LTADManager"),
	
	mmad("mmad","com.games.gp.sdks.ad.channel.MMADManager"),

	//m4399
	m4399("m4399","com.games.gp.sdks.ad.channel.M4399Manager");

	/**
	 * Keyed by implementation class name, not by constant. Only successful loads are stored, so a
	 * channel that failed to load is retried on every Manager() call.
	 */
	private static HashMap<String, BaseChannel> channels = new HashMap<String, BaseChannel>();
	private String _name = "";
	private String _clsName = "";

	ChannelType(String name, String clsName) {
		_name = name;
		_clsName = clsName;
	}

	/**
	 * Returns the cached or freshly loaded channel, or the shared DefaultChannel when nothing
	 * could be loaded. Callers detect failure by comparing the result with
	 * DefaultChannel.GetInstance(), as ParesType does.
	 */
	public BaseChannel Manager() {
		BaseChannel m = null;
		if (channels.containsKey(_clsName)) {
			m = channels.get(_clsName);
		} else {
			Logger.i("start loaddex=" + _clsName);
			m = null;
			// Null has an empty class name, so it skips loading and always ends on DefaultChannel.
			if (!TextUtils.isEmpty(_clsName)) {
				try {
					m = PushManager.getInstace(getClass()
							.getClassLoader(), _clsName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// not in the main class loader: try the channel's dex
				if (m == null) {
					try {
						ClassLoader loader = PushManager.tryLoadDex(_name);
						m = PushManager.getInstace(loader, _clsName);
					} catch (Exception e1) {
					    Logger.i(_clsName + " Exception:" + e1.getMessage());
						e1.printStackTrace();
					}
				}
			}
			if (m != null)
				channels.put(_clsName, m);
			if (m == null) {
				m = DefaultChannel.GetInstance();
			}
		}
		return m;
	}

	public String GetName() {
		return _name;
	}

	/**
	 * Matching is by constant name after lower-casing with the default locale, so "VIVO" gives
	 * vivo. A null or unknown name throws inside the try and leaves Null. Calling Manager() here
	 * loads the channel as a side effect.
	 */
	public static ChannelType ParesType(String _type_name) {
		ChannelType _type;
		_type = ChannelType.Null;
		try {
			_type = ChannelType.valueOf(_type_name.toLowerCase(Locale.getDefault()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_type.Manager() == DefaultChannel.GetInstance()) {
			_type = ChannelType.Null;
		}
		
		return _type;
	}
}
