/*
 * Serves a fixed list of ImageViews as pages. instantiateItem adds the view at that position to
 * the pager, and destroyItem removes it again.
 */
package com.beltevik.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 直播背景图轮播: 每页就是给定的 ImageView, 列表不复制.
 */
public class HdylBgPagerAdapter extends PagerAdapter {

    private final ArrayList<ImageView> ivs;

    public HdylBgPagerAdapter(ArrayList<ImageView> ivs) {
        this.ivs = ivs;
    }

    @Override
    public int getCount() {
        return ivs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = ivs.get(position);
        // A view that still has a parent cannot be added to another one, so it is first detached
        // from where it is.
        if (iv.getParent() != null) {
            ((ViewGroup) iv.getParent()).removeView(iv);
        }
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
