/*
 * findViewById wrappers that infer the View type from the caller.
 */
package com.beltevik.util;

import android.app.Activity;
import android.view.View;

/**
 * 不用强转的findViewById
 */
public class ViewUtils {

    public static <T extends View> T findViewById(Activity activity, int resId) {
        // The cast is unchecked and erased, so a wrong type fails with ClassCastException at the
        // caller's assignment.
        return (T) activity.findViewById(resId);
    }

    public static <T extends View> T findViewById(View view, int resId) {
        return (T) view.findViewById(resId);
    }
}
