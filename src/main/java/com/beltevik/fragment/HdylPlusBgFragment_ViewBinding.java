/*
 * Looks up the view with id rv inside the source view, casts it to RecyclerView and stores it in
 * the fragment's rv field. unbind() later clears only that field and this object's own reference
 * to the fragment.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds HdylPlusBgFragment's views to its fields; unbind() reverses it
 * and may run only once.
 */
public class HdylPlusBgFragment_ViewBinding implements Unbinder {
  private HdylPlusBgFragment target;

  @UiThread
  public HdylPlusBgFragment_ViewBinding(HdylPlusBgFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPlusBgFragment target = this.target;
    // target is nulled on the next line, so any later unbind() call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
