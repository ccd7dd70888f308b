/*
 * Binds the fragment's view pager and circle indicator by their view ids when it is constructed,
 * and unbind sets both fields back to null. findRequiredViewAsType fails if a view is missing or
 * has the wrong type.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.ui.view.CircleIndicator;

public class RadioProvinceNewFragment_ViewBinding implements Unbinder {
  private RadioProvinceNewFragment target;

  @UiThread
  public RadioProvinceNewFragment_ViewBinding(RadioProvinceNewFragment target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.id_vp_radio_province, "field 'viewpager'", ViewPager.class);
    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.id_radio_indiacator_province, "field 'circleIcon'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioProvinceNewFragment target = this.target;
    // A second call to unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.circleIcon = null;
  }
}
