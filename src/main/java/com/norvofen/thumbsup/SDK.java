/*
 * Static entry point of the SDK. Init collects device and app details, loads or requests a client
 * id, then fetches per-slot task data from the server into severData and reports the outcome on
 * the main thread. HaveTask, Showing and Open look up severData by slot index and report show and
 * click events to Server. Open passes MODE 1, 3, 4 and 5 slots to the matching page classes, while
 * MODE 2 opens a single link. Open does nothing until Init has succeeded, because it requires
 * isInit. The remaining helpers log debug text and scale views from a 720x1280 design to the
 * screen using ScreenWidth, which Init sets.
 */
package com.norvofen.thumbsup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvofen.thumbsup.funchtion.CallBack2;
import com.norvofen.thumbsup.funchtion.CallBackF;
import com.norvofen.thumbsup.funchtion.LocalDB;
import com.norvofen.thumbsup.funchtion.LtConfig;
import com.norvofen.thumbsup.funchtion.Preference;
import com.norvofen.thumbsup.funchtion.Server;
import com.norvofen.thumbsup.funchtion.ThreadTool;
import com.norvofen.thumbsup.funchtion.weixinTool;

import java.util.HashMap;

import org.json.JSONArray;

public class SDK {
    public static Context context=null;
    public static String SdkVersion="v20181217_15.47";
    private static Preference set=null;
    public static String PackageName="";
    public static String ClientId="";
    private static  String installedApps="";
    public static String language="";
    public static String GameType="";
    public static  String SecureAndroidId="";

    /**
     * Set by MainThreadCallBak from the final outcome of Init. Open and Showing check it before
     * acting.
     */
    private static boolean isInit=false;

    /**
     * Smaller screen dimension, measured by Init. The 720 default keeps fitScreenWidth at a 1:1
     * scale against a 720-wide design before Init runs.
     */
    public static  int ScreenWidth=720;

    /**
     * One entry per slot index. It stays null until a server reply parses and is replaced only
     * then, so every lookup checks it for null and bounds first.
     */
    public static thumbsData[] severData=null;

    /**
     * Retry count for Showing, shared by all slot indexes.
     */
    static int Showing_NotifyServer_counter=0;

    public static String TAG="norvofen_thumbsup.SDK";
    public static boolean needShowToast=false;
    public static boolean ShowDebugInfo=true;
    //初始化
    public static void Init(Context context) {
        Init(context,null,null);
    }
    public static void Init(Context context,HashMap<String,String> gameInfo) {
        Init(context,null,gameInfo);
    }
    /**
     * Order matters: the Preference store and SDK.context must be set before LoadClientId and
     * InitServerData read them. An exception while collecting device details reports failure
     * straight to call on the calling thread and leaves isInit unchanged. Later, asynchronous
     * outcomes go through MainThreadCallBak instead.
     */
    public static void Init(Context context, SdkCallBack call, HashMap<String,String> gameInfo) {
        try {
            set = new Preference(context, "LocalDB.data");
            ScreenWidth = ThumbsTool.getScreenWHmin(context);
            SDK.context = context;
            PackageName = context.getPackageName();
            installedApps = ThumbsTool.getInstalled_AppNames(context);
            language = ThumbsTool.GetLanguage(context);
            GameType = LtConfig.getConfig(context, "GameType", "");
            SecureAndroidId = ThumbsTool.getAndroidId(context);

            // Registers the Android id under key "u" in the parameters ThumbsTool keeps for WeChat
            // mini-program launches.
            WeiXinMiniProgram_Appending_Param("u", SecureAndroidId);

            //获取ClientId完成，然后获取服务器数据
            CallBack2 LoadClientIdCall=new CallBack2() {
                @Override
                public void OnSuccess(Object... datas) {
                    //获取服务器数据
                    InitServerData(gameInfo, new CallBack2() {
                        @Override
                        public void Onfail(Object... objects) {
                            MainThreadCallBak(call,false);
                        }

                        @Override
                        public void OnSuccess(Object... objects) {
                            MainThreadCallBak(call,true);
                        }
                    });
                }
                @Override
                public void Onfail(Object... objects) {
                    //初始化失败
                    MainThreadCallBak(call,false);
                }
            };
            //获取ClientId
            LoadClientId(LoadClientIdCall);
        }
        catch (Exception ex){
            ex.printStackTrace();
            //初始化失败
            if(call!=null){
                call.Onfail();
            }
        }
    }

