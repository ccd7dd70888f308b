/* Stand-in for the AutoLayout SDK's config (not the vendor's code): the design size comes from the
 * manifest meta-data "design_width" and "design_height", the screen size from the default display. */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {
    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    private boolean useDeviceSize;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mDesignWidth;
    private int mDesignHeight;

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    /** Scale to the whole device screen, system bars included, instead of the area left to apps. */
    public void useDeviceSize() {
        useDeviceSize = true;
    }

    /** Reads both sizes on first use; without the meta-data nothing can be scaled, so it throws. */
    public void init(Context context) {
        if (mDesignWidth > 0) {
            return;
        }
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        if (metaData == null || !metaData.containsKey(KEY_DESIGN_WIDTH) || !metaData.containsKey(KEY_DESIGN_HEIGHT)) {
            throw new RuntimeException("the manifest must hold the meta-data " + KEY_DESIGN_WIDTH + " and " + KEY_DESIGN_HEIGHT);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mDesignHeight = metaData.getInt(KEY_DESIGN_HEIGHT);
        mDesignWidth = metaData.getInt(KEY_DESIGN_WIDTH);
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }

    public int getDesignHeight() {
        return mDesignHeight;
    }
}
