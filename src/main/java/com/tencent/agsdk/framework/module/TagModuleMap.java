/*
 * A HashMap filled in its constructor that maps each module tag to a class name built from
 * ModuleName.MODULE_PATH.
 */
package com.tencent.agsdk.framework.module;

import java.util.HashMap;

/**
 * Module tags as listed in agsdkinfo.ini, and the class that serves each.
 */
public class TagModuleMap extends HashMap<String, String> {

    public TagModuleMap() {
        put("Notice", ModuleName.MODULE_PATH + "notice.NoticeModule");
        put("WebView", ModuleName.MODULE_PATH + "webview.WebViewModule");
    }
}
