/*
 * Looks up WebActivity's progress bar and web view under a root view and stores them in the
 * activity's fields. Clicks on the cancel view are routed to the activity's onClick. The activity
 * and the cancel view are kept so that unbind can clear the fields and detach the listener.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds WebActivity's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View viewWebCancel;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Uses the window's decor view as the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.web_cancel, "method 'onClick'");
    // Kept only so that unbind can remove the listener.
    viewWebCancel = view;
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
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails at the null check above.
    this.target = null;

    target.mProgressBar = null;
    target.mWebView = null;

    viewWebCancel.setOnClickListener(null);
    viewWebCancel = null;
  }
}
