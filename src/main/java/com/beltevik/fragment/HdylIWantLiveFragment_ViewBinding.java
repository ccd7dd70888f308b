/*
 * Binds HdylIWantLiveFragment's view fields to the views with matching ids in the inflated layout.
 * It also routes clicks on the keyboard switch, voice button and music list row to the fragment's
 * onClick. unbind reverses this: it nulls the fields and detaches the listeners, and it can run
 * only once per binding.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylIWantLiveFragment_ViewBinding implements Unbinder {
  /**
   * A null value marks this binding as already cleared.
   */
  private HdylIWantLiveFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the fragment's fields
   * are nulled.
   */
  private View rlKeyboardSwitchView;

  private View tvVoiceView;

  private View llMusicListView;

  @UiThread
  public HdylIWantLiveFragment_ViewBinding(final HdylIWantLiveFragment target, View source) {
    this.target = target;

    View view;
    target.mLoginPrompt = Utils.findRequiredViewAsType(source, R.id.fragment_login_prompt, "field 'mLoginPrompt'", LinearLayout.class);
    target.mLoginPromptLL = Utils.findRequiredViewAsType(source, R.id.login_prompt_ll, "field 'mLoginPromptLL'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'tvLogin'", TextView.class);
    target.mWantLive = Utils.findRequiredViewAsType(source, R.id.fragment_want_live, "field 'mWantLive'", RelativeLayout.class);
    target.ll_goLive = Utils.findRequiredViewAsType(source, R.id.ll_goLive, "field 'll_goLive'", LinearLayout.class);
    target.tx_wantlive = Utils.findRequiredViewAsType(source, R.id.tx_wantlive, "field 'tx_wantlive'", TextView.class);
    target.iv_keyboard_switch = Utils.findRequiredViewAsType(source, R.id.iv_keyboard_switch, "field 'iv_keyboard_switch'", ImageView.class);
    target.iv_keyboard_switchother = Utils.findRequiredViewAsType(source, R.id.iv_keyboard_switchother, "field 'iv_keyboard_switchother'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_keyboard_switch, "field 'rl_keyboard_switch' and method 'onClick'");
    target.rl_keyboard_switch = Utils.castView(view, R.id.rl_keyboard_switch, "field 'rl_keyboard_switch'", RelativeLayout.class);
    rlKeyboardSwitchView = view;
    // Butter Knife's debouncing listener forwards the click to the fragment's onClick, whose
    // switch picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tv_voice' and method 'onClick'");
    target.tv_voice = Utils.castView(view, R.id.tv_voice, "field 'tv_voice'", TextView.class);
    tvVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_title = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'edit_title'", EditText.class);
    // ll_goLive is only looked up here, not given a listener; the fragment attaches its own
    // go-live listener in initDatas.
    view = Utils.findRequiredView(source, R.id.ll_musicList, "field 'llMusiclist' and method 'onClick'");
    target.llMusiclist = Utils.castView(view, R.id.ll_musicList, "field 'llMusiclist'", LinearLayout.class);
    llMusicListView = view;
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
    HdylIWantLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields sees null, which is why the go-live
    // handler checks edit_title.
    target.mLoginPrompt = null;
    target.mLoginPromptLL = null;
    target.tvLogin = null;
    target.mWantLive = null;
    target.ll_goLive = null;
    target.tx_wantlive = null;
    target.iv_keyboard_switch = null;
    target.iv_keyboard_switchother = null;
    target.rl_keyboard_switch = null;
    target.tv_voice = null;
    target.edit_title = null;
    target.llMusiclist = null;

    // Removing the listeners stops the detached views from reaching the fragment after unbinding.
    rlKeyboardSwitchView.setOnClickListener(null);
    rlKeyboardSwitchView = null;
    tvVoiceView.setOnClickListener(null);
    tvVoiceView = null;
    llMusicListView.setOnClickListener(null);
    llMusicListView = null;
  }
}
