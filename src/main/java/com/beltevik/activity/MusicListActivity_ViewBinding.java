/*
 * Binds MusicListActivity's views into its fields and sends clicks on the close, last, next and
 * play images to the activity's onClick method. The one-argument constructor searches the window's
 * decor view. The two-argument constructor searches any given view tree. Each clickable view is
 * also kept in a field of this class, so unbind can detach its listener after the activity's
 * fields are nulled. unbind clears everything and may be called only once per binding.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class MusicListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the binding as cleared, and this is how a second unbind
   * call is detected.
   */
  private MusicListActivity target;

  /**
   * These four fields hold the close, last, next and play views so their listeners can still be
   * removed in unbind.
   */
  private View view2131296749;

  private View view2131296624;

  private View view2131296629;

  private View view2131296630;

  @UiThread
  public MusicListActivity_ViewBinding(MusicListActivity target) {
    // Searches the whole window, so the activity's content layout must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicListActivity_ViewBinding(final MusicListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not under source or the view is not of the given
    // class. The quoted text names the field in that error.
    target.new_media_play_topbar = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_topbar, "field 'new_media_play_topbar'", RelativeLayout.class);
    target.mPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_seekbar, "field 'mPlaySeekBar'", SeekBar.class);
    target.iv_iconUrl = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_icon, "field 'iv_iconUrl'", ImageView.class);
    // Clickable views are fetched untyped, then cast into the activity's field and kept here. The
    // one view object is then both the field's value and the one given a listener.
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_play_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.hdyl_new_media_play_close, "field 'iv_close'", ImageView.class);
    view2131296749 = view;
    // The anonymous listener captures target. All four buttons call the same onClick and pass the
    // clicked view, which is what tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.play_seek_total = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_seek_total, "field 'play_seek_total'", TextView.class);
    target.play_seek_current = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_seek_current, "field 'play_seek_current'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_last, "field 'play_last' and method 'onClick'");
    target.play_last = Utils.castView(view, R.id.hdyl_include_menu_last, "field 'play_last'", ImageView.class);
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_next, "field 'play_next' and method 'onClick'");
    target.play_next = Utils.castView(view, R.id.hdyl_include_menu_next, "field 'play_next'", ImageView.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_play, "field 'play_play' and method 'onClick'");
    target.play_play = Utils.castView(view, R.id.hdyl_include_menu_play, "field 'play_play'", ImageView.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is bound last, and no listener is set on it here.
    target.mediaPlayList = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_list, "field 'mediaPlayList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListActivity target = this.target;
    // A second unbind fails here instead of writing nulls into an activity it no longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any further call.
    this.target = null;

    target.new_media_play_topbar = null;
    target.mPlaySeekBar = null;
    target.iv_iconUrl = null;
    target.iv_close = null;
    target.play_seek_total = null;
    target.play_seek_current = null;
    target.play_last = null;
    target.play_next = null;
    target.play_play = null;
    target.mediaPlayList = null;

    // Removing each listener drops the listener's reference to the activity. The view field is
    // then nulled as well.
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
  }
}
