package com.beltevik.hdyl.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.Calendar;

/**
 * Drops RecyclerView item clicks that arrive within MIN_CLICK_DELAY_TIME ms of the last accepted
 * one. Subclasses handle accepted clicks in onNoDoubleItemClick; long clicks are not consumed
 * unless a subclass overrides onItemLongClick.
 */
public abstract class NoDoubleItemClickListener implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * 最短双击时间(ms)
     */
    private int MIN_CLICK_DELAY_TIME = 600;

    /**
     * 上次点击时间
     */
    private long lastClickTime = 0;

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        final long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleItemClick(view, holder, position);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 单击事件
     */
    public abstract void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position);
}
