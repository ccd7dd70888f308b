/*
 * Connects HdylNewMediaFragment's layout to its fields: fourteen views are stored on the fragment,
 * and nine views get a DebouncingOnClickListener that calls target.onClick with the clicked view.
 * Seven of the clickable views are also fragment fields, while ll_meline and
 * fragment_notification_close are clickable only. Each clickable view is kept in a private field
 * of this class, because unbind first nulls the fragment's fields and then uses these copies to
 * remove the listeners.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.common.ui.MarqueeTextView;
import com.beltevik.ui.viewpager.NoDurationViewPager;
import com.beltevik.R;

/**
 * Binds HdylNewMediaFragment's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class HdylNewMediaFragment_ViewBinding implements Unbinder {
  private HdylNewMediaFragment target;

  /**
   * Each of these private fields holds one clickable view until unbind removes its listener.
   */
  private View viewLlMap;

  private View viewHdylNewMediaMainCar;

  private View viewIvMap;

  private View viewLlSetting;

  private View viewHdylNewMediaMainSetting;

  private View viewHdylNewMediaMainReturn;

  private View viewFragmentNotification;

  private View viewLlMeline;

  private View viewFragmentNotificationClose;

  @UiThread
  public HdylNewMediaFragment_ViewBinding(final HdylNewMediaFragment target, View source) {
    this.target = target;

    View view;
    // Only assigns the ViewPager and TabLayout; no link between them is made here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_tablayout, "field 'mTablayout'", TabLayout.class);
    // The description names both the field and the method, so a missing id reports what needed it.
    view = Utils.findRequiredView(source, R.id.ll_map, "field 'llMap' and method 'onClick'");
    // castView checks the same View against LinearLayout, so a different type in the layout throws
    // here.
    target.llMap = Utils.castView(view, R.id.ll_map, "field 'llMap'", LinearLayout.class);
    viewLlMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvCar is a TextView that also takes clicks through the shared onClick.
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_main_car, "field 'tvCar' and method 'onClick'");
    target.tvCar = Utils.castView(view, R.id.hdyl_new_media_main_car, "field 'tvCar'", TextView.class);
    viewHdylNewMediaMainCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The map has two clickable views, ll_map and iv_map; both reach target.onClick and differ
    // only in the View passed.
    view = Utils.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onClick'");
    target.ivMap = Utils.castView(view, R.id.iv_map, "field 'ivMap'", ImageView.class);
    viewIvMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Settings follows the same pattern: ll_setting and the setting text are clickable, while
    // ivSetting below is only stored.
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onClick'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_main_setting, "field 'tvSetting' and method 'onClick'");
    target.tvSetting = Utils.castView(view, R.id.hdyl_new_media_main_setting, "field 'tvSetting'", TextView.class);
    viewHdylNewMediaMainSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    // The return text is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_main_return, "field 'tvReturn' and method 'onClick'");
    target.tvReturn = Utils.castView(view, R.id.hdyl_new_media_main_return, "field 'tvReturn'", TextView.class);
    viewHdylNewMediaMainReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivXingle = Utils.findRequiredViewAsType(source, R.id.iv_xingle, "field 'ivXingle'", ImageView.class);
    // The layout must use NoDurationViewPager for vp_hot, or this typed lookup throws.
    target.vpHot = Utils.findRequiredViewAsType(source, R.id.vp_hot, "field 'vpHot'", NoDurationViewPager.class);
    target.recyclerviewHotTabs = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_main_tabs, "field 'recyclerviewHotTabs'", RecyclerView.class);
    // The whole notification bar is clickable, and its close view is bound separately below.
    view = Utils.findRequiredView(source, R.id.fragment_notification, "field 'fragment_notification' and method 'onClick'");
    target.fragment_notification = Utils.castView(view, R.id.fragment_notification, "field 'fragment_notification'", LinearLayout.class);
    viewFragmentNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up as MarqueeTextView, so the layout must use that class for the notification text.
    target.fragment_notification_tv = Utils.findRequiredViewAsType(source, R.id.fragment_notification_tv, "field 'fragment_notification_tv'", MarqueeTextView.class);
    // ll_meline is bound for clicks only, without a fragment field.
    view = Utils.findRequiredView(source, R.id.ll_meline, "method 'onClick'");
    viewLlMeline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close view is likewise only a click source.
    view = Utils.findRequiredView(source, R.id.fragment_notification_close, "method 'onClick'");
    viewFragmentNotificationClose = view;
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
    HdylNewMediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared before the listeners come off; the private copies below
    // still reference the views.
    target.mViewPager = null;
    target.mTablayout = null;
    target.llMap = null;
    target.tvCar = null;
    target.ivMap = null;
    target.llSetting = null;
    target.tvSetting = null;
    target.ivSetting = null;
    target.tvReturn = null;
    target.ivXingle = null;
    target.vpHot = null;
    target.recyclerviewHotTabs = null;
    target.fragment_notification = null;
    target.fragment_notification_tv = null;

    // Each listener is removed and its copy dropped, so the binding holds no views after unbind.
    viewLlMap.setOnClickListener(null);
    viewLlMap = null;
    viewHdylNewMediaMainCar.setOnClickListener(null);
    viewHdylNewMediaMainCar = null;
    viewIvMap.setOnClickListener(null);
    viewIvMap = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
    viewHdylNewMediaMainSetting.setOnClickListener(null);
    viewHdylNewMediaMainSetting = null;
    viewHdylNewMediaMainReturn.setOnClickListener(null);
    viewHdylNewMediaMainReturn = null;
    viewFragmentNotification.setOnClickListener(null);
    viewFragmentNotification = null;
    viewLlMeline.setOnClickListener(null);
    viewLlMeline = null;
    viewFragmentNotificationClose.setOnClickListener(null);
    viewFragmentNotificationClose = null;
  }
}
