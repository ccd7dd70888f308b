/*
 * Shows a two-page help guide in a ViewPager with a circle page indicator. loadData inflates both
 * pages from one layout and loads a different drawable into each page's image through
 * GlideLoading. A PagerAdapter then serves these prebuilt views. onDestroyView walks both pages to
 * drop drawable callbacks and child views, and onDetach clears the platform Fragment's child
 * manager field by reflection.
 */
package com.beltevik.fragment;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.util.GlideLoading;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class UseGuideFragment extends HdylBaseFragment {

    @Override
    public void onDetach() {
        super.onDetach();
        // On API 17 and above, this sets Fragment's private mChildFragmentManager to null through
        // reflection. Any failure, such as a missing field, is caught and printed, so detaching
        // continues.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ArrayList<View> viewContainter;
    private View tab1;
    private View tab2;
    @BindView(R.id.useguide_pager)
    ViewPager useguide_pager;
    @BindView(R.id.iuseguide_indicator)
    CircleIndicator iuseguide_indicator;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_use_guide;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        viewContainter = new ArrayList<>();

        // The list was just created empty, so this block runs on every call. Both pages use the
        // same layout and the same image id, differing only in the drawable loaded.
        if (viewContainter.size() != 2) {
            viewContainter.clear();
            tab1 = LayoutInflater.from(mActivity).inflate(R.layout.uerguide_1, null);
            tab2 = LayoutInflater.from(mActivity).inflate(R.layout.uerguide_1, null);
            ImageView iv_tab1 = (ImageView) tab1.findViewById(R.id.iv_tab1);
            ImageView iv_tab2 = (ImageView) tab2.findViewById(R.id.iv_tab1);
            GlideLoading.into(this, R.drawable.help1, 0, 0, iv_tab1);
            GlideLoading.into(this, R.drawable.help3, 0, 0, iv_tab2);

            viewContainter.add(tab1);
            viewContainter.add(tab2);
        }

        PagerAdapter pageadapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return viewContainter.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Pages are kept in viewContainter, so removing a view only detaches it.
                // instantiateItem later re-adds the same object, which isViewFromObject matches by
                // identity.
                container.removeView(viewContainter.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewContainter.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        useguide_pager.setAdapter(pageadapter);
        iuseguide_indicator.setViewPager(useguide_pager);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindDrawables(tab1);
        unbindDrawables(tab2);
    }

    /**
     * Clears the background drawable's callback on the view and on each descendant, then empties
     * every group. AdapterView is skipped because its removeAllViews throws
     * UnsupportedOperationException. Children are removed only after the loop, so the getChildAt
     * indices stay valid.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


}
