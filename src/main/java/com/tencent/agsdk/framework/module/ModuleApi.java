/*
 * Calls static methods of optional module classes by reflection. A tag is mapped to a class name
 * by ModuleName, the class is loaded with Class.forName, and a public method with the given
 * parameter types is looked up and invoked. Every failure is logged and swallowed, so a missing
 * module or method turns the call into a no-op. getNoticeData returns an empty Vector in that
 * case.
 */
package com.tencent.agsdk.framework.module;

import com.tencent.agsdk.framework.SdkInfo;
import com.tencent.agsdk.libware.tools.Logger;

import java.lang.reflect.Method;
import java.util.Vector;

public class ModuleApi {
    
    public static void openURL(String url) {
        try {
            Class c = getClassByName(ModuleName.getModuleNameByTag("WebView"));
            Method m = getMethod(c, "openURL", String.class);
            if (c != null && m != null) {
                // The Class object is passed as the invoke target. Reflection ignores the target
                // only for static methods, so module methods must be static. An instance method
                // here throws IllegalArgumentException, which the catch logs.
                m.invoke(c, url);
            }
        } catch (Exception e) {
            Logger.e("Thrown when a method is invoked !");
            e.printStackTrace();
        }
    }

    public static void showNotice(String msg) {
        try {
            Class c = getClassByName(ModuleName.getModuleNameByTag("Notice"));
            Method m = getMethod(c, "showNotice", String.class);
            if (c != null && m != null) {
                m.invoke(c, msg);
            }
        } catch (Exception e) {
            Logger.e("Thrown when a method is invoked !");
            e.printStackTrace();
        }

    }

    public static void hideScrollNotice() {
        try {
            Class c = getClassByName(ModuleName.getModuleNameByTag("Notice"));
            Method m = getMethod(c, "hideScrollNotice");
            if (c != null && m != null) {
                m.invoke(c);
            }
        } catch (Exception e) {
            Logger.e("Thrown when a method is invoked !");
            e.printStackTrace();
        }
    }

    public static Vector getNoticeData(String mode) {
        Vector ret = new Vector();
        try {
            Class c = getClassByName(ModuleName.getModuleNameByTag("Notice"));
            Method m = getMethod(c, "getNoticeData", String.class);
            if (c != null && m != null) {
                // If the module method returns null, the empty default is replaced with null.
                ret = (Vector) m.invoke(c, mode);
            }
        } catch (Exception e) {
            Logger.e("Thrown when a method is invoked !");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns null after logging the SDK version when the class cannot be found.
     */
    public static Class getClassByName(String name) {
        Class c = null;
        try {
            c = Class.forName(name);

        } catch (ClassNotFoundException e) {
            Logger.e("sdk error，Thrown ClassNotFoundException in :"
                    + SdkInfo.getInstance().getVersion()
                    + " ; please make sure you use correct jar");
            e.printStackTrace();
        }
        return c;
    }

    /**
     * cl must be non-null. Class.getMethod finds only public methods, inherited ones included. A
     * missing method yields null after logging.
     */
    public static Method getMethod(Class cl, String name, Class... parameterTypes) {
        Method m = null;
        try {
            m = cl.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            Logger.e("sdk error，Thrown NoSuchMethodException in :"
                    + SdkInfo.getInstance().getVersion() + "; please make sure you use correct jar");
            e.printStackTrace();

        }
        return m;
    }

}
