/*
 * Connects the views of an inflated search layout to fields of a HdylNewMediaSearchFragment and
 * sends their events back to it. The constructor looks up each view by id in the source view,
 * casts it and stores it in the target. It gives the three radio buttons checked-change listeners
 * that forward to onCheckChange, and gives the result text, the search layout and the back view
 * debounced click listeners that forward to onClick. Views that get a listener are also kept in
 * private fields so unbind can detach those listeners later. unbind clears every field and
 * listener, and a second call throws.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylNewMediaSearchFragment_ViewBinding implements Unbinder {
  private HdylNewMediaSearchFragment target;

  /**
   * Raw references to the views that received listeners, kept only so unbind can remove those
   * listeners; unbind nulls each one.
   */
  private View mSingleResultView;

  private View mSpecialResultView;

  private View mProgramResultView;

  private View mTvResultView;

  private View mLlSearchView;

  /**
   * The back view has no field in the target, so this is the only reference to it.
   */
  private View mBackView;

  /**
   * Must run on the UI thread with source as a root that contains every id below; a missing id
   * makes the lookup fail with the description string, which names the field or method that needed
   * it.
   */
  @UiThread
  public HdylNewMediaSearchFragment_ViewBinding(final HdylNewMediaSearchFragment target,
      View source) {
    this.target = target;

    View view;
    // Each of these views is both a field and an event source, so it is fetched once untyped, cast
    // for the target's field, and also kept as a plain View for listener removal.
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_search_result_single, "field 'rBtn_single' and method 'onCheckChange'");
    target.rBtn_single = Utils.castView(view, R.id.hdyl_new_media_search_result_single, "field 'rBtn_single'", RadioButton.class);
    mSingleResultView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // All three radio buttons share onCheckChange, so the fragment has to tell them apart by
        // the CompoundButton passed in; it is called for unchecking as well as checking, with p1
        // carrying the new state.
        target.onCheckChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_search_result_special, "field 'rBtn_specical' and method 'onCheckChange'");
    target.rBtn_specical = Utils.castView(view, R.id.hdyl_new_media_search_result_special, "field 'rBtn_specical'", RadioButton.class);
    mSpecialResultView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_search_result_program, "field 'rBtn_program' and method 'onCheckChange'");
    target.rBtn_program = Utils.castView(view, R.id.hdyl_new_media_search_result_program, "field 'rBtn_program'", RadioButton.class);
    mProgramResultView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChange(p0, p1);
      }
    });
    // Views without a listener are fetched already cast and need no private reference.
    target.mRecyclerViewResult = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_search_recyclerview_result, "field 'mRecyclerViewResult'", RecyclerView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_search_result_rg, "field 'mRadioGroup'", RadioGroup.class);
    target.single_head = Utils.findRequiredView(source, R.id.hdyl_new_media_search_single_header, "field 'single_head'");
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_search_nodata, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_search_tvresult, "field 'tvResult' and method 'onClick'");
    target.tvResult = Utils.castView(view, R.id.hdyl_new_media_search_tvresult, "field 'tvResult'", TextView.class);
    mTvResultView = view;
    // The debouncing listener suppresses a repeat click that arrives before it re-enables, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_search_edittext, "field 'mEditText'", EditText.class);
    target.ibtn_voice = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_search_voice, "field 'ibtn_voice'", ImageView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_search, "field 'iv_search'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_search_search, "field 'll_search' and method 'onClick'");
    target.ll_search = Utils.castView(view, R.id.hdyl_new_media_search_search, "field 'll_search'", LinearLayout.class);
    mLlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click handler is wired for this id; no field of the target receives the view.
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_main_back, "method 'onClick'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the stored target first, so a repeated call hits the null check and throws instead of
   * touching the views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    HdylNewMediaSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field that the constructor set, so the fragment holds no views once its
    // layout is gone.
    target.rBtn_single = null;
    target.rBtn_specical = null;
    target.rBtn_program = null;
    target.mRecyclerViewResult = null;
    target.mRadioGroup = null;
    target.single_head = null;
    target.tvNoData = null;
    target.tvResult = null;
    target.mEditText = null;
    target.ibtn_voice = null;
    target.iv_search = null;
    target.ll_search = null;

    ((CompoundButton) mSingleResultView).setOnCheckedChangeListener(null);
    mSingleResultView = null;
    ((CompoundButton) mSpecialResultView).setOnCheckedChangeListener(null);
    mSpecialResultView = null;
    ((CompoundButton) mProgramResultView).setOnCheckedChangeListener(null);
    mProgramResultView = null;
    // Removing the listeners stops the anonymous classes, which capture target, from calling into
    // a fragment that has been unbound.
    mTvResultView.setOnClickListener(null);
    mTvResultView = null;
    mLlSearchView.setOnClickListener(null);
    mLlSearchView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
