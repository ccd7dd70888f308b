/*
 * Wraps an Application to read a device identifier, preferring the telephony device ID and falling
 * back to the secure ANDROID_ID setting.
 */
package com.beltevik.common;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 */
public class PhoneInfo {
    private Application app;

    public PhoneInfo(Application app) {
        this.app = app;
    }

    /**
     * 设备ID：有读手机状态权限时取IMEI，否则取ANDROID_ID
     */
    public String getDeviceID() {
        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Checking READ_PHONE_STATE first avoids the SecurityException getDeviceId throws without
        // it; a missing telephony service also goes straight to the fallback.
        if (telephonyManager != null && ActivityCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = telephonyManager.getDeviceId();
        }
        // Covers both a skipped telephony lookup and a null result from getDeviceId.
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