    //记录初始化结果，并在主线程回调
    static void MainThreadCallBak(final SdkCallBack call, final boolean success){
        isInit=success;
        if(call!=null) {
            ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                @Override
                public void Function() {
                    if (success) {
                        call.OnSuccess();
                    } else {
                        call.Onfail();
                    }
                }
            });
        }
    }

    /**
     * 是否有可显示的任务
     */
    public static boolean HaveTask(){
        return HaveTask(0);
    }

    /**
     * Returns false for a null array, an index outside 0..length-1 or a null slot; otherwise it
     * returns the slot's haveTask flag.
     */
    public static boolean HaveTask(int index){
        boolean result=false;
        if (severData != null && index < severData.length&index>=0){
            thumbsData data = severData[index];
            if (data != null) {
                result = data.haveTask;
            }
        }
        return result;
    }

    /**
     * 显示触点
     */
    public static void Showing() {
        Showing(0);
    }
    /**
     * Only slots with MODE 0 or below, or MODE 2, report a show here; other modes report it in
     * Open. If Init has not succeeded or the slot has no task, the call is retried every 5000 ms
     * on the main handler. Calls that find the counter at 0 to 4 schedule a retry, so after the
     * first call and five retries the sixth finds 5, resets it and stops. A successful report also
     * resets the counter.
     */
    public static void Showing(final int index) {
        if (severData != null && index < severData.length&index>=0) {
            final thumbsData data = severData[index];
            if (data != null&&(data.MODE <= 0||data.MODE == 2)) {
                if (isInit && data.haveTask) {
                    Server.SendShowTime(context, data.show_id, null);
                    Showing_NotifyServer_counter = 0;
                } else {
                    if(Showing_NotifyServer_counter++>=5){
                        Showing_NotifyServer_counter=0;
                    }else {
                        Runnable run=new Runnable() {
                            @Override
                            public void run() {
                                Showing(index);
                            }
                        };
                        ThreadTool.getMainHandler().postDelayed(run,5000);
                    }
                }
            }
        }
    }

    /**
     * 打开
     */
    public static void Open(SdkCallBackR call) {
        Open(call,0);
    }
    /**
     * Same as Open for slot index 1.
     */
    public static void Open2(SdkCallBackR call) {
        Open(call,1);
    }

    /**
     * 打开
     */
    public static void Open(SdkCallBackR call,final int index) {
        if (severData != null && index < severData.length&index>=0) {
            final thumbsData data = severData[index];
            if (data != null && isInit && data.haveTask) {
                if(data.MODE==1||data.MODE>2) {
                    Server.SendShowTime(context, data.show_id, null);
                }
                if (data.MODE == 1) {
                    thumbsupPage.Show(context, data.tittle, data.IteamDatas, call,data);
                } else if (data.MODE == 2) {
                    if (data.linkUrl.equals("")) {
                        showText("服务器返回linkUrl为空");
                        if(call!=null) {
                            call.Onfail();
                        }
                    } else {
                        // Runs immediately, or is handed to MsgPage, depending on msg_switch.
                        CallBackF msgCall=new CallBackF() {
                            @Override
                            public void F() {
                                ThumbsTool.OpenLink(context, data.linkUrl);
                                data.haveTask=false;
                                Server.SendClickState(context, PackageName, ClientId, data.link_id, null);
                                if(call!=null) {
                                    call.OnSuccess(data.link_price);
                                }
                            }
                        };
                        if(data.msg_switch){
                            MsgPage.Show(context,data.msg_picture,data.counter,msgCall);
                        }else{
                            msgCall.F();
                        }
                    }
                } else if (data.MODE == 3) {
                    thumbsupPage3.Show(context, data.tittle3, data.IteamDatas3, call,data);
                }else if (data.MODE == 4) {
                    thumbsupPage4.Show(context, data.tittle4, data.IteamDatas4, call,data);
                }else if (data.MODE == 5) {
                    thumbsupPage5.Show(context, data.tittle5, data.IteamDatas5, call,data);
                }
            }
        }
    }

    /**
     *  打开微信小程序
     */
    public static void OpenWeixinMiniProgram(Context context,String appId,String miniProgramId,String path){
        weixinTool.OpenProgram(context,appId,miniProgramId,path);
    }

    /**
     * A null or empty key is ignored; a null value is stored as an empty string.
     */
    public static void WeiXinMiniProgram_Appending_Param(String key, String value){
        if(key==null||key.equals("")){
            return;
        }
        if(value==null||value.equals("")){
            value="";
        }
        ThumbsTool.WeiXinMiniProgram_Appending_Params.put(key,value);
    }


    /**
     * A null map is sent as an empty one, in its toString form. On success, datas[0] must be a
     * JSONArray that thumbsData.ToArray can parse. A cast or parse error is reported as failure
     * and leaves the previous severData in place.
     */
    static void InitServerData(HashMap<String,String> param,final CallBack2 call){
        if(param==null){
            param=new HashMap<>();
        }
        String gameInfo_Str=param.toString();


        CallBack2 requestCall=new CallBack2() {
            @Override
            public void Onfail(Object... data) {
                showText("InitServerData -> 失败！");
                if(call!=null) {
                    call.Onfail();
                }
            }

            @Override
            public void OnSuccess(Object... datas) {
                try {
                    severData = thumbsData.ToArray((JSONArray) datas[0]);
                    showText("InitServerData -> 成功！");
                    if(call!=null) {
                        call.OnSuccess();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showText("InitServerData信息解析异常");
                    if(call!=null) {
                        call.Onfail();
                    }
                }
            }
        };


        Server.GetServerData(context, PackageName, ClientId, installedApps, language, GameType, SecureAndroidId, SdkVersion, gameInfo_Str, requestCall);
    }

    private static void Sleep(long timeMillion){
        try {
            Thread.sleep(timeMillion);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for the id in memory first, then in LocalDB when it can be used, or else in the
     * Preference store. The server is asked only when these give an empty id. A server id is kept
     * in memory and saved to the same store it would be read from; an empty server id counts as
     * failure.
     */
    private static void LoadClientId(final CallBack2 LoadCall){
        if (ClientId.equals("")){
            if(LocalDB.CanUse()){
                ClientId=LocalDB.readData("ClientId");
            }else {
                ClientId= set.get("ClientId");
            }
            if(ClientId.equals("")){
                CallBack2 call=new CallBack2() {
                    @Override
                    public void Onfail(Object... data) {
                        if(LoadCall!=null){
                            LoadCall.Onfail();
                        }
                    }
                    @Override
                    public void OnSuccess(Object... data) {
                        String Value=(String) data[0];
                        if(!Value.equals("")) {
                            ClientId=Value;
                            if(LocalDB.CanUse()){
                                LocalDB.saveData("ClientId",Value);
                            }else {
                                set.put("ClientId",Value);
                            }
                            if(LoadCall!=null){
                                LoadCall.OnSuccess();
                            }
                        }else{
                            if(LoadCall!=null) {
                                LoadCall.Onfail();
                            }
                        }
                    }
                };
                Server.GetClientId(context,call);
            }else{
                if(LoadCall!=null){
                    LoadCall.OnSuccess();
                }
            }
        }else {
            if(LoadCall!=null){
                LoadCall.OnSuccess();
            }
        }
    }

    /**
     * Logs only when ShowDebugInfo is on, and shows a toast only when needShowToast is also set;
     * both happen on the main thread.
     */
    public static void showToast(final Context context, final String info) {
        if(ShowDebugInfo) {
            ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                @Override
                public void Function() {
                    Log.d(TAG, info);
                    if (needShowToast) {
                        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Ignores both debug flags and always logs and shows the toast.
     */
    public static void showToastFrorce(final Context context, final String info) {
        ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
            @Override
            public void Function() {
                Log.d(TAG, info);
                Toast.makeText(context,info,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Log-only counterpart of showToast, gated by ShowDebugInfo.
     */
    public static void showText(final String info) {
        if(ShowDebugInfo){
            ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                @Override
                public void Function() {
                   Log.d(TAG, info);
                }
            });
        }
    }

    /**
     * Scales size from a fullSize-wide design to ScreenWidth. MATCH_PARENT means full width and
     * WRAP_CONTENT stays WRAP_CONTENT. E.g. ScreenWidth 1080, size 155, fullSize 720 gives 232.
     */
    public static int fitScreenWidth(float size, float fullSize){
        if(size==ViewGroup.LayoutParams.MATCH_PARENT){
            size=fullSize;
        }else if(size==ViewGroup.LayoutParams.WRAP_CONTENT){
            return  ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return (int) (ScreenWidth * size / fullSize);
    }

    /**
     * Takes the full screen height to be ScreenWidth times 1.777. E.g. ScreenWidth 1080, size 155,
     * fullSize 1280: 1080*155*1.777/1280 is 232.39, truncated to 232.
     */
    public static int fitScreenHeight(float size, float fullSize){
        if(size==ViewGroup.LayoutParams.MATCH_PARENT){
            size=fullSize;
        }else if(size==ViewGroup.LayoutParams.WRAP_CONTENT){
            return  ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return (int) (ScreenWidth * size * 1.777 / fullSize);
    }

    /**
     * Design canvas is 720x1280. WRAP_CONTENT passes through unchanged.
     */
    public static  void FitScreeSize(View view,int w,int h){
        // A MATCH_PARENT width becomes the full ScreenWidth, and a MATCH_PARENT height becomes
        // ScreenWidth times 1.777.
        if(w!=ViewGroup.LayoutParams.WRAP_CONTENT){
            w = fitScreenWidth(w, 720);
        }
        if(h!=ViewGroup.LayoutParams.WRAP_CONTENT){
            h = fitScreenHeight(h, 1280);
        }
        ThumbsTool.SetViewSize(view,w,h);
    }

    /**自适应大小，例如触点大小*/
    public static void AutoSize(View view, Drawable drawable,int DesignW,int DesignH){
        if(view==null||drawable==null) {
            return;
        }
        // The cast expects a BitmapDrawable; the bitmap's pixel size is used as the image's size
        // on the design canvas.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        AutoSize(view,w,h,DesignW,DesignH);
    }

    /**自适应大小，例如触点大小*/
    public static void AutoSize(View view, int w,int h,int DesignW,int DesignH){
        // Treats w and h as a size on a DesignW x DesignH canvas, with the canvas swapped in
        // landscape. The axis where the image takes the larger share of the canvas is scaled to
        // the real screen, and the other axis follows the aspect ratio. E.g. portrait 1080x1920,
        // 131x131 image, 720x1280 design: skW 0.182 beats skH 0.102, giving width 196 and height
        // 196. The view must already have layout params.
        Context context= view.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth=dm.widthPixels;
        int screenHeight=dm.heightPixels;
        boolean portrait=false;
        // Orientation comes from the current display metrics, so a square screen counts as
        // landscape.
        if(screenHeight>screenWidth){
            portrait=true;
        }
        float skW=(float)w/(portrait?DesignW:DesignH);
        float skH=(float)h/(portrait?DesignH:DesignW);
        int width;
        int height;
        if(skW>=skH){
            width=(int)(screenWidth*skW);
            height=width*h/w;
        }else{
            height=(int)(screenHeight*skH);
            width=height*w/h;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width=width;
        params.height=height;
        view.setLayoutParams(params);
    }
}
