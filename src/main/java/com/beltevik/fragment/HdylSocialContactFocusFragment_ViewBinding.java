/*
 * Binds the fragment's seven annotated view fields to views found by id in the inflated layout and
 * clears them again on unbind. The constructor, reached through ButterKnife.bind, assigns every
 * field; unbind nulls each one and drops the target, so the binding can only be undone once.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylSocialContactFocusFragment_ViewBinding implements Unbinder {
  private HdylSocialContactFocusFragment target;

  @UiThread
  public HdylSocialContactFocusFragment_ViewBinding(HdylSocialContactFocusFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in the error message.
    target.mLoginPrompt = Utils.findRequiredViewAsType(source, R.id.fragment_login_prompt, "field 'mLoginPrompt'", LinearLayout.class);
    target.mLoginPromptLL = Utils.findRequiredViewAsType(source, R.id.login_prompt_ll, "field 'mLoginPromptLL'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'tvLogin'", TextView.class);
    target.mSocial = Utils.findRequiredViewAsType(source, R.id.fragment_social, "field 'mSocial'", RelativeLayout.class);
    target.focusRecyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_socialcontact_focus_recyclerview, "field 'focusRecyclerview'", RecyclerView.class);
    target.bg_person = Utils.findRequiredViewAsType(source, R.id.bg_person, "field 'bg_person'", ImageView.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.hdyl_socialcontact_focus_tv_emptyview, "field 'emptyview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylSocialContactFocusFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginPrompt = null;
    target.mLoginPromptLL = null;
    target.tvLogin = null;
    target.mSocial = null;
    target.focusRecyclerview = null;
    target.bg_person = null;
    target.emptyview = null;
  }
}
