/*
 * Static empty-text check for the httpcore package, with no Android dependency.
 */
package com.beltevik.common.httpcore;

public class TextUtils {

    /**
     * null或长度为0时返回true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
