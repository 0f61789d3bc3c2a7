// Stand-in for the QQ sign-in SDK (the SDK and the QQ app are not here). login answers the listener
// at once: onCancel, unless a test's own call has set loginResponse, which is handed to onComplete
// for that one login. Each login is recorded.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** Each login as "appId scope", in order. */
    public static final List<String> logins = new ArrayList<String>();
    /** What the next login completes with (the SDK's JSON: ret, openid, access_token, expires_in). */
    public static Object loginResponse;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        logins.add(appId + " " + scope);
        Object response = loginResponse;
        loginResponse = null;
        if (response != null) {
            listener.onComplete(response);
        } else {
            listener.onCancel();
        }
        return 0;
    }
}
