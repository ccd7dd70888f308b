/*
 * The constructor looks up two RecyclerViews and the back view in source, writes the lists into
 * the fragment's fields, and routes the back view's clicks to target.onClick. The back view is
 * kept here so unbind can detach its listener, and unbind nulls target first, so a second call
 * throws.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds HdylNewDirectRemindFragment's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class HdylNewDirectRemindFragment_ViewBinding implements Unbinder {
  private HdylNewDirectRemindFragment target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewHdylNewMediaClassifyBack;

  @UiThread
  public HdylNewDirectRemindFragment_ViewBinding(final HdylNewDirectRemindFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.mMediasRecyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_programlist, "field 'mMediasRecyclerview'", RecyclerView.class);
    target.recyclerViewClassifyList = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_classifylist, "field 'recyclerViewClassifyList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_classify_back, "method 'onClick'");
    viewHdylNewMediaClassifyBack = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession before
    // passing the view to onClick.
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
    HdylNewDirectRemindFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediasRecyclerview = null;
    target.recyclerViewClassifyList = null;

    viewHdylNewMediaClassifyBack.setOnClickListener(null);
    viewHdylNewMediaClassifyBack = null;
  }
}
