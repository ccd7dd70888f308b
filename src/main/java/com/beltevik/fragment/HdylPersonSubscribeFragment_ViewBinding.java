/*
 * Butter Knife binding for HdylPersonSubscribeFragment: the constructor finds the five views in
 * the inflated layout and writes them into the fragment's fields, and unbind sets them back to
 * null.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylPersonSubscribeFragment_ViewBinding implements Unbinder {
  private HdylPersonSubscribeFragment target;

  @UiThread
  public HdylPersonSubscribeFragment_ViewBinding(HdylPersonSubscribeFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.mLoginPrompt = Utils.findRequiredViewAsType(source, R.id.fragment_login_prompt, "field 'mLoginPrompt'", LinearLayout.class);
    target.mLoginPromptLL = Utils.findRequiredViewAsType(source, R.id.login_prompt_ll, "field 'mLoginPromptLL'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'tvLogin'", TextView.class);
    target.mMediasRecyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_programlist, "field 'mMediasRecyclerview'", RecyclerView.class);
    target.mCollectEmptyView = Utils.findRequiredViewAsType(source, R.id.collect_empty_view, "field 'mCollectEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPersonSubscribeFragment target = this.target;
    // A second unbind is rejected, because target is cleared before the fields and the next call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginPrompt = null;
    target.mLoginPromptLL = null;
    target.tvLogin = null;
    target.mMediasRecyclerview = null;
    target.mCollectEmptyView = null;
  }
}
