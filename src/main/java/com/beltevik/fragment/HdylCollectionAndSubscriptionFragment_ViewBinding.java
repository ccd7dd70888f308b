/*
 * Connects the fragment's annotated fields and click handler to views in its inflated layout, and
 * undoes that in unbind. The constructor looks each view up by id, casting where a type is needed,
 * and gives the three tabs a debouncing click listener that forwards to onCollectionClick, keeping
 * those three views so unbind can remove their listeners. unbind nulls the fragment's fields,
 * detaches the listeners and drops the target, so the binding works once.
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

public class HdylCollectionAndSubscriptionFragment_ViewBinding implements Unbinder {
  private HdylCollectionAndSubscriptionFragment target;

  /**
   * Kept only so unbind can remove the click listener from the tv_1 view.
   */
  private View view2131297519;

  private View view2131297520;

  private View view2131297521;

  @UiThread
  public HdylCollectionAndSubscriptionFragment_ViewBinding(final HdylCollectionAndSubscriptionFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, so every field assigned here
    // is non-null once construction finishes.
    target.viewPagers = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPagers'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv_collect_sub' and method 'onCollectionClick'");
    target.tv_collect_sub = Utils.castView(view, R.id.tv_1, "field 'tv_collect_sub'", TextView.class);
    view2131297519 = view;
    // The debouncing listener drops clicks that arrive before the previous one has been
    // dispatched, so a rapid double tap runs onCollectionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCollectionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv_collect_collect' and method 'onCollectionClick'");
    target.tv_collect_collect = Utils.castView(view, R.id.tv_2, "field 'tv_collect_collect'", TextView.class);
    view2131297520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCollectionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv_collect_history' and method 'onCollectionClick'");
    target.tv_collect_history = Utils.castView(view, R.id.tv_3, "field 'tv_collect_history'", TextView.class);
    view2131297521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCollectionClick(p0);
      }
    });
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    // Reuses the three tab views in tv_1, tv_2, tv_3 order, matching the page indexes that scroll
    // uses.
    target.tv_collect = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_collect'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_collect'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_collect'", TextView.class));
  }

  @Override
  @CallSuper public void unbind() {
    HdylCollectionAndSubscriptionFragment target = this.target;
    // Because target is cleared right after this check, a second unbind call fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagers = null;
    target.tv_collect_sub = null;
    target.tv_collect_collect = null;
    target.tv_collect_history = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.tv_collect = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener objects.
    view2131297519.setOnClickListener(null);
    view2131297519 = null;
    view2131297520.setOnClickListener(null);
    view2131297520 = null;
    view2131297521.setOnClickListener(null);
    view2131297521 = null;
  }
}
