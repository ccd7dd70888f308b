/*
 * Connects the radio screen to RadioActivity. Two containers, three labels and the play/pause and
 * logo views become fields. Fourteen views send their clicks to onClick(View): play/pause, logo,
 * the nine id_btn_radio_* buttons, previous, next and back. Each clickable view is kept in a
 * private field so unbind() can detach its listener. unbind() also nulls the seven target fields
 * and throws if called twice.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

/**
 * Binds RadioActivity's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class RadioActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind() and null afterwards, which unbind() treats as already cleared.
   */
  private RadioActivity target;

  private View viewIdIvRadioPlayPause;

  private View viewIdIvRadioPlayLogo;

  private View viewIdBtnRadioHot;

  private View viewIdBtnRadioMusic;

  private View viewIdBtnRadioJingji;

  private View viewIdBtnRadioWenyi;

  private View viewIdBtnRadioZixun;

  private View viewIdBtnRadioOther;

  private View viewIdBtnRadioProvince;

  private View viewIdBtnRadioMy;

  private View viewIdBtnRadioLocal;

  private View viewIdIvRadioPlayPrev;

  private View viewIdIvRadioPlayNext;

  private View viewTvBack;

  @UiThread
  public RadioActivity_ViewBinding(RadioActivity target) {
    // Searches the decor view, so it must run after the layout is set. A missing id throws
    // IllegalStateException carrying the description text.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioActivity_ViewBinding(final RadioActivity target, View source) {
    this.target = target;

    View view;
    // group2 is read as a LinearLayout and group1 as a FrameLayout. If the layout used other
    // classes for these ids, the casts would fail here at bind time.
    target.container_group2 = Utils.findRequiredViewAsType(source, R.id.id_fl_radio_group2_new, "field 'container_group2'", LinearLayout.class);
    target.container_group1 = Utils.findRequiredViewAsType(source, R.id.id_fl_radio_group1_new, "field 'container_group1'", FrameLayout.class);
    // play2Stop and playLogo are fields and click sources at once. Each is found once, cast with
    // castView, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.id_iv_radio_play_pause, "field 'play2Stop' and method 'onClick'");
    target.play2Stop = Utils.castView(view, R.id.id_iv_radio_play_pause, "field 'play2Stop'", ImageView.class);
    viewIdIvRadioPlayPause = view;
    // Every listener forwards the clicked view to onClick, so the activity branches on its id. The
    // debouncing listener drops extra taps within the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_radio_play_logo, "field 'playLogo' and method 'onClick'");
    target.playLogo = Utils.castView(view, R.id.id_iv_radio_play_logo, "field 'playLogo'", ImageView.class);
    viewIdIvRadioPlayLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_local is the label id_btn_radio_local_tv, which is a different view from the
    // id_btn_radio_local button bound below.
    target.tv_currplay = Utils.findRequiredViewAsType(source, R.id.id_iv_radio_play_name, "field 'tv_currplay'", TextView.class);
    target.tv_currprogram = Utils.findRequiredViewAsType(source, R.id.id_iv_program_play_name, "field 'tv_currprogram'", TextView.class);
    target.tv_local = Utils.findRequiredViewAsType(source, R.id.id_btn_radio_local_tv, "field 'tv_local'", TextView.class);
    // The nine id_btn_radio_* buttons are click sources only; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.id_btn_radio_hot, "method 'onClick'");
    viewIdBtnRadioHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_radio_music, "method 'onClick'");
    viewIdBtnRadioMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_radio_jingji, "method 'onClick'");
    viewIdBtnRadioJingji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_radio_wenyi, "method 'onClick'");
    viewIdBtnRadioWenyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_radio_zixun, "method 'onClick'");
    viewIdBtnRadioZixun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_radio_other, "method 'onClick'");
    viewIdBtnRadioOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_radio_province, "method 'onClick'");
    viewIdBtnRadioProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_radio_my, "method 'onClick'");
    viewIdBtnRadioMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_radio_local, "method 'onClick'");
    viewIdBtnRadioLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Previous, next and back follow the same pattern. Any new clickable view needs its own field
    // and must be cleared in unbind(), or its listener keeps the activity reachable.
    view = Utils.findRequiredView(source, R.id.id_iv_radio_play_prev, "method 'onClick'");
    viewIdIvRadioPlayPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_radio_play_next, "method 'onClick'");
    viewIdIvRadioPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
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
    RadioActivity target = this.target;
    // Throws on a second call, because the first call set the target field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls only the seven fields the constructor assigned; the click-only buttons have no field
    // on the target.
    target.container_group2 = null;
    target.container_group1 = null;
    target.play2Stop = null;
    target.playLogo = null;
    target.tv_currplay = null;
    target.tv_currprogram = null;
    target.tv_local = null;

    // Each listener captures the target, so detaching them all stops the views from holding the
    // activity.
    viewIdIvRadioPlayPause.setOnClickListener(null);
    viewIdIvRadioPlayPause = null;
    viewIdIvRadioPlayLogo.setOnClickListener(null);
    viewIdIvRadioPlayLogo = null;
    viewIdBtnRadioHot.setOnClickListener(null);
    viewIdBtnRadioHot = null;
    viewIdBtnRadioMusic.setOnClickListener(null);
    viewIdBtnRadioMusic = null;
    viewIdBtnRadioJingji.setOnClickListener(null);
    viewIdBtnRadioJingji = null;
    viewIdBtnRadioWenyi.setOnClickListener(null);
    viewIdBtnRadioWenyi = null;
    viewIdBtnRadioZixun.setOnClickListener(null);
    viewIdBtnRadioZixun = null;
    viewIdBtnRadioOther.setOnClickListener(null);
    viewIdBtnRadioOther = null;
    viewIdBtnRadioProvince.setOnClickListener(null);
    viewIdBtnRadioProvince = null;
    viewIdBtnRadioMy.setOnClickListener(null);
    viewIdBtnRadioMy = null;
    viewIdBtnRadioLocal.setOnClickListener(null);
    viewIdBtnRadioLocal = null;
    viewIdIvRadioPlayPrev.setOnClickListener(null);
    viewIdIvRadioPlayPrev = null;
    viewIdIvRadioPlayNext.setOnClickListener(null);
    viewIdIvRadioPlayNext = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
