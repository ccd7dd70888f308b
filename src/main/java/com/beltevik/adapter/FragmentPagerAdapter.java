/*
 * Pages run through one shared FragmentTransaction. instantiateItem and destroyItem add attach,
 * add or detach steps to it, opening it on first use. finishUpdate commits it and runs it at once.
 * setPrimaryItem moves the menu and user-visible flags to the page now in front.
 */
package com.beltevik.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用 android.app.Fragment 做页面的 PagerAdapter: 每页的 Fragment 以 "android:switcher:容器id:位置" 为 tag
 * 加入 FragmentManager, 离开时 detach 而不销毁, 回来时重新 attach.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    /**
     * Open only between the first instantiate or destroy call of an update and finishUpdate; null
     * otherwise.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The front page; non-primary pages get menu visibility and the user-visible hint off.
     */
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // For example, container id 5 and position 2 give "android:switcher:5:2". A fragment
        // already under that tag is reused, and getItem is not called again for that position.
        String name = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // Re-attaching a detached fragment rebuilds its view and keeps its state.
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // New or re-attached pages start hidden unless they are already the primary item.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach removes the view but leaves the fragment in the FragmentManager, so
        // instantiateItem finds it again by its tag.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Allows commit even after the activity's state was saved; such a change may then be
            // lost on restore.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Runs the commit now, so the fragments' views exist before isViewFromObject compares
            // them.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment matches the page view that is its root view.
        return ((Fragment) object).getView() == view;
    }
}
