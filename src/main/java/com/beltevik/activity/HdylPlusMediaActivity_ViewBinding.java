/*
 * Binds the views of HdylPlusMediaActivity's layout to that activity's fields and wires ten of
 * them to its OnClick method, then undoes all of it in unbind. The constructor looks up every view
 * under one root view. Plain views go straight into fields; the ten clickable ones are also kept
 * in private fields of this binding so unbind can detach their listeners later. A binding is used
 * once: construct it after the activity's view tree is in place and call unbind a single time,
 * because a second unbind throws.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.common.lrc.CLrcCtrl;
import com.beltevik.hdyl.view.DanmakuView;
import com.beltevik.util.giftanimation.GiftFrameLayout;

public class HdylPlusMediaActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private HdylPlusMediaActivity target;

  /**
   * This and the nine fields below hold the clickable views, one per listener set in the
   * constructor, so unbind can clear each listener again.
   */
  private View tvFocusView;

  private View hostHeadView;

  private View closeView;

  private View voiceView;

  private View giftView;

  private View userNumView;

  private View lastView;

  private View nextView;

  private View playView;

  private View keysetView;

  @UiThread
  public HdylPlusMediaActivity_ViewBinding(HdylPlusMediaActivity target) {
    // Uses the window's decor view as the search root, so call this only after the activity's
    // content view is set; otherwise the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdylPlusMediaActivity_ViewBinding(final HdylPlusMediaActivity target, View source) {
    this.target = target;

    View view;
    target.livemember_recyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_users, "field 'livemember_recyclerview'", RecyclerView.class);
    // Clickable views are first found as plain Views so that one object can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_addconcern, "field 'tv_focus' and method 'OnClick'");
    target.tv_focus = Utils.castView(view, R.id.hdyl_include_topbar_addconcern, "field 'tv_focus'", TextView.class);
    tvFocusView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick. Every
    // clickable view here forwards to the same target.OnClick, which receives the tapped view to
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the captured constructor parameter rather than this.target, so each listener holds
        // a reference to the activity until unbind removes the listener.
        target.OnClick(p0);
      }
    });
    target.chat_item = Utils.findRequiredViewAsType(source, R.id.chat_item, "field 'chat_item'", RelativeLayout.class);
    target.song = Utils.findRequiredViewAsType(source, R.id.song, "field 'song'", LinearLayout.class);
    target.musicLists_new = Utils.findRequiredViewAsType(source, R.id.lv_schedules_new, "field 'musicLists_new'", ListView.class);
    target.top_song = Utils.findRequiredViewAsType(source, R.id.include_top_song, "field 'top_song'", TextView.class);
    target.top_singer = Utils.findRequiredViewAsType(source, R.id.include_top_singer, "field 'top_singer'", TextView.class);
    target.pay_song = Utils.findRequiredViewAsType(source, R.id.pay_song, "field 'pay_song'", TextView.class);
    target.pay_singer = Utils.findRequiredViewAsType(source, R.id.pay_singer, "field 'pay_singer'", TextView.class);
    target.top_next = Utils.findRequiredViewAsType(source, R.id.include_top_next, "field 'top_next'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_head, "field 'host_head' and method 'OnClick'");
    target.host_head = Utils.castView(view, R.id.hdyl_include_topbar_head, "field 'host_head'", ImageView.class);
    hostHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.host_cornermark1 = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_cornermark1, "field 'host_cornermark1'", ImageView.class);
    target.host_cornermark2 = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_cornermark2, "field 'host_cornermark2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_close, "field 'close' and method 'OnClick'");
    target.close = Utils.castView(view, R.id.hdyl_include_topbar_close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.host_nick = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_nick, "field 'host_nick'", TextView.class);
    target.host_concernnum = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_concernnum, "field 'host_concernnum'", TextView.class);
    target.host_coin = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_coin, "field 'host_coin'", TextView.class);
    target.coin_name = Utils.findRequiredViewAsType(source, R.id.coin_name, "field 'coin_name'", TextView.class);
    target.host_le_coin = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_le_coin, "field 'host_le_coin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_voice, "field 'hdyl_include_menu_voice' and method 'OnClick'");
    target.hdyl_include_menu_voice = Utils.castView(view, R.id.hdyl_include_menu_voice, "field 'hdyl_include_menu_voice'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_gift, "field 'hdyl_include_menu_gift' and method 'OnClick'");
    target.hdyl_include_menu_gift = Utils.castView(view, R.id.hdyl_include_menu_gift, "field 'hdyl_include_menu_gift'", ImageView.class);
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.live_bg = Utils.findRequiredViewAsType(source, R.id.live_bg, "field 'live_bg'", ImageView.class);
    // The id and the field name differ here; the description quoted in lookup errors names the
    // field hdyl_include_topbar_usernum.
    view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_alluser, "field 'hdyl_include_topbar_usernum' and method 'OnClick'");
    target.hdyl_include_topbar_usernum = Utils.castView(view, R.id.hdyl_include_topbar_alluser, "field 'hdyl_include_topbar_usernum'", ImageView.class);
    userNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.live_music_bg = Utils.findRequiredViewAsType(source, R.id.live_music_bg, "field 'live_music_bg'", ImageView.class);
    target.imgGif = Utils.findRequiredViewAsType(source, R.id.hdyl_plus_live_gif, "field 'imgGif'", ImageView.class);
    // Custom view classes are also requested by class, so the layout must declare these ids with
    // CLrcCtrl, GiftFrameLayout and, further down, DanmakuView or subclasses of them, or the cast
    // fails.
    target.lrcctrl = Utils.findRequiredViewAsType(source, R.id.lrcctrl, "field 'lrcctrl'", CLrcCtrl.class);
    target.player_playseek = Utils.findRequiredViewAsType(source, R.id.common_player_playseek, "field 'player_playseek'", SeekBar.class);
    target.lv_groupMsg = Utils.findRequiredViewAsType(source, R.id.hdyl_pluslive_list_groupMsg, "field 'lv_groupMsg'", ListView.class);
    target.giftFrameLayout1 = Utils.findRequiredViewAsType(source, R.id.gift_layout1, "field 'giftFrameLayout1'", GiftFrameLayout.class);
    target.giftFrameLayout2 = Utils.findRequiredViewAsType(source, R.id.gift_layout2, "field 'giftFrameLayout2'", GiftFrameLayout.class);
    target.hdyl_include_menu_plays = Utils.findRequiredViewAsType(source, R.id.hdyl_include_menu_plays, "field 'hdyl_include_menu_plays'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_last, "field 'last' and method 'OnClick'");
    target.last = Utils.castView(view, R.id.hdyl_include_menu_last, "field 'last'", ImageView.class);
    lastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_next, "field 'next' and method 'OnClick'");
    target.next = Utils.castView(view, R.id.hdyl_include_menu_next, "field 'next'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_play, "field 'hdyl_include_menu_play' and method 'OnClick'");
    target.hdyl_include_menu_play = Utils.castView(view, R.id.hdyl_include_menu_play, "field 'hdyl_include_menu_play'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rl_media_seek = Utils.findRequiredViewAsType(source, R.id.rl_media_seek, "field 'rl_media_seek'", RelativeLayout.class);
    target.tv_current_play = Utils.findRequiredViewAsType(source, R.id.tv_current_play, "field 'tv_current_play'", TextView.class);
    target.tv_current_total = Utils.findRequiredViewAsType(source, R.id.tv_current_total, "field 'tv_current_total'", TextView.class);
    target.include_song = Utils.findRequiredViewAsType(source, R.id.rl_music_name_song, "field 'include_song'", LinearLayout.class);
    target.rl_music_name_nick = Utils.findRequiredViewAsType(source, R.id.rl_music_name_nick, "field 'rl_music_name_nick'", RelativeLayout.class);
    target.fl_left = Utils.findRequiredViewAsType(source, R.id.fl_left, "field 'fl_left'", FrameLayout.class);
    target.ilive_danmukuview = Utils.findRequiredViewAsType(source, R.id.hdyl_ilive_danmakuview, "field 'ilive_danmukuview'", DanmakuView.class);
    target.ilive_danmukuview_fr = Utils.findRequiredViewAsType(source, R.id.hdyl_ilive_danmakuview_fr, "field 'ilive_danmukuview_fr'", FrameLayout.class);
    target.ll_coin = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'll_coin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_keyset, "field 'img_keyset' and method 'OnClick'");
    target.img_keyset = Utils.castView(view, R.id.hdyl_include_menu_keyset, "field 'img_keyset'", ImageView.class);
    keysetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylPlusMediaActivity target = this.target;
    // Reading and nulling this.target first makes a second call fail here with a clear message,
    // instead of failing further down on listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, so any later use of these
    // fields in the activity sees null.
    target.livemember_recyclerview = null;
    target.tv_focus = null;
    target.chat_item = null;
    target.song = null;
    target.musicLists_new = null;
    target.top_song = null;
    target.top_singer = null;
    target.pay_song = null;
    target.pay_singer = null;
    target.top_next = null;
    target.host_head = null;
    target.host_cornermark1 = null;
    target.host_cornermark2 = null;
    target.close = null;
    target.host_nick = null;
    target.host_concernnum = null;
    target.host_coin = null;
    target.coin_name = null;
    target.host_le_coin = null;
    target.hdyl_include_menu_voice = null;
    target.hdyl_include_menu_gift = null;
    target.live_bg = null;
    target.hdyl_include_topbar_usernum = null;
    target.live_music_bg = null;
    target.imgGif = null;
    target.lrcctrl = null;
    target.player_playseek = null;
    target.lv_groupMsg = null;
    target.giftFrameLayout1 = null;
    target.giftFrameLayout2 = null;
    target.hdyl_include_menu_plays = null;
    target.last = null;
    target.next = null;
    target.hdyl_include_menu_play = null;
    target.rl_media_seek = null;
    target.tv_current_play = null;
    target.tv_current_total = null;
    target.include_song = null;
    target.rl_music_name_nick = null;
    target.fl_left = null;
    target.ilive_danmukuview = null;
    target.ilive_danmukuview_fr = null;
    target.ll_coin = null;
    target.img_keyset = null;

    // Removing each listener breaks the link from view to activity held by the anonymous listener,
    // and the view reference is then dropped. Each field is dereferenced without a null check, so
    // this relies on the constructor having completed.
    tvFocusView.setOnClickListener(null);
    tvFocusView = null;
    hostHeadView.setOnClickListener(null);
    hostHeadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    userNumView.setOnClickListener(null);
    userNumView = null;
    lastView.setOnClickListener(null);
    lastView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    playView.setOnClickListener(null);
    playView = null;
    keysetView.setOnClickListener(null);
    keysetView = null;
  }
}
