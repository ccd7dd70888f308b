/*
 * Fills the map fragment's view fields from an inflated layout and routes clicks on fifteen views
 * to the fragment's single onClivk handler. The constructor does all the work in one pass: each id
 * is looked up in the source view, cast where the fragment holds a typed field, and given a
 * debouncing click listener when it is a click target. Every view that gets a listener is also
 * kept in a field of this class, because unbind needs it to remove the listener. unbind reverses
 * the constructor by nulling the sixteen fragment fields, then detaching and dropping all fifteen
 * listener views, and it may run only once.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.ui.viewpager.NoDurationViewPager;

public class Hdyl_MapFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private Hdyl_MapFragment target;

  /**
   * Raw references to every view given a click listener; several of them, such as the ll_ and
   * return views, are held only here and are never stored on the fragment.
   */
  private View liveusersView;
  private View mapFullscreenView;
  private View mapExitView;
  private View mapLocationView;
  private View mapPlayView;
  private View mapSwitchView;
  private View llMapExitView;
  private View mapLlServiceView;
  private View llMapPlayView;
  private View llMapSwitchView;
  private View llMapLocationView;
  private View liveuserIvReturnView;
  private View liveuserTvReturnView;
  private View mapLlListenView;
  private View llMapFullscreenView;

  /**
   * Must be called on the main thread with a source view holding every id below; a missing id or a
   * view of the wrong class makes the Utils call throw IllegalStateException, naming the field or
   * method from the description string, and whatever was bound before that point stays set on the
   * fragment.
   */
  @UiThread
  public Hdyl_MapFragment_ViewBinding(final Hdyl_MapFragment target, View source) {
    this.target = target;

    View view;
    // This id is both a field and a click target, so the view is fetched once untyped, cast for
    // the fragment field, and kept uncast for later listener removal.
    view = Utils.findRequiredView(source, R.id.hdyl_map_liveuser, "field 'liveusers' and method 'onClivk'");
    target.liveusers = Utils.castView(view, R.id.hdyl_map_liveuser, "field 'liveusers'", FrameLayout.class);
    liveusersView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives before its posted re-enable has
    // run, so two quick taps on any bound views result in one onClivk call; onClivk receives the
    // tapped view and must tell the targets apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    // Both backgrounds are bound as plain View, so no cast is done and no type check can fail.
    target.map_bg1 = Utils.findRequiredView(source, R.id.map_bg1, "field 'map_bg1'");
    target.map_bg2 = Utils.findRequiredView(source, R.id.map_bg2, "field 'map_bg2'");
    // findRequiredViewAsType combines the lookup and the cast for views that are bound only as
    // fields.
    target.liveusers_back = Utils.findRequiredViewAsType(source, R.id.hdyl_map_liveuser_return, "field 'liveusers_back'", LinearLayout.class);
    target.mViewPager_liveusers = Utils.findRequiredViewAsType(source, R.id.hdyl_map_liveuser_viewpager, "field 'mViewPager_liveusers'", NoDurationViewPager.class);
    target.mViewPager_liveusers_indicator = Utils.findRequiredViewAsType(source, R.id.hdyl_map_liveuser_viewpager_indicator, "field 'mViewPager_liveusers_indicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.hdyl_map_fullscreen, "field 'map_fullscreen' and method 'onClivk'");
    target.map_fullscreen = Utils.castView(view, R.id.hdyl_map_fullscreen, "field 'map_fullscreen'", ImageView.class);
    mapFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_map_exit, "field 'map_exit' and method 'onClivk'");
    target.map_exit = Utils.castView(view, R.id.hdyl_map_exit, "field 'map_exit'", ImageView.class);
    mapExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_map_location, "field 'map_location' and method 'onClivk'");
    target.map_location = Utils.castView(view, R.id.hdyl_map_location, "field 'map_location'", ImageView.class);
    mapLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_map_play, "field 'hdyl_map_play' and method 'onClivk'");
    target.hdyl_map_play = Utils.castView(view, R.id.hdyl_map_play, "field 'hdyl_map_play'", ImageView.class);
    mapPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_map_switch, "field 'hdyl_map_switch' and method 'onClivk'");
    target.hdyl_map_switch = Utils.castView(view, R.id.hdyl_map_switch, "field 'hdyl_map_switch'", ImageView.class);
    mapSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    // This binding sets no listener on these three views, so taps on them do not reach onClivk
    // through it.
    target.iv_service = Utils.findRequiredViewAsType(source, R.id.hdyl_map_iv_service, "field 'iv_service'", ImageView.class);
    target.iv_listen = Utils.findRequiredViewAsType(source, R.id.hdyl_map_iv_listen, "field 'iv_listen'", ImageView.class);
    target.fl_map = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'fl_map'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.hdyl_ll_map_exit, "field 'hdyl_ll_map_exit' and method 'onClivk'");
    target.hdyl_ll_map_exit = Utils.castView(view, R.id.hdyl_ll_map_exit, "field 'hdyl_ll_map_exit'", LinearLayout.class);
    llMapExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_map_ll_service, "field 'hdyl_map_ll_service' and method 'onClivk'");
    target.hdyl_map_ll_service = Utils.castView(view, R.id.hdyl_map_ll_service, "field 'hdyl_map_ll_service'", LinearLayout.class);
    mapLlServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    // Click-only binding: the view is not stored on the fragment, only in this class so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.hdyl_ll_map_play, "method 'onClivk'");
    llMapPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_ll_map_switch, "method 'onClivk'");
    llMapSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_ll_map_location, "method 'onClivk'");
    llMapLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_map_liveuser_iv_return, "method 'onClivk'");
    liveuserIvReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_map_liveuser_tv_return, "method 'onClivk'");
    liveuserTvReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_map_ll_listen, "method 'onClivk'");
    mapLlListenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_ll_map_fullscreen, "method 'onClivk'");
    llMapFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
  }

  /**
   * The target is read into a local and the field cleared before any other work, so a repeated
   * call fails the null check and throws instead of touching views that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    Hdyl_MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that reads these fields sees null, so view access in the
    // fragment after unbinding has to check for it.
    target.liveusers = null;
    target.map_bg1 = null;
    target.map_bg2 = null;
    target.liveusers_back = null;
    target.mViewPager_liveusers = null;
    target.mViewPager_liveusers_indicator = null;
    target.map_fullscreen = null;
    target.map_exit = null;
    target.map_location = null;
    target.hdyl_map_play = null;
    target.hdyl_map_switch = null;
    target.iv_service = null;
    target.iv_listen = null;
    target.fl_map = null;
    target.hdyl_ll_map_exit = null;
    target.hdyl_map_ll_service = null;

    // Each anonymous listener holds the fragment, so it is removed from its view before the
    // reference is dropped; otherwise the views would keep the fragment reachable.
    liveusersView.setOnClickListener(null);
    liveusersView = null;
    mapFullscreenView.setOnClickListener(null);
    mapFullscreenView = null;
    mapExitView.setOnClickListener(null);
    mapExitView = null;
    mapLocationView.setOnClickListener(null);
    mapLocationView = null;
    mapPlayView.setOnClickListener(null);
    mapPlayView = null;
    mapSwitchView.setOnClickListener(null);
    mapSwitchView = null;
    llMapExitView.setOnClickListener(null);
    llMapExitView = null;
    mapLlServiceView.setOnClickListener(null);
    mapLlServiceView = null;
    llMapPlayView.setOnClickListener(null);
    llMapPlayView = null;
    llMapSwitchView.setOnClickListener(null);
    llMapSwitchView = null;
    llMapLocationView.setOnClickListener(null);
    llMapLocationView = null;
    liveuserIvReturnView.setOnClickListener(null);
    liveuserIvReturnView = null;
    liveuserTvReturnView.setOnClickListener(null);
    liveuserTvReturnView = null;
    mapLlListenView.setOnClickListener(null);
    mapLlListenView = null;
    llMapFullscreenView.setOnClickListener(null);
    llMapFullscreenView = null;
  }
}
