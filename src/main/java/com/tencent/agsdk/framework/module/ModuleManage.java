/*
 * Forwards init and lifecycle events to the modules listed in configuration. init() reads the
 * module tags from "agsdkinfo.ini", keeps them in the static mModuleList, and calls each module's
 * static init(). onResume and onPause walk the same list, so they do nothing until init() has
 * filled it. Each module call has its own try/catch, so one failing module does not stop the
 * others. The openURL, notice and data methods go straight to ModuleApi and do not depend on the
 * list.
 */
package com.tencent.agsdk.framework.module;

import android.app.Activity;
import android.content.Context;

import com.tencent.agsdk.framework.config.ConfigManager;
import com.tencent.agsdk.libware.tools.Logger;
import com.tencent.agsdk.libware.tools.T;

import java.lang.reflect.Method;
import java.util.Vector;

public class ModuleManage {

    public static String[] mModuleList = null;

    public static void init(Context mContext) {

        Logger.d("init");
        // The key contains no "_KEY", so ConfigManager returns this value without decryption.
        String moduleStr = ConfigManager.readValueByKey(mContext, "agsdkinfo.ini", "MODUlE");

        if (!T.ckIsEmpty(moduleStr)) {
            // split takes a regex, so the bar is escaped to split on the literal character. For
            // example, "WebView|Notice" gives ["WebView", "Notice"]. If the value is empty,
            // mModuleList keeps whatever an earlier init() stored.
            mModuleList = moduleStr.split("\\|");
        }

        if (mModuleList != null) {
            for (String m_Tag : mModuleList) {
                // Modules are initialized in the order their tags appear in the config value.
                moduleInit(ModuleName.getModuleNameByTag(m_Tag));
            }
        }

    }

    /**
     * name is the class name that ModuleName maps from a tag, and the class must declare a public
     * static no-argument init().
     */
    public static void moduleInit(String name) {
        Logger.d(name + "Init");

        try {
            Class c = ModuleApi.getClassByName(name);
            Method m = ModuleApi.getMethod(c, "init");
            if (c != null && m != null) {
                m.invoke(c);
            }

        } catch (Exception e) {
            Logger.e("Thrown when a method is invoked !");
            e.printStackTrace();
        }
    }

    public static void onResume(Activity activity) {

        Logger.d("onResume");

        if (mModuleList != null) {

            for (String m_Tag : mModuleList) {
                moduleOnResume(ModuleName.getModuleNameByTag(m_Tag), activity);
            }
        }
    }

    /**
     * The module class must declare a public static onResume(Activity) for this to reach it.
     */
    public static void moduleOnResume(String name, Activity activity) {

        try {
            Class c = ModuleApi.getClassByName(name);
            Method m = ModuleApi.getMethod(c, "onResume", Activity.class);
            if (c != null && m != null) {
                m.invoke(c, activity);
            }

        } catch (Exception e) {
            Logger.e("Thrown when a method is invoked !");
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {

        Logger.d("onPause");

        if (mModuleList != null) {

            for (String m_Tag : mModuleList) {
                moduleOnPause(ModuleName.getModuleNameByTag(m_Tag), activity);
            }
        }
    }

    /**
     * The module class must declare a public static onPause(Activity) for this to reach it.
     */
    public static void moduleOnPause(String name, Activity activity) {
        try {
            Class c = ModuleApi.getClassByName(name);
            Method m = ModuleApi.getMethod(c, "onPause", Activity.class);
            if (c != null && m != null) {

                m.invoke(c, activity);
            }
        } catch (Exception e) {
            Logger.e("Thrown when a method is invoked !");
            e.printStackTrace();
        }
    }

    /**
     * This and the other forwarders below reach modules whether or not their tag is in
     * mModuleList.
     */
    public static void openURL(String url) {
        ModuleApi.openURL(url);
    }

    public static void showNotice(String msg) {
        ModuleApi.showNotice(msg);
    }

    public static void hideScrollNotice() {
        ModuleApi.hideScrollNotice();
    }

    public static Vector getNoticeData(String mode) {
        return ModuleApi.getNoticeData(mode);
    }

}
