/*
 * Connects the privacy fragment's views to its fields and sends clicks to its two handlers, then
 * undoes that wiring. The constructor looks up each required view under the source view and stores
 * it on the target fragment. It attaches debounced listeners: tv_cost, rt_online, rt_invisible and
 * tv_free call onOnlineClick, and the three rl_lz views call onLZClick. The same views are also
 * collected into the arrays tr_onlines, tr_cost and rl_lzs. Each clickable view is kept in a
 * private field so that unbind can remove its listener later; unbind works once per binding.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylPlusPersonFragment_Privacy_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private HdylPlusPersonFragment_Privacy target;

  /**
   * These private copies let unbind reach the clickable views after the fragment's own fields have
   * been cleared.
   */
  private View tvCostView;

  private View rtOnlineView;

  private View rtInvisibleView;

  private View tvFreeView;

  private View rlLz50View;

  private View rlLz100View;

  private View rlLz200View;

  @UiThread
  public HdylPlusPersonFragment_Privacy_ViewBinding(final HdylPlusPersonFragment_Privacy target,
      View source) {
    this.target = target;

    target.mLoginPrompt = Utils.findRequiredViewAsType(source, R.id.fragment_login_prompt, "field 'mLoginPrompt'", LinearLayout.class);
    target.mLoginPromptLL = Utils.findRequiredViewAsType(source, R.id.login_prompt_ll, "field 'mLoginPromptLL'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'tvLogin'", TextView.class);
    target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.fragment_privacy, "field 'mPrivacy'", LinearLayout.class);
    View view;
    // tv_cost is both a field and a click source, so it is looked up once as a plain View, cast
    // for the field, and reused for the listener; a missing view makes the lookup fail at bind
    // time.
    view = Utils.findRequiredView(source, R.id.tv_cost, "field 'tv_cost' and method 'onOnlineClick'");
    target.tv_cost = Utils.castView(view, R.id.tv_cost, "field 'tv_cost'", TextView.class);
    tvCostView = view;
    // The debouncing listener drops a rapid repeat click instead of calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineClick(p0);
      }
    });
    target.ll_lz = Utils.findRequiredViewAsType(source, R.id.ll_lz, "field 'll_lz'", LinearLayout.class);
    // rt_online gets no field of its own here; it reaches the fragment only through tr_onlines, so
    // one view can appear in both a listener and an array.
    view = Utils.findRequiredView(source, R.id.rt_online, "method 'onOnlineClick'");
    rtOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_invisible, "method 'onOnlineClick'");
    rtInvisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free, "method 'onOnlineClick'");
    tvFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lz_50, "method 'onLZClick'");
    rlLz50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLZClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lz_100, "method 'onLZClick'");
    rlLz100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLZClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lz_200, "method 'onLZClick'");
    rlLz200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLZClick(p0);
      }
    });
    // Array order follows the lookups: tr_onlines is rt_online then rt_invisible, and tr_cost is
    // tv_free then tv_cost. tr_cost[1] is therefore the same view as tv_cost, and rl_lzs runs 50,
    // 100, 200.
    target.tr_onlines = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rt_online, "field 'tr_onlines'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_invisible, "field 'tr_onlines'", TextView.class));
    target.tr_cost = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tr_cost'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tr_cost'", TextView.class));
    target.rl_lzs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rl_lz_50, "field 'rl_lzs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_lz_100, "field 'rl_lzs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_lz_200, "field 'rl_lzs'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPlusPersonFragment_Privacy target = this.target;
    // Calling unbind a second time fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind call throw, even if this
    // call stops partway.
    this.target = null;

    // The fragment's view fields are nulled, so fragment code that runs after unbind must allow
    // for null views.
    target.mLoginPrompt = null;
    target.mLoginPromptLL = null;
    target.tvLogin = null;
    target.mPrivacy = null;
    target.tv_cost = null;
    target.ll_lz = null;
    target.tr_onlines = null;
    target.tr_cost = null;
    target.rl_lzs = null;

    // Listeners are removed through the stored views, because the fragment fields that pointed at
    // them are already null. This drops the anonymous listeners' references to the fragment.
    tvCostView.setOnClickListener(null);
    tvCostView = null;
    rtOnlineView.setOnClickListener(null);
    rtOnlineView = null;
    rtInvisibleView.setOnClickListener(null);
    rtInvisibleView = null;
    tvFreeView.setOnClickListener(null);
    tvFreeView = null;
    rlLz50View.setOnClickListener(null);
    rlLz50View = null;
    rlLz100View.setOnClickListener(null);
    rlLz100View = null;
    rlLz200View.setOnClickListener(null);
    rlLz200View = null;
  }
}
