/*
 * Connects the settings screen's five icon views and five row layouts to HdylPlusSettingActivity,
 * and sends a click on any row to the activity's click(View). Each row is looked up twice. The
 * first lookup attaches a debouncing listener and keeps the row in its own field for unbind(); the
 * second collects all five rows into the linearLayouts array. unbind() clears the target's fields
 * and the row listeners, and throws if called again.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds HdylPlusSettingActivity's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class HdylPlusSettingActivity_ViewBinding implements Unbinder {
  private HdylPlusSettingActivity target;

  private View viewLlBack;

  private View viewLlGift;

  private View viewLlSetting;

  private View viewLlGuide;

  private View viewLlAboutUs;

  @UiThread
  public HdylPlusSettingActivity_ViewBinding(HdylPlusSettingActivity target) {
    // Uses the window's decor view as the search root, so this must run after the layout is set. A
    // missing id throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdylPlusSettingActivity_ViewBinding(final HdylPlusSettingActivity target, View source) {
    this.target = target;

    View view;
    // The icons are only stored and get no click listener from this binding. A view that is not an
    // ImageView fails the cast here.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_gift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'iv_gift'", ImageView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.iv_guide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'iv_guide'", ImageView.class);
    target.iv_aboutUs = Utils.findRequiredViewAsType(source, R.id.iv_aboutUs, "field 'iv_aboutUs'", ImageView.class);
    // Row clicks go to click(View) with the row itself, so the activity can branch on its id.
    // Repeated taps within one frame are dropped by the debouncing listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'click'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift, "method 'click'");
    viewLlGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'click'");
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guide, "method 'click'");
    viewLlGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aboutUs, "method 'click'");
    viewLlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Finds the same five rows again, now as LinearLayout, in the order back, gift, setting,
    // guide, about-us. That order fixes each row's index in the array, from 0 to 4.
    target.linearLayouts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'linearLayouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'linearLayouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'linearLayouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'linearLayouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_aboutUs, "field 'linearLayouts'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPlusSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_gift = null;
    target.iv_setting = null;
    target.iv_guide = null;
    target.iv_aboutUs = null;
    target.linearLayouts = null;

    // Only the rows had listeners, so only they are detached. The array was already dropped when
    // linearLayouts was nulled above.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlGift.setOnClickListener(null);
    viewLlGift = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
    viewLlGuide.setOnClickListener(null);
    viewLlGuide = null;
    viewLlAboutUs.setOnClickListener(null);
    viewLlAboutUs = null;
  }
}
