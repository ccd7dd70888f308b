/*
 * Wires the person-center activity to its layout: the constructor finds each required view in the
 * source (the window's decor view by default), stores it in the activity's fields, and routes
 * clicks on the back, personal, social, money and privacy layouts to the activity's onClick.
 * unbind reverses all of this and can run only once.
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

public class HdylPlusPersonCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private HdylPlusPersonCenterActivity target;

  private View view2131297130;

  private View view2131297141;

  private View view2131297123;

  private View view2131297131;

  private View view2131297090;

  @UiThread
  public HdylPlusPersonCenterActivity_ViewBinding(HdylPlusPersonCenterActivity target) {
    // Searches the whole window, so every bound id must be present somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdylPlusPersonCenterActivity_ViewBinding(final HdylPlusPersonCenterActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with a message naming the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.ll_personal, "field 'll_personal' and method 'onClick'");
    target.ll_personal = Utils.castView(view, R.id.ll_personal, "field 'll_personal'", LinearLayout.class);
    view2131297130 = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the activity's
    // onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_social, "field 'll_social' and method 'onClick'");
    target.ll_social = Utils.castView(view, R.id.ll_social, "field 'll_social'", LinearLayout.class);
    view2131297141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_money, "field 'll_money' and method 'onClick'");
    target.ll_money = Utils.castView(view, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    view2131297123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "field 'll_privacy' and method 'onClick'");
    target.ll_privacy = Utils.castView(view, R.id.ll_privacy, "field 'll_privacy'", LinearLayout.class);
    view2131297131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131297090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_personal = Utils.findRequiredViewAsType(source, R.id.iv_personal, "field 'iv_personal'", ImageView.class);
    target.iv_social = Utils.findRequiredViewAsType(source, R.id.iv_social, "field 'iv_social'", ImageView.class);
    target.iv_money = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'iv_money'", ImageView.class);
    target.iv_privacy = Utils.findRequiredViewAsType(source, R.id.iv_privacy, "field 'iv_privacy'", ImageView.class);
    // The array is built in the same order as the @BindViews ids, so selectColor's indices match
    // personal, social, money and privacy.
    target.llColor = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_personal, "field 'llColor'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_social, "field 'llColor'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llColor'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'llColor'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPlusPersonCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_personal = null;
    target.ll_social = null;
    target.ll_money = null;
    target.ll_privacy = null;
    target.ll_back = null;
    target.iv_back = null;
    target.iv_personal = null;
    target.iv_social = null;
    target.iv_money = null;
    target.iv_privacy = null;
    target.llColor = null;

    // Removing the listeners means the views no longer point back to the activity through them
    // once bindings are cleared.
    view2131297130.setOnClickListener(null);
    view2131297130 = null;
    view2131297141.setOnClickListener(null);
    view2131297141 = null;
    view2131297123.setOnClickListener(null);
    view2131297123 = null;
    view2131297131.setOnClickListener(null);
    view2131297131 = null;
    view2131297090.setOnClickListener(null);
    view2131297090 = null;
  }
}
