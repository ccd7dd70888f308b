/*
 * Only sets the inherited center flag, so InCarFlowLayout's layout pass shifts each row right by
 * half its unused width.
 */
package com.beltevik.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 每行居中的流式布局.
 */
public class InCarCenterFlowLayout extends InCarFlowLayout {

    public InCarCenterFlowLayout(Context context) {
        this(context, null);
    }

    public InCarCenterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        center = true;
    }
}
