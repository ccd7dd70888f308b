/*
 * Binds the views of HdylNewMediaPlayActivity's layout to that activity's fields, sends taps on
 * seven of them to its onClick, and undoes all of this in unbind. The two-argument constructor
 * looks up each view by resource id under a root view and narrows it to the field's type. If a
 * required view is missing or has the wrong type, Butter Knife's Utils fails with a message built
 * from the quoted description. Each clickable view is also kept in a private field so that unbind
 * can detach its listener. unbind works once; after that target is null and a second call throws.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylNewMediaPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. A non-null value is the sign that bindings are live,
   * and unbind clears it.
   */
  private HdylNewMediaPlayActivity target;

  /**
   * These fields are set once in the constructor and used only by unbind, which removes the click
   * listener of each view and then drops the reference.
   */
  private View view2131296749;

  private View view2131296624;

  private View view2131296629;

  private View view2131296630;

  private View view2131296621;

  private View view2131296625;

  private View view2131296633;

  @UiThread
  public HdylNewMediaPlayActivity_ViewBinding(HdylNewMediaPlayActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content can be
    // found. The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdylNewMediaPlayActivity_ViewBinding(final HdylNewMediaPlayActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields take one call that both finds the view and checks its type.
    target.new_media_play_topbar = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_topbar, "field 'new_media_play_topbar'", RelativeLayout.class);
    target.mPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_seekbar, "field 'mPlaySeekBar'", SeekBar.class);
    target.iv_iconUrl = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_icon, "field 'iv_iconUrl'", ImageView.class);
    // Clickable fields take two steps. findRequiredView gets the plain View, and castView narrows
    // it to ImageView. The same View is then kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_play_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.hdyl_new_media_play_close, "field 'iv_close'", ImageView.class);
    view2131296749 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners forward to the same target.onClick and pass the tapped view, so the
        // activity has to tell the views apart by id.
        target.onClick(p0);
      }
    });
    target.iv_laiyuan = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_iv_laiyuan, "field 'iv_laiyuan'", ImageView.class);
    target.play_seek_total = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_seek_total, "field 'play_seek_total'", TextView.class);
    target.play_seek_current = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_seek_current, "field 'play_seek_current'", TextView.class);
    target.tv_laiyuan = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_tv_laiyuan, "field 'tv_laiyuan'", TextView.class);
    target.tv_play_now = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_now_name, "field 'tv_play_now'", TextView.class);
    target.tv_play_next = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_next_name, "field 'tv_play_next'", TextView.class);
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
    target.play_now = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_play_now, "field 'play_now'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_play, "field 'play_play' and method 'onClick'");
    target.play_play = Utils.castView(view, R.id.hdyl_include_menu_play, "field 'play_play'", ImageView.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_favorite, "field 'play_favorite' and method 'onClick'");
    target.play_favorite = Utils.castView(view, R.id.hdyl_include_menu_favorite, "field 'play_favorite'", ImageView.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_list, "field 'play_list' and method 'onClick'");
    target.play_list = Utils.castView(view, R.id.hdyl_include_menu_list, "field 'play_list'", ImageView.class);
    view2131296625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The voice view has no field in the activity. It is looked up only to receive a listener, so
    // this class holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_voice, "method 'onClick'");
    view2131296633 = view;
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
    HdylNewMediaPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even if clearing fails partway, a later unbind still
    // throws instead of running twice.
    this.target = null;

    // Setting the activity's view fields to null drops its references to the old layout.
    target.new_media_play_topbar = null;
    target.mPlaySeekBar = null;
    target.iv_iconUrl = null;
    target.iv_close = null;
    target.iv_laiyuan = null;
    target.play_seek_total = null;
    target.play_seek_current = null;
    target.tv_laiyuan = null;
    target.tv_play_now = null;
    target.tv_play_next = null;
    target.play_last = null;
    target.play_next = null;
    target.play_now = null;
    target.play_play = null;
    target.play_favorite = null;
    target.play_list = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which refers
    // to the activity through the captured target.
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
  }
}
