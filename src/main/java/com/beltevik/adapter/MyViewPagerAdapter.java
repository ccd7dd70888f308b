/*
 * Pages a ViewPager through a list of prebuilt GridViews, using each GridView itself as the page
 * key. instantiateItem moves a grid into the pager container, detaching it from any earlier
 * parent, and destroyItem removes it again.
 */
package com.beltevik.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private final String TAG = getClass().getSimpleName();
    private List<GridView> mLists;

    public MyViewPagerAdapter(Context context, @NonNull List<GridView> array) {
        super();
        this.mLists = array;
    }

    /**
     * Refills the list in place, creating it when null; the pager picks up the new count only
     * after notifyDataSetChanged is called.
     */
    public void setLists(List<GridView> lists) {
        if (mLists == null) {
            mLists = new ArrayList<>();
        }
        this.mLists.clear();
        mLists.addAll(lists);
    }

    @Override
    public int getCount() {
        return mLists == null || mLists.isEmpty() ? 0 : mLists.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so a grid still attached elsewhere is removed from it
        // first; an unattached grid is inserted at index 0.
        if (mLists.get(position).getParent()==null){
            container.addView(mLists.get(position),0);
        }else {
            ((ViewGroup)mLists.get(position).getParent()).removeView(mLists.get(position));
            container.addView(mLists.get(position));
        }
        return mLists.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mLists != null && mLists.size() > position) {
            container.removeView(mLists.get(position));
        }
    }
}
