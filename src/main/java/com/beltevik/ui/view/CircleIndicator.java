/*
 * Shows one round dot per adapter page of a ViewPager and repaints them when the pager reports a
 * new selected page. setViewPager rebuilds the dots from the adapter count and hooks the shared
 * listener. select then paints the dot at the current position white and all others gray. With no
 * pager or no adapter, the indicator is simply left empty.
 */
package com.beltevik.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager 的圆点指示器: 每页一个圆点, 当前页为白色. 页数变化后需再次调用 setViewPager.
 */
public class CircleIndicator extends LinearLayout {
    private ViewPager mViewPager;
    private final int mDotSize;

    /**
     * One listener instance is reused across pagers, so it must be removed from the old pager
     * before it is added to a new one.
     */
    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 8 dp in pixels; e.g. at density 2.0 each dot is 16 px wide with 8 px of margin on each
        // side.
        mDotSize = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unhooking the old pager first keeps it from repainting these dots after a switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(mDotSize, mDotSize);
            lp.setMargins(mDotSize / 2, 0, mDotSize / 2, 0);
            addView(dot, lp);
        }
        viewPager.addOnPageChangeListener(mListener);
        // Paints the starting state, since onPageSelected fires only on later page changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets a fresh oval drawable on each call; a position outside 0..count-1
            // leaves all dots gray.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackgroundDrawable(d);
        }
    }
}
