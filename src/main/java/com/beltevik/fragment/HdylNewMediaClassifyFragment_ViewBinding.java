/*
 * Binds two RecyclerViews, a title TextView and two tab arrow ImageViews, and sends clicks on the
 * arrows and the back view to target.onClick, which receives the clicked view. Each clickable view
 * is also kept in a private field here so unbind can remove its listener. unbind nulls target
 * first, then clears the fragment's fields, then detaches the listeners.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds HdylNewMediaClassifyFragment's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class HdylNewMediaClassifyFragment_ViewBinding implements Unbinder {
  private HdylNewMediaClassifyFragment target;

  /**
   * The two arrow fields hold the same views stored in iv_lastTab and iv_nextTab.
   */
  private View viewHdylNewMediaClassifyClassifylistLast;

  private View viewHdylNewMediaClassifyClassifylistNext;

  private View viewHdylNewMediaClassifyBack;

  @UiThread
  public HdylNewMediaClassifyFragment_ViewBinding(final HdylNewMediaClassifyFragment target, View source) {
    this.target = target;

    View view;
    target.mMediasRecyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_programlist, "field 'mMediasRecyclerview'", RecyclerView.class);
    target.mTabsRecyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_classifylist, "field 'mTabsRecyclerview'", RecyclerView.class);
    // One lookup serves both the field and the click: findRequiredView gets the View, and castView
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_classify_classifylist_last, "field 'iv_lastTab' and method 'onClick'");
    target.iv_lastTab = Utils.castView(view, R.id.hdyl_new_media_classify_classifylist_last, "field 'iv_lastTab'", ImageView.class);
    viewHdylNewMediaClassifyClassifylistLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_classify_classifylist_next, "field 'iv_nextTab' and method 'onClick'");
    target.iv_nextTab = Utils.castView(view, R.id.hdyl_new_media_classify_classifylist_next, "field 'iv_nextTab'", ImageView.class);
    viewHdylNewMediaClassifyClassifylistNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_classifytitle, "field 'tv_title'", TextView.class);
    // The back view is bound for clicks only and has no fragment field.
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_classify_back, "method 'onClick'");
    viewHdylNewMediaClassifyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylNewMediaClassifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target null before clearing makes a repeated unbind fail at once.
    this.target = null;

    target.mMediasRecyclerview = null;
    target.mTabsRecyclerview = null;
    target.iv_lastTab = null;
    target.iv_nextTab = null;
    target.tv_title = null;

    // Listeners come off the kept copies because the fragment's fields are already null at this
    // point.
    viewHdylNewMediaClassifyClassifylistLast.setOnClickListener(null);
    viewHdylNewMediaClassifyClassifylistLast = null;
    viewHdylNewMediaClassifyClassifylistNext.setOnClickListener(null);
    viewHdylNewMediaClassifyClassifylistNext = null;
    viewHdylNewMediaClassifyBack.setOnClickListener(null);
    viewHdylNewMediaClassifyBack = null;
  }
}
