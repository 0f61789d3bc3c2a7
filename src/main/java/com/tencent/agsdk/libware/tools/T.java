/*
 * Holds one static helper that treats null, empty and blank-only text alike.
 */
package com.tencent.agsdk.libware.tools;

public class T {

    /** True for null, "" and text of blanks only. */
    public static boolean ckIsEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
