/*
 * Insets each RecyclerView item by four pixel amounts fixed at construction; RecyclerView reserves
 * them around every child.
 */
package com.beltevik.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个 item 四周留出相同的间隔.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each keep their own inset, so the gap between two rows is bottom +
        // top, e.g. 8 + 8 = 16 px.
        outRect.set(left, top, right, bottom);
    }
}
