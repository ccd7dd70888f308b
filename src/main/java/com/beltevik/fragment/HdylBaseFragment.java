/*
 * Base fragment: onAttach stores the activity as both mActivity and mContext, and onCreateView
 * inflates getLayoutId(), binds ButterKnife, then runs initVar, initView and loadData before
 * returning the root. onDestroyView unbinds, so bound fields are cleared while the fragment itself
 * may live on.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类: 填充 getLayoutId() 的布局, 绑定 ButterKnife, 然后依次调用 initVar、initView、loadData.
 */
public abstract class HdylBaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected Context mContext;
    protected View mRootView;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    public abstract void loadData(Bundle savedInstanceState);

    protected void initVar() {
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        initVar();
        initView(mRootView, savedInstanceState);
        // Runs during view creation, after binding, so subclasses can use their bound views in
        // loadData.
        loadData(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder comes from onCreateView; a binding can be unbound only once.
        mUnbinder.unbind();
    }
}
