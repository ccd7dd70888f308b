/*
 * Binds the person fragment's pager, three tab TextViews and two divider views, and sends taps on
 * each tab to the fragment's onClick through a debouncing listener. The tabs are bound twice, once
 * as single fields and once as the tvs array, and both point at the same three views. unbind
 * clears all fields and listeners and throws if called a second time.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylpersonFragment_ViewBinding implements Unbinder {
  private HdylpersonFragment target;

  private View tv1View;
  private View tv2View;
  private View tv3View;

  @UiThread
  public HdylpersonFragment_ViewBinding(final HdylpersonFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view class makes this throw IllegalStateException on the main thread,
    // with the field name in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv_1' and method 'onClick'");
    target.tv_1 = Utils.castView(view, R.id.tv_1, "field 'tv_1'", TextView.class);
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv_2' and method 'onClick'");
    target.tv_2 = Utils.castView(view, R.id.tv_2, "field 'tv_2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv_3' and method 'onClick'");
    target.tv_3 = Utils.castView(view, R.id.tv_3, "field 'tv_3'", TextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.view_line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'view_line1'");
    target.view_line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'view_line2'");
    // The array order here decides what tvs[i] means in scroll: index 0 is tv_1, 1 is tv_2 and 2
    // is tv_3.
    target.tvs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tvs'", TextView.class));
  }

  /**
   * Clearing this.target first makes a second call fail with IllegalStateException; the tab
   * listeners are then removed, since each one holds the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    HdylpersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.view_line1 = null;
    target.view_line2 = null;
    target.tvs = null;

    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
  }
}
