package com.beltevik.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * item 之间的分割线, orientation 为 LinearLayoutManager 的方向 (0 横向, 1 纵向).
 */
public class DividerLineItemDecoration extends DividerItemDecoration {

    public DividerLineItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
