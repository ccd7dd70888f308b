/*
 * Connects MelineMainActivity to its layout in the ButterKnife style. The constructor looks up
 * every required view under a root, stores nine of them in the activity's fields, and attaches six
 * click handlers that all forward to target.onClick. It also keeps its own references to those six
 * clicked views, so that unbind can clear the activity fields and detach every handler. The
 * activity must call unbind exactly once; after that this object holds no views.
 */
package com.beltevik.meline.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import com.beltevik.meline.base.HomeView;
import com.beltevik.R;

/**
 * Binds MelineMainActivity's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class MelineMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null value is how unbind detects a
   * second call.
   */
  private MelineMainActivity target;

  /**
   * These six fields exist only so unbind can remove each listener. Speak, clear, http and
   * websocket have no field in the activity at all.
   */
  private View viewActivityMelineMainMute;

  private View viewActivityMelineMainFullscreen;

  private View viewActivityMelineMainSpeak;

  private View viewMelineMainDrawlayoutClear;

  private View viewMelineMainDrawlayoutHttp;

  private View viewMelineMainDrawlayoutWebsocket;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public MelineMainActivity_ViewBinding(MelineMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MelineMainActivity_ViewBinding(final MelineMainActivity target, View source) {
    // Each findRequired call throws when the id is missing from source, and the quoted text names
    // the field or method in that error. castView fails the same way when the view is not the
    // stated class.
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.meline_main_drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.meline_main_log_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the btnMute field and its handler, so the view is fetched once and
    // reused.
    view = Utils.findRequiredView(source, R.id.activity_meline_main_mute, "field 'btnMute' and method 'onClick'");
    target.btnMute = Utils.castView(view, R.id.activity_meline_main_mute, "field 'btnMute'", Button.class);
    viewActivityMelineMainMute = view;
    // The anonymous listener captures target and so keeps the activity reachable until unbind.
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_meline_main_fullscreen, "field 'btnFullscreen' and method 'onClick'");
    target.btnFullscreen = Utils.castView(view, R.id.activity_meline_main_fullscreen, "field 'btnFullscreen'", Button.class);
    viewActivityMelineMainFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.activity_meline_main_videoview, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    target.tvUUID = Utils.findRequiredViewAsType(source, R.id.activity_meline_main_uuid, "field 'tvUUID'", TextView.class);
    target.ivInTheVoice = Utils.findRequiredViewAsType(source, R.id.activity_meline_main_inthevoice, "field 'ivInTheVoice'", ImageView.class);
    target.mHomeView = Utils.findRequiredViewAsType(source, R.id.activity_meline_main_rootuser, "field 'mHomeView'", HomeView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.activity_meline_main_frame, "field 'mFrameLayout'", RelativeLayout.class);
    // Bound for clicks only. Since all six handlers call the same target.onClick, that method has
    // to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.activity_meline_main_speak, "method 'onClick'");
    viewActivityMelineMainSpeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meline_main_drawlayout_clear, "method 'onClick'");
    viewMelineMainDrawlayoutClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meline_main_drawlayout_http, "method 'onClick'");
    viewMelineMainDrawlayoutHttp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meline_main_drawlayout_websocket, "method 'onClick'");
    viewMelineMainDrawlayoutWebsocket = view;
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
    // target is read into a local and the field nulled before any other work, so a repeated call
    // throws IllegalStateException instead of clearing twice.
    MelineMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mRecyclerView = null;
    target.btnMute = null;
    target.btnFullscreen = null;
    target.mTXCloudVideoView = null;
    target.tvUUID = null;
    target.ivInTheVoice = null;
    target.mHomeView = null;
    target.mFrameLayout = null;

    // Removing each listener releases the activity reference the listener captured. Nulling the
    // field then leaves the binding holding no views.
    viewActivityMelineMainMute.setOnClickListener(null);
    viewActivityMelineMainMute = null;
    viewActivityMelineMainFullscreen.setOnClickListener(null);
    viewActivityMelineMainFullscreen = null;
    viewActivityMelineMainSpeak.setOnClickListener(null);
    viewActivityMelineMainSpeak = null;
    viewMelineMainDrawlayoutClear.setOnClickListener(null);
    viewMelineMainDrawlayoutClear = null;
    viewMelineMainDrawlayoutHttp.setOnClickListener(null);
    viewMelineMainDrawlayoutHttp = null;
    viewMelineMainDrawlayoutWebsocket.setOnClickListener(null);
    viewMelineMainDrawlayoutWebsocket = null;
  }
}
