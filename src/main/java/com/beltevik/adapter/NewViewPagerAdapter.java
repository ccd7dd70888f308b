/*
 * Package-private pager adapter over arbitrary Views. It follows the same scheme as the GridView
 * pager: each page View is its own key, attached to the container on instantiate and removed on
 * destroy. setLists accepts GridViews but stores them in the general View list.
 */
package com.beltevik.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

class NewViewPagerAdapter extends PagerAdapter {
    private final String TAG = getClass().getSimpleName();
    private List<View> mLists;

    public NewViewPagerAdapter(Context context, @NonNull List<View> array) {
        super();
        this.mLists = array;
    }

    public void setLists(List<GridView> lists) {
        if (mLists == null) {
            mLists = new ArrayList<>();
        }
        this.mLists.clear();
        mLists.addAll(lists);
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Any failure while fetching or attaching a page is logged under TAG, and the method then
        // returns whatever view it had reached, possibly null.
        try {
            view = mLists.get(position);
            //对ViewPager页号为position的View对象进行初始化操作
            if (view.getParent() == null) {
                container.addView(view);//将当前view添加到ViewPager。
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
            }
        } catch (Exception e) {
            Log.e(TAG, "instantiateItem() called with: Exception = [" + e.getLocalizedMessage() + "]");
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //移除一个给定位置的页
        if (mLists != null && mLists.size() > position) {
            container.removeView(mLists.get(position));
        }
    }
}
