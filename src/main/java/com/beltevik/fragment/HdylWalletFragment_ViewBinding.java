/*
 * Connects the wallet fragment's fields to its views. The constructor finds seven views by id
 * under the source view, casts each one to its expected type and stores it on the target. unbind
 * later sets those same fields back to null, so it may run only once.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.common.ui.MarqueeTextView;

public class HdylWalletFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value afterwards marks the bindings as cleared.
   */
  private HdylWalletFragment target;

  @UiThread
  public HdylWalletFragment_ViewBinding(HdylWalletFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type, so
    // a layout change fails at bind time rather than later.
    target.mLoginPrompt = Utils.findRequiredViewAsType(source, R.id.fragment_login_prompt, "field 'mLoginPrompt'", LinearLayout.class);
    target.mLoginPromptLL = Utils.findRequiredViewAsType(source, R.id.login_prompt_ll, "field 'mLoginPromptLL'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'tvLogin'", TextView.class);
    target.mWallet = Utils.findRequiredViewAsType(source, R.id.fragment_wallet, "field 'mWallet'", FrameLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mBalanceLebi = Utils.findRequiredViewAsType(source, R.id.hdyl_wallet_balance_lebi, "field 'mBalanceLebi'", MarqueeTextView.class);
    target.mBalanceLedou = Utils.findRequiredViewAsType(source, R.id.hdyl_wallet_balance_ledou, "field 'mBalanceLedou'", MarqueeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylWalletFragment target = this.target;
    // A second unbind finds target null and throws instead of doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginPrompt = null;
    target.mLoginPromptLL = null;
    target.tvLogin = null;
    target.mWallet = null;
    target.viewpager = null;
    target.mBalanceLebi = null;
    target.mBalanceLedou = null;
  }
}
