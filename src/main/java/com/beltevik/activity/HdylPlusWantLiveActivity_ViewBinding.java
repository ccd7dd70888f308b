/*
 * Binds views from HdylPlusWantLiveActivity's layout into its fields, sends clicks on five of them
 * to the activity's onClick, and undoes both in unbind. The constructor finds each view by id
 * under the source view and casts it to the field's type. For each clickable view it also keeps
 * the view in a private field, so unbind can detach its listener later. Construction runs on the
 * UI thread once the layout exists. unbind may run only once, because a second call throws
 * IllegalStateException.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylPlusWantLiveActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that is how a second unbind is detected.
   */
  private HdylPlusWantLiveActivity target;

  /**
   * Held only so unbind can remove the click listener from ll_goLive. The other four View fields
   * do the same for their views.
   */
  private View view2131297106;

  private View view2131296810;

  private View view2131297380;

  private View view2131297591;

  private View view2131297127;

  @UiThread
  public HdylPlusWantLiveActivity_ViewBinding(HdylPlusWantLiveActivity target) {
    // Searches from the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdylPlusWantLiveActivity_ViewBinding(final HdylPlusWantLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in the error. castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_goLive, "field 'll_goLive' and method 'onClick'");
    target.ll_goLive = Utils.castView(view, R.id.ll_goLive, "field 'll_goLive'", LinearLayout.class);
    view2131297106 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after one it has just handled.
    // All five clickable views call the same target.onClick, which has to tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tx_wantlive = Utils.findRequiredViewAsType(source, R.id.tx_wantlive, "field 'tx_wantlive'", TextView.class);
    target.hdyl_bg = Utils.findRequiredViewAsType(source, R.id.hdyl_bg, "field 'hdyl_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_wantlive_close, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.hdyl_wantlive_close, "field 'iv_back'", ImageView.class);
    view2131296810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_keyboard_switch = Utils.findRequiredViewAsType(source, R.id.iv_keyboard_switch, "field 'iv_keyboard_switch'", ImageView.class);
    target.iv_keyboard_switchother = Utils.findRequiredViewAsType(source, R.id.iv_keyboard_switchother, "field 'iv_keyboard_switchother'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_keyboard_switch, "field 'rl_keyboard_switch' and method 'onClick'");
    target.rl_keyboard_switch = Utils.castView(view, R.id.rl_keyboard_switch, "field 'rl_keyboard_switch'", RelativeLayout.class);
    view2131297380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tv_voice' and method 'onClick'");
    target.tv_voice = Utils.castView(view, R.id.tv_voice, "field 'tv_voice'", TextView.class);
    view2131297591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name edit_title differs from the layout id tv_edit_title. The message names the
    // field, not the id.
    target.edit_title = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'edit_title'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_musicList, "field 'llMusiclist' and method 'onClick'");
    target.llMusiclist = Utils.castView(view, R.id.ll_musicList, "field 'llMusiclist'", LinearLayout.class);
    view2131297127 = view;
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
    HdylPlusWantLiveActivity target = this.target;
    // The target is copied to a local and the field is cleared first. The resets below still reach
    // the activity, but the binding already counts as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views after unbind.
    target.ll_goLive = null;
    target.tx_wantlive = null;
    target.hdyl_bg = null;
    target.iv_back = null;
    target.iv_keyboard_switch = null;
    target.iv_keyboard_switchother = null;
    target.rl_keyboard_switch = null;
    target.tv_voice = null;
    target.edit_title = null;
    target.llMusiclist = null;

    // Each anonymous listener holds the activity. Removing them stops the views from keeping it
    // reachable.
    view2131297106.setOnClickListener(null);
    view2131297106 = null;
    view2131296810.setOnClickListener(null);
    view2131296810 = null;
    view2131297380.setOnClickListener(null);
    view2131297380 = null;
    view2131297591.setOnClickListener(null);
    view2131297591 = null;
    view2131297127.setOnClickListener(null);
    view2131297127 = null;
  }
}
