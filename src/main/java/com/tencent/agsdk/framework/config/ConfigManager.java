/*
 * Reads string settings from a properties file in the app's assets and reads the app's display
 * label. readValueByKey opens and parses the whole file on every call. A missing key, an empty
 * value or an IOException yields "". Values whose key contains "_KEY" are DES-decrypted unless the
 * file turns encryption off. The two-argument overload reads "agsdkconf.ini".
 */
package com.tencent.agsdk.framework.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.agsdk.libware.crypto.SecretKeys;
import com.tencent.agsdk.libware.crypto.DesUtil;
import com.tencent.agsdk.libware.tools.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigManager {

    public static String readValueByKey(Context mContext,
            String fileName, String key) {

        String value = "";
        try {
            InputStream in = mContext.getResources().getAssets().open(fileName);

            Properties inProp = new Properties();
            inProp.load(in);
            in.close();

            value = inProp.getProperty(key, "");
            if (value == null || value.length() == 0) {
                Logger.d("no key: " + key);
                return "";
            }

            // ENCRYPT defaults to "1". The endsWith test passes only for the value "1", so
            // ENCRYPT=0 leaves "_KEY" values as stored.
            String bEncrypt = inProp.getProperty("ENCRYPT", "1");
            if (bEncrypt != null && (bEncrypt.length() != 0)
                    && "1".endsWith(bEncrypt)) {
                // values of keys ending in "_KEY" are stored encrypted
                if (key.contains("_KEY")) {
                    DesUtil myDES = new DesUtil(SecretKeys.CONFIG_KEY);
                    // The trimmed value is decrypted with SecretKeys.CONFIG_KEY. The bytes are
                    // turned into text with the platform default charset.
                    byte[] bResult = myDES.decrypt(value.trim());
                    value = new String(bResult);
                }
            }

            // Trimming runs on both plain and decrypted values.
            value = value.trim();

        } catch (IOException e) {
            e.printStackTrace();
            Logger.w("Please check your AGSDKconfig.properties file under /assets/");
        }

        return value;
    }

    public static String readValueByKey(Context mContext, String key) {
        return readValueByKey(mContext, "agsdkconf.ini", key);
    }

    /**
     * Returns the label the package manager loads for this app's own package, or "" if the package
     * lookup throws NameNotFoundException.
     */
    public static String getAppName(Context context) {

        String appName = "";

        try {
            appName = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).applicationInfo
                    .loadLabel(context.getPackageManager()).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;

    }
}
