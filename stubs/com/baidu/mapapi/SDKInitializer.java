/* Stand-in for the Baidu map SDK: initialisation keeps the application context that the plain map
 * stand-in uses to load marker images (not the vendor's code). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
