/*
 * Reports whether a package is installed by asking the PackageManager for its info: a returned
 * result means true, and NameNotFoundException becomes false.
 */
package com.beltevik.util.pulltorefresh;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 地图应用相关的工具.
 */
public class MapUtils {

    /**
     * 检查手机上是否安装了包名为 packageName 的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
