/*
 * Process-wide list of activities held in a public static field, with no synchronization.
 */
package com.beltevik.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity（BaseActivity创建时加入、销毁时移除）
 */
public class ActivityCollector {

    public static List<Activity> activities = new ArrayList<>();

    /**
     * clazz is not stored; only the activity itself is added.
     */
    public static void addActivity(Activity activity, Class<?> clazz) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static int getActivityCount() {
        return activities.size();
    }

    public static boolean isActivityExist(Class<?> clazz) {
        for (Activity activity : activities) {
            // Matches the exact runtime class, so a subclass of clazz does not count.
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    public static void finishAll() {
        // Loops over a copy so that changes to activities during finishing cannot disturb the
        // loop. The list is then emptied even for activities that were already finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
