/*
 * Wraps one private SharedPreferences file. put uses commit, so the value has been written
 * synchronously by the time it returns.
 */
package com.norvofen.thumbsup.funchtion;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value strings kept in the app's own preferences file of the given name.
 */
public class Preference {
    private SharedPreferences sp;

    public Preference(Context context, String name) {
        sp=context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A missing key gives "". */
    public String get(String key) {
        return sp.getString(key,"");
    }

    public void put(String key, String value) {
        sp.edit().putString(key,value).commit();
    }
}
