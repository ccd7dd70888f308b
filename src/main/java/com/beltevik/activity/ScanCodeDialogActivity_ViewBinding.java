/*
 * Connects the layout's views to ScanCodeDialogActivity's fields and routes four clickable views
 * to its single onClick switch. The constructor looks up each required view, stores the clickable
 * ones in fields, and attaches a debouncing listener to each. unbind undoes this in one pass: it
 * clears the activity's view fields and detaches every listener, so the views stop referring to
 * the activity.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class ScanCodeDialogActivity_ViewBinding implements Unbinder {
  private ScanCodeDialogActivity target;

  /**
   * The four clickable views are held here only so unbind can detach their listeners.
   */
  private View view2131296351;

  private View view2131296964;

  private View view2131296540;

  private View view2131296965;

  /**
   * Binds against the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public ScanCodeDialogActivity_ViewBinding(ScanCodeDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, using the
   * quoted field description in the message.
   */
  @UiThread
  public ScanCodeDialogActivity_ViewBinding(final ScanCodeDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mPersonScanner = Utils.findRequiredViewAsType(source, R.id.fragment_person_scanner, "field 'mPersonScanner'", RelativeLayout.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.code_login_tv, "field 'loginTv'", TextView.class);
    // back_to_scan is both a field and a click target, so it is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.back_to_scan, "field 'backToScan' and method 'onClick'");
    target.backToScan = Utils.castView(view, R.id.back_to_scan, "field 'backToScan'", TextView.class);
    view2131296351 = view;
    // The debouncing listener drops clicks that arrive too close together, then forwards the view
    // to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.accountScannerCode = Utils.findRequiredViewAsType(source, R.id.account_scanner_code, "field 'accountScannerCode'", ImageView.class);
    target.accountScannerLL = Utils.findRequiredViewAsType(source, R.id.account_scanner_ll, "field 'accountScannerLL'", LinearLayout.class);
    target.accountScannerLogon = Utils.findRequiredViewAsType(source, R.id.account_scanner_logon, "field 'accountScannerLogon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_exit, "field 'iv_exit' and method 'onClick'");
    target.iv_exit = Utils.castView(view, R.id.iv_exit, "field 'iv_exit'", ImageView.class);
    view2131296964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPersonLoadScanFail = Utils.findRequiredViewAsType(source, R.id.fragment_person_load_scan_fail, "field 'mPersonLoadScanFail'", RelativeLayout.class);
    // fragment_person_reload and iv_exits get click listeners only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.fragment_person_reload, "method 'onClick'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_exits, "method 'onClick'");
    view2131296965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target is cleared on the first call and checked here.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScanCodeDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonScanner = null;
    target.loginTv = null;
    target.backToScan = null;
    target.accountScannerCode = null;
    target.accountScannerLL = null;
    target.accountScannerLogon = null;
    target.iv_exit = null;
    target.mPersonLoadScanFail = null;

    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296964.setOnClickListener(null);
    view2131296964 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
  }
}
