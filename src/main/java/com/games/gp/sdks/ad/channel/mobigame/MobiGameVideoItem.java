/*
 * Holds one video ad entry parsed from JSON: the remote video, image and link URLs, plus local
 * paths set outside this class. Parse returns null unless all three URLs are present.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.util.JsonUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import org.json.JSONObject;

public class MobiGameVideoItem {
  public int id;
  public boolean isVideoLandscape;
  public String videoUrl = "";
  public String imageUrl = "";
  public String linkPath = "";
  public String localVideoPath = "";
  public String localVideoImagePath = "";
/**
 * Package-private counter that this class neither reads nor writes.
 */
int tryLoadTimes = 0;

@Override
public String toString() {
	StringBuffer build = new StringBuffer();
	build.append("videoUrl:" + videoUrl);
	build.append("imageUrl:" + imageUrl);
	build.append("linkPath:" + linkPath);
	build.append("localVideoPath:" + localVideoPath);
	build.append("localVideoImagePath:" + localVideoImagePath);
	return build.toString();
}

/**
 * Reads id (default 0), video_link, image and issue_link. An empty or missing value for any of the
 * three links, or any exception, gives null. isVideoLandscape comes from Tools.isPortrait on the
 * SDK context at parse time, not from the JSON.
 */
public static MobiGameVideoItem Parse(JSONObject json){
	MobiGameVideoItem vitem = new MobiGameVideoItem();
	try {
		vitem.id = JsonUtils.GetInt(json, "id", 0);
		vitem.isVideoLandscape = Tools.isPortrait(AdSDKApi.GetContext());
		vitem.videoUrl = JsonUtils.GetString(json, "video_link", "");
		vitem.imageUrl = JsonUtils.GetString(json, "image", "");
		vitem.linkPath = JsonUtils.GetString(json, "issue_link", "");
		if ("".equals(vitem.videoUrl) || "".equals(vitem.imageUrl) || "".equals(vitem.linkPath))
			vitem = null;
	}
	catch (Exception ex) {
		vitem = null;
		Logger.printStackTrace(ex);
	}
	return vitem;
}
}
