/*
 * Looks up the app's own versionName through the PackageManager.
 */
package com.beltevik.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * 应用的versionName，取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 request only basic package info, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
