/*
 * Static helpers for the payment layer: cached telephony identifiers, operator detection, memory
 * and package queries, toasts on the UI thread, version lookups, network checks, a small
 * order-record file, Unity messaging and lookups in pack-list parameters from SdkAPI.
 * initTelephoneManager refills every cached telephony field, and each getter calls it only while
 * its own field is empty, so values once read persist for the process. getOpName caches its result
 * in mOperatorName and copies it to PaymentJoy.mOperatorName. addOrderInfo, getOrderInfo and
 * clearOrderInfo share the file orderinfo.txt in the app's files directory.
 */
package com.obtalor.PaymentSdkV2.Logic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import com.fxlib.util.FJFile;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.card.SimCardHelper;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.support.utils.Support;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Cached telephony values start empty; a query that throws resets its field to "", while a
     * query that returns null leaves null.
     */
    private static String mOperatorName = "";
    private static String mimsi = "";
    private static String mimei = "";
    private static String mOperatorIccid = "";
    private static String moperator = "";
    private static String mLine1Number = "";
    private static String mNetworkOperator = "";
    /**
     * File name relative to the app's files directory, shared by the three order-record methods.
     */
    private static String orderPath = "orderinfo.txt";

    /**
     * Each query has its own try, so one failure, such as a SecurityException when a permission is
     * missing, blanks only that field; a null manager makes every call throw and blank its field,
     * and the outer catch covers failures before that, such as a null context.
     */
    public static void initTelephoneManager(Context mcon) {

        try {

            TelephonyManager mTelephonyMgr = (TelephonyManager) mcon
                    .getSystemService(Context.TELEPHONY_SERVICE);

            try {
                mimsi = mTelephonyMgr.getSubscriberId();
            } catch (Exception e) {
                mimsi = "";
            }
            try {
                mimei = mTelephonyMgr.getDeviceId();
            } catch (Exception e) {
                mimei = "";
            }
            try {
                mOperatorIccid = mTelephonyMgr.getSimSerialNumber();
            } catch (Exception e) {
                mOperatorIccid = "";
            }
            try {
                moperator = mTelephonyMgr.getSimOperator();
            } catch (Exception e) {
                moperator = "";
            }
            try {
                mLine1Number = mTelephonyMgr.getLine1Number();
            } catch (Exception e) {
                mLine1Number = "";
            }
            try {

                mNetworkOperator = mTelephonyMgr.getNetworkOperator();
            } catch (Exception e) {
                mNetworkOperator = "";
            }

        } catch (Throwable e) {

        }

    }

    public static String getOpName(Context mcon) { // 获取运营商名字
        // NOSIM,CM,CT,CU
        if ("".equals(mOperatorName) || "NOSIM".equals(mOperatorName)) {
            try {
                Utils.initTelephoneManager(mcon);
                if (mimsi == null && mOperatorIccid == null) {
                    mimsi = "";
                }
                if (mimsi == null || "".equals(mimsi)) {
                    mOperatorName = "NOSIM";
                } else {
                    // The IMSI prefix gives a first name; any other non-empty IMSI falls back to
                    // CM.
                    if (mimsi.startsWith("46000") || mimsi.startsWith("46002")
                            || mimsi.startsWith("46007")) {
                        mOperatorName = "CM"; // 中国移动
                    } else if (mimsi.startsWith("46001")
                            || mimsi.startsWith("46006")) {
                        mOperatorName = "CU"; // 中国联通
                    } else if (mimsi.startsWith("46003")
                            || mimsi.startsWith("46005")
                            || mimsi.startsWith("46011")) {
                        mOperatorName = "CT"; // 中国电信
                    } else {
                        mOperatorName = "CM"; // 中国移动
                    }
                }

                // The SimCardHelper code then sets the final name whatever the IMSI gave: "1"
                // gives CM, "2" CU, "3" CT and anything else NOSIM, so an IMSI starting 46001 with
                // op "3" ends as CT.
                String op = SimCardHelper.getOperator(mcon);

                if (op.equals("1")) {
                    mOperatorName = "CM";
                } else if (op.equals("2")) {
                    mOperatorName = "CU";
                } else if (op.equals("3")) {
                    mOperatorName = "CT";
                } else {
                    mOperatorName = "NOSIM"; // 没有识别出运营商
                }

            } catch (Throwable e) {
                e.printStackTrace();
                mOperatorName = "NOSIM";
                mimsi = "";
                mOperatorIccid = "";
            }
            FALog.d(mOperatorName);

            // PaymentJoy is updated only when detection reruns, not on cached returns.
            PaymentJoy.mOperatorName = mOperatorName;
        }
        return mOperatorName;

    }

    /**
     * Refreshes all telephony fields while this one is empty or null, so a device that never
     * reports a number causes a full refresh on every call.
     */
    public static String getLine1Number(Context mcon) {
        if (TextUtils.isEmpty(mLine1Number)) {
            Utils.initTelephoneManager(mcon);
        }
        return mLine1Number;
    }

    public static String getNetworkOperator(Context mcon) {
        if (TextUtils.isEmpty(mNetworkOperator)) {
            Utils.initTelephoneManager(mcon);
        }
        return mNetworkOperator;
    }

    public static String getImsi(Context mcon) {
        if (TextUtils.isEmpty(mimsi)) {
            Utils.initTelephoneManager(mcon);
        }
        return mimsi;
    }

    public static String getmoperator(Context mcon) {
        if (TextUtils.isEmpty(moperator)) {
            Utils.initTelephoneManager(mcon);
        }
        return moperator;
    }

    public static String getImei(Context mcon) {
        if (TextUtils.isEmpty(mimei)) {
            Utils.initTelephoneManager(mcon);
        }
        return mimei;
    }

    public static String getIccidi(Context mcon) {
        if (TextUtils.isEmpty(mOperatorIccid)) {
            Utils.initTelephoneManager(mcon);
        }
        return mOperatorIccid;
    }

    /**
     * Takes the second whitespace-separated token of the first /proc/meminfo line as kB and
     * returns whole MB; "MemTotal: 3915424 kB" gives 3915424 / 1024 = 3823, and an IOException
     * leaves 0.
     */
    public static long getTotalMemory(Context context) {
        long initial_memory = 0;
        String path = "/proc/meminfo";// 系统内存信息文件
        try {
            FileReader localFileReader = new FileReader(path);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            initial_memory = Integer.valueOf(localBufferedReader.readLine()
                    .split("\\s+")[1]);// 获取内存信息文件的第一行内存
            localBufferedReader.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return initial_memory / 1024;
    }

    @SuppressWarnings("unused")
    private static String getAvailMemory(Context context) {// 获取剩余内存
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Returns a size string formatted for the device locale, not a number.
        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * Collects every installed package name and checks membership; a null list from the package
     * manager gives false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

    /**
     * 在UI线程中显示Toast
     *
     * @param msg
     */
    public static void showToast(final Context con, final String msg) {
        // Off the main thread the call reposts itself to the main looper after 1 ms; that repost
        // runs on the main thread and takes the else branch.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    Utils.showToast(con, msg);
                }
            }, 1);
        } else {
            Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
        }

    }

    public final static boolean hasSdCard(Context context) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public final static String getVersion(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * -1 marks a failed lookup.
     */
    public final static int getVersionCode(Context context) {
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 检测网络
    public static boolean isNetworkAvailable(Context context) {
        // True only when an active network exists, reports connected and is in the CONNECTED
        // state.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getOrderfileinfo(String filepath) {
        return FJFile.read(filepath);
    }

    public static void addOrderInfo(Context context, String orderId,
            String chargeId) {
        // Only game id "307" records orders; for any other game the call does nothing.
        if ("307".equals(PaymentJoy.getgameid())) {
            String dirPath = context.getFilesDir().getAbsolutePath();
            File f = new File(dirPath);
            if (!f.exists()) {
                f.mkdirs();
            }
            try {

                // The file holds one JSON object mapping order id to charge id; a missing file
                // read as null starts a new object.
                JSONObject oldOrderInfo = FileUtil.readJSONObject(new File(f,
                        orderPath));
                if (oldOrderInfo == null) {
                    oldOrderInfo = new JSONObject();
                }
                // A repeated order id overwrites the earlier charge id instead of adding an entry.
                oldOrderInfo.put(orderId, chargeId);
                FALog.i("addOrderInfo=" + oldOrderInfo.toString());
                FileUtil.writeJSONObject(f.getAbsolutePath(), orderPath,
                        oldOrderInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when reading fails or the object is empty, so callers get either null or at
     * least one entry; a null read throws on length() and the catch also yields null.
     */
    public static JSONObject getOrderInfo(Context context) {
        JSONObject oldOrderInfo = null;
        try {
            String dirPath = context.getFilesDir().getAbsolutePath();
            File f = new File(dirPath);
            oldOrderInfo = FileUtil.readJSONObject(new File(f, orderPath));
            if (oldOrderInfo.length() == 0) {
                oldOrderInfo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldOrderInfo;
    }

    public static void clearOrderInfo(Context context) {
        String dirPath = context.getFilesDir().getAbsolutePath();
        File f = new File(dirPath, orderPath);
        // Deleting a missing file is skipped, so clearing twice does nothing the second time.
        if (f.exists()) {
            f.delete();
        }
    }

    public static boolean islandspace(Context context) {
        Configuration mConfiguration = context.getResources()
                .getConfiguration(); // 获取设置的配置信息

        // Any orientation other than landscape, including undefined, gives false.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 判断是否横屏
            return true;
        }

        return false;

    }

    public static int getId(Context context, String name, String deftype) {
        // Looks up the name and type only in the app's own package; getIdentifier returns 0 when
        // nothing matches.
        return context.getResources().getIdentifier(name, deftype,
                context.getPackageName());
    }

    /**
     * 获取网络状况 1：WiFi 2：移动数据 0：其他(包括没有网络、网络未知等)
     */
    public static String getNetworkInfo(Activity act) {
        // Types other than Wi-Fi and mobile, such as Ethernet, keep "0", and any failure also
        // yields "0".
        String s = "0"; // 其他(包括网络未知等)
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) act
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (mNetworkInfo == null) {
                s = "0";
            } else {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) { // WiFi
                    s = "1";
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // 获取MOBILE数据网络
                    s = "2";
                }
            }
        } catch (Throwable e) {
        }
        return s;
    }

    public static void sendMessageToUnity(String callbackName, String msg) {
        try {
            if (callbackName != null && !"".equals(callbackName)) {
                FALog.i("send msg to " + callbackName + " and message is " + msg);
                // Every message goes to the Unity object SDKLinkUI; a null or empty callback name
                // is only logged.
                UnityPlayer.UnitySendMessage("SDKLinkUI", callbackName, msg);
                FALog.i("send finish " );
            } else {
                FALog.i("callbackName is null");
            }
        } catch (Exception e) {
            FALog.i("send error " + e.toString());
            e.printStackTrace();
        }
    }

    public static String waitFunctionContronlParams(String key) {
        String param;
        // On the main thread it logs an error and returns "" without calling
        // SdkAPI.waitForPackList; on other threads that call's result goes to getPackListParam.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            FALog.e("waitFunctionContronlParams 方法需要在子线程中调用");
            param = "";
        } else {
            String data = SdkAPI.waitForPackList();
            param = getPackListParam(data, key);
        }
        return param;
    }

    public static String getFunctionContronlParams(String info) {
        // Reads the current pack-list string without the thread check that
        // waitFunctionContronlParams makes.
        String payStr = SdkAPI.getPackListStr();
        return getPackListParam(payStr, info);
    }

    private static String getPackListParam(String data, String key) {
        // Returns the string under key inside the "param" object, with "0" whenever data is empty,
        // unparsable, lacks "param" or lacks key; {"param":{"pay":"1"}} gives "1" for key pay and
        // "0" for key other.
        if (!TextUtils.isEmpty(data)) {
            try {
                FALog.i("packlist=" + data);
                JSONObject dataJson = new JSONObject(data)
                        .optJSONObject("param");
                if (dataJson == null) {
                    dataJson = new JSONObject();
                }
                return dataJson.optString(key, "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }

    public static String uploadparams(String url, JSONObject json) {
        // Posts json to url through Support.post2 and returns its result unchanged.
        return new Support().post2(url, json);
    }

}
