/*
 * Maps a module tag to a class name through the static NAME_MAP. A tag that T.ckIsEmpty accepts
 * yields "", and a tag absent from the map yields null.
 */
package com.tencent.agsdk.framework.module;

import com.tencent.agsdk.libware.tools.T;

import java.util.HashMap;

public class ModuleName {
    public static final String MODULE_PATH = "com.tencent.agsdk.module.";

    public static final HashMap NAME_MAP = new TagModuleMap();

    public static String getModuleNameByTag(String mTag) {

        return T.ckIsEmpty(mTag) ? "" : (String) NAME_MAP.get(mTag);

    }

}
