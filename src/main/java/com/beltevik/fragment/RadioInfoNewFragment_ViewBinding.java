/*
 * Binds the ListView with id id_radio_info_lv to the fragment's listView field and nulls it again
 * on unbind. A second unbind throws, because target is cleared on the first call.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds RadioInfoNewFragment's views to its fields; unbind() reverses it
 * and may run only once.
 */
public class RadioInfoNewFragment_ViewBinding implements Unbinder {
  private RadioInfoNewFragment target;

  @UiThread
  public RadioInfoNewFragment_ViewBinding(RadioInfoNewFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.id_radio_info_lv, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioInfoNewFragment target = this.target;
    // This throws on a repeated unbind, since the next line sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
