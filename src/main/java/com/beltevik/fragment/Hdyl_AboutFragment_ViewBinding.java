/*
 * Attaches nine views of the fragment's layout to its fields and routes five of them to the
 * fragment's single onClick(View) method. That method must tell the clicks apart by the View it
 * receives. The constructor keeps each clickable view in its own field so that unbind() can strip
 * its listener later. unbind() then nulls every assigned field.
 */
package com.beltevik.fragment;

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

/**
 * Binds Hdyl_AboutFragment's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class Hdyl_AboutFragment_ViewBinding implements Unbinder {
  private Hdyl_AboutFragment target;

  /**
   * The five view fields below hold the clicked views only so unbind() can remove their listeners;
   * the fragment's own fields are nulled separately.
   */
  private View viewIncarAbout;

  private View viewText;

  private View viewLlUpdate;

  private View viewPub;

  private View viewUpdate;

  @UiThread
  public Hdyl_AboutFragment_ViewBinding(final Hdyl_AboutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used here because the same view is needed both as a
    // typed field and as a listener host.
    view = Utils.findRequiredView(source, R.id.incar_about, "field 'incar_about' and method 'onClick'");
    target.incar_about = Utils.castView(view, R.id.incar_about, "field 'incar_about'", ImageView.class);
    viewIncarAbout = view;
    // The listener is ButterKnife's debouncing variant, which filters rapid repeated clicks before
    // calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get a field but no listener, so unbind() only nulls them.
    target.ivWeixinGroup = Utils.findRequiredViewAsType(source, R.id.iv_weixin_group, "field 'ivWeixinGroup'", ImageView.class);
    target.tvWeixinGroup = Utils.findRequiredViewAsType(source, R.id.tv_weixin_group, "field 'tvWeixinGroup'", TextView.class);
    target.iv_weixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'iv_weixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text, "field 'text' and method 'onClick'");
    target.text = Utils.castView(view, R.id.text, "field 'text'", TextView.class);
    viewText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.faq = Utils.findRequiredViewAsType(source, R.id.faq, "field 'faq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'll_update' and method 'onClick'");
    target.ll_update = Utils.castView(view, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    viewLlUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weixin = Utils.findRequiredViewAsType(source, R.id.weixin, "field 'weixin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pub, "field 'pub' and method 'onClick'");
    target.pub = Utils.castView(view, R.id.pub, "field 'pub'", TextView.class);
    viewPub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // update is bound for clicks only and has no fragment field, so unbind() removes its listener
    // but has no field to clear.
    view = Utils.findRequiredView(source, R.id.update, "method 'onClick'");
    viewUpdate = view;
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
    Hdyl_AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call throw before it can touch the already-nulled
    // view fields.
    this.target = null;

    target.incar_about = null;
    target.ivWeixinGroup = null;
    target.tvWeixinGroup = null;
    target.iv_weixin = null;
    target.text = null;
    target.faq = null;
    target.ll_update = null;
    target.weixin = null;
    target.pub = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into a fragment that is being torn down.
    viewIncarAbout.setOnClickListener(null);
    viewIncarAbout = null;
    viewText.setOnClickListener(null);
    viewText = null;
    viewLlUpdate.setOnClickListener(null);
    viewLlUpdate = null;
    viewPub.setOnClickListener(null);
    viewPub = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
