/*
 * Typed get and set helpers over the app's default SharedPreferences; each call fetches that
 * instance from the context again.
 */
package com.beltevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认SharedPreferences的读写（与PreferencesUtil、SPUtils的文件不共用键）
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * value为null时删除该键
     */
    public static void setPrefString(Context context, String key, String value) {
        // commit writes to disk synchronously on the calling thread, and its success flag is not
        // returned.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        // Reading a key that was stored with another type throws ClassCastException instead of
        // returning the default.
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void setSettingLong(Context context, String key, long value) {
        // Stores a long under key; getPrefLong reads it back.
        getPrefs(context).edit().putLong(key, value).commit();
    }
}
