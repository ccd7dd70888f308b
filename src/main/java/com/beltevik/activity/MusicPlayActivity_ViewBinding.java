/*
 * Binds MusicPlayActivity's views into its fields and sends clicks on thirteen views to the
 * activity's onClivk method, each through a debouncing listener. Eleven of those clickable views
 * are also stored in activity fields. The ll_back and close views are only given a listener. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 * Every clickable view is kept in a field of this class, so unbind can remove its listener after
 * the activity's fields are nulled. unbind may run only once, and a second call throws.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.common.lrc.CLrcCtrl;

public class MusicPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind relies on this to reject a repeated call.
   */
  private MusicPlayActivity target;

  /**
   * Each of these thirteen fields holds one clickable view. This includes the two views with no
   * activity field, so unbind can reach all of them.
   */
  private View view2131297135;

  private View view2131297294;

  private View view2131296914;

  private View view2131297233;

  private View view2131297242;

  private View view2131297246;

  private View view2131297241;

  private View view2131296624;

  private View view2131296630;

  private View view2131296629;

  private View view2131296625;

  private View view2131297090;

  private View view2131297232;

  @UiThread
  public MusicPlayActivity_ViewBinding(MusicPlayActivity target) {
    // Uses the window's decor view as the search root. Views outside the activity window, such as
    // those in a dialog, are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicPlayActivity_ViewBinding(final MusicPlayActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from source or the view has another class. Every
    // field below must therefore exist in the layout.
    target.ll_mediainfo = Utils.findRequiredViewAsType(source, R.id.ll_mediainfo, "field 'll_mediainfo'", LinearLayout.class);
    target.ll_return = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'll_return'", LinearLayout.class);
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    // The view is looked up untyped so the same object can be cast into the field, stored for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_res_info, "field 'll_res_info' and method 'onClivk'");
    target.ll_res_info = Utils.castView(view, R.id.ll_res_info, "field 'll_res_info'", LinearLayout.class);
    view2131297135 = view;
    // All click routes end in the single onClivk method, which receives the clicked view to tell
    // the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    target.ll_music = Utils.findRequiredViewAsType(source, R.id.ll_music, "field 'll_music'", LinearLayout.class);
    // Bound only as a field here. No listener is attached to the drawer itself.
    target.drawlayout_musicplay = Utils.findRequiredViewAsType(source, R.id.drawlayout_musicplay, "field 'drawlayout_musicplay'", DrawerLayout.class);
    target.play_now_music = Utils.findRequiredViewAsType(source, R.id.play_now_music, "field 'play_now_music'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_now_music_collect, "field 'play_now_music_collect' and method 'onClivk'");
    target.play_now_music_collect = Utils.castView(view, R.id.play_now_music_collect, "field 'play_now_music_collect'", ImageView.class);
    view2131297294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info, "field 'info' and method 'onClivk'");
    target.info = Utils.castView(view, R.id.info, "field 'info'", ImageView.class);
    view2131296914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_icon, "field 'media_icon' and method 'onClivk'");
    target.media_icon = Utils.castView(view, R.id.music_play_icon, "field 'media_icon'", ImageView.class);
    view2131297233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    target.media_title = Utils.findRequiredViewAsType(source, R.id.music_play_title, "field 'media_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_play_res, "field 'media_res' and method 'onClivk'");
    target.media_res = Utils.castView(view, R.id.music_play_res, "field 'media_res'", TextView.class);
    view2131297242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_sub, "field 'media_sub' and method 'onClivk'");
    target.media_sub = Utils.castView(view, R.id.music_play_sub, "field 'media_sub'", TextView.class);
    view2131297246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    target.ll_sub = Utils.findRequiredViewAsType(source, R.id.ll_sub, "field 'll_sub'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.music_play_lrc, "field 'media_lrc' and method 'onClivk'");
    // The cast checks that the view at this id is a CLrcCtrl. A plain TextView or other class
    // placed there in the layout makes binding throw.
    target.media_lrc = Utils.castView(view, R.id.music_play_lrc, "field 'media_lrc'", CLrcCtrl.class);
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    // These bottom-menu ids are the same ones MusicListActivity's binding uses for last, next and
    // play. This binding adds the list button.
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_last, "field 'bottomMenu_last' and method 'onClivk'");
    target.bottomMenu_last = Utils.castView(view, R.id.hdyl_include_menu_last, "field 'bottomMenu_last'", ImageView.class);
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_play, "field 'bottomMenu_play' and method 'onClivk'");
    target.bottomMenu_play = Utils.castView(view, R.id.hdyl_include_menu_play, "field 'bottomMenu_play'", ImageView.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_next, "field 'bottomMenu_next' and method 'onClivk'");
    target.bottomMenu_next = Utils.castView(view, R.id.hdyl_include_menu_next, "field 'bottomMenu_next'", ImageView.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    // The list button exists only in this binding. Its click also goes to onClivk.
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_list, "field 'bottomMenu_list' and method 'onClivk'");
    target.bottomMenu_list = Utils.castView(view, R.id.hdyl_include_menu_list, "field 'bottomMenu_list'", ImageView.class);
    view2131296625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    // The play list and the seek views below are only stored. Seek listeners are not set here.
    target.mRecyclerViewPlayList = Utils.findRequiredViewAsType(source, R.id.music_play_list, "field 'mRecyclerViewPlayList'", RecyclerView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.music_play_seekbar, "field 'seekbar'", SeekBar.class);
    target.seekbar_current = Utils.findRequiredViewAsType(source, R.id.music_play_seek_current, "field 'seekbar_current'", TextView.class);
    target.seekbar_total = Utils.findRequiredViewAsType(source, R.id.music_play_seek_total, "field 'seekbar_total'", TextView.class);
    // This view gets a listener but no activity field, so the field in this class is the only
    // reference unbind can use.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClivk'");
    view2131297090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
    // The close view, like ll_back, is bound only for clicks. It is stored here solely so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.music_play_close, "method 'onClivk'");
    view2131297232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClivk(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayActivity target = this.target;
    // Guards against a repeated unbind. Otherwise the listener fields below, already null, would
    // be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a later call is rejected even if the activity is reused.
    this.target = null;

    // All twenty-three activity fields set in the constructor are nulled, so the activity no
    // longer points at views after unbind.
    target.ll_mediainfo = null;
    target.ll_return = null;
    target.ll_info = null;
    target.ll_res_info = null;
    target.ll_music = null;
    target.drawlayout_musicplay = null;
    target.play_now_music = null;
    target.play_now_music_collect = null;
    target.info = null;
    target.media_icon = null;
    target.media_title = null;
    target.media_res = null;
    target.media_sub = null;
    target.ll_sub = null;
    target.media_lrc = null;
    target.bottomMenu_last = null;
    target.bottomMenu_play = null;
    target.bottomMenu_next = null;
    target.bottomMenu_list = null;
    target.mRecyclerViewPlayList = null;
    target.seekbar = null;
    target.seekbar_current = null;
    target.seekbar_total = null;

    // Each of the thirteen stored views has its listener removed, dropping the anonymous listener
    // that captured the activity, and then its own field is nulled.
    view2131297135.setOnClickListener(null);
    view2131297135 = null;
    view2131297294.setOnClickListener(null);
    view2131297294 = null;
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
    view2131297233.setOnClickListener(null);
    view2131297233 = null;
    view2131297242.setOnClickListener(null);
    view2131297242 = null;
    view2131297246.setOnClickListener(null);
    view2131297246 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
    view2131297090.setOnClickListener(null);
    view2131297090 = null;
    view2131297232.setOnClickListener(null);
    view2131297232 = null;
  }
}
