/*
 * Binds the RecyclerView with id hdyl_new_media_classify_programlist from the source view into
 * mMediasRecyclerview1 of HdylPersonCollectionFragment, and the lookup fails if that id is absent.
 * unbind nulls that field, and a second call throws.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylPersonCollectionFragment_ViewBinding implements Unbinder {
  private HdylPersonCollectionFragment target;

  @UiThread
  public HdylPersonCollectionFragment_ViewBinding(HdylPersonCollectionFragment target,
      View source) {
    this.target = target;

    target.mMediasRecyclerview1 = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_programlist, "field 'mMediasRecyclerview1'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPersonCollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a repeat call is caught by the null check above.
    this.target = null;

    target.mMediasRecyclerview1 = null;
  }
}
