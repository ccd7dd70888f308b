package com.beltevik.hdyl.utils;

import android.view.View;

import java.util.Calendar;

/**
 * Drops clicks that arrive within MIN_CLICK_DELAY_TIME ms of the last accepted one.
 * Subclasses handle accepted clicks in onNoDoubleClick.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    /**
     * 最短双击时间(ms)
     */
    private int MIN_CLICK_DELAY_TIME = 600;

    /**
     * 上次点击时间
     */
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
    }

    /**
     * @param minClickDelayTime 最短双击时间(ms)
     */
    public NoDoubleClickListener(int minClickDelayTime) {
        MIN_CLICK_DELAY_TIME = minClickDelayTime;
    }

    @Override
    public void onClick(View v) {
        final long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * 单击事件
     */
    public abstract void onNoDoubleClick(View v);
}
