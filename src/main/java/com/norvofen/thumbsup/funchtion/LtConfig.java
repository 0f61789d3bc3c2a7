/*
 * Loads the asset file on the first getConfig call and keeps the parsed properties for the life of
 * the process, under the class lock.
 */
package com.norvofen.thumbsup.funchtion;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's settings, read once from assets/thumbsup_config.properties (UTF-8 key=value lines).
 */
public class LtConfig {
    private static final String ConfigFile="thumbsup_config.properties";
    private static Properties config=null;

    /** A missing file or key gives defaultValue. */
    public static synchronized String getConfig(Context context, String key, String defaultValue) {
        if(config==null){
            Properties p=new Properties();
            try {
                InputStream in=context.getAssets().open(ConfigFile);
                try {
                    p.load(new InputStreamReader(in,"UTF-8"));
                }finally {
                    in.close();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // Kept even when loading failed, so a missing file is not retried and every key falls
            // back to its default.
            config=p;
        }
        // The value is trimmed, so "key = x " gives "x". defaultValue must not be null for a key
        // that may be missing, since trim runs on the result.
        return config.getProperty(key,defaultValue).trim();
    }
}
