/*
 * ViewPager whose one-argument setCurrentItem jumps without animation; setCurrentItem(item, true)
 * still animates, since that overload is not overridden.
 */
package com.beltevik.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * setCurrentItem(item) 直接跳到目标页, 没有滑动动画.
 */
public class NoDurationViewPager extends ViewPager {

    public NoDurationViewPager(Context context) {
        super(context);
    }

    public NoDurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
