/*
 * Pages a ViewPager through a list of RelativeLayout pages, returning each layout from
 * instantiateItem as its own key so that isViewFromObject can compare by identity.
 */
package com.beltevik.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ViewGroupPagerAdapter extends PagerAdapter {

    /**
     * The initial empty list is replaced by the constructor's argument, which is kept by
     * reference.
     */
    private ArrayList<RelativeLayout> viewGroups = new ArrayList<>();

    public ViewGroupPagerAdapter(ArrayList<RelativeLayout> viewGroups) {
        this.viewGroups = viewGroups;
    }

    @Override
    public int getCount() {
        return viewGroups.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup view = null;
        // A page still attached to another parent is detached first; errors are printed, and the
        // returned view may then be null.
        try {
            view = viewGroups.get(position);
            //对ViewPager页号为position的View对象进行初始化操作
            if (view.getParent() == null) {
                container.addView(view);//将当前view添加到ViewPager。
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //移除一个给定位置的页
        container.removeView(viewGroups.get(position));
    }
}
