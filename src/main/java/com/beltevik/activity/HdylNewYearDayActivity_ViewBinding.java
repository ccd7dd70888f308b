/*
 * Binds the views of HdylNewYearDayActivity's layout into that activity's fields and sends clicks
 * on five row layouts to its OnMainClick method. The constructor looks up each required view under
 * source, writes it into the target, and keeps the five clickable views in its own fields so
 * unbind can later detach their listeners. unbind clears every field it set and can succeed only
 * once; a second call throws.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylNewYearDayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private HdylNewYearDayActivity target;

  /**
   * Each of these five fields keeps one view that got a click listener, so unbind can remove it.
   * In order they hold ll_personCenter, ll_mapView, ll_goodRecommendition, ll_found and
   * ll_directRemind.
   */
  private View view2131297129;
  private View view2131297120;
  private View view2131297108;
  private View view2131297103;
  private View view2131297099;

  @UiThread
  public HdylNewYearDayActivity_ViewBinding(HdylNewYearDayActivity target) {
    // Searches the window's decor view, so the whole activity layout is covered; the content view
    // must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdylNewYearDayActivity_ViewBinding(final HdylNewYearDayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text only names the field in that error.
    target.hdyl_plus_bg = Utils.findRequiredViewAsType(source, R.id.hdyl_plus_bg, "field 'hdyl_plus_bg'", ImageView.class);
    target.iv_goodRecommendition = Utils.findRequiredViewAsType(source, R.id.iv_goodRecommendition, "field 'iv_goodRecommendition'", ImageView.class);
    target.iv_directRemind = Utils.findRequiredViewAsType(source, R.id.iv_directRemind, "field 'iv_directRemind'", ImageView.class);
    target.iv_found = Utils.findRequiredViewAsType(source, R.id.iv_found, "field 'iv_found'", ImageView.class);
    target.iv_personCenter = Utils.findRequiredViewAsType(source, R.id.iv_personCenter, "field 'iv_personCenter'", ImageView.class);
    target.iv_mapView = Utils.findRequiredViewAsType(source, R.id.iv_mapView, "field 'iv_mapView'", ImageView.class);
    target.iv_wantLive = Utils.findRequiredViewAsType(source, R.id.iv_wantLive, "field 'iv_wantLive'", ImageView.class);
    target.tv_directRemind = Utils.findRequiredViewAsType(source, R.id.tv_directRemind, "field 'tv_directRemind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personCenter, "method 'OnMainClick'");
    view2131297129 = view;
    // ButterKnife's debouncing listener ignores further clicks until its reset runs on the main
    // thread, so a fast double tap reaches OnMainClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five rows share this handler, so OnMainClick has to tell them apart from the view it
        // receives.
        target.OnMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mapView, "method 'OnMainClick'");
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goodRecommendition, "method 'OnMainClick'");
    view2131297108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_found, "method 'OnMainClick'");
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_directRemind, "method 'OnMainClick'");
    view2131297099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMainClick(p0);
      }
    });
    // The same row views are looked up again here, so one view object can sit in both arrays and
    // in a listener field at once.
    target.ll_onlines = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_directRemind, "field 'll_onlines'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_found, "field 'll_onlines'", LinearLayout.class));
    // Index order differs from the listener order: 0 is ll_goodRecommendition and 4 is ll_mapView.
    target.ll_online = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_goodRecommendition, "field 'll_online'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_directRemind, "field 'll_online'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_found, "field 'll_online'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_personCenter, "field 'll_online'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_mapView, "field 'll_online'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylNewYearDayActivity target = this.target;
    // Rejects a second unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that any later call hits the check above.
    this.target = null;

    target.hdyl_plus_bg = null;
    target.iv_goodRecommendition = null;
    target.iv_directRemind = null;
    target.iv_found = null;
    target.iv_personCenter = null;
    target.iv_mapView = null;
    target.iv_wantLive = null;
    target.tv_directRemind = null;
    target.ll_onlines = null;
    target.ll_online = null;

    // Removing each listener drops its reference to the old target, then the field is released.
    view2131297129.setOnClickListener(null);
    view2131297129 = null;
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131297099.setOnClickListener(null);
    view2131297099 = null;
  }
}
