/*
 * Filters list item clicks so that a click arriving within MIN_CLICK_DELAY_TIME ms (600 by
 * default) of the last accepted one is logged and dropped; subclasses put their handling in
 * onNoDoubleItemClick.
 */
package com.beltevik.hdyl.utils;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

public abstract class NoDoubleListItemClickListener implements AdapterView.OnItemClickListener {

    String TAG = getClass().getSimpleName();
    /**
     * 最短双击时间(ms)
     */
    private int MIN_CLICK_DELAY_TIME = 600;

    /**
     * 上次点击时间
     */
    private long lastClickTime = 0;

    /**
     * 构造函数.
     * 默认最短双击时间 MIN_CLICK_DELAY_TIME
     */
    public NoDoubleListItemClickListener() {
    }

    /**
     * 构造函数.
     *
     * @param minClickDelayTime 最短双击时间(ms)
     */
    public NoDoubleListItemClickListener(int minClickDelayTime) {
        MIN_CLICK_DELAY_TIME = minClickDelayTime;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict: with the last accepted click at 1000 ms, a click at 1600 is
        // dropped and one at 1601 is accepted.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            Log.e(TAG, "onItemClick1: "+currentTime+"---"+lastClickTime+"--"+(currentTime - lastClickTime));

            // Only accepted clicks move lastClickTime, so a burst of dropped clicks does not
            // extend the window.
            lastClickTime = currentTime;
            onNoDoubleItemClick(parent, view, position, id);
        } else {
            Log.e(TAG, "onItemClick2: "+(currentTime - lastClickTime));
        }
    }

    /**
     * 单击事件
     */
    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
