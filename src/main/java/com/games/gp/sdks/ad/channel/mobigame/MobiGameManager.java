/*
 * Channel adapter for the gmg channel, kept as one eagerly created singleton. It supports the AD
 * and Video types only: HasAdType lists them, CanPlay gates them, and IsReady asks MobiGame for
 * readiness once CanPlay passes. The init hooks just set one-shot flags and log, while showing is
 * left to BaseChannel.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

public class MobiGameManager extends BaseChannel {
	
	private boolean isAlreadInitAd = false;

	private boolean mIsVideoInited = false;
	
	@Override
	public boolean ishascode(){
		return false;
	}
	
	private static MobiGameManager Instance = new MobiGameManager();
     
	public static MobiGameManager getInstance()
    {
        return Instance;
    }
		
	/**
	 * Private, so getInstance always returns the single instance created when the class loads.
	 */
	private MobiGameManager(){
		
	}
	
	
	@Override
	protected void DoInitAdLogic() {
		if(!isAlreadInitAd){
			isAlreadInitAd = true;
			Logger.d("开始初始化Mobi广告");
		}
	}
	
	@Override
	protected void DoInitVideoLogic() {
		if(mIsVideoInited) return;
		mIsVideoInited = true;
		Logger.d("开始初始化Mobi视频");
	}
	
	@Override
	protected void DoInitBannerLogic(PushType type) {
	}
	
	@Override
	public void ShowAd(int position) {
		super.ShowAd(position);
	}	
	
	@Override
	public void ShowVideo(int position) {
		super.ShowVideo(position);

	}
	
	@Override
	public ChannelType GetChannel() {
		return ChannelType.gmg;
	}
	
	@Override
	public boolean HasAdType(PushType _type){
		boolean ret = false;
		switch (_type) {
		case AD:
		case Video:
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}
	
	@Override
	public boolean CanPlay(int position, PushType _type) {
		boolean _ret = false;
		switch (_type) {
		case AD:
			_ret = true;
			break;
		case Banner: 
			break;
		case PopBanner:
			break;
		case Video:
			_ret = MobiGame.CanShowVideo();
			break;
		default:
			break;
		}
		return _ret;
	}
	
	@Override
	public boolean IsReady(int position, PushType _type) {
		boolean _ret = false;
		// Checking CanPlay first means an unsupported type returns false without calling MobiGame.
		if (CanPlay(position, _type)) {
			switch (_type) {
			case AD:
				_ret = MobiGame.IsAdReady();
				break;
			case Banner:
				break;
			case PopBanner:
				break;
			case Video:
				_ret = MobiGame.IsVideoReady();
				break;
			default:
				break;
			}
		}
		return _ret;
	}
}
