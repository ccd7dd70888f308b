/*
 * Connects the four view fields of HdylHomeLiveFragment to views found under a root view and
 * clears them again. The constructor looks up each id as its required type, and unbind sets the
 * fields back to null.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.ui.view.CircleIndicator;

public class HdylHomeLiveFragment_ViewBinding implements Unbinder {
  private HdylHomeLiveFragment target;

  @UiThread
  public HdylHomeLiveFragment_ViewBinding(HdylHomeLiveFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given view type; the quoted field name is used
    // in the error raised when it does not.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.mRecyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.mRecyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylHomeLiveFragment target = this.target;
    // Unbinding is allowed once; because target is set to null here, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mRecyclerView1 = null;
    target.mRecyclerView2 = null;
    target.mIndicator = null;
  }
}
