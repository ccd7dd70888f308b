/*
 * Butter Knife binding for HdylRechargeFragment. The constructor finds each annotated view in the
 * inflated layout and assigns it to the fragment's fields. It also routes both layout clicks to
 * onClick through debounced listeners. unbind() clears those fields and listeners, and may run
 * only once.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylRechargeFragment_ViewBinding implements Unbinder {
  private HdylRechargeFragment target;

  /**
   * The clicked views are kept so unbind() can detach their listeners.
   */
  private View viewLlCoin;

  private View viewLlLeCoin;

  @UiThread
  public HdylRechargeFragment_ViewBinding(final HdylRechargeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type, so layout and
    // fields must match.
    target.nick = Utils.findRequiredViewAsType(source, R.id.recharge_nick, "field 'nick'", TextView.class);
    target.coins = Utils.findRequiredViewAsType(source, R.id.recharge_coins, "field 'coins'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.recharge_grid, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.ll_coin, "field 'll_coin' and method 'onClick'");
    target.ll_coin = Utils.castView(view, R.id.ll_coin, "field 'll_coin'", LinearLayout.class);
    viewLlCoin = view;
    // Suppresses rapid repeat clicks before forwarding to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_le_coin, "field 'll_le_coin' and method 'onClick'");
    target.ll_le_coin = Utils.castView(view, R.id.ll_le_coin, "field 'll_le_coin'", LinearLayout.class);
    viewLlLeCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_coin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'iv_coin'", ImageView.class);
    target.iv_le_coin = Utils.findRequiredViewAsType(source, R.id.iv_le_coin, "field 'iv_le_coin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylRechargeFragment target = this.target;
    // A second unbind() is rejected because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nick = null;
    target.coins = null;
    target.gridView = null;
    target.ll_coin = null;
    target.ll_le_coin = null;
    target.iv_coin = null;
    target.iv_le_coin = null;

    // Removing the listeners drops their hold on the fragment.
    viewLlCoin.setOnClickListener(null);
    viewLlCoin = null;
    viewLlLeCoin.setOnClickListener(null);
    viewLlLeCoin = null;
  }
}
