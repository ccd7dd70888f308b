/*
 * Starts update checks through AppUpdateByPatch, using either the current activity or a given one.
 */
package com.beltevik.common;

import android.app.Activity;

import com.beltevik.util.AppUpdateByPatch;

public class AppManager {
    /**
     * 检查更新
     */
    public static void updateApp() {
        AppUpdateByPatch appup = new AppUpdateByPatch(common.getInstance().getCurrentActivity());
        appup.checkUpdateInfo();
    }

    public static void updateApp(Activity mActivity) {
        AppUpdateByPatch appup = new AppUpdateByPatch(mActivity);
        appup.checkUpdateInfo(mActivity);
    }

    public static void updateAppFromSetting(Activity mActivity) {
        // Runs once per manual request: the static flag is cleared first, and the check runs with
        // isCheckUpdateRemind turned off.
        if (AppUpdateByPatch.isCheckUpdateByManual) {
            AppUpdateByPatch.isCheckUpdateByManual = false;
            AppUpdateByPatch appup = new AppUpdateByPatch(mActivity);
            appup.isCheckUpdateRemind = false;
            appup.checkUpdateInfo(mActivity);
        }
    }

}
