/*
 * Keeps the Application passed to init in a static field, replacing any earlier one.
 */
package com.beltevik.location;

import android.app.Application;

/**
 * 定位模块的初始化：保存Application
 */
public class Utils {

    private static Application sApplication;

    public static void init(Application app) {
        sApplication = app;
    }
}
