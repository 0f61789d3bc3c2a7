/*
 * Static bridge between the game engine and the SDK's Android screens. Public entry points store
 * data in Global fields and post message codes to a Handler, one per Activity, bound to the main
 * looper; its switch then opens dialogs, toasts, ads or optional third-party flows on the UI
 * thread. A one-shot latch connects onGetPacksList, which stores the pack-list JSON, with
 * waitForPackList, which blocks until that JSON exists. The first onGetPacksList call also reads
 * the server "param" flags to start optional modules and queue first-launch dialogs. Most methods
 * cast Global.gameContext to Activity, so it must hold an Activity before they run.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.games.gp.sdks.ad.biz.TipsControl;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PreventAddiction;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ActivityCenterDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.AgreementDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ComplaintDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.FullDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LowMoneyTipsDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewTksSupporDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.RankListDialog;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.norvofen.thumbsup.SDK;
import com.norvofen.thumbsup.SdkCallBackR;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Every member is static, so the latch, flags and handler map below are shared by the whole
 * process.
 */
public class SDKUtils {
    private final static String TAG = "SdkAPI";

    /**
     * Codes that the handler from getHandler routes on msg.what, so each value must be distinct;
     * MSG_SHOW_TOAST and MSG_SHOW_UNITY_TOAST both end in showToast.
     */
    private static final int MSG_SHOW_TOAST = 6;
    private static final int MSG_SHOW_INIT_AD = 8;
    private static final int MSG_SHOW_UNITY_TOAST = 9;
    private static final int MSG_SHOW_CDKEY = 14;
    private static final int MSG_SHOW_RANK_PAGE = 30;
    private static final int MSG_SHOW_FULL_PAGE = 31;
    private static final int MSG_SHOW_INIT_BY_POSITION =15;
    private static final int MSG_SHOW_MAIL = 12;
    private static final int MSG_SHOW_ACTIVITY_PAGE = 20;
    private static final int MSG_SHOW_GUIDE_COMMENT = 32;//引导评论
    private static final int MSG_SHOW_SPREAD_DIALOG = 33;//弹出互推广告
    private static final int MSG_JUMP_OPPO_GAMECENTER = 34;//跳转OPPO论坛中心

    /**
     * Many callers cast this result to Activity, so the stored context must be an Activity or
     * those casts throw.
     */
    public static Context getContext() {
        return Global.gameContext;
    }

    /**
     * The count is one, so the latch opens once when the pack list becomes non-null and then stays
     * open; later waitForPackList calls pass straight through.
     */
    private static final CountDownLatch mPackListLock = new CountDownLatch(1);

    /**
     * Guards the one-time config pass in onGetPacksList; it is set before parsing, so a pass that
     * fails is not retried on later calls.
     */
    private static boolean isfirstgetPacklist = false;

    /**
     * 是否需要进行参加互推活动
     */
    private static boolean isinitSpread = false;

