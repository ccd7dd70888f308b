package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds RadioTvDetailNewFragment's views to its fields; unbind() reverses it
 * and may run only once.
 */
public class RadioTvDetailNewFragment_ViewBinding implements Unbinder {
  /**
   * Assigns the ListView with id id_radio_info_lv to the fragment's listview field, and clears it
   * on unbind. Reusing the binding after unbind is rejected with an IllegalStateException.
   */
  private RadioTvDetailNewFragment target;

  @UiThread
  public RadioTvDetailNewFragment_ViewBinding(RadioTvDetailNewFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.id_radio_info_lv, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioTvDetailNewFragment target = this.target;
    // target becomes null below, so this check turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
