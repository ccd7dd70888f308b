/*
 * Builds each page anew as a 3-column GridView. It gets the full list, the page number and the
 * page size through a HdylHotLiveAdapter.
 */
package com.beltevik.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.beltevik.activity.MainActivity;
import com.beltevik.bean.HdylSplendid;

import java.util.List;

/**
 * 首页轮播图: 每页一个 3 列的 GridView, 页内封面由 HdylHotLiveAdapter 按页号取出; 页数为 hots.size() / 3.
 */
public class HdylLiveAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 3;
    private final MainActivity mActivity;
    private final List<HdylSplendid> hots;

    public HdylLiveAdapter(MainActivity activity, List<HdylSplendid> hots) {
        mActivity = activity;
        this.hots = hots;
    }

    @Override
    public int getCount() {
        // Integer division: 7 items give 2 pages, and fewer than 3 items give none.
        return hots.size() / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gv = new GridView(mActivity);
        gv.setNumColumns(PAGE_SIZE);
        gv.setAdapter(new HdylHotLiveAdapter(mActivity, hots, position, PAGE_SIZE));
        container.addView(gv);
        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so after notifyDataSetChanged each page is rebuilt from the
        // current list.
        return POSITION_NONE;
    }
}
