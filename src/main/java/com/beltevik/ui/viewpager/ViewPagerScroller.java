/*
 * Slows ViewPager page turns by standing in as the pager's own Scroller. Both startScroll
 * overloads drop the requested duration and use mScrollDuration instead. None of this takes effect
 * until initViewPagerScroll has swapped the instance in.
 */
package com.beltevik.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 放慢 ViewPager 翻页动画: 每次翻页用 mScrollDuration 毫秒.
 */
public class ViewPagerScroller extends Scroller {
    private int mScrollDuration = 2000;// 翻页时间(ms)

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration ViewPager computed from swipe speed is ignored.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 把本 Scroller 换进 viewPager 的私有字段 mScroller.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
