/*
 * Opens an address in a new full-screen dialog holding its own WebView, built on the SDK's stored
 * context; each call makes a fresh dialog and view.
 */
package com.tencent.agsdk.module.webview;

import android.app.Dialog;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.agsdk.framework.SdkInfo;
import com.tencent.agsdk.framework.module.BaseModule;
import com.tencent.agsdk.libware.tools.Logger;

/**
 * The built-in browser: shows a URL in a full-screen WebView over the game.
 */
public class WebViewModule extends BaseModule {

    public static void openURL(String url) {
        Logger.d("openURL " + url);
        // The theme fills the whole screen with no title bar, so the page sits over the game.
        Dialog dialog = new Dialog(SdkInfo.getInstance().getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(dialog.getContext());
        // pages open inside the WebView, not in another browser
        webView.setWebViewClient(new WebViewClient());
        // an address as typed, such as www.baidu.com, is taken as a browser would
        webView.loadUrl(URLUtil.guessUrl(url));
        dialog.setContentView(webView);
        dialog.show();
    }
}
