package com.beltevik.util;

import android.content.Context;

/**
 * Android application update utility.
 * <p>
 * Utility for updating application's APK.
 *
 */
public class UpdateUtil {
    
    // Static initializer loads native library.
    static {
        // The library loads the first time the class is used. If libbspatch is missing, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("bspatch");
    }
    
    /**
     * Gets full path to APK.
     *
     * @param context Context
     * @return Full path to APK
     */
    public static String getApkDerectory(Context context) {
        // This is the installed base APK, which serves as the old file when patching.
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * Creates new APK by applying binary patch to old APK.
     *
     * @param oldApkPath old apk path (Can be gotten by {@link #getApkDerectory(android.content.Context)})
     * @param patchPath Binary patch location
     * @param newApkPath New APK location
     * @return Result code of the native patch call.
     */
    public static int mergePatch(String oldApkPath, String patchPath, String newApkPath) {
        // The argument orders differ: mergePatch takes old, patch, new, while bspatch takes old,
        // new, patch.
        return bspatch(oldApkPath, newApkPath, patchPath);
    }

    /**
     * Creates new APK by applying binary patch to old APK.
     * <p>
     * This is a blocking operation and can take significant amount of time for moderately large APKs. Call it
     * asynchronously to avoid locking up user interface.
     *
     * @param oldApkPath Old APK location (Can be gotten by {@link #getApkDerectory(android.content.Context)})
     * @param newApkPath New APK location
     * @param patchPath Binary patch location
     * @return Result code of the native patch.
     */
    public static native int bspatch(String oldApkPath, String newApkPath, String patchPath);
}
