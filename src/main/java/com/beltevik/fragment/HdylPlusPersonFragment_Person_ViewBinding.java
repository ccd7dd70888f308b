/*
 * Connects the views in a person-center fragment's layout to that fragment's fields, and clears
 * them again. The constructor looks up each view by resource id inside the given root view, checks
 * its type and assigns it to the matching field of the target. unbind drops the target and sets
 * every one of those fields back to null. The constructor must run first, on the UI thread, and
 * unbind can succeed only once.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.uinew.QMUILoadingView;

public class HdylPlusPersonFragment_Person_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled in. It becomes null after unbind, which is how a
   * second unbind call is detected.
   */
  private HdylPlusPersonFragment_Person target;

  @UiThread
  public HdylPlusPersonFragment_Person_ViewBinding(HdylPlusPersonFragment_Person target, View source) {
    // The target is kept so that unbind can later reach the same fields it filled here.
    this.target = target;

    // Each lookup fails with an exception if the id is missing from source or the view is not of
    // the given class. The quoted field name is what that error message reports.
    target.mLoginPrompt = Utils.findRequiredViewAsType(source, R.id.fragment_login_prompt, "field 'mLoginPrompt'", LinearLayout.class);
    target.mLoginPromptLL = Utils.findRequiredViewAsType(source, R.id.login_prompt_ll, "field 'mLoginPromptLL'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'tvLogin'", TextView.class);
    target.mPersonCenter = Utils.findRequiredViewAsType(source, R.id.fragment_person_center, "field 'mPersonCenter'", LinearLayout.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.fragment_person_logout, "field 'mLogout'", LinearLayout.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_pop = Utils.findRequiredViewAsType(source, R.id.tv_pop, "field 'tv_pop'", TextView.class);
    target.tv_pop_music = Utils.findRequiredViewAsType(source, R.id.tv_pop_music, "field 'tv_pop_music'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_head_loading = Utils.findRequiredViewAsType(source, R.id.iv_head_loading, "field 'iv_head_loading'", QMUILoadingView.class);
    target.tv_changeCover = Utils.findRequiredViewAsType(source, R.id.tv_changeCover, "field 'tv_changeCover'", TextView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.iv_cover_loading = Utils.findRequiredViewAsType(source, R.id.iv_cover_loading, "field 'iv_cover_loading'", QMUILoadingView.class);
    target.tv_changeBg = Utils.findRequiredViewAsType(source, R.id.tv_changeBg, "field 'tv_changeBg'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.iv_bg_loading = Utils.findRequiredViewAsType(source, R.id.iv_bg_loading, "field 'iv_bg_loading'", QMUILoadingView.class);
    target.rl_sex_boy = Utils.findRequiredViewAsType(source, R.id.rl_sex_boy, "field 'rl_sex_boy'", RelativeLayout.class);
    target.rl_sex_girl = Utils.findRequiredViewAsType(source, R.id.rl_sex_girl, "field 'rl_sex_girl'", RelativeLayout.class);
    target.iv_sex_boy = Utils.findRequiredViewAsType(source, R.id.iv_sex_boy, "field 'iv_sex_boy'", ImageView.class);
    target.iv_sex_girl = Utils.findRequiredViewAsType(source, R.id.iv_sex_girl, "field 'iv_sex_girl'", ImageView.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPlusPersonFragment_Person target = this.target;
    // A second call finds target already null and throws, so unbind cannot be repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call fails at the check
    // above.
    this.target = null;

    // After this the fragment holds none of these views, and any code that reads these fields
    // afterwards sees null.
    target.mLoginPrompt = null;
    target.mLoginPromptLL = null;
    target.tvLogin = null;
    target.mPersonCenter = null;
    target.mLogout = null;
    target.tv_nick = null;
    target.tv_pop = null;
    target.tv_pop_music = null;
    target.iv_head = null;
    target.iv_head_loading = null;
    target.tv_changeCover = null;
    target.iv_cover = null;
    target.iv_cover_loading = null;
    target.tv_changeBg = null;
    target.iv_bg = null;
    target.iv_bg_loading = null;
    target.rl_sex_boy = null;
    target.rl_sex_girl = null;
    target.iv_sex_boy = null;
    target.iv_sex_girl = null;
    target.ll3 = null;
  }
}
