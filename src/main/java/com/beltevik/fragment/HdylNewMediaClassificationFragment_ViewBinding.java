/*
 * Looks up a RecyclerView and two TextViews by id and stores them in the fragment; no click
 * handlers are bound, so unbind only clears the fields. Nulling target first makes a second unbind
 * throw IllegalStateException.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds HdylNewMediaClassificationFragment's views to its fields; unbind() reverses it
 * and may run only once.
 */
public class HdylNewMediaClassificationFragment_ViewBinding implements Unbinder {
  private HdylNewMediaClassificationFragment target;

  @UiThread
  public HdylNewMediaClassificationFragment_ViewBinding(HdylNewMediaClassificationFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from source or the view has another class, naming
    // the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_oneclass_activity, "field 'mRecyclerView'", RecyclerView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tv_load = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tv_load'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylNewMediaClassificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no references to views of the destroyed
    // layout.
    target.mRecyclerView = null;
    target.tvBack = null;
    target.tv_load = null;
  }
}
