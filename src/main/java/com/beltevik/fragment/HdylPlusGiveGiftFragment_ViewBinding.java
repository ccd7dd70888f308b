/*
 * Binds the views of a fragment layout to fields of HdylPlusGiveGiftFragment and sends clicks from
 * three buttons to the fragment's single onClick, which tells them apart by view. The constructor
 * looks up every view in source, and findRequiredView and findRequiredViewAsType throw if a view
 * is missing or has the wrong type. The three clickable views are also kept here so that unbind
 * can remove their listeners. unbind then clears every bound field, and it may run only once.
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

public class HdylPlusGiveGiftFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private HdylPlusGiveGiftFragment target;

  /**
   * The view with id hdyl_asset_fragment_btn_homepage, kept only so that unbind can detach its
   * click listener.
   */
  private View view2131296563;

  private View view2131296565;

  private View view2131296564;

  @UiThread
  public HdylPlusGiveGiftFragment_ViewBinding(final HdylPlusGiveGiftFragment target,
      View source) {
    this.target = target;

    View view;
    // This view is both a field and a click source, so it is looked up once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_homepage, "field 'btnHomePage' and method 'onClick'");
    target.btnHomePage = Utils.castView(view, R.id.hdyl_asset_fragment_btn_homepage, "field 'btnHomePage'", Button.class);
    view2131296563 = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous debounced
    // click has been handled, so fast repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hdyl_assets_title = Utils.findRequiredViewAsType(source, R.id.hdyl_assets_title, "field 'hdyl_assets_title'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_date, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_type, "field 'tvType'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_content, "field 'tvContent'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_number, "field 'tvNumber'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_state, "field 'tvState'", TextView.class);
    target.tvBusiness = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_business, "field 'tvBusiness'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hdyl_asset_fragment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    // This view and the next one are click sources only and have no field on the target.
    view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_nextpage, "method 'onClick'");
    view2131296565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_lastpage, "method 'onClick'");
    view2131296564 = view;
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
    HdylPlusGiveGiftFragment target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHomePage = null;
    target.hdyl_assets_title = null;
    target.tvDate = null;
    target.tvType = null;
    target.tvContent = null;
    target.tvNumber = null;
    target.tvState = null;
    target.tvBusiness = null;
    target.mRecyclerView = null;
    target.rl_all = null;
    target.tv_all = null;

    // The anonymous listeners capture target, so they are removed as well to stop the views from
    // holding the fragment.
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
  }
}
