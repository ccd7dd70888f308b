/*
 * Connects LockScreenActivity's blurred background and dialog image to its fields and sends clicks
 * on its two dialog buttons to onClick(View). The buttons are kept in fields only so unbind() can
 * detach their listeners. unbind() also nulls the two image fields and throws if called a second
 * time.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds LockScreenActivity's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  private View viewCommonDialogImage2bBtn1;

  private View viewCommonDialogImage2bBtn2;

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // Looks up ids in the window's decor view, so the layout must be set first. A missing id
    // throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    View view;
    target.iv_gaussian_blur = Utils.findRequiredViewAsType(source, R.id.iv_gaussian_blur, "field 'iv_gaussian_blur'", ImageView.class);
    target.common_dialog_image2b_img = Utils.findRequiredViewAsType(source, R.id.common_dialog_image2b_img, "field 'common_dialog_image2b_img'", ImageView.class);
    // Both buttons share onClick, which receives the button, so the two are told apart by id.
    // Repeated taps within one frame are dropped.
    view = Utils.findRequiredView(source, R.id.common_dialog_image2b_btn1, "method 'onClick'");
    viewCommonDialogImage2bBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_dialog_image2b_btn2, "method 'onClick'");
    viewCommonDialogImage2bBtn2 = view;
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
    LockScreenActivity target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_gaussian_blur = null;
    target.common_dialog_image2b_img = null;

    // Removing the listeners frees the activity that each one captures from the views.
    viewCommonDialogImage2bBtn1.setOnClickListener(null);
    viewCommonDialogImage2bBtn1 = null;
    viewCommonDialogImage2bBtn2.setOnClickListener(null);
    viewCommonDialogImage2bBtn2 = null;
  }
}