    /**
     * 获取用户输入数据
     */
    public static String GetUserData(Context gameMain) {
        // Reads the preferences file named after the package and copies every entry as a string;
        // an empty file returns "", but an exception while opening it returns "{}" from the empty
        // object.
        JSONObject temp = new JSONObject();
        try {
            SharedPreferences sp = gameMain.getSharedPreferences(gameMain.getPackageName(), gameMain.MODE_PRIVATE);
            Map<String, ?> a = sp.getAll();
            if (a == null || a.size() == 0) {
                return "";
            }
            for (String key : a.keySet()) {
                try {
                    // An entry whose toString throws is skipped and the loop keeps copying the
                    // rest.
                    temp.put(key, a.get(key).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return temp.toString();
    }

    /**
     * 读取剪贴板
     */
    public static String getClipboardStr() {
        Log.i(TAG, "getClipboardStr start");
        String strText = "";
        // Returns "" when there is no clip, when the clip is not plain text, or when its first
        // item has no text; only item 0 is ever read.
        ClipboardManager clipboard = (ClipboardManager) Global.gameContext.getSystemService(Context.CLIPBOARD_SERVICE);

        if (!clipboard.hasPrimaryClip()) {
            Log.i(TAG, "clipboard  no parm");
            //未复制文字
        } else if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            //不是纯文本
        } else {
            ClipData clip = clipboard.getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            if (item.getText() == null) {
                Log.i(TAG, "item.getText() is null");
            } else {
                Log.i(TAG, "item.getText() =" + item.getText());
                // Concatenating with "" turns the CharSequence into a plain String, so any styling
                // spans are dropped.
                strText = strText + item.getText();
            }
        }
        return strText;
    }

    public static String setClipboardStr(String content) {
        try {
            // Errors are printed and swallowed; the method returns "" whatever happens, so callers
            // cannot tell whether the clipboard was written.
            ClipboardManager cmb = (ClipboardManager) Global.gameContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Waits with no timeout, so the caller blocks until onGetPacksList stores parseable JSON; if
     * that never happens, the caller waits indefinitely.
     */
    public static String waitForPackList() {
        String json = "";

        try {
            if (null == Global.packListJson) {
                mPackListLock.await();
            }
            // Checks again after the wait; an interrupted wait is caught and yields "".
            json = (null == Global.packListJson) ? "" : Global.packListJson.toString();
        } catch (Exception e) {
            Log.e("Unity", "waitForLoginResult:" + e.getMessage());
            e.printStackTrace();
        }

        return json;
    }
    /**
     * 只有 appid 为 307 或 342 的游戏需要内存不足提示
     */
    private static boolean checkNeedTipMemory() {
        // The result sets showLowEnergyDialog in the first onGetPacksList pass.
        int appid = SdkAPI.getAppId();
        return appid == 307 || appid == 342;
    }

    public static void onGetPacksList(String json) {
        Log.i(TAG, "onGetPacksList :" + json);
        // Only the first non-empty, parseable JSON is kept; later calls never replace
        // Global.packListJson, and an invalid string leaves it null and the latch closed.
        if (null == Global.packListJson && !TextUtils.isEmpty(json)) {
            try {
                Global.packListJson = new JSONObject(json);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The latch is released only once data exists, which wakes every thread blocked in
            // waitForPackList.
            if (null != Global.packListJson && mPackListLock.getCount() > 0) {
                mPackListLock.countDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The pass runs on the first call even if json was empty or invalid; it re-parses the raw
        // argument, so on bad input the parse throws, the param flags keep their defaults and only
        // the memory check and the anti-addiction setup still run.
        if(!isfirstgetPacklist){
            isfirstgetPacklist = true;
            boolean showLowEnergyDialog = checkNeedTipMemory();
            boolean showCommentDialog = false;
            boolean showAgreementTips = false;
            // The cached anti-addiction time is the fallback; it is replaced by param's
            // PreventAddiction value, or 0 when that key is missing, whenever "param" exists.
            int recording =  SharedPreferencesDataManager.getPreventAdditionTimeCache();
            try {
                JSONObject packListJsonObj = new JSONObject(json);
                Global.pageLogJson = packListJsonObj;
                int status = packListJsonObj.optInt("status", 0);
                // A status of 1 in the server reply clears the locally stored order info.
                if (status == 1) {
                    Utils.clearOrderInfo(SDKUtils.getContext());
                }

                final JSONObject param = packListJsonObj.optJSONObject("param");
                if (param == null) {
                    showCommentDialog = false;
                    showAgreementTips = false;
                } else {
                    try {
                        // Probes for the optional class first; when it is absent,
                        // ClassNotFoundException is thrown and caught before TipsControl is
                        // touched, so the step is skipped silently.
                        Class.forName("com.games.gp.sdks.ad.biz.TipsControl");
                        TipsControl.doStart((Activity)Global.gameContext,param.optInt("isUseModel",0), param.optInt("useModelRate",0));
                    } catch (Exception  e2) {
                    }
                    // The agreement dialog is shown only when the flag is exactly "1" and the
                    // user's stored agreement result is still false.
                    showAgreementTips = "1".equals(param.optString("showAgreement",""));
                    if (showAgreementTips) {
                        boolean currentAgreementResult = SharedPreferencesDataManager.getAgreementResult();
                        showAgreementTips = !currentAgreementResult;
                    }
                    // This flag also gates hasSpreadData, so spread data reports false unless this
                    // branch ran.
                    isinitSpread = "1".equals(param.optString("PushSdkControl",""));
                    recording = param.optInt("PreventAddiction",0);
                    // commentCount lists launch counts joined by underscores, e.g. "3_5_10" splits
                    // into ["3","5","10"]; a start-up count of 5 matches "5" and the comment
                    // dialog is queued. The match is exact text, so "05" would not match 5.
                    String commentCount = param.optString("commentCount","");
                    if (!TextUtils.isEmpty(commentCount)) {
                        int currentGameTimesOnLine = SharedPreferencesDataManager.getStartUpTimes();
                        Log.e("Unity","currentGameTimesOnLine="+currentGameTimesOnLine);
                        String[] commentCounts = commentCount.split("_");
                        // split never returns null, and on a non-empty string it returns at least
                        // one element, so in practice only the contains check decides.
                        if(commentCounts != null && commentCounts.length != 0) {
                            showCommentDialog = Arrays.asList(commentCounts).contains(String.valueOf(currentGameTimesOnLine));
                        }
                    }
                    // The spread SDK gets the channel id, app id and version only when the server
                    // flag was "1"; a missing class or an init error is logged and skipped.
                    if(isinitSpread){
                        try {
                            Class.forName("com.norvofen.thumbsup.SDK");
                            Log.e("Unity","isinitSpread");
                            HashMap<String,String> maps = new HashMap<String, String>();
                            maps.put("channelId", Utils.getChannelId(getContext()));
                            maps.put("gameId",String.valueOf(Global.appId));
                            maps.put("version",Utils.getVersion(getContext()));
                            SDK.Init(getContext(), maps);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Log.e("Unity","isinitSpread Error");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whatever happened above, with the server value or the cached fallback.
            PreventAddiction.initRecordingtime(recording);

            // The dialogs below are posted through runOnUiThread, so they are built on the UI
            // thread whichever thread delivered this callback.
            final Activity activity = (Activity) SDKUtils.getContext();
            if(showLowEnergyDialog) {
                long currentMemory = Utils.getTotalMemory(SDKUtils.getContext());
                // 1024 is compared against whatever unit Utils.getTotalMemory returns; the tip
                // appears only below that value and only if it has not been recorded as shown
                // before.
                if (currentMemory < 1024) {
                    final boolean currentAgreementResult = SharedPreferencesDataManager.getIsAlreadyNoticeMemoryNotEnough();
                    if (!currentAgreementResult) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is saved before the dialog is shown, so the tip appears
                                // at most once across launches even if showing fails.
                                SharedPreferencesDataManager.setAlreadyNoticeMemoryNotEnough();
                                new LowMoneyTipsDialog(getContext(), 1, "", null).show();
                            }
                        });
                    }
                }
            }
            if(showCommentDialog) {
                // Handles the result the same way as MSG_SHOW_GUIDE_COMMENT: 1 opens the complaint
                // dialog, 0 opens the store page, and any other value does nothing.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new NewTksSupporDialog(SDKUtils.getContext(), new CheckTipsListener() {
                            @Override
                            public void onResult(int res) {
                                if (res == 1) {
                                    new ComplaintDialog(getContext(), 2, "", null).show();
                                } else if (res == 0) {
                                    JumpToMarket(SdkAPI.getChannelId());
                                }
                            }
                        }).show();
                    }
                });
            }
            // Up to three dialogs can be queued in one pass; each is shown on its own and they may
            // stack.
            if(showAgreementTips) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AgreementDialog(getContext(), null).show();
                    }
                });
            }
        }
    }

    /**
     * 跳转到应用商店
     */
    public static void JumpToMarket(String channelId) {
        // pkName starts as null, so the empty check always replaces it with the app's own package
        // name.
        String pkName = null;
        try {
            if (TextUtils.isEmpty(pkName)) {
                pkName = getContext().getPackageName();
            }
            Intent intent = null;
            Uri uri = null;
            // The channel id picks the store. Most branches pin the intent to one store package,
            // so if that package is missing startActivity throws and the catch below shows the
            // not-installed toast.
            if ("0002000".equals(channelId)) {
                // 小米
                uri = Uri.parse("migamecenter://details?pkgname=" + pkName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.xiaomi.gamecenter");
            } else if ("0002405".equals(channelId)) {
                // 三星应用商店
                uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + pkName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.sec.android.app.samsungapps");
            } else if ("0002427".equals(channelId)) {
                // vivo
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // This branch sets no package and uses a fixed deep link; app id 342 gets one link
                // and every other app id gets the other.
                if (SdkAPI.getAppId() == 342) {
                    intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?id=63392&j_type=1&t_from=com.vivo.game"));
                } else {
                    intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?id=58800&j_type=1&t_from=com.vivo.game"));
                }
            } else if ("4000000".equals(channelId) || "0002617".equals(channelId) || "4000002".equals(channelId)) {
                // 应用宝
                uri = Uri.parse("market://details?id=" + pkName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.tencent.android.qqdownloader");
            } else if ("0000699".equals(channelId)) {
                // 华为
                uri = Uri.parse("market://details?id=" + pkName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.huawei.gamebox");
            } else if ("0000843".equals(channelId)) {
                // 360
                uri = Uri.parse("market://details?id=" + pkName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.qihoo.appstore");
            } else if ("0001214".equals(channelId) || "0000700".equals(channelId) || "0002150".equals(channelId) || "0001685".equals(channelId)) {
                // 百度
                uri = Uri.parse("market://details?id=" + pkName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.baidu.appsearch");
            } else if ("0002490".equals(channelId)) {
                // 阿里
                uri = Uri.parse("market://details?id=" + pkName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.aliyun.wireless.vos.appstore");
            }else if ("0002631".equals(channelId)) {
                // 魅族
                uri = Uri.parse("http://app.meizu.com/games/public/detail?package_name="+pkName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.meizu.flyme.gamecenter");
                intent.putExtra("push_message_id",-1);
            } else {
                // 没找到对应的渠道
                Message msg = new Message();
                msg.what = MSG_SHOW_TOAST;
                msg.obj = "未找到对应的渠道号配置";
                SDKUtils.getHandler((Activity) Global.gameContext).sendMessage(msg);
                return;
            }

            // Every branch that reaches this point has assigned an intent, so the check always
            // passes here.
            if (intent != null) {
                getContext().startActivity(intent);
            }

        } catch (Exception e) {
            // Any exception, not only a missing store, produces the same not-installed toast.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSG_SHOW_TOAST;
            msg.obj = "未安装应用市场";
            SDKUtils.getHandler((Activity) Global.gameContext).sendMessage(msg);
        }
    }

    /**
     * Returned by GetUuid whenever deriving the id throws.
     */
    private static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";

    /**
     * Builds a repeatable id for the device from three hashes. The high 64 bits come from the
     * ANDROID_ID hash, and the low 64 bits hold the IMEI hash in the top half and the ICCID hash
     * in the bottom half.
     */
    public static String GetUuid(Activity activity) {
        Log.i(TAG, "GetUuid()");
        try {
            String imei = Utils.getImei(activity);
            // Prefixing with "" turns a null into the text "null", so hashCode cannot throw for
            // the ICCID or ANDROID_ID; imei has no prefix, so a null IMEI throws and yields
            // DEFAULT_UUID.
            String iccid = "" + Utils.getIccidi(activity);
            // The int hash is widened with its sign, so a negative hash fills the high 32 bits of
            // most with ones.
            long most = ("" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode();
            // The mask stops sign extension from overwriting the IMEI half: an ICCID hash of -1
            // becomes 0x00000000FFFFFFFF and is then ORed below the IMEI hash shifted left by 32.
            long least = (long) imei.hashCode() << 32 | ((long) iccid.hashCode() & 0xFFFFFFFFL);
            return new UUID(most, least).toString();

        } catch (Exception e) {
            return DEFAULT_UUID;
        }
    }


    /**
     * Does nothing without a network connection; the handler reads the position from
     * Constants.curPosition when the message runs, so two calls before then both show the later
     * position.
     */
    public static void showInitAdByPositionT(int position) {
        Log.i(TAG, "showInitAdByPositionT "+position);
        if (SysCaller.isNetWorking(Global.gameContext) == false) {
            Log.i(TAG, "GameAd no net");
            return;
        }
        Constants.curPosition = position;
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendEmptyMessage(MSG_SHOW_INIT_BY_POSITION);
    }
    public static void showMailDialogT(String list){
        // The ShowTip text starts with "-", so on the checked channel it is toasted word for word.
        Log.i(TAG, "showMailDialogT list=" + list);
        ShowTip(false,"-showMailDialogT方法已经表示为过时，请及时更新为getMailPage方法，具体使用流程请参考后台API文档或者联系SDK开发人员");
        // The caller's list is stored for MailDialog to read; getMailPage builds the same field
        // from Global.activityData instead.
        Global.activityList = list;
        Message msg = new Message();
        msg.what = MSG_SHOW_MAIL;
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendMessage(msg);
    }

    public static void getMailPage(){
        Log.i(TAG, "getMailPage");
        // Serialises the in-memory activity data into the shared string that the dialogs read.
        Global.activityList = Global.activityData.toJson(Global.activityData);
        Message msg = new Message();
        msg.what = MSG_SHOW_MAIL;
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendMessage(msg);
    }

    public static boolean showActivityPageT (String list) {
        // Returns true only when activity-center entries exist at call time; the handler checks
        // them again when the message runs.
        ShowTip(false,"-showActivityPageT方法已经被标识为过时方法,应该改用getActivityPage进行调用，具体调用流程可查看后台文档或者咨询相应人员");
        boolean result = false;
        Log.i(TAG, "showActivityPageT list=" + list);
        ArrayList<ActivityCenter> datas = ActivityCenterBiz.getInstance().activityCenters;
        if(datas != null &&datas.size() !=0) {
            Global.activityList = list;
            Handler handler = getHandler((Activity) Global.gameContext);
            handler.sendEmptyMessage(MSG_SHOW_ACTIVITY_PAGE);
            result = true;
        }
        return result;
    }

    public static boolean getActivityPage () {
        boolean result = false;
        Log.i(TAG, "getActivityPage");
        // Same contract as showActivityPageT, but the list comes from Global.activityData rather
        // than from the caller.
        ArrayList<ActivityCenter> datas = ActivityCenterBiz.getInstance().activityCenters;
        if(datas != null &&datas.size() !=0) {
            Global.activityList = Global.activityData.toJson(Global.activityData);
            Handler handler = getHandler((Activity) Global.gameContext);
            handler.sendEmptyMessage(MSG_SHOW_ACTIVITY_PAGE);
            result = true;
        }

        return result;
    }
    /**
     * 显示初始广告页面
     */
    public static void getAdPage() {
        Log.i(TAG, "getAdPage()");

        // Global.activityList is refreshed before the network check, so it is updated even when no
        // ad is shown.
        Global.activityList = Global.activityData.toJson(Global.activityData);

        Log.i(TAG, Global.activityList.toString());
        try {
            JSONObject actityDataJson =new JSONObject(Global.activityList);
            // Global.totalPrice changes only when the key is present; a parse error leaves the
            // previous value in place.
            if (actityDataJson.has("totalPrice")) {
                Global.totalPrice = actityDataJson.getInt("totalPrice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The init ad needs a network connection, but the full-page dialog below is posted
        // whenever Global.isShowFullPage is set, online or not.
        if (SysCaller.isNetWorking(Global.gameContext) == false) {
            Log.i(TAG, "GameAd no net");
        } else {
            Handler handler = getHandler((Activity) Global.gameContext);
            handler.sendEmptyMessage(MSG_SHOW_INIT_AD);
        }

        if(Global.isShowFullPage){
            Handler handlerFullPage = getHandler((Activity) Global.gameContext);
            handlerFullPage.sendEmptyMessage(MSG_SHOW_FULL_PAGE);
        }
    }

    public static void getRankPage(String rankId){
        // A null or empty id falls back to "0" before being passed to RankListDialog.
        if(rankId==null||"".equals(rankId)){
            rankId = "0";
        }

        Message msg = new Message();
        msg.what = MSG_SHOW_RANK_PAGE;
        msg.obj = rankId;
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendMessage(msg);
    }

    /**
     * 显示初始广告
     */
    public static void showInitAdT(String list) {
        // Unlike getAdPage, this reads the caller's list, returns early when offline and never
        // posts the full page; totalPrice and activityList are still set before the network check.
        Log.i(TAG, "showInitAdT " + list);

        ShowTip(false,"-showInitAdT方法已过时,需要改为getAdPage方法");

        try {
            JSONObject actityDataJson = new JSONObject(list);
            if (actityDataJson.has("totalPrice")) {
                Global.totalPrice = actityDataJson.getInt("totalPrice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Global.activityList = list;

        if (SysCaller.isNetWorking(Global.gameContext) == false) {
            Log.i(TAG, "GameAd no net");
            return;
        }

        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendEmptyMessage(MSG_SHOW_INIT_AD);
    }

    public static void showToastT(String msg) {
        Log.i(TAG, "showToastT " + msg);

        // Goes through the main-looper handler so it can be called from a thread with no looper.
        Message msgItem = new Message();
        msgItem.obj = msg;
        msgItem.what = MSG_SHOW_UNITY_TOAST;
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendMessage(msgItem);
    }

    /**
     * 显示活动中心页面
     */
    public static void activityPage(String list, String activityId) {

        // On the checked channel this toasts a notice; otherwise it does nothing.
        FuncUnknown("activityPage");

        Log.i(TAG, "activityPage list=" + list + " id=" + activityId);
        String url = "http://games.example:8100/activity/";
        // UrlUtils may replace the base address with a configured one.
        url = UrlUtils.getInstance().getUrlConfig(url);

        HashMap<String, String> parmas = new HashMap<String, String>();
        // String.valueOf turns a null list into the text "null" before it is encrypted.
        parmas.put("data", EncryptUtil.encrypt(String.valueOf(list)));
        parmas.put("id", activityId);

        // App id 307 hands only the URL to the engine's "JumpActivity" callback, so the encrypted
        // params are not sent; every other app opens a web dialog that receives them.
        if (SdkAPI.getAppId() == 307) {
            if (!url.equals("") || url != null) {
                Log.i(TAG, "sendMessageToUnity=JumpActivity=" + url);
                SingleAPI.sendMessageToUnity("JumpActivity", url);
            }
        } else {
            SingleAPI.showWebViewByDialog(url, parmas);
        }

    }

    /**
     * 显示充值页面
     */
    public static void showBearRecharge(String list) {
        // Unlike activityPage, this address is not passed through UrlUtils and the list is sent
        // unencrypted.
        FuncUnknown("showBearRecharge");

        String url = "http://games.example:8100/bear/index.php";

        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("list", String.valueOf(list));

        SingleAPI.showWebViewByDialog(url, parmas);
    }

    /**
     * 我的代金卷
     */
    public static void showMyDaiJinJuan(String list) {
        FuncUnknown("showMyDaiJinJuan");

        String url = "http://games.example:8100/bear/index.php?m=Center&a=my";

        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("list", String.valueOf(list));
        // Sends a fixed "isScore" of "2" along with the raw list to the voucher page.
        parmas.put("isScore", "2");

        SingleAPI.showWebViewByDialog(url, parmas);
    }

    /**
     * 查看排行榜
     */
    public static void oldRank(String list, String score) {
        Log.i("oldRank", score);
        ShowTip(false,"-oldRank方法已经过时，如果需要请及时更新为showWebPage方法，具体使用流程可查看后台API文档或者联系SDK开发人员");
        String url = "http://games.example:8100/bear/index.php?m=Top";
        // Both the list and the score are encrypted; the parameter keys are sent exactly as
        // written, so the page must read the same names.
        url = UrlUtils.getInstance().getUrlConfig(url);

        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("isScore", "2");
        parmas.put("list", EncryptUtil.encrypt(String.valueOf(list)));
        parmas.put("Scroe", EncryptUtil.encrypt(String.valueOf(score)));

        SingleAPI.showWebViewByDialog(url, parmas);
    }

    /*
     * 显示输入兑换码
     */
    public static void showCDKeyT(String callback) {
        Log.i(TAG, "showCDKeyT callback =" + callback);

        // The callback name travels in msg.obj to showCdKeyDialog, which later sends the redeem
        // result to the engine under that name.
        Message msg = new Message();
        msg.what = MSG_SHOW_CDKEY;
        msg.obj = callback;
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendMessage(msg);
    }

    /**
     * 显示引导评论对话框
     */
    public static void showGuideCommentDialog(){
        // The handler ignores msg.obj for this code; the string is only logged.
        Message msg = new Message();
        msg.what = MSG_SHOW_GUIDE_COMMENT;
        msg.obj = "GuideCommentDialog";
        Log.e("Unity",msg.obj.toString());
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendMessage(msg);
    }

    /**
     * 是否有互推图
     */
    public static boolean hasSpreadData() {
        // Returns false without touching the spread SDK unless onGetPacksList set isinitSpread;
        // the SDK is only initialised in that case.
        boolean result = false;
        if (isinitSpread) {
            result = SDK.HaveTask();
            Log.e("Unity", "hasSpreadData=" + result);
        }
        return result;
    }

    /**
     * 显示互推广告图
     */
    public static void showSpreadDialog(String callback) {
        Log.e("Unity", "showSpreadDialog>>>" + callback);
        // The handler reports the outcome to the engine under this callback name as "OnResult"
        // with "1" or "0".
        Message msg = new Message();
        msg.what = MSG_SHOW_SPREAD_DIALOG;
        msg.obj = callback;
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendMessage(msg);
    }

    /**
     * 跳转OPPO游戏中心论坛
     */
    public static void jumpOPPOGameCenter(String callback) {
        Log.e("Unity", "jumpOPPOGameCenter>>>" + callback);
        // The handler reports "OnResult" with "1" or "0" to this callback; it sends "0" when the
        // game-center SDK class is absent.
        Message msg = new Message();
        msg.what = MSG_JUMP_OPPO_GAMECENTER;
        msg.obj = callback;
        Handler handler = getHandler((Activity) Global.gameContext);
        handler.sendMessage(msg);
    }

    /**
     * 显示兑换码输入框
     */
    static void showCdKeyDialog(final String callback) {
        // Built from the handler, so this runs on the UI thread; -1 and -2 are MATCH_PARENT width
        // and WRAP_CONTENT height.
        final EditText text = new EditText(Global.gameContext);
        text.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        LinearLayout linear = new LinearLayout(Global.gameContext);
        linear.addView(text);

        AlertDialog alertDialog = new AlertDialog.Builder(Global.gameContext)
                .setTitle("输入兑换码")
                .setPositiveButton(Res.getString(Global.gameContext, "lab_confirm"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String inputCDKey = text.getText().toString();
                        // Only a truly empty string is rejected; input made only of spaces is not
                        // trimmed and is sent on.
                        if ("".equals(inputCDKey)) {
                            Message msg = new Message();
                            msg.what = MSG_SHOW_TOAST;
                            msg.obj = "兑换码为空";
                            SDKUtils.getHandler((Activity) Global.gameContext).sendMessage(msg);
                        } else {
                            try {
                                // The redeem request runs on a new thread so the UI thread is not
                                // blocked; the result goes to the engine only when both the
                                // callback and the result are non-null, so a null result is
                                // dropped without notice.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        String token = SdkAPI.getToken();
                                        String result = PlaneBiz.getInstance().getCDKey(token, inputCDKey);
                                        if(callback!=null&&result!=null){
                                            SingleAPI.sendMessageToUnity(callback, result);
                                        }
                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                })
                .setNegativeButton(Res.getString(Global.gameContext, "exit_game_cancel"), null).create();
        // With both flags off, the dialog closes only through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setView(linear);
        alertDialog.show();
    }


    /**
     * Caches one handler per Activity key; entries are added and never removed.
     */
    private static final HashMap<Activity, Handler> handlers = new HashMap<Activity, Handler>();

    /**
     * Creates the handler lazily on the activity's main looper, so every case below runs on the UI
     * thread and the posting methods above can be called from any thread.
     */
    static Handler getHandler(final Activity activity) {
        Handler handler = handlers.get(activity);
        if (handler == null) {
            handler = new Handler(activity.getMainLooper()) {
                public void handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                        case MSG_SHOW_TOAST:
                            // A message posted with a null obj would throw here; every sender in
                            // this class sets a string.
                            showToast(msg.obj.toString());
                            break;
                        case MSG_SHOW_INIT_AD:
                            GameAdBiz.getInstance().showInitAd();
                            break;
                        case MSG_SHOW_UNITY_TOAST:
                            showToast((String) msg.obj);
                            break;
                        case MSG_SHOW_CDKEY:
                            try {
                                String callback = (String) msg.obj;
                                showCdKeyDialog(callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case MSG_SHOW_INIT_BY_POSITION:
                            // Reads the shared position when the message runs, not when it was
                            // posted.
                            ActivityBiz.getInstance().showInitAdByPosition(Constants.curPosition);
                            break;
                        case MSG_SHOW_RANK_PAGE:
                            new RankListDialog(getContext(),msg.obj.toString()).show();
                            break;
                        case MSG_SHOW_FULL_PAGE:
                            new FullDialog(getContext()).show();
                            break;
                        case MSG_SHOW_MAIL:
                            new MailDialog(getContext()).show();
                            break;
                        case MSG_SHOW_ACTIVITY_PAGE:{
                            try {
                                ArrayList<ActivityCenter> datas = ActivityCenterBiz.getInstance().activityCenters;
                                // A single entry of type 0 opens its web page directly; a single
                                // entry of any other type, or several entries, opens the list
                                // dialog, and an empty list shows nothing.
                                if (datas != null && datas.size() > 0) {
                                    if(datas.size() == 1 ){
                                            ActivityCenter data = datas.get(0);
                                            if(data !=null && data.getType() == 0) {
                                                activityPage(Global.activityList, datas.get(0).getId());
                                            }else {
                                                ActivityCenterDialog activityCenterDialog = new ActivityCenterDialog(getContext(),datas);
                                                activityCenterDialog.show();
                                            }
                                    } else {
                                        ActivityCenterDialog activityCenterDialog = new ActivityCenterDialog(getContext(),datas);
                                        activityCenterDialog.show();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;}
                        case MSG_SHOW_GUIDE_COMMENT:
                            new NewTksSupporDialog(SDKUtils.getContext(), new CheckTipsListener() {
                                @Override
                                public void onResult(int res) {
                                    if (res == 1) {
                                        new ComplaintDialog(getContext(), 2, "", null).show();
                                    } else if (res == 0) {
                                        JumpToMarket(SdkAPI.getChannelId());
                                    }
                                }
                            }).show();
                            break;
                        case MSG_SHOW_SPREAD_DIALOG:
                            final String callbackStr = msg.obj.toString();
                            Log.i("Unity", "callbackName=" + callbackStr);
                            try {
                                // Success with any id reports "1" and failure reports "0"; an
                                // exception while opening is printed and no result is sent.
                                SDK.Open(new SdkCallBackR() {

                                    @Override
                                    public void Onfail() {
                                        SingleAPI.sendMessageToUnity(callbackStr, "OnResult", "0");
                                    }

                                    @Override
                                    public void OnSuccess(int id) {
                                        SingleAPI.sendMessageToUnity(callbackStr, "OnResult", "1");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case MSG_JUMP_OPPO_GAMECENTER:
                            final String callbackOppoStr = msg.obj.toString();
                            Log.i("Unity", "callbackName=" + callbackOppoStr);
                            try {
                                // Probes for the optional SDK; if the class is missing, the catch
                                // below still reports "0" so the engine always gets an answer.
                                Class.forName("com.nearme.game.sdk.GameCenterSDK");
                                GameCenterSDK.getInstance().doGetForumUrl(new ApiCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        SingleAPI.sendMessageToUnity(callbackOppoStr, "OnResult", "1");
                                    }

                                    @Override
                                    public void onFailure(String s, int i) {
                                        SingleAPI.sendMessageToUnity(callbackOppoStr, "OnResult", "0");
                                        Log.i("Unity", "jump oppo gamecenter faild="+s);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                SingleAPI.sendMessageToUnity(callbackOppoStr, "OnResult", "0");
                            }

                            break;
                        default:
                            break;
                    }

                }
            };
            handlers.put(activity, handler);
        }

        return handler;
    }
    static void showToast(String msg) {
        // Uses a short duration; it must run on a looper thread, which the handler cases provide.
        Toast.makeText(Global.gameContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ShowTip(boolean deleted,String tag) {
        // Does anything only when the channel id equals this value; on every other channel the
        // call is a no-op.
        if ("9999999".equals(SdkAPI.getChannelId())) {
            Message msg = new Message();
            msg.what = MSG_SHOW_TOAST;
            // Text beginning with "-" is shown as is. Otherwise "deleted" picks the suffix, e.g.
            // ShowTip(true, "foo") toasts foo followed by the removed-method notice, and false
            // appends the soon-to-be-removed notice.
            if(tag.startsWith("-")){
                msg.obj =tag;
            } else if (deleted) {
                msg.obj = tag + " 方法已经被删除，检测到当前游戏正在使用该接口，游戏应该及时了解情况并进行修改";
            } else {
                msg.obj = tag + " 方法已经被标识为不可用，即将被删除，检测到当前游戏正在使用该接口，游戏应该及时了解情况并进行修改";
            }

            Log.e("Unity",msg.obj.toString());
            Handler handler = getHandler((Activity) getContext());
            handler.sendMessage(msg);
        }
    }

    public static void FuncUnknown(String tag) {
        // Same channel gate as ShowTip; the tag is followed by a fixed request to confirm the
        // feature with the SDK team.
        if ("9999999".equals(SdkAPI.getChannelId())) {
            Message msg = new Message();
            msg.what = MSG_SHOW_TOAST;
            msg.obj = tag+" 功能未知，先发现当前游戏在使用，如果知道细节请联系SDK人员进行确认，谢谢合作";
            Log.e("Unity",msg.obj.toString());
            Handler handler = getHandler((Activity) getContext());
            handler.sendMessage(msg);
        }
    }


}
