/*
 * Connects an HdylPlusILiveActivity to the views of its live-room screen and later releases those
 * links. The constructor looks up each required view under one root view, casts it to the declared
 * widget type and stores it in a field of the activity. For fourteen of the views it also installs
 * a click listener that forwards to the activity's onLiveClick, and it keeps each of those views
 * in a private field. unbind reverses this by clearing the activity's fields, detaching each
 * stored listener and dropping the stored views. It may run only once per instance, and only after
 * the constructor has finished.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.hdyl.view.DanmakuView;
import com.beltevik.ui.CircleImageView;
import com.beltevik.ui.viewpager.NoTouchViewPager;

/**
 * Holds the bound activity and the views that carry listeners, so unbind can undo exactly what the
 * constructor set up.
 */
public class HdylPlusILiveActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null; unbind also uses this null
     * to detect a repeated call.
     */
    private HdylPlusILiveActivity target;
    /**
     * These fourteen fields each keep one view that received a listener in the constructor, so
     * unbind can remove that listener; the shown code reads them nowhere else.
     */
    private View view2131296623;
    private View view2131296622;
    private View view2131296633;
    private View view2131296628;
    private View view2131296620;
    private View view2131296632;
    private View view2131296647;
    private View view2131296649;
    private View view2131296639;
    private View view2131296640;
    private View view2131296641;
    private View view2131296688;
    private View view2131296687;
    private View view2131296698;

    /**
     * Searches the whole window, so the activity's content view must already be set; otherwise the
     * first required lookup fails and the binding is never finished.
     */
    @UiThread
    public HdylPlusILiveActivity_ViewBinding(HdylPlusILiveActivity target) {
        // The decor view is the window's top view, so every view in the activity's layout lies
        // below it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HdylPlusILiveActivity_ViewBinding(final HdylPlusILiveActivity target, View source) {
        // Stored first, so a lookup failure further down leaves a partly filled activity but never
        // a binding without a target.
        this.target = target;

        // One scratch variable is reused for every clickable view; after each lookup its value is
        // copied into the matching private field before the variable is reassigned.
        View view;
        // A plain required field is looked up and cast in one step; the quoted text names the
        // field only for the error message, and a missing view or wrong type fails the whole
        // constructor.
        target.hdyl_live_mic_connect = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_connect, "field 'hdyl_live_mic_connect'", LinearLayout.class);
        target.rl_music_name_nick = Utils.findRequiredViewAsType(source, R.id.rl_music_name_nick, "field 'rl_music_name_nick'", RelativeLayout.class);
        target.pay_song = Utils.findRequiredViewAsType(source, R.id.pay_song, "field 'pay_song'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_hdyl_plus_live, "field 'relativeLayout'", RelativeLayout.class);
        target.live_bg = Utils.findRequiredViewAsType(source, R.id.live_bg, "field 'live_bg'", ImageView.class);
        target.live_mute = Utils.findRequiredViewAsType(source, R.id.hdyl_live_ll_mute, "field 'live_mute'", LinearLayout.class);
        target.voice_mute = Utils.findRequiredViewAsType(source, R.id.voice_mute, "field 'voice_mute'", ImageView.class);
        target.live_bg_viewpager = Utils.findRequiredViewAsType(source, R.id.live_bg_viewpager, "field 'live_bg_viewpager'", NoTouchViewPager.class);
        // Clickable views are fetched and cast in two steps because the uncast view is also kept
        // for unbind; the message names both the field and the handler method.
        view = Utils.findRequiredView(source, R.id.hdyl_include_menu_keyset, "field 'img_keyset' and method 'onLiveClick'");
        target.img_keyset = Utils.castView(view, R.id.hdyl_include_menu_keyset, "field 'img_keyset'", ImageView.class);
        // Without this copy unbind could not reach the view to clear its listener.
        view2131296623 = view;
        // The debouncing listener drops a click that arrives before its previously posted
        // re-enable has run, so a fast double tap reaches onLiveClick once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each of the fourteen listeners calls this same method, and the clicked view is
                // the only argument that separates one button from another.
                target.onLiveClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hdyl_include_menu_voice, "field 'iv_sendVoiceMsg' and method 'onLiveClick'");
        target.iv_sendVoiceMsg = Utils.castView(view, R.id.hdyl_include_menu_voice, "field 'iv_sendVoiceMsg'", ImageView.class);
        view2131296633 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        // The lookups follow the layout binding order rather than the declaration order of the
        // private fields; each field is still paired with the listener installed just after it.
        view = Utils.findRequiredView(source, R.id.hdyl_include_menu_gift, "field 'iv_giftMsg' and method 'onLiveClick'");
        target.iv_giftMsg = Utils.castView(view, R.id.hdyl_include_menu_gift, "field 'iv_giftMsg'", ImageView.class);
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hdyl_include_menu_musiclist, "field 'iv_musicList' and method 'onLiveClick'");
        target.iv_musicList = Utils.castView(view, R.id.hdyl_include_menu_musiclist, "field 'iv_musicList'", ImageView.class);
        view2131296628 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hdyl_include_menu_eventMai, "field 'iv_connectMic' and method 'onLiveClick'");
        target.iv_connectMic = Utils.castView(view, R.id.hdyl_include_menu_eventMai, "field 'iv_connectMic'", ImageView.class);
        view2131296620 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        // A TextView that is clickable gets the same handling as the image buttons; only the cast
        // type differs.
        view = Utils.findRequiredView(source, R.id.hdyl_include_menu_tv_lianMaiqueue, "field 'tv_connectMic' and method 'onLiveClick'");
        target.tv_connectMic = Utils.castView(view, R.id.hdyl_include_menu_tv_lianMaiqueue, "field 'tv_connectMic'", TextView.class);
        view2131296632 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        // The two corner marks are display-only, so they are neither stored for unbind nor given a
        // listener.
        target.host_cornermark1 = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_cornermark1, "field 'host_cornermark1'", ImageView.class);
        target.host_cornermark2 = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_cornermark2, "field 'host_cornermark2'", ImageView.class);
        // The host avatar and the nickname below are both clickable, so a tap on either one
        // reaches onLiveClick.
        view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_head, "field 'host_head' and method 'onLiveClick'");
        target.host_head = Utils.castView(view, R.id.hdyl_include_topbar_head, "field 'host_head'", ImageView.class);
        view2131296647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_nick, "field 'host_nick' and method 'onLiveClick'");
        target.host_nick = Utils.castView(view, R.id.hdyl_include_topbar_nick, "field 'host_nick'", TextView.class);
        view2131296649 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        // Follower and fan counts are bound for display only.
        target.host_concernnum = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_concernnum, "field 'host_concernnum'", TextView.class);
        target.host_fans = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_fans, "field 'host_fans'", TextView.class);
        view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_addconcern, "field 'host_addconcern' and method 'onLiveClick'");
        target.host_addconcern = Utils.castView(view, R.id.hdyl_include_topbar_addconcern, "field 'host_addconcern'", TextView.class);
        view2131296639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_alluser, "field 'allusers' and method 'onLiveClick'");
        target.allusers = Utils.castView(view, R.id.hdyl_include_topbar_alluser, "field 'allusers'", ImageView.class);
        view2131296640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        // The close control uses the same shared handler, so closing the room goes through
        // onLiveClick like every other tap.
        view = Utils.findRequiredView(source, R.id.hdyl_include_topbar_close, "field 'closelive' and method 'onLiveClick'");
        target.closelive = Utils.castView(view, R.id.hdyl_include_topbar_close, "field 'closelive'", ImageView.class);
        view2131296641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        // The coin labels are read-only here, with no listener attached.
        target.host_coin = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_coin, "field 'host_coin'", TextView.class);
        target.host_le_coin = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_le_coin, "field 'host_le_coin'", TextView.class);
        // The queue avatar must be a CircleImageView; any other view type under this id makes the
        // cast fail.
        target.mMicInQueueHead = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_inQueue_head, "field 'mMicInQueueHead'", CircleImageView.class);
        target.mMicInQueueNick = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_inQueue_nick, "field 'mMicInQueueNick'", TextView.class);
        // Views of the connected-caller panel are bound field by field, and just two of them are
        // clickable.
        target.mMicConnectResultHead = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_connect_result_head, "field 'mMicConnectResultHead'", ImageView.class);
        target.mMicConnectResultVoice = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_connect_result_voice, "field 'mMicConnectResultVoice'", ImageView.class);
        target.mMicConnectResultNick = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_connect_result_nick, "field 'mMicConnectResultNick'", TextView.class);
        // Cancelling a connection is dispatched through the same shared handler as the other
        // controls.
        view = Utils.findRequiredView(source, R.id.hdyl_live_mic_connect_result_cancel_lianmai, "field 'mMicConnectResultCancel' and method 'onLiveClick'");
        target.mMicConnectResultCancel = Utils.castView(view, R.id.hdyl_live_mic_connect_result_cancel_lianmai, "field 'mMicConnectResultCancel'", TextView.class);
        view2131296688 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        target.mConnectResultConcernnum = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_connect_result_concernnum, "field 'mConnectResultConcernnum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.hdyl_live_mic_connect_result_addconcern, "field 'mMicConnectResultAddconcern' and method 'onLiveClick'");
        target.mMicConnectResultAddconcern = Utils.castView(view, R.id.hdyl_live_mic_connect_result_addconcern, "field 'mMicConnectResultAddconcern'", TextView.class);
        view2131296687 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        // The quality-data label is clickable as well and is the last of the fourteen listener
        // views.
        view = Utils.findRequiredView(source, R.id.hdyl_live_tv_QualityData, "field 'tv_QualityData' and method 'onLiveClick'");
        target.tv_QualityData = Utils.castView(view, R.id.hdyl_live_tv_QualityData, "field 'tv_QualityData'", TextView.class);
        view2131296698 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClick(p0);
            }
        });
        // The group message list is a ListView, while the in-room messages below use a
        // RecyclerView, so each field needs its own adapter type.
        target.list_groupMsg = Utils.findRequiredViewAsType(source, R.id.hdyl_pluslive_list_groupMsg, "field 'list_groupMsg'", ListView.class);
        target.list_inroomMsg = Utils.findRequiredViewAsType(source, R.id.hdyl_pluslive_list_group_inroomMsg, "field 'list_inroomMsg'", RecyclerView.class);
        target.mMicConnectuser_recyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_live_mic_connectuser_users, "field 'mMicConnectuser_recyclerview'", RecyclerView.class);
        target.livemember_recyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_include_topbar_users, "field 'livemember_recyclerview'", RecyclerView.class);
        target.imgGif = Utils.findRequiredViewAsType(source, R.id.hdyl_plus_live_gif, "field 'imgGif'", ImageView.class);
        target.plus_introduce_Ilive_bg = Utils.findRequiredViewAsType(source, R.id.plus_introduce_Ilive_bg, "field 'plus_introduce_Ilive_bg'", ImageView.class);
        // The danmaku view is cast to its own type from the app, and its FrameLayout holder is
        // bound separately on the next line.
        target.ilive_danmukuview = Utils.findRequiredViewAsType(source, R.id.hdyl_ilive_danmakuview, "field 'ilive_danmukuview'", DanmakuView.class);
        target.ilive_danmukuview_fr = Utils.findRequiredViewAsType(source, R.id.hdyl_ilive_danmakuview_fr, "field 'ilive_danmukuview_fr'", FrameLayout.class);
        target.tv_display = Utils.findRequiredViewAsType(source, R.id.tv_display, "field 'tv_display'", TextView.class);
        // Both layouts are found before the array is built, with the in-queue panel at index 0 and
        // the connect-result panel at index 1; if either one is missing, the array is never
        // assigned.
        target.micConnectLayout = Utils.arrayOf(Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.hdyl_live_mic_inQueue, "field 'micConnectLayout'", RelativeLayout.class), Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.hdyl_live_mic_connect_result, "field 'micConnectLayout'", RelativeLayout.class));
    }

    /**
     * CallSuper requires any overriding unbind to call this one, or the activity's fields and the
     * listeners would stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        HdylPlusILiveActivity target = this.target;
        // A second call throws instead of silently doing nothing, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so any later call, even one that overlaps this
        // reset, sees the binding as spent.
        this.target = null;

        // Setting each field to null drops the activity's references to the views, so the view
        // tree is no longer reachable through those fields.
        target.hdyl_live_mic_connect = null;
        target.rl_music_name_nick = null;
        target.pay_song = null;
        target.relativeLayout = null;
        target.live_bg = null;
        target.live_mute = null;
        target.voice_mute = null;
        target.live_bg_viewpager = null;
        target.img_keyset = null;
        target.iv_sendVoiceMsg = null;
        target.iv_giftMsg = null;
        target.iv_musicList = null;
        target.iv_connectMic = null;
        target.tv_connectMic = null;
        target.host_cornermark1 = null;
        target.host_cornermark2 = null;
        target.host_head = null;
        target.host_nick = null;
        target.host_concernnum = null;
        target.host_fans = null;
        target.host_addconcern = null;
        target.allusers = null;
        target.closelive = null;
        target.host_coin = null;
        target.host_le_coin = null;
        target.mMicInQueueHead = null;
        target.mMicInQueueNick = null;
        target.mMicConnectResultHead = null;
        target.mMicConnectResultVoice = null;
        target.mMicConnectResultNick = null;
        target.mMicConnectResultCancel = null;
        target.mConnectResultConcernnum = null;
        target.mMicConnectResultAddconcern = null;
        target.tv_QualityData = null;
        target.list_groupMsg = null;
        target.list_inroomMsg = null;
        target.mMicConnectuser_recyclerview = null;
        target.livemember_recyclerview = null;
        target.imgGif = null;
        target.plus_introduce_Ilive_bg = null;
        target.ilive_danmukuview = null;
        target.ilive_danmukuview_fr = null;
        target.tv_display = null;
        // Only the array reference is dropped here; the two layouts stay attached to their parent
        // views.
        target.micConnectLayout = null;

        // Each listener holds the activity, so detaching it breaks the link from view to activity;
        // the stored reference is then dropped as well.
        view2131296623.setOnClickListener(null);
        view2131296623 = null;
        view2131296633.setOnClickListener(null);
        view2131296633 = null;
        view2131296622.setOnClickListener(null);
        view2131296622 = null;
        view2131296628.setOnClickListener(null);
        view2131296628 = null;
        view2131296620.setOnClickListener(null);
        view2131296620 = null;
        view2131296632.setOnClickListener(null);
        view2131296632 = null;
        view2131296647.setOnClickListener(null);
        view2131296647 = null;
        view2131296649.setOnClickListener(null);
        view2131296649 = null;
        view2131296639.setOnClickListener(null);
        view2131296639 = null;
        view2131296640.setOnClickListener(null);
        view2131296640 = null;
        view2131296641.setOnClickListener(null);
        view2131296641 = null;
        view2131296688.setOnClickListener(null);
        view2131296688 = null;
        view2131296687.setOnClickListener(null);
        view2131296687 = null;
        // This last pair clears the fourteenth listener view, which mirrors the final clickable
        // binding made in the constructor.
        view2131296698.setOnClickListener(null);
        view2131296698 = null;
    }
}
