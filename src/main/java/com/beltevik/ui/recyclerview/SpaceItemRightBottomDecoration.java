/*
 * Supplies per-item spacing for a RecyclerView laid out by a GridLayoutManager, choosing each
 * item's offsets from its adapter position, the constructor's size as the items-per-row count, and
 * whether the item sits in the last row. Items that start a row get a right gap, the second item
 * of a row gets a bottom gap or, in the last row, a top gap, and the rest get right plus bottom or
 * top.
 */
package com.beltevik.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * 网格布局item间隔的装饰类
 */
public class SpaceItemRightBottomDecoration extends RecyclerView.ItemDecoration {
    String TAG = getClass().getSimpleName();
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int size;

    /**
     * size is used as a divisor in getItemOffsets, so it must be nonzero.
     */
    public SpaceItemRightBottomDecoration(int left, int top, int right, int bottom, int size) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager; any other manager throws ClassCastException here.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int totalCount = layoutManager.getItemCount();
        int surplusCount = totalCount % layoutManager.getSpanCount();
        int childPosition = parent.getChildAdapterPosition(view);
        Log.e(TAG, "totalCount: " + totalCount + "--------surplusCount" + surplusCount + "------childPosition" + childPosition);
        // Index where the last row begins, e.g. 10 items with size 4 gives 8.
        int lastline = totalCount - (totalCount % size == 0 ? size : totalCount % size);
        for (int i = 0; i < totalCount; i++) {
            // Worked with size 4 and 10 items (lastline 8): positions 0, 4 and 8 take this branch,
            // 1 and 5 the next one with a bottom gap, 9 its top-gap case, 2, 3, 6 and 7 get right
            // and bottom, and no position reaches the final else.
            if (childPosition % size == 0) {
                Log.e(TAG, "getItemOffsets: 1");
                outRect.left = 0;
                outRect.right = right;
                outRect.top = 0;
                outRect.bottom = 0;
            } else if ((childPosition - 1) >= 0 && ((childPosition - 1) % size == 0)) {
                if (childPosition < lastline) {
                    Log.e(TAG, "getItemOffsets: 2");
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = bottom;
                } else {
                    Log.e(TAG, "getItemOffsets: 3");
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = top;
                    outRect.bottom = 0;
                }
            } else if (childPosition < lastline) {
                Log.e(TAG, "getItemOffsets: 4");
                outRect.right = right;
                outRect.bottom = bottom;
            } else {
                Log.e(TAG, "getItemOffsets: 5");
                outRect.right = right;
                outRect.top = top;
            }
        }
    }
}
