/*
 * Requests Android runtime permissions through RxPermissions. Group requests go through
 * requestPermissions, whose consumer gets one Boolean that is true only when every listed
 * permission is granted; single-permission requests go through requestPermissionsEach, whose
 * consumer gets a Permission carrying the name and grant result. Each call builds a new
 * RxPermissions on the given activity and keeps no subscription.
 */
package com.beltevik.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtils {

    public static boolean checkSDK() {
        // True on API 23 and later, the levels where dangerous permissions are granted at runtime.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 请求总的权限
     */
    public static void requestAllPermissions(FragmentActivity fragmentActivity, Consumer<Boolean> consumer) {
        // All seven permissions are asked in one request, so a single denial makes the consumer
        // receive false.
        requestPermissions(fragmentActivity, consumer,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.RECORD_AUDIO
                , Manifest.permission.CAMERA);
    }

    /**
     * 请求读写存储卡权限
     */
    public static void requestReadWritePermission(FragmentActivity activity, Consumer<Boolean> consumer) {
        // IntentUtil calls this before opening the radio screen.
        requestPermissions(activity, consumer,
                Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求录音权限
     */
    public static void requestRecordAudioPermission(FragmentActivity activity, Consumer<Permission> consumer) {
        // With one permission, requestEach emits once, so the consumer runs once per call.
        requestPermissionsEach(activity, consumer,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 请求相机权限
     */
    public static void requestCameraPermission(FragmentActivity activity, Consumer<Permission> consumer) {
        requestPermissionsEach(activity, consumer,
                Manifest.permission.CAMERA);
    }

    /**
     * 请求定位权限
     */
    public static void requestLoactionPermission(FragmentActivity activity, Consumer<Permission> consumer) {
        requestPermissionsEach(activity, consumer,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 请求设备信息权限
     */
    public static void requestReadPhoneStatePermission(FragmentActivity activity, Consumer<Permission> consumer) {
        requestPermissionsEach(activity, consumer,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 自定义请求权限
     */
    @SuppressLint("CheckResult")
    private static void requestPermissions(FragmentActivity activity, Consumer<Boolean> consumer, String... permissions) {
        // The returned Disposable is not kept, so the caller cannot cancel the request.
        new RxPermissions(activity)
                .request(permissions)
                .subscribe(consumer);
    }

    /**
     * 自定义请求权限
     */
    @SuppressLint("CheckResult")
    private static void requestPermissionsEach(FragmentActivity activity, Consumer<Permission> consumer, String... permissions) {
        new RxPermissions(activity)
                .requestEach(permissions)
                .subscribe(consumer);
    }
}
