/*
 * Connects the live-room screen's views to fields of HdylLiveActivity and sends clicks on ten
 * views to its single onClick(View). The constructor looks up each id in the source view and
 * stores the view in its target field. For a clickable view it also keeps the view in a private
 * field and attaches a debouncing listener that calls back into the target. unbind() undoes both
 * halves: it nulls the target's fields, detaches the ten listeners and refuses a second call.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.hdyl.view.DanmakuView;
import com.beltevik.ui.CircleImageView;
import com.beltevik.R;

/**
 * Binds HdylLiveActivity's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class HdylLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here as its sign that the bindings
   * were already cleared.
   */
  private HdylLiveActivity target;

  /**
   * Kept only so unbind() can remove this view's listener. The same holds for the other nine view
   * fields below.
   */
  private View viewHdylIncludeMenuKeyset;

  private View viewHdylIncludeTopbarAddconcern;

  private View viewHdylIncludeMenuEventMai;

  private View viewHdylIncludeMenuTvLianMaiqueue;

  private View viewHdylIncludeMenuGift;

  private View viewHdylIncludeTopbarAlluser;

  private View viewHdylIncludeTopbarHead;

  private View viewHdylIncludeTopbarClose;

  private View viewHdylIncludeMenuVoice;

  private View viewHdylIncludeMenuSend;

  @UiThread
  public HdylLiveActivity_ViewBinding(HdylLiveActivity target) {
    // Searches the whole window's decor view, so the layout must already be set. A missing id
    // makes the lookup throw IllegalStateException, naming the field or method given in the
    // description string.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdylLiveActivity_ViewBinding(final HdylLiveActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType both finds the view and casts it to the given class. A view of
    // another type fails here with an error naming the field, rather than later when the activity
    // uses it.
    target.lv_schedule = Utils.findRequiredViewAsType(source, R.id.lv_schedule, "field 'lv_schedule'", ListView.class);
    target.mMicInQueueHead = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_inQueue_head, "field 'mMicInQueueHead'", CircleImageView.class);
    target.mMicInQueueNick = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_inQueue_nick, "field 'mMicInQueueNick'", TextView.class);
    target.ilive_danmukuview = Utils.findRequiredViewAsType(source, R.id.hdyl_ilive_danmakuview, "field 'ilive_danmukuview'", DanmakuView.class);
    target.ilive_danmukuview_fr = Utils.findRequiredViewAsType(source, R.id.hdyl_ilive_danmakuview_fr, "field 'ilive_danmukuview_fr'", FrameLayout.class);
    // Views that are both a field and a click source are looked up once with findRequiredView and
    // then cast with castView, so the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_keyset, "field 'img_keyset' and method 'onClick'");
    target.img_keyset = Utils.castView(view, R.id.hdyl_include_menu_keyset, "field 'img_keyset'", ImageView.class);
    viewHdylIncludeMenuKeyset = view;
    // The debouncing listener drops further clicks arriving in the same frame, so a fast double
    // tap calls onClick once. Every listener passes the clicked view, which lets onClick tell the
    // ten sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_addconcern, "field 'host_addconcern' and method 'onClick'");
    target.host_addconcern = Utils.castView(view, R.id.hdyl_include_topbar_addconcern, "field 'host_addconcern'", TextView.class);
    viewHdylIncludeTopbarAddconcern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.livemember_recyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_users, "field 'livemember_recyclerview'", RecyclerView.class);
    target.imgGif = Utils.findRequiredViewAsType(source, R.id.hdyl_plus_live_gif, "field 'imgGif'", ImageView.class);
    target.lv_groupMsg = Utils.findRequiredViewAsType(source, R.id.hdyl_pluslive_list_groupMsg, "field 'lv_groupMsg'", ListView.class);
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_eventMai, "field 'iv_connectMic' and method 'onClick'");
    target.iv_connectMic = Utils.castView(view, R.id.hdyl_include_menu_eventMai, "field 'iv_connectMic'", ImageView.class);
    viewHdylIncludeMenuEventMai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_tv_lianMaiqueue, "field 'tv_connectMic' and method 'onClick'");
    target.tv_connectMic = Utils.castView(view, R.id.hdyl_include_menu_tv_lianMaiqueue, "field 'tv_connectMic'", TextView.class);
    viewHdylIncludeMenuTvLianMaiqueue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The gift, all-users, head, close, voice and send views are click sources only and are never
    // stored on the target.
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_gift, "method 'onClick'");
    viewHdylIncludeMenuGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_alluser, "method 'onClick'");
    viewHdylIncludeTopbarAlluser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_head, "method 'onClick'");
    viewHdylIncludeTopbarHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_close, "method 'onClick'");
    viewHdylIncludeTopbarClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_voice, "method 'onClick'");
    viewHdylIncludeMenuVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_include_menu_send, "method 'onClick'");
    viewHdylIncludeMenuSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both layouts end up in one array: the in-queue layout at index 0 and the connect-result
    // layout at index 1. Reordering the arguments changes which index holds which layout.
    target.micConnectLayout = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_inQueue, "field 'micConnectLayout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_connect_result, "field 'micConnectLayout'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HdylLiveActivity target = this.target;
    // A second call throws instead of returning quietly, because the first call already dropped
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the views of its window.
    target.lv_schedule = null;
    target.mMicInQueueHead = null;
    target.mMicInQueueNick = null;
    target.ilive_danmukuview = null;
    target.ilive_danmukuview_fr = null;
    target.img_keyset = null;
    target.host_addconcern = null;
    target.livemember_recyclerview = null;
    target.imgGif = null;
    target.lv_groupMsg = null;
    target.iv_connectMic = null;
    target.tv_connectMic = null;
    target.micConnectLayout = null;

    // Each listener holds the target, so leaving it attached would keep the activity reachable
    // from the view.
    viewHdylIncludeMenuKeyset.setOnClickListener(null);
    viewHdylIncludeMenuKeyset = null;
    viewHdylIncludeTopbarAddconcern.setOnClickListener(null);
    viewHdylIncludeTopbarAddconcern = null;
    viewHdylIncludeMenuEventMai.setOnClickListener(null);
    viewHdylIncludeMenuEventMai = null;
    viewHdylIncludeMenuTvLianMaiqueue.setOnClickListener(null);
    viewHdylIncludeMenuTvLianMaiqueue = null;
    viewHdylIncludeMenuGift.setOnClickListener(null);
    viewHdylIncludeMenuGift = null;
    viewHdylIncludeTopbarAlluser.setOnClickListener(null);
    viewHdylIncludeTopbarAlluser = null;
    viewHdylIncludeTopbarHead.setOnClickListener(null);
    viewHdylIncludeTopbarHead = null;
    viewHdylIncludeTopbarClose.setOnClickListener(null);
    viewHdylIncludeTopbarClose = null;
    viewHdylIncludeMenuVoice.setOnClickListener(null);
    viewHdylIncludeMenuVoice = null;
    viewHdylIncludeMenuSend.setOnClickListener(null);
    viewHdylIncludeMenuSend = null;
  }
}
