/*
 * Connects HdylLeaderActivity's view fields to the views in its layout and later clears them. The
 * constructor looks up each id in a source view, by default the window's decor view, and assigns
 * the cast result to the matching field. unbind sets every field back to null and may be called
 * only once.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylLeaderActivity_ViewBinding implements Unbinder {
  private HdylLeaderActivity target;

  @UiThread
  public HdylLeaderActivity_ViewBinding(HdylLeaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdylLeaderActivity_ViewBinding(HdylLeaderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given label when the id is absent or the view has
    // another type.
    target.iv_net_error = Utils.findRequiredViewAsType(source, R.id.iv_net_error, "field 'iv_net_error'", ImageView.class);
    // The field android_2 is filled from the view with id android, and the error label uses that
    // id's name.
    target.android_2 = Utils.findRequiredViewAsType(source, R.id.android, "field 'android'", LinearLayout.class);
    target.net_2 = Utils.findRequiredViewAsType(source, R.id.net_2, "field 'net_2'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", RelativeLayout.class);
    target.iv_plus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'iv_plus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylLeaderActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_net_error = null;
    target.android_2 = null;
    target.net_2 = null;
    target.text = null;
    target.close = null;
    target.plus = null;
    target.iv_plus = null;
  }
}
