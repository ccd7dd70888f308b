/*
 * Holds a directory named ACache in the app's cache folder, creating it on construction, and can
 * empty it; get builds a new instance on every call.
 */
package com.beltevik.util;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录下的"ACache"磁盘缓存
 */
public class ACache {

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * 清除所有缓存
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only direct entries are removed; File.delete fails on a non-empty subdirectory,
                // which then stays.
                f.delete();
            }
        }
    }
}
