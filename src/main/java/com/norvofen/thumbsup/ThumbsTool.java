/*
 * Static helpers that open task links and query the device. Each public OpenLink first resolves
 * the URL through WebTool.GetRedirectUrl, and its callback calls the private overload again with
 * the resolved URL and redirect off. That second pass sends wxMiniProgram: links to
 * OpenWeixinMiniProgram and opens all others with an ACTION_VIEW intent, pinned to a configured
 * package when that package is installed. OpenWeixinMiniProgram splits a link into app id, mini
 * program id and path, then appends WeiXinMiniProgram_Appending_Params as query parameters. The
 * remaining helpers check configured package names against the package manager, join strings, and
 * read the locale and screen size.
 */
package com.norvofen.thumbsup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.norvofen.thumbsup.funchtion.LtConfig;
import com.norvofen.thumbsup.funchtion.ThreadTool;
import com.norvofen.thumbsup.funchtion.WebTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ThumbsTool {
	/**
	 * Cleared on the first mini program opening, so only that first call schedules a repeat
	 * opening.
	 */
	private static boolean OpenWeixinMiniProgram_first=true;
	/**
	 * Every entry is added to each mini program path as key=value, in HashMap iteration order.
	 */
	public static HashMap<String, String> WeiXinMiniProgram_Appending_Params=new HashMap<String, String>();

	public static void OpenLink(final Context context,String Url) {

		OpenLink(context,Url,true);
	}
	/**
	 * With reditect true, nothing opens here; the callback re-enters with reditect false, so each
	 * link gets a single redirect lookup.
	 */
	private static void OpenLink(final Context context,String Url,boolean reditect) {

		try {
            if(reditect){
                WebTool.GetRedirectUrl(context, Url,new WebTool.CallBackUrl() {
                    @Override
                    public void F(String fUrl) {
                        OpenLink(context,fUrl,false);
                    }
                });
            }
            else if (Url.startsWith("wxMiniProgram:") || Url.toLowerCase().startsWith("wxminiprogram:")) {
                OpenWeixinMiniProgram(context, Url);
            } else {
            Uri uri = Uri.parse(Url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty PackageName_qq config leaves the intent unpinned, because isPkgInstalled
            // returns false for an empty name.
            if (Url.toLowerCase().startsWith("mqqwpa://")) {
                String configPackageName = LtConfig.getConfig(context, "PackageName_qq", "");//在有可能安装好几个qq中，转为打开某个qq版本
                if (isPkgInstalled(context, configPackageName))
                    intent.setPackage(configPackageName);//指定了某个qq版本
            }
            context.startActivity(intent);
			}
		} catch (Exception e) {
			
			// Any exception, including no activity matching the intent, ends in a toast that shows
			// the URL.
			SDK.showToast(context, "链接地址配置有误：" +Url);
		}		
	}
	
	public static void OpenLink(final Context context,String pkgName,String appLink,String webUrl) {

		OpenLink(context,pkgName,appLink,webUrl,true);
	}
	/**
	 * Picks appLink when pkgName or the package configured as PackageName_<pkgName> is installed,
	 * and webUrl otherwise. The redirect pass passes the resolved URL as both links, so the second
	 * choice gives the same string either way.
	 */
	private static void OpenLink(final Context context,final String pkgName,String appLink,String webUrl,boolean reditect) {

		String Url="";
		try {
			// pkgName may hold several names separated by commas or semicolons; isPkgInstalled
			// tries each one.
			String configPackageName = LtConfig.getConfig(context, "PackageName_" + pkgName, "");
			Uri uri;
			if (isPkgInstalled(context, pkgName)||isPkgInstalled(context, configPackageName)) {
				uri = Uri.parse(appLink);
				Url=appLink;
			} else {
				uri = Uri.parse(webUrl);
				Url=webUrl;
			}
            if(reditect){
                WebTool.GetRedirectUrl(context, Url, new WebTool.CallBackUrl() {
                    @Override
                    public void F(String fUrl) {
                        OpenLink(context,pkgName,fUrl,fUrl,false);
                    }
                });
            }
            else if (Url.startsWith("wxMiniProgram:") || Url.toLowerCase().startsWith("wxminiprogram:")) {
                OpenWeixinMiniProgram(context, Url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Pinning applies to the web fallback as well as the app link.
				if (isPkgInstalled(context, configPackageName)) {
					intent.setPackage(configPackageName);
				}
                context.startActivity(intent);
            }
		} catch (Exception e) {
			
			SDK.showToast(context, "链接地址配置有误：" +Url);
		}		
	}

	public static void OpenWeixinMiniProgram(final Context context,String param) {

		SDK.showText("param:\""+param+"\"");

		// A null or empty param opens nothing.
		if ( param!=null &&  !param.equals("")) {
			if(param.startsWith("wxMiniProgram") || param.toLowerCase().startsWith("wxminiprogram:")) {
				// Full-width colon and semicolon and both comma forms become ':' and ';'. For
				// example, "wxMiniProgram:wx1,gh2，pages/a?x=1" splits into appId wx1,
				// miniProgramId gh2 and path pages/a?x=1.
				param = param.replace("：", ":");
				param = param.replace("；", ";");
				param = param.replace("，", ";");
				param = param.replace(",", ";");
				String[] s = param.substring("wxMiniProgram:".length()).split(";");
				// With fewer than two fields, nothing is opened.
				if (s.length >= 2) {
					String appId = s[0];
					String miniProgramId = s[1];
					String path = "";
					if (s.length >= 3) {
						path = s[2];
					}
					// With no third field, getStaticPath1 builds a path from the two ids.
					if (path.equals("")) {
						path=getStaticPath1(context, appId, miniProgramId);//在这个方法里自定义小程序路径
					}
					// Makes sure the extra parameters land in a query. "page/a" becomes
					// "page/a?k=v", and "page/a?x=1" becomes "page/a?x=1&k=v".
					if(!path.contains("?")){
						path+="?";
					}
					if(path.endsWith("?")){
						path+=WeiXinMiniProgram();
					}
					else{
						path+=("&"+WeiXinMiniProgram());
					}
				SDK.showText("path:\""+path+"\"");
				SDK.OpenWeixinMiniProgram(context, appId, miniProgramId, path);
				// The first opening in the process is repeated after 1000 ms with the same
				// arguments.
				if(OpenWeixinMiniProgram_first){
					OpenWeixinMiniProgram_first=false;
					// path is reassigned above, so the anonymous class needs a final copy.
					final String path_2=path;
					ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
						@Override
						public void Function() {
							SDK.OpenWeixinMiniProgram(context, appId, miniProgramId, path_2);
						}
					},1000L);
				}
				}


			}
		}
	}

	/**
	 * Each entry adds "&key=value", and the leading '&' is then dropped. For example, {a=1, b=2}
	 * gives "a=1&b=2", and an empty map gives "".
	 */
	private static String WeiXinMiniProgram() {
		String Str="";
		for(String key:WeiXinMiniProgram_Appending_Params.keySet()){
			Str+="&"+key+"="+WeiXinMiniProgram_Appending_Params.get(key);
		}
		return Str.isEmpty() ? "" : Str.substring(1);
	}
	private static String getStaticPath1(Context context,String appId,String miniProgramId) {
		// For example, appId "wx1" and miniProgramId "gh2" give
		// "page/index?ltappchannel=wx1&p=gh2".
		return "page/index"+"?ltappchannel="+appId+"&"+"p="+miniProgramId;
	}

	public static String getAndroidId(Context context) {
		return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	//判断应用程序是否已经安装
	private static boolean isPkgInstalled(Context context, String pkgName) {
		// A null context or a null or empty name counts as not installed. A list such as "a，b;c"
		// is first normalised to commas and counts as installed if any trimmed, non-blank entry is
		// installed.
		if(context==null||pkgName==null||pkgName.equals("")){return false;}
		pkgName=pkgName.replace("，",",");
		pkgName=pkgName.replace(";",",");
		pkgName=pkgName.replace("；",",");
		if(pkgName.contains(",")){
			String[] paks=pkgName.split(",");
			for(String pak:paks){
				if(!pak.trim().equals("")) {
					if (isPkgInstalled(context, pak.trim())) {
						return true;
					}
				}
			}
			return false;
		}
		else {
			PackageInfo packageInfo = null;
			try {
				// getPackageInfo throws for a package that is absent; the catch leaves packageInfo
				// null, which reads as not installed.
				packageInfo = context.getPackageManager().getPackageInfo(
						pkgName, 0);
			} catch (Exception e) {
			}
			if (packageInfo == null) {
				return false;
			} else {
				return true;
			}
		}
	}
	/**
	 * Returns the configured app names, not package names, whose PackageName_<name> is installed,
	 * joined with commas.
	 */
	public static String getInstalled_AppNames(Context context){

		return ToSingleStr(getInstalled_AppNamesList(context), ",");
	}
	public static ArrayList<String> getInstalled_AppNamesList(Context context){

		ArrayList<String> InstalledApps=new ArrayList<String>();

		//没有配置，就直接返回空了
		String[] Names=LtConfig.getConfig(context,"AppsName","").replace("，",",").replace(";",",").replace("；",",").split(",");
		for(String name : Names) {
			name = name.trim();
			if(!name.equals("")) {
				String packageName = LtConfig.getConfig(context, "PackageName_" + name, "");
				boolean isInstalled = isPkgInstalled(context, packageName);
				if (isInstalled) {
					InstalledApps.add(name);
				}
			}
		}
		return InstalledApps;
	}
	/**
	 * Puts split before every non-empty value and then strips the first one. For example, ["a",
	 * "", "b"] with "," gives "a,b", and an empty list gives "".
	 */
	public static String ToSingleStr(ArrayList<String> values, String split) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			if (!value.equals("")) {
				sb.append(split + value);
			}
		}
		String Str = sb.toString();
		if (Str.startsWith(split)) {
			Str = Str.substring(split.length());

		}
		return Str;
	}
	
	/**
	 * Joins language and country with '_', as in "zh_CN"; an empty country gives a trailing '_'.
	 */
	public static String GetLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;

		return locale.getLanguage()
				+ "_"+ locale.getCountry();
	}
	
	
	public static int getScreenWHmin(Context context){
		// 获取屏幕宽高中较小的一边
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800px）
		return screenWidth < screenHeight ? screenWidth : screenHeight;
	}
	
	//按照view大小设置layout大小
	public static void SetViewSize(View layout,int width, int height) {
		
		// The view must already have LayoutParams, for example from its parent or from inflation.
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		// WRAP_CONTENT means keep the current dimension, so that value cannot be set through this
		// method.
		if (width != ViewGroup.LayoutParams.WRAP_CONTENT)
			params.width = width;
		if (height != ViewGroup.LayoutParams.WRAP_CONTENT)
			params.height = height;
		layout.setLayoutParams(params);
	}
	
}
