/*
 * Connects the asset fragment's header TextViews, RecyclerView, empty-state views and page buttons
 * to its fields. All three page buttons are routed to the fragment's single onClick, which tells
 * them apart by view id. The clickable views are stored privately so unbind can remove their
 * listeners, while the fragment fields are simply nulled. unbind throws if it is called after the
 * bindings are already cleared.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylPlusRecordAssetsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value here marks the bindings as cleared.
   */
  private HdylPlusRecordAssetsFragment target;

  /**
   * Kept so unbind can remove the listener after target.btnHomePage has been nulled.
   */
  private View btnHomePageView;

  private View nextPageView;

  private View lastPageView;

  @UiThread
  public HdylPlusRecordAssetsFragment_ViewBinding(final HdylPlusRecordAssetsFragment target,
      View source) {
    this.target = target;

    View view;
    // The home button serves as both a field and a click source, so one lookup feeds the cast and
    // the listener; a missing view fails the binding here.
    view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_homepage, "field 'btnHomePage' and method 'onClick'");
    target.btnHomePage = Utils.castView(view, R.id.hdyl_asset_fragment_btn_homepage, "field 'btnHomePage'", Button.class);
    btnHomePageView = view;
    // Debounced, so a rapid double tap triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hdyl_assets_title = Utils.findRequiredViewAsType(source, R.id.hdyl_assets_title, "field 'hdyl_assets_title'", TextView.class);
    target.hdyl_title_assets_date = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_date, "field 'hdyl_title_assets_date'", TextView.class);
    target.hdyl_title_assets_type = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_type, "field 'hdyl_title_assets_type'", TextView.class);
    target.hdyl_title_assets_content = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_content, "field 'hdyl_title_assets_content'", TextView.class);
    target.hdyl_title_assets_number = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_number, "field 'hdyl_title_assets_number'", TextView.class);
    target.hdyl_title_assets_state = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_state, "field 'hdyl_title_assets_state'", TextView.class);
    target.hdyl_title_assets_business = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_business, "field 'hdyl_title_assets_business'", TextView.class);
    // The fragment calls setLayoutManager and setAdapter on this view, so it must be present in
    // the layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hdyl_asset_fragment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    // The next and previous page buttons have no fragment field; they are reachable only through
    // nextPageView and lastPageView.
    view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_nextpage, "method 'onClick'");
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_lastpage, "method 'onClick'");
    lastPageView = view;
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
    HdylPlusRecordAssetsFragment target = this.target;
    // A second unbind call throws here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's bound views are null; onPersonIncome guards only tv_all and
    // rl_all against that.
    target.btnHomePage = null;
    target.hdyl_assets_title = null;
    target.hdyl_title_assets_date = null;
    target.hdyl_title_assets_type = null;
    target.hdyl_title_assets_content = null;
    target.hdyl_title_assets_number = null;
    target.hdyl_title_assets_state = null;
    target.hdyl_title_assets_business = null;
    target.mRecyclerView = null;
    target.rl_all = null;
    target.tv_all = null;

    // Removing each listener drops the anonymous class's reference to the fragment before the
    // stored view is released.
    btnHomePageView.setOnClickListener(null);
    btnHomePageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    lastPageView.setOnClickListener(null);
    lastPageView = null;
  }
}
