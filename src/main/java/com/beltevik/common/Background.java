/*
 * Static entry points: Initialize hands the activity to AppManager.updateApp, and getVersionName
 * returns VersionUtil's version name for the given context.
 */
package com.beltevik.common;

import android.app.Activity;
import android.content.Context;

import com.beltevik.util.VersionUtil;

/**
 * 登录后的后台工作：检查升级（结果由AppUpdateByPatch发HdylFoundEvent）
 */
public class Background {

    public static void Initialize(Activity activity) {
        AppManager.updateApp(activity);
    }

    public static String getVersionName(Context context) {
        return VersionUtil.getVersionName(context);
    }
}
