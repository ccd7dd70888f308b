/*
 * Finds the view with id viewPager in the source view, checks that it is a ViewPager and assigns
 * it to the fragment's viewPager field. unbind() nulls that field and drops the fragment
 * reference.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds HdylPlusLiveFragment's views to its fields; unbind() reverses it
 * and may run only once.
 */
public class HdylPlusLiveFragment_ViewBinding implements Unbinder {
  private HdylPlusLiveFragment target;

  @UiThread
  public HdylPlusLiveFragment_ViewBinding(HdylPlusLiveFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPlusLiveFragment target = this.target;
    // A second call finds target already null and throws, because the line below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
