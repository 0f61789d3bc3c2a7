/*
 * Lists the notice kinds a notice call can target.
 */
package com.tencent.agsdk.framework.consts;

/**
 * Notice types: popup (alert) notices, scrolling notices, or both.
 */
public enum eMSG_NOTICETYPE {
    ALERT, SCROLL, ALL
}
