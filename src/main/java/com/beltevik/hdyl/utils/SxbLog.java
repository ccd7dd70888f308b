/*
 * Thin static wrappers that pass tag and message straight to android.util.Log at debug and error
 * level.
 */
package com.beltevik.hdyl.utils;

import android.util.Log;

/**
 * 直播/聊天模块的日志
 */
public class SxbLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
