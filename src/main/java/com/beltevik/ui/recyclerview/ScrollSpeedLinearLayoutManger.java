/*
 * Lays out a RecyclerView like LinearLayoutManager, but smoothScrollToPosition moves at a fixed
 * pace per inch of screen, whatever the density. It does this by handing RecyclerView a
 * LinearSmoothScroller whose per-pixel speed is derived from MILLISECONDS_PER_INCH.
 */
package com.beltevik.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 可控制 smoothScrollToPosition 速度的 LinearLayoutManager (每英寸 MILLISECONDS_PER_INCH 毫秒).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel is ms per inch divided by pixels per inch; e.g. 100 / 320
                // dpi is 0.3125 ms per pixel, so scrolling 320 px takes about 100 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll, which begins moving toward it at once.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
