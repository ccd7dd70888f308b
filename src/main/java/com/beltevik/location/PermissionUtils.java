/*
 * Helpers for the draw-over-other-apps permission and this app's settings pages, all built on
 * InCarApplication.getContext(). The check and both page openers are independent static calls that
 * keep no state.
 */
package com.beltevik.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.beltevik.main.InCarApplication;

/**
 * 悬浮窗权限和应用设置页
 */
public class PermissionUtils {

    /**
     * 是否有悬浮窗权限（6.0以下安装时已授予）
     */
    public static boolean checkManageOverlayPermission() {
        // Settings.canDrawOverlays exists only from API 23, so older versions return true before
        // it is called.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(InCarApplication.getContext());
    }

    /**
     * 打开本应用的悬浮窗权限设置页
     */
    public static void openManageOverlayPage() {
        startSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    /**
     * 打开本应用的详情设置页
     */
    public static void openAppSettings() {
        startSettings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    private static void startSettings(String action) {
        // The package: URI points the settings page at this app. The NEW_TASK flag lets the
        // activity start from a context that is not an Activity.
        Intent intent = new Intent(action, Uri.parse("package:" + InCarApplication.getContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InCarApplication.getContext().startActivity(intent);
    }
}
