/*
 * Runs a channel playback screen that plays a channel's program list through PlayerManager and the
 * media service API, in one of four modes chosen from the HdylSplendid in the intent: free, live
 * (offline) with group chat, gifts and danmaku, paid with per-episode or full-set purchase, and
 * custom (diy). Setup expects initHdylVariable, then initHdylViews, then loadHdylData, because
 * each reads fields the one before it sets: channel ids, then mode and list adapter, then the list
 * fetch via getNetMediaList or getNetMediaDiylist that starts playback. The shared mediaLists
 * list, the updateitem and updateitem2 indexes and currentstate tie list clicks, previous/next
 * buttons and player events together; those events arrive over EventBus and HermesEventBus. A
 * MyHandler holding a weak reference moves work onto the main thread and runs timed jobs. isFinish
 * does the teardown, which saves the resume point for paid lists.
 */
package com.beltevik.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.ChatContentBean;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.Background;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.FileManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.httpcore.EncodingUtils;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.lrc.CLrcCtrl;
import com.beltevik.common.net.NetFile;
import com.beltevik.common.net.getfilecallback;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.CurrentPayMediaEvent;
import com.beltevik.common.player.PaidMediaEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.PlayTimeEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.util.Constant;
import com.beltevik.common.webapi.app_getprogramlist;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.pay_info;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.im.message.CustomMessage;
import com.beltevik.hdyl.im.message.Message;
import com.beltevik.hdyl.im.message.MessageFactory;
import com.beltevik.hdyl.im.message.TextMessage;
import com.beltevik.hdyl.im.mvp.ChatPresenter;
import com.beltevik.hdyl.im.mvp.IMChatAdapter;
import com.beltevik.hdyl.im.mvp.IMChatView;
import com.beltevik.hdyl.utils.Arith;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.hdyl.utils.NewIflySpeechUtils;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.hdyl.view.DanmakuItem;
import com.beltevik.hdyl.view.DanmakuView;
import com.beltevik.hdyl.view.IDanmakuItem;
import com.beltevik.location.PermissionUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.ChatStateInfo;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveGiftBean;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ContentEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.OfflineInfoEvent;
import com.beltevik.model.event.PlayEvent;
import com.beltevik.model.event.ResetHeartEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.presenters.LoginHelper;
import com.beltevik.presenters.viewinface.HdylPlusLiveView;
import com.beltevik.presenters.viewinface.LoginView;
import com.beltevik.service.MediaPlayerService;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.giftanimation.GiftControl;
import com.beltevik.util.giftanimation.GiftFrameLayout;
import com.beltevik.util.giftanimation.GiftModel;
import com.beltevik.util.statistic.AdsClickUtils;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.Permission;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Acts as the chat view for ChatPresenter, the live view for HdylMRLPresenter and a login view, so
 * most interface methods are callbacks from those presenters; several are left empty on purpose.
 */
public class HdylPlusMediaActivity extends HdylBaseActivity implements IMChatView, HdylPlusLiveView, LoginView {
    /**
     * Values stored in channelType. The switches in initHdylViews and getNetMediaList compare
     * against them, and initHdylViews assigns the literal "cost", which equals COST.
     */
    private static final String COST = "cost";//收费
    private static final String DIY = "diy";//自定义
    private static final String FREE = "free";//免费
    private static final String OFFLINE = "offline";//直播

    /**
     * ButterKnife fills these view fields from the layout that intiLayout returns, so they are
     * null before binding; many handlers below null-check them before use.
     */
    @BindView(R.id.live_bg)
    ImageView live_bg;
    @BindView(R.id.live_music_bg)
    ImageView live_music_bg;
    @BindView(R.id.hdyl_include_topbar_close)
    ImageView close;
    @BindView(R.id.hdyl_include_menu_voice)
    ImageView hdyl_include_menu_voice;
    @BindView(R.id.hdyl_include_menu_last)
    ImageView last;
    @BindView(R.id.hdyl_include_menu_next)
    ImageView next;
    @BindView(R.id.hdyl_include_topbar_users)
    RecyclerView livemember_recyclerview;
    @BindView(R.id.song)
    LinearLayout song;
    @BindView(R.id.include_top_song)
    TextView top_song;
    @BindView(R.id.include_top_singer)
    TextView top_singer;
    @BindView(R.id.include_top_next)
    TextView top_next;
    @BindView(R.id.gift_layout1)
    GiftFrameLayout giftFrameLayout1;
    @BindView(R.id.gift_layout2)
    GiftFrameLayout giftFrameLayout2;
    @BindView(R.id.hdyl_pluslive_list_groupMsg)
    ListView lv_groupMsg;
    @BindView(R.id.hdyl_ilive_danmakuview)
    DanmakuView ilive_danmukuview;
    @BindView(R.id.hdyl_ilive_danmakuview_fr)
    FrameLayout ilive_danmukuview_fr;
    @BindView(R.id.fl_left)
    FrameLayout fl_left;
    @BindView(R.id.hdyl_include_topbar_cornermark1)
    ImageView host_cornermark1;
    @BindView(R.id.hdyl_include_topbar_cornermark2)
    ImageView host_cornermark2;
    @BindView(R.id.hdyl_include_topbar_nick)
    TextView host_nick;
    @BindView(R.id.hdyl_include_topbar_coin)
    TextView host_coin;
    @BindView(R.id.hdyl_include_topbar_le_coin)
    TextView host_le_coin;
    @BindView(R.id.hdyl_include_topbar_head)
    ImageView host_head;
    @BindView(R.id.hdyl_include_topbar_addconcern)
    TextView tv_focus;
    @BindView(R.id.rl_music_name_song)
    LinearLayout include_song;
    @BindView(R.id.rl_music_name_nick)
    RelativeLayout rl_music_name_nick;
    @BindView(R.id.rl_media_seek)
    RelativeLayout rl_media_seek;
    @BindView(R.id.common_player_playseek)
    SeekBar player_playseek;
    @BindView(R.id.hdyl_include_topbar_concernnum)
    TextView host_concernnum;
    @BindView(R.id.hdyl_include_topbar_alluser)
    ImageView hdyl_include_topbar_usernum;
    @BindView(R.id.hdyl_include_menu_keyset)
    ImageView img_keyset;//快捷键盘
    @BindView(R.id.lrcctrl)
    CLrcCtrl lrcctrl;
    @BindView(R.id.chat_item)
    RelativeLayout chat_item;
    @BindView(R.id.hdyl_include_menu_play)
    ImageView hdyl_include_menu_play;
    @BindView(R.id.hdyl_plus_live_gif)
    ImageView imgGif;
    @BindView(R.id.tv_current_play)
    TextView tv_current_play;
    @BindView(R.id.tv_current_total)
    TextView tv_current_total;
    @BindView(R.id.ll_coin)
    LinearLayout ll_coin;
    @BindView(R.id.hdyl_include_menu_plays)
    RelativeLayout hdyl_include_menu_plays;
    @BindView(R.id.pay_singer)
    TextView pay_singer;
    @BindView(R.id.pay_song)
    TextView pay_song;
    @BindView(R.id.hdyl_include_menu_gift)
    ImageView hdyl_include_menu_gift;
    @BindView(R.id.coin_name)
    TextView coin_name;
    @BindView(R.id.lv_schedules_new)
    ListView musicLists_new;
    /**
     * Item that getCost last offered for purchase; updateCoin passes it to the dialog it shows
     * after a recharge-then-buy.
     */
    private mediaiteminfo onClickmediaiteminfo;
    /**
     * Holds one of the four mode constants after initHdylViews, or stays null when the channel
     * type matched none of its cases.
     */
    private String channelType;
    /**
     * Passed to Integer.parseInt in many places (saving resume info, loading lists), so it has to
     * be numeric once a list is loaded.
     */
    String linkId;//节目单的ID,或者直播ID
    /**
     * Group id last joined through getRadioGroupID.
     */
    private String cur_live_id;//当前群组id
    /**
     * Episode id recorded by getCost; updateCoin sends it as "mid" when pay_type is "2".
     */
    private int id;
    /**
     * Pricing block from the latest program-list response, refreshed by getData, the paid branch
     * of getNetMediaList and updateSameList; getCost dereferences it, so a list must have loaded
     * before any purchase dialog opens.
     */
    private pay_info pay_infos = null;
    /**
     * Balance and pay flag from the album_coin response, rebuilt each time getCost runs; the
     * full-set buy button reads its coin to price the QR payment.
     */
    private pay_info payChannelInfo;
    private CommonAdapter adapters;
    /**
     * Cached program list taken from PlayerManager at the start of getNetMediaList; it is shown at
     * once and then compared with the network result to decide whether to replace it.
     */
    private app_getprogramlist channleMediaList;
    private String grpid;
    private ImageView iv_QR_code;
    /**
     * Weak self reference set in onCreate; OnSaveOrNextEventEvent calls PlayNext through it.
     */
    private WeakReference<HdylPlusMediaActivity> mActivity;
    /**
     * Rows behind the chat IMChatAdapter: showMessage appends live messages at the end, while
     * showMessages inserts history at the front.
     */
    private List<Message> messageList;
    private ChatPresenter presenter;
    private common_topbar topbar;
    /**
     * Ten danmaku text colors; showMessage picks one with nextInt(10), which always yields an
     * index from 0 to 9.
     */
    private final int[] colorRes = {R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blue,
            R.color.blue2, R.color.purple, R.color.brownness, R.color.white, R.color.textcolorblack};
    /**
     * Skips both Glide caches so each QR payment image is fetched again instead of showing a stale
     * one.
     */
    private GlideOptions options = GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    /**
     * Index into ChannelManager.AllDiyChannels of the diy channel the user marked for removal, or
     * -1; isFinish removes that channel when the page closes.
     */
    private int diystatus = -1;
    /**
     * True while the diy channel counts as subscribed; the subscribe button flips it without any
     * network call.
     */
    private boolean isdiycancel = true;
    /**
     * Final and handed to the list adapter by reference, so every reload clears and refills it
     * rather than assigning a new list; otherwise the adapter would keep showing the old rows.
     */
    private final ArrayList<mediaiteminfo> mediaLists = new ArrayList<>();

    /**
     * Static and weakly referencing the activity, so messages delayed by up to 20 minutes do not
     * keep a closed screen alive. It is built by the field initializer while the activity is
     * constructed on the main thread, so the no-argument Handler binds to the main looper and
     * every case runs on the UI thread.
     */
    static class MyHandler extends Handler {
        final WeakReference<HdylPlusMediaActivity> mActivity;

        MyHandler(HdylPlusMediaActivity acitivity) {
            this.mActivity = new WeakReference<>(acitivity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, get() returns null and the message is dropped.
            HdylPlusMediaActivity theActivity = this.mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    // Posted after background list updates (updateSameList, the paid network
                    // callback) to redraw the episode list.
                    case 1://页面更新
                        theActivity.adapters.notifyDataSetChanged();
                        break;
                    // Shows "name_singer" for the current item; for name "Song" and singer "Ann"
                    // the label reads "Song_Ann". Nothing changes if the item, its name or its
                    // singer is null.
                    case 2:
                        mediaiteminfo item = (mediaiteminfo) msg.obj;
                        if ((item != null) && (item.name != null) && (item.singer != null)) {
                            theActivity.rl_music_name_nick.setVisibility(View.VISIBLE);
                            theActivity.pay_song.setText(item.name + "_" + item.singer);
                        }
                        break;
                    // Asks PlayerManager to replay the last media and redraws the list.
                    case 5:
                        PlayerManager.replayLastMedia(1);
                        theActivity.adapters.notifyDataSetChanged();
                        break;
                    case 9:
                        theActivity.getRichList();
                        break;
                    // Member-count poll for live channels: each run re-queues itself 60 seconds
                    // later, and it stops once channelType is no longer OFFLINE or isFinish clears
                    // the queue.
                    case 16:
                        if (OFFLINE.equals(theActivity.channelType)) {
                            theActivity.getpersonNum(Hdyl.CUR_lIVE_ID);
                            this.sendEmptyMessageDelayed(16, 60 * 1000);
                        }
                        break;
                    case 17:
                        theActivity.getChannel(Hdyl.CUR_lIVE_ID);
                        break;
                    // Closes the gift dialog only if more than 3 seconds have passed since
                    // lastClickTime; a message arriving 2 seconds after a gift click leaves the
                    // dialog open.
                    case 18:
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        if (currentTime - theActivity.lastClickTime > 3 * 1000) {
                            if ((theActivity.mHdylDialog != null) && (theActivity.mHdylDialog.isShowing())) {
                                theActivity.mHdylDialog.cancel();
                            }
                        }
                        break;
                    // Pause-ad timer: pending copies are removed first so only one chain exists,
                    // then the ad is shown and the next run is queued 20 minutes out.
                    case 19:
                        this.removeMessages(19);
                        mActivity.get().showPauseAd();
                        if (mActivity.get().myHandler != null) {
                            mActivity.get().myHandler.sendEmptyMessageDelayed(19, 20 * 60 * 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Pause-ad dialog built by showPauseAd; onDestroy dismisses it.
     */
    private Dialog adDialog;
    /**
     * Chat list adapter, created only in the live (OFFLINE) mode; showMessage checks it for null
     * for that reason.
     */
    private IMChatAdapter adapter;


    /**
     * Live id from the channel; when it is non-empty, subscription uses sub/unsub/is_sub with
     * "aid" instead of concern/unfollow/is_concern with "cid".
     */
    private String Subscribe_id;//订阅ID

    /**
     * Read by updateCoin to pick full-set ("1", mid = linkId) or single-episode ("2", mid = id)
     * purchase; the full-set button in getCost sets it to "1" and nothing shown resets it.
     */
    private String pay_type = "2";//1表示支付全集,2表示支付单集

    /**
     * Resets the global flags so isFinish will run its teardown once, and marks a live page as
     * open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Hdyl.isPlusMedia = false;
        Hdyl.isNowLiving = true;
        mActivity = new WeakReference<>(this);
    }

    /**
     * Layout that the base activity inflates and binds.
     */
    @Override
    public int intiLayout() {
        return R.layout.hdyl_plus_live;
    }

    /**
     * topbar is created in initHdylViews, so it has to exist before onStart runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        topbar.start();
    }

    /**
     * Restores the danmaku layer hidden in onPause, resumes audio paused by a transient focus
     * loss, and refreshes the list on return from another page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Versions 4 and 5 of common.isLowVersion() are the only ones that show the chat, danmaku
        // and gift parts; the same test guards them throughout the class.
        if ((common.isLowVersion() == 4) || (common.isLowVersion() == 5)) {
            if (ilive_danmukuview != null) {
                ilive_danmukuview.show();
            }
            if (ilive_danmukuview_fr != null) {
                ilive_danmukuview_fr.setVisibility(View.VISIBLE);
            }
        }

        // Clears the service flag after restarting so a later resume does not start playback a
        // second time.
        if (MediaPlayerService.mPausedByTransientLossOfFocus) {
            PlayerManager.start();
            MediaPlayerService.mPausedByTransientLossOfFocus = false;
        }

        // Tells PlayerManager which channel is in front; linkId must be numeric here.
        if ((mSplendid != null) && (linkId != null)) {
            PlayerManager.CurrentCid = Integer.parseInt(linkId);
        }


        //更新页面
        if (Hdyl.isBackMediaActivity) {
            // On return flagged by Hdyl.isBackMediaActivity, re-opens the purchase dialog for the
            // backed-up index updateitem2 when it is inside the list, redraws the rows, and clears
            // the flag so this runs once per return.
            if ((adapters != null) && (mediaLists.size() > updateitem2)) {
                getCost(mediaLists.get(updateitem2));
            }
            if (adapters != null) {
                adapters.notifyDataSetChanged();
            }
            Hdyl.isBackMediaActivity = false;
        }
    }

    /**
     * On chat state code -11, restarts playback through the service if music was playing before
     * and is not playing now; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatStateInfoUpdate(ChatStateInfo chatStateInfo) {
        switch (chatStateInfo.getCode()) {
            case -11:
                if (PlayerManager.isPlayingBefore()) {
                    if (!PlayerManager.isPlaying()) {
                        common.sendMusicActionToService(ConstUtil.ACT_REPLAY);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Teardown shared by onPause (when finishing) and onDestroy. Its last step sets
     * Hdyl.isPlusMedia, so after one full run a second call stops at the guard below, having only
     * cleared isMusicPlays and the live id.
     */
    private void isFinish() {
        Hdyl.isMusicPlays = false;
        Hdyl.CUR_lIVE_ID = "";
        if (Hdyl.isPlusMedia) {
            return;
        }
        Hdyl.isNowLiving = false;
        //大数据埋点
        BehaviorStatisticUtils.behaviorStatistic(TJPage.CHANNEL, TJAction.CHANNEL_quit
                , CurLiveInfo.roomNum, TJType.CHANNEL, TJLastid.TJ_LAST_ID);
        // Reports the end of the program for prid; endtime sends nothing when prid is empty.
        endtime();
        //移除自定义频道中的当前频道
        if ((diystatus != -1) && (ChannelManager.AllDiyChannels.size() > diystatus)) {
            // diystatus is set only when the user switched the diy subscription off, so closing
            // the page removes that channel; the size check skips a stale index.
            ChannelManager.RemoveDiyChannel(ChannelManager.AllDiyChannels.get(diystatus));
        }
        if (((common.isLowVersion() == 4) || (5 == common.isLowVersion())) && (ilive_danmukuview != null)) {
            ilive_danmukuview.setVisibility(View.GONE);
            ilive_danmukuview.clear();
        }
        // Drops every pending message (member poll, ad timer) and nulls the handler; later code
        // that needs it builds a new one lazily.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

        if (giftControl != null) {
            giftControl.cleanAll();
        }

        if (presenter != null) {
            presenter.onDestory();
            presenter = null;
        }


        // Tells the player side not to save or advance for this screen any more.
        HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
        PlayerManager.CurrentCid = 0;

        Hdyl.isPlusMedia = true;


        // For paid lists, saves the position inside the current episode (when non-zero) and the
        // list index before resetting the player; free lists only reset.
        if (!isfree) {
            if ((mediaLists.size() != 0) && (mediaLists.size() > updateitem)) {
                if (PlayerManager.getCurrentPosition() != 0) {
                    PlayerManager.saveLastPlayInfo_Pay(Integer.parseInt(linkId), PlayerManager.getCurrentPosition(), mediaLists.get(updateitem).id);
                }
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                PlayerManager.setCurrentListPosition(updateitem);
                ChannelManager.setCurrentChannelId(0);
                Log.e("saveLastPlayInfo", " 2");
                PlayerManager.saveLastPlayInfo();
            }
        } else {
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
        }
    }

    /**
     * Hides the danmaku layer while the page is not in front. When the activity is finishing, the
     * teardown runs here, before onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if ((common.isLowVersion() == 4) || (5 == common.isLowVersion())) {
            if (ilive_danmukuview_fr != null) {
                ilive_danmukuview_fr.setVisibility(View.INVISIBLE);
            }
            if (ilive_danmukuview != null) {
                ilive_danmukuview.hide();
            }
        }
        if (isFinishing()) {
            isFinish();
        }
    }

    private com.zhy.adapter.recyclerview.CommonAdapter<LiveInfoJson> liveMemberAdapter;

    /**
     * Fire-and-forget end-of-program report; the empty callback ignores the reply.
     */
    private void endtime() {
        if ((prid != null) && (!"".equals(prid))) {
            Net.post("http://api.media-service.example//hdylv2_4/endtime", new RequestParams("act", "endpro").add("prid", prid), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {

                }
            }, "endtime");
        }
    }

    /**
     * Joins the chat group for the live id on versions 4 and 5 only: replaces any earlier
     * ChatPresenter, restarts the heartbeat through ResetHeartEvent, then asks for the member list
     * (message 16) and room info (message 17).
     */
    private void getRadioGroupID(String radioId) {
        if ((common.isLowVersion() == 4) || (5 == common.isLowVersion())) {
            Hdyl.CUR_lIVE_ID = radioId;
            cur_live_id = radioId;
            HermesEventBus.getDefault().post(new ResetHeartEvent(true));
            if (presenter != null) {
                presenter.onDestory();
            }
            presenter = new ChatPresenter(this, radioId);
            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }
            myHandler.sendEmptyMessage(16);//查询群人员信息
            myHandler.sendEmptyMessage(17);//查询房间信息
        }
    }

    /**
     * Sticky, so the latest play/pause state is delivered as soon as the subscriber registers; it
     * redraws the current row's indicator and swaps the play button image.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        if (musicLists_new != null) {
            updateItem(updateitem);
        }
        if (hdyl_include_menu_play != null) {
            if (event.isPlaying) {
                GlideLoading.into(this, R.drawable.music_stop, 0, 0, hdyl_include_menu_play, null);
            } else {
                GlideLoading.into(this, R.drawable.music_start, 0, 0, hdyl_include_menu_play, null);
            }
        }
    }

    /**
     * Redraws just the indicator of one row. The adapter position becomes a child index by
     * subtracting the first visible position, so item 12 with row 10 at the top is child 2; an
     * off-screen item gives null and is skipped, leaving the adapter's convert to draw it later.
     */
    private void updateItem(int itemIndex) {
        View mView = musicLists_new.getChildAt(itemIndex - musicLists_new.getFirstVisiblePosition());
        if (mView != null) {
            ImageView play = mView.findViewById(R.id.hdyl_medialist_item_item);
            if (PlayerManager.isPlaying()) {
                play.setImageResource(R.drawable.common_player_list_playing);
                // The playing drawable is an animation, so it is started explicitly after being
                // set.
                AnimationDrawable animationDrawable = (AnimationDrawable) play.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                play.setImageResource(R.drawable.common_player_list_playing_01);
            }
        }
    }

    /**
     * Called with each player tick: updates the lyrics for music, the seek bar (throttled inside
     * UpdateSeekBar) and the elapsed and total labels, whose event values are milliseconds turned
     * into seconds.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTimeEvent(PlayTimeEvent event) {
        if (PlayerManager.isPlayMusic()) {
            updateSongLrc();
        }
        //底部进度条
        UpdateSeekBar(false);
        if (tv_current_play != null) {
            tv_current_play.setText(GetTimeString(event.currentPosition / 1000));
        }
        if (tv_current_total != null) {
            tv_current_total.setText(GetTimeString(event.duration / 1000));
        }
    }

    /**
     * Moves the highlight to the index sent by the player, scrolling only when it lies outside the
     * visible rows, and queues message 4 carrying the current paid media.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentPayMediaEventt(CurrentPayMediaEvent event) {
        updateitem = event.positions;
        if ((mediaLists.size() != 0) && (mediaLists.size() > updateitem)) {
            adapters.notifyDataSetChanged();
            if ((musicLists_new.getFirstVisiblePosition() > updateitem) || (updateitem > musicLists_new.getLastVisiblePosition())) {
                musicLists_new.setSelection(updateitem);
            }
            android.os.Message message = new android.os.Message();
            message.obj = PlayerManager.getCurrentMedia_pay();
            message.what = 4;
            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }
            myHandler.sendMessage(message);
        }
    }


    /**
     * HdylEvent codes: 5 re-attaches the presenter's live observers; 24 sets the host coin labels
     * from JSON; 26 updates either the user's own balance or the host coin label; 33 shows the
     * recharge prompt for a failed gift.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCoines(HdylEvent event) {
        if (event != null) {
            switch (event.getMsg()) {
                case 5:
                    if (presenter != null) {
                        presenter.addLiveObervers();
                    }
                    break;
                case 24:
                    if (event.getObj() != null) {
                        try {
                            String msg = event.getObj();
                            JSONObject json = new JSONObject(msg);
                            if ((json.has("coin")) && (host_coin != null)) {
                                host_coin.setText(String.valueOf(json.getLong("coin")));
                            }
                            // Tests the raw text for "le_coin" rather than using has(), so any key
                            // containing that text passes and getLong is then tried on "le_coin".
                            if (msg.contains("le_coin") && (host_le_coin != null)) {
                                host_le_coin.setText(String.valueOf(json.getLong("le_coin")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 26:
                    if (event.getObj() != null) {
                        try {
                            JSONObject json = new JSONObject(event.getObj());
                            // With id status 1 the new values are written into Myself and cached
                            // before the label is set; otherwise only the "coin" value goes
                            // straight to the label.
                            if (Myself.get().getIdStatus() == 1) {
                                if (json.has("coin")) {
                                    Myself.get().setCoin(json.getLong("coin"));
                                }
                                if (json.toString().contains("le_coin")) {
                                    Myself.get().setLe_coin(json.getLong("le_coin"));
                                }
                                Myself.get().writeToCache(this);
                                host_coin.setText(String.valueOf(Myself.get().getCoin()));
                            } else {
                                if (json.has("coin")) {
                                    long hostcoin = json.getLong("coin");
                                    if (host_coin != null) {
                                        host_coin.setText(String.valueOf(hostcoin));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 33://发送礼物失败,做提示
                    sendGiftSuccess(false, 8);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the posting thread, so UI changes go through the handler: message 2 (current item)
     * and message 3 (next item) are queued only for free channels and only for the music action.
     */
    @Subscribe
    public void onCurrentMediaEvent(CurrentMediaEvent event) {
        if (event != null) {
            if (event.mediaType.equals("com.beltevik.MUSIC_ACTION")) {
                if (isfree) {
                    android.os.Message message = new android.os.Message();
                    message.obj = event.mediaItem;
                    message.what = 2;
                    if (myHandler == null) {
                        myHandler = new MyHandler(this);
                    }
                    myHandler.sendMessage(message);
                    android.os.Message nextMessage = new android.os.Message();
                    nextMessage.obj = event.nextmedia;
                    nextMessage.what = 3;
                    myHandler.sendMessage(nextMessage);
                }
            }
        }
    }

    /**
     * Code 21 carries the balance after a recharge in "now"; the user's coin is updated and the
     * purchase that pay_type selects is sent right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCoin(HdylEvent event) {
        switch (event.getMsg()) {
            case 21:
                String json = event.getObj();
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Myself.get().setCoin(Integer.parseInt(jsonObject.getString("now")));
                        Myself.get().writeToCache(this);
                        //调取购买的接口
                        RequestParams params = new RequestParams("act", "pay");
                        if ("1".equals(pay_type)) {
                            params.add("type", "1").add("mid", linkId);
                        } else {
                            params.add("type", "2").add("mid", id);
                        }
                        Net.post("http://api.media-service.example//hdylv2_4/coin", params, new NoParser(), new Net.Callback<String>() {
                            @Override
                            public void callback(Result<String> result) {
                                // On success the balance from the reply is stored, any open dialog
                                // is replaced by the purchase result dialog (mode 3), and getData
                                // reloads the list so the bought items show as paid.
                                if (result.getStatus() == 1) {
                                    Hdyl.isCostMusicItemInfo = true;
                                    try {
                                        JSONObject json = new JSONObject(result.getResult());
                                        Myself.get().setCoin(Integer.parseInt(json.getString("coin")));
                                        Myself.get().writeToCache(getApplicationContext());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if ((mHdylDialog != null) && (mHdylDialog.isShowing())) {
                                        mHdylDialog.dismiss();
                                    }
                                    mHdylDialog = new HdylDialog(HdylPlusMediaActivity.this, mHdylDialog);
                                    mHdylDialog.showBuySongSheetDialog(mHdylDialog, 3, onClickmediaiteminfo,
                                            pay_infos, payChannelInfo, null, null);
                                    getData();
                                }
                            }
                        }, "购买");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Id of the loaded program list, -1 until one loads; getCost sends it to album_coin.
     */
    private int mediainfoid = -1;

    /**
     * Opens the purchase dialog for one episode. It first fetches the album balance and pay flag,
     * then shows a dialog with a single-episode buy action and a full-set buy action. Each action
     * posts a "pay" request: status 1 records the new balance and calls getData; a null result
     * shows a network message and closes the dialog; status 0 means the balance is short and shows
     * a QR payment image priced from the shortfall.
     */
    @SuppressLint("SetTextI18n")
    private void getCost(mediaiteminfo mediaiteminfoPay) {
        id = mediaiteminfoPay.id;
        onClickmediaiteminfo = mediaiteminfoPay;
        // pay_infos comes from a loaded program list, so this needs getData, getNetMediaList or
        // updateSameList to have filled it first.
        pay_infos.setChannelname(mSplendid.getChannelname());
        //此处为获取个人中心中余额，每点击购买前先访问接口--->获取
        Net.post("http://api.media-service.example//hdylv2_4/coin", new RequestParams("act", "album_coin").add("id", mediainfoid), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        // The reply can arrive after the page has closed; no dialog is built then.
                        if (!isFinishing()) {
                            JSONObject json = new JSONObject(result.getResult());
                            payChannelInfo = new pay_info();
                            payChannelInfo.setCoin(json.getString("coin"));
                            payChannelInfo.setPay(Integer.parseInt(json.getString("pay")));
                            payChannelInfo.setLe_coin(String.valueOf(json.getInt("le_coin")));
                            mHdylDialog = new HdylDialog(HdylPlusMediaActivity.this, mHdylDialog);
                            iv_QR_code = mHdylDialog.showBuySongSheetDialog(mHdylDialog, 0, mediaiteminfoPay, pay_infos, payChannelInfo,
                                    new HdylDialog.onBuySongSheetClickListener() {

                                        @Override
                                        public void onClick(RelativeLayout rl1, RelativeLayout rl2, LinearLayout
                                                ll1, ImageView iv1, LinearLayout ll_buy_info, TextView tv1, TextView tv2) {
                                            // Single-episode purchase: type "2" with the clicked
                                            // item's id.
                                            Net.post("http://api.media-service.example//hdylv2_4/coin", new RequestParams().add("type", "2")
                                                            .add("mid", mediaiteminfoPay.id).add("act", "pay"),
                                                    new NoParser(), new Net.Callback<String>() {
                                                        @SuppressLint("SetTextI18n")
                                                        @Override
                                                        public void callback(Result<String> result) {
                                                            if (result.getStatus() == 1) {
                                                                try {
                                                                    Hdyl.isCostMusicItemInfo = true;
                                                                    JSONObject json = new JSONObject(result.getResult());
                                                                    if (json.has("coin")) {
                                                                        String coin = json.getString("coin");
                                                                        if (coin != null) {
                                                                            Myself.get().setCoin(Long.parseLong(coin));
                                                                            Myself.get().writeToCache(getApplicationContext());
                                                                            if (myHandler != null) {
                                                                                myHandler.sendEmptyMessage(7);
                                                                            }
                                                                        }
                                                                        // Switches the dialog from the choice layout to the
                                                                        // bought layout and shows the new balance.
                                                                        rl1.setVisibility(View.VISIBLE);
                                                                        rl2.setVisibility(View.GONE);
                                                                        ll1.setVisibility(View.INVISIBLE);
                                                                        ll_buy_info.setVisibility(View.VISIBLE);
                                                                        tv2.setText(String.valueOf(Myself.get().getCoin()));
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                getData();
                                                            } else if (result.getResult() == null) {
                                                                common.shownote("当前网络不佳，购买失败！");
                                                                mHdylDialog.dismiss();
                                                            } else if (result.getStatus() == 0) {//余额不足时显示扫码支付
                                                                rl1.setVisibility(View.GONE);
                                                                rl2.setVisibility(View.VISIBLE);
                                                                if (HdylCommonUtils.isNumeric(mediaiteminfoPay.coin)) {
                                                                    long coin = Long.parseLong(mediaiteminfoPay.coin);
                                                                    if (Myself.get().getCoin() < 0) {
                                                                        coin = coin - Myself.get().getCoin();
                                                                    }
                                                                    double number = Arith.div(coin, 100.0);
                                                                    String icon = "http://wx.media-service.example/pay/native.php?token=" + sessioninfo.token + "&num=" + number + "&act=pay";
                                                                    GlideLoading.into(iv1, icon, GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE), new GlideLoading.onRefreshListen() {
                                                                        @Override
                                                                        public void onImageRefreshListen(Bitmap bitmap) {
                                                                            if (bitmap != null) {
                                                                                iv1.setImageBitmap(bitmap);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    }, "本集");
                                        }
                                    }, new HdylDialog.onBuySongSheetClickListener() {

                                        @Override
                                        public void onClick(RelativeLayout rl1, RelativeLayout rl2, LinearLayout
                                                ll1, ImageView iv1, LinearLayout ll_buy_info, TextView tv1, TextView tv2) {
                                            // Full-set purchase: type "1" with the channel id, and
                                            // pay_type becomes "1" so a later recharge in
                                            // updateCoin buys the full set too.
                                            pay_type = "1";
                                            Net.post("http://api.media-service.example//hdylv2_4/coin", new RequestParams().add("type", "1")
                                                            .add("mid", linkId).add("act", "pay"),
                                                    new NoParser(), new Net.Callback<String>() {
                                                        @SuppressLint("SetTextI18n")
                                                        @Override
                                                        public void callback(Result<String> result) {
                                                            if (result.getStatus() == 1) {
                                                                try {
                                                                    Hdyl.isCostMusicItemInfo = true;
                                                                    JSONObject json = new JSONObject(result.getResult());
                                                                    if (json.has("coin")) {
                                                                        String coin = json.getString("coin");
                                                                        if (coin != null) {
                                                                            Myself.get().setCoin(Long.parseLong(coin));
                                                                            Myself.get().writeToCache(getApplicationContext());
                                                                            if (myHandler == null) {
                                                                                myHandler = new MyHandler(HdylPlusMediaActivity.this);
                                                                            }
                                                                            myHandler.sendEmptyMessage(7);
                                                                        }
                                                                        rl1.setVisibility(View.VISIBLE);
                                                                        rl2.setVisibility(View.GONE);
                                                                        ll1.setVisibility(View.INVISIBLE);
                                                                        ll_buy_info.setVisibility(View.VISIBLE);
                                                                        tv1.setText("您已购买  " + mSplendid.getChannelname());
                                                                        tv2.setText(String.valueOf(Myself.get().getCoin()));
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                getData();
                                                            } else if (result.getResult() == null) {
                                                                common.shownote("当前网络不佳，购买失败！");
                                                                mHdylDialog.dismiss();
                                                            } else if (result.getStatus() == 0) {//余额不足时显示扫码支付
                                                                rl1.setVisibility(View.GONE);
                                                                rl2.setVisibility(View.VISIBLE);
                                                                // Priced from the album figure in payChannelInfo
                                                                // rather than the episode's coin.
                                                                if (HdylCommonUtils.isNumeric(payChannelInfo.getCoin())) {
                                                                    long coin = Long.parseLong(payChannelInfo.getCoin());
                                                                    if (Myself.get().getCoin() < 0) {
                                                                        coin = coin - Myself.get().getCoin();
                                                                    }
                                                                    double number = Arith.div(coin, 100.0);
                                                                    String icon = "http://wx.media-service.example/pay/native.php?token=" + sessioninfo.token + "&num=" + number + "&act=pay";
                                                                    GlideLoading.into(iv1, icon, options, new GlideLoading.onRefreshListen() {
                                                                        @Override
                                                                        public void onImageRefreshListen(Bitmap bitmap) {
                                                                            if (bitmap != null) {
                                                                                iv1.setImageBitmap(bitmap);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    }, "全集");
                                        }
                                    }
                            );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "获取频道列表信息");
    }

    /**
     * Stops the top bar started in onStart and posts UpdateEvent(2) to other listeners.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (topbar != null) {
            topbar.stop();
        }
        HermesEventBus.getDefault().post(new UpdateEvent(2));

    }

    /**
     * When the player asks to move on, the choice is made by PlayNext: resume the saved episode or
     * go to the next.
     */
    @Subscribe
    public void OnSaveOrNextEventEvent(SaveOrNextEvent event) {
        if (mActivity != null) {//下次播放
            if (event.isPlay) {
                mActivity.get().PlayNext();
            }
        }
    }

    /**
     * Sticky event naming the media the player has reached. It finds the matching row, opens the
     * purchase dialog if that item is unpaid (pay 1), queues message 4 for paid or story lists,
     * redraws, scrolls according to the last button pressed, and loads that item's lyrics.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnNextMediaisPaid(PaidMediaEvent event) {
        int size = mediaLists.size();
        mediaiteminfo info = event.getMediaItem();
        if (info != null) {
            // Shadows the field id; only the local copy is used in this loop.
            int id = info.id;
            for (int i = 0; i < size; i++) {
                if (id == mediaLists.get(i).id) {
                    updateitem = i;
                    if (info.pay == 1) {
                        getCost(mediaLists.get(i));
                    }
                    break;
                }
            }
            //更新播放列表
            if ((!isfree) || (isStory)) {
                android.os.Message message = new android.os.Message();
                message.obj = info;
                message.what = 4;
                if (myHandler == null) {
                    myHandler = new MyHandler(HdylPlusMediaActivity.this);
                }
                myHandler.sendMessage(message);
            }
            if (adapters != null) {
                adapters.notifyDataSetChanged();
            }

            int lastPosition = musicLists_new.getLastVisiblePosition();
            int firstPosition = musicLists_new.getFirstVisiblePosition();

            //滚动条定位
            if (currentstate == 5) {
                if ((firstPosition >= updateitem) || (lastPosition < updateitem)) {
                    musicLists_new.setSelection(updateitem);
                }
            } else if (currentstate == 6) {
                if ((updateitem > lastPosition) || (firstPosition > updateitem)) {
                    musicLists_new.setSelection(updateitem);
                }
            }
            loadCurrentLrcFile(info);
        }
    }


    /**
     * Picks what to play next. If the current row's id matches the saved resume media for this
     * channel, it resumes at the saved position; otherwise it takes the next index, wrapping to 0
     * past the end, so with 8 items and PlayerManager's paid position 7 the next index is 0.
     */
    private void PlayNext() {
        int positon;
        if (mediaLists.size() > 0) {
            if (mediaLists.size() > (PlayerManager.getPosition_pay() + 1)) {
                positon = PlayerManager.getPosition_pay() + 1;
            } else {
                positon = 0;
            }
            if (mediaLists.get(updateitem).id == PlayerManager.getPayPlayInfo_Media(Integer.parseInt(linkId))) {
                PlayNext(updateitem, PlayerManager.getLastMediaPrecent(Integer.parseInt(linkId)));
            } else {
                PlayNext(positon, 0);
            }
        }
    }

    /**
     * Starts the item at a list position from an offset in the second argument: items with pay 0
     * or 2 are sent to the service, and unpaid items (pay 1) open the purchase dialog instead.
     * Out-of-range positions and an empty list do nothing but log.
     */
    private void PlayNext(int position, int precent) {
        if ((mediaLists.size() > 0) && (position < mediaLists.size()) && (position >= 0)) {
            mediaiteminfo mediaiteminfoPay = mediaLists.get(position);
            if ((mediaiteminfoPay.pay == 0) || (mediaiteminfoPay.pay == 2)) {
                common.sendMusicActionToService(1, mediaiteminfoPay.id, precent);
            } else {
                getCost(mediaLists.get(position));
            }
        }
        Logger.e("=y= position=" + position + ", perr=" + precent);
    }

    /**
     * Dismisses both dialogs before running isFinish, which returns early if onPause already ran
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isShowNext) {
            isShowNext = false;
            // Posts HdylEvent 22 only when isShowNext is set.
            HermesEventBus.getDefault().post(new HdylEvent(22, ""));
        }
        if (adDialog != null) {
            adDialog.dismiss();
        }
        if (mHdylDialog != null) {
            mHdylDialog.dismiss();
        }
        isFinish();
    }

    /**
     * Starts as free; initHdylViews clears it for paid channels, and the list badges, the saving
     * of resume info and click handling all branch on it.
     */
    private boolean isfree = true;
    /**
     * Channel descriptor from the intent extra "info"; most setup reads it.
     */
    private HdylSplendid mSplendid;//频道对象
    private ArrayList<ChatContentBean> msgLists;

    private ArrayList<LiveInfoJson> memberList;

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint("UseSparseArrays")
    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        // Reads the channel from the intent and registers it with ChannelManager and
        // PlayerManager. Playback is paused first so the old audio stops before the new list
        // loads.
        if (PlayerManager.isPlaying()) {
            PlayerManager.pause();
        }
        // finish() does not return from this method, so the rest of the setup still runs.
        if (!Hdyl.isLoginSuccess) {
            finish();
        }
        glideOptions = GlideOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).centerInside();
        hdylMRLPresenter = new HdylMRLPresenter(this);
        messageList = new ArrayList<>();
        memberList = new ArrayList<>();
        msgLists = new ArrayList<>();
        mSplendid = (HdylSplendid) getIntent().getSerializableExtra("info");
        Log.e(TAG, "initHdylVariable: " + mSplendid.toString());
        // Diy channels use a separate list endpoint and a local subscribe toggle.
        Hdyl.isPlayDiyMusic = (mSplendid != null) && (DIY.equals(mSplendid.getType()));//自定义频道播放主页
        linkId = mSplendid != null ? mSplendid.getCid() : null;
        if ((mSplendid != null) && (mSplendid.getLiveid() != null)) {
            Subscribe_id = mSplendid.getLiveid();
        }
        // Prefers the channel's cid and falls back to link_id; the current channel id is set only
        // when the cid is numeric.
        if (linkId != null) {
            if (HdylCommonUtils.isNumeric(linkId) && (!linkId.isEmpty())) {
                ChannelManager.setCurrentChannelId(Integer.parseInt(linkId));
            }
        } else {
            if ((mSplendid != null) && (mSplendid.getLink_id() != null)) {
                linkId = mSplendid.getLink_id();
            }
        }
        // Any parse failure here is caught and logged, leaving the channel unregistered.
        try {
            if ((linkId != null) && (!linkId.isEmpty())) {
                ChannelManager.SetCurrent(Integer.parseInt(mSplendid != null ? linkId : ""), ChannelManager.APP_NET_RADIO);
                PlayerManager.saveLastChannel(Integer.parseInt(linkId));
                ChannelManager.setMusicChannel(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Program id from the free list reply; endtime reports against it.
     */
    private String prid = "";

    private boolean isStory = false;
    /**
     * Row that is playing or highlighted; the adapter compares each row position with it.
     */
    private int updateitem;//当前播放集数
    /**
     * Backup of updateitem; updateChat restores it on UpdateEvent 7, and onResume re-offers
     * purchase for it.
     */
    private int updateitem2;//备份当前播放集数
    /**
     * Last navigation: 5 after previous, 6 after next, -1 after a list click. updateChat resets it
     * instead of restoring updateitem2, and OnNextMediaisPaid uses it to choose how to scroll.
     */
    private int currentstate = -1;//播放状态

    /**
     * Sends one gift to the channel owner in the current group. Whether it succeeds or fails, the
     * balances in the reply are cached and shown in the dialog's labels; on failure status 8 or 11
     * opens the recharge prompt, and any other status shows the server's message.
     */
    private void sendGift(LiveGiftsInfo giftsInfo, TextView coins, TextView le_coins) {
        RequestParams params = new RequestParams("act", "gift");
        params.add("groupid", Hdyl.CUR_lIVE_ID).add("to", mSplendid.getUid()).add("gid", giftsInfo.getId()).add("num", 1);
        Net.post("http://api.media-service.example//hdylv2_4/gift", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // A null reply or body is ignored, leaving the labels unchanged.
                if ((result == null) || (result.getResult() == null)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.getResult());
                    // The status object in the body is read before the outer status, so a body
                    // without it throws JSONException and nothing below runs.
                    int status = json.getJSONObject("status").getInt("statuscode");
                    if (result.getStatus() == 1) {
                        if (json.has("coin")) {
                            Myself.get().setCoin(json.getLong("coin"));
                        }
                        if (json.toString().contains("le_coin")) {
                            Myself.get().setLe_coin(json.getLong("le_coin"));
                        }
                        Myself.get().writeToCache(HdylPlusMediaActivity.this);
                        sendGift(false, giftsInfo);
                    } else {
                        if (json.has("coin")) {
                            Myself.get().setCoin(json.getLong("coin"));
                        }
                        if (json.toString().contains("le_coin")) {
                            Myself.get().setLe_coin(json.getLong("le_coin"));
                        }
                        Myself.get().writeToCache(HdylPlusMediaActivity.this);
                        if ((status == 8) || (status == 11)) {//余额不足
                            sendGiftSuccess(false, status);
                        } else {
                            common.shownote(json.getJSONObject("status").getString("msg"));
                        }
                    }
                    //金币或者点币变化还是要更新
                    if (coins != null) {
                        coins.setText(String.valueOf(Myself.get().getCoin()));
                    }
                    if (le_coins != null) {
                        le_coins.setText(String.valueOf(Myself.get().getLe_coin()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "送礼");
    }

    /**
     * On Back, saves the resume point for the current episode (only when the position is non-zero)
     * and the list index, then resets the player and finishes; other keys pass straight to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
            if ((mediaLists.size() != 0) && (mediaLists.size() > updateitem)) {
                if (PlayerManager.getCurrentPosition() != 0) {
                    PlayerManager.saveLastPlayInfo_Pay(Integer.parseInt(linkId), PlayerManager.getCurrentPosition(), mediaLists.get(updateitem).id);
                }
                PlayerManager.setCurrentListPosition(updateitem);
                PlayerManager.saveLastPlayInfo();
                Log.e("saveLastPlayInfo", " 3");
                ChannelManager.setCurrentChannelId(0);
            }
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built at construction time on the main thread, so it is ready before any lifecycle method;
     * isFinish nulls it and later users recreate it.
     */
    private HdylPlusMediaActivity.MyHandler myHandler = new HdylPlusMediaActivity.MyHandler(this);


    /**
     * One click handler for every bound button, dispatched on view id.
     */
    @OnClick({R.id.hdyl_include_topbar_close, R.id.hdyl_include_menu_voice, R.id.hdyl_include_menu_play, R.id.hdyl_include_topbar_head, R.id.hdyl_include_topbar_addconcern
            , R.id.hdyl_include_menu_keyset, R.id.hdyl_include_menu_next, R.id.hdyl_include_menu_last, R.id.hdyl_include_topbar_alluser, R.id.hdyl_include_menu_gift})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Close: saves resume info like Back, and also posts PlayEvent(false) before
            // finishing.
            case R.id.hdyl_include_topbar_close://关闭频道
                if ((mediaLists != null) && (mediaLists.size() != 0) && (mediaLists.size() > updateitem)) {
                    if (PlayerManager.getCurrentPosition() != 0) {
                        PlayerManager.saveLastPlayInfo_Pay(Integer.parseInt(linkId), PlayerManager.getCurrentPosition(), mediaLists.get(updateitem).id);
                    }
                    PlayerManager.setCurrentListPosition(updateitem);
                    Log.e("saveLastPlayInfo", " 4");
                    PlayerManager.saveLastPlayInfo();
                }
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                HermesEventBus.getDefault().post(new PlayEvent(false));
                ChannelManager.setCurrentChannelId(0);
                finish();
                break;
            // Opens the quick-text input with the presenter and the phrase list that getListData
            // fills.
            case R.id.hdyl_include_menu_keyset:
                editTip(this, null, presenter, msgLists);
                break;
            // Gift panel: picking a gift records lastClickTime for handler message 18, sends the
            // gift and closes the panel. The recharge action goes to the scan-code login (request
            // 1) without an account token, or to the person center page of type 7 with one.
            case R.id.hdyl_include_menu_gift://礼物
                mHdylDialog = new HdylDialog(this, mHdylDialog);
                mHdylDialog.showgifts(mHdylDialog, Hdyl.giftlist, new HdylDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int position, TextView coins, TextView le_coins) {
                        if ((mSplendid != null) && (mSplendid.getUid() != null)) {
                            lastClickTime = Calendar.getInstance().getTimeInMillis();
                            sendGift(Hdyl.giftlist.get(position), coins, le_coins);
                            if ((mHdylDialog != null) && (mHdylDialog.isShowing())) {
                                mHdylDialog.cancel();
                            }
                        }
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(HdylPlusMediaActivity.this, "accountToken", null))) {
                            Intent intent = new Intent(HdylPlusMediaActivity.this, ScanCodeDialogActivity.class);
                            intent.putExtra("isFromPlusILiveActivity", true);
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(HdylPlusMediaActivity.this, HdylPlusPersonCenterActivity.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("selectColorPos", 0);
                            intent.putExtra("fromSettingPage", false);
                            startActivity(intent);
                            mHdylDialog.cancel();
                        }
                    }
                });
                break;
            // Toggles playback; the pause ad is shown only in the branch where the player reports
            // playing after the toggle.
            case R.id.hdyl_include_menu_play:
                PlayerManager.playOrPause();
                if (!PlayerManager.isPlaying()) {
                    GlideLoading.into(this, R.drawable.music_stop, 0, 0, hdyl_include_menu_play, null);
                } else {
                    GlideLoading.into(this, R.drawable.music_start, 0, 0, hdyl_include_menu_play, null);
                    showPauseAd();
                }
                break;
            // Next: updateitem is guessed as the list position plus one, with no wrap, so position
            // 7 in an 8-item list gives 8; currentstate 6 makes the next UpdateEvent leave
            // updateitem2 alone.
            case R.id.hdyl_include_menu_next://下一个
                common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
                currentstate = 6;
                updateitem = PlayerManager.getCurrentListPosition() + 1;
                updateitem2 = updateitem;
                break;
            case R.id.hdyl_include_menu_last://上一个
                // Previous: wraps to the last row, so from position 0 in an 8-item list updateitem
                // becomes 7, and an empty list gives max(-1, 0) = 0.
                common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
                currentstate = 5;
                updateitem = PlayerManager.getCurrentListPosition() > 0 ? PlayerManager.getCurrentListPosition() - 1 : Math.max(mediaLists.size() - 1, 0);
                updateitem2 = updateitem;
                break;
            // Needs the record-audio permission. On grant, the recorder dialog's confirm button
            // sends the recognized text, if any, as a chat message. A plain denial is only logged;
            // a permanent denial offers a shortcut to the app settings.
            case R.id.hdyl_include_menu_voice://录音
                com.beltevik.util.PermissionUtils.requestRecordAudioPermission(HdylPlusMediaActivity.this, new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            mHdylDialog = new HdylDialog(HdylPlusMediaActivity.this, mHdylDialog);
                            mHdylDialog.showVoiceRecorder(mHdylDialog, false, myHandler, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NewIflySpeechUtils.speechResult != null) {
                                        Message message = new TextMessage(NewIflySpeechUtils.speechResult);
                                        presenter.sendMessage(message.getMessage());
                                    }
                                    mHdylDialog.dismiss();
                                }
                            });
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            com.beltevik.util.Log.d(TAG, "拒绝了录制音频权限");
                        } else {
                            dialog.show2buttom(HdylPlusMediaActivity.this, null, getString(R.string.not_record_audio_permission), getString(R.string.Cancel),
                                    getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                            dialog.dismiss();
                                            PermissionUtils.openAppSettings();
                                        }
                                    }, null);
                        }
                    }
                });
                break;
            // Opens the channel owner's profile when the channel has a uid.
            case R.id.hdyl_include_topbar_head:
                if ((mSplendid != null) && (mSplendid.getUid() != null)) {
                    getUser(mSplendid.getUid());
                }
                break;
            // Subscribe button: without an account token it opens the scan-code login for request
            // 1; with one, diy channels toggle locally and all others go through concern().
            case R.id.hdyl_include_topbar_addconcern://点击订阅
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "accountToken", null))) {
                    Intent intent = new Intent(this, ScanCodeDialogActivity.class);
                    if (Hdyl.isPlusMedia) {
                        startActivityForResult(intent, 1);
                        intent.putExtra("isFromPlusILiveActivity", false);
                    } else {
                        intent.putExtra("isFromPlusILiveActivity", true);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    if (Hdyl.isPlayDiyMusic) {
                        // Finds the diy channel whose ids match this channel's lid and marks it
                        // for removal in isFinish; tapping again clears the mark. Nothing is
                        // removed until the page closes.
                        if (isdiycancel) {
                            int size = (ChannelManager.AllDiyChannels != null) ? ChannelManager.AllDiyChannels.size() : 0;
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    if (ChannelManager.AllDiyChannels.get(i).ids.equals(mSplendid.getLid())) {
                                        isdiycancel = false;
                                        diystatus = i;
                                        if (tv_focus != null) {
                                            tv_focus.setText("订阅");
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            isdiycancel = true;
                            diystatus = -1;
                            if (tv_focus != null) {
                                tv_focus.setText("已订阅");
                            }
                        }
                    } else {
                        concern();
                    }
                }
                break;
            // Lists all group users when common.showNoIntoGroup() allows it.
            case R.id.hdyl_include_topbar_alluser:
                if (common.showNoIntoGroup()) {
                    getAllUser(Hdyl.CUR_lIVE_ID);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Handles the login page (request 1) when it returns refreshPage. Without
     * isFromPlusILiveActivity it only re-checks the subscription; with it, it saves resume info,
     * resets the player, posts sticky HdylEvent 37 and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                if (data.getBooleanExtra("refreshPage", false)) {
                    if (!data.getBooleanExtra("isFromPlusILiveActivity", false)) {
                        is_concern();
                    } else {
                        if ((mHdylDialog != null) && mHdylDialog.isShowing()) {
                            mHdylDialog.dismiss();
                        }
                        if ((mediaLists != null) && (mediaLists.size() != 0) && (mediaLists.size() > updateitem)) {
                            if (PlayerManager.getCurrentPosition() != 0) {
                                PlayerManager.saveLastPlayInfo_Pay(Integer.parseInt(linkId), PlayerManager.getCurrentPosition(), mediaLists.get(updateitem).id);
                            }
                            PlayerManager.setCurrentListPosition(updateitem);
                            Log.e("saveLastPlayInfo", " 4");
                            PlayerManager.saveLastPlayInfo();
                        }
                        HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                        HermesEventBus.getDefault().post(new PlayEvent(false));
                        ChannelManager.setCurrentChannelId(0);
                        HermesEventBus.getDefault().postSticky(new HdylEvent(37));
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Priority 10 and the default posting thread let this handler cancel the event before
     * lower-priority subscribers see it; EventBus throws EventBusException when cancelling is not
     * allowed, and that case is caught. The sticky copy is then removed so it is not delivered
     * again.
     */
    @Subscribe(priority = 10, sticky = true)
    public void onOfflineInfoStickyEvent(OfflineInfoEvent event) {
        OfflineInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(OfflineInfoEvent.class);
        if (stickyEvent != null) {
            try {
                EventBus.getDefault().cancelEventDelivery(stickyEvent);
            } catch (org.greenrobot.eventbus.EventBusException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().removeStickyEvent(stickyEvent);
            // Forwards the status as sticky HdylEvent 38 across processes before saving resume
            // info and closing like the close button.
            HermesEventBus.getDefault().postSticky(new HdylEvent(38, event.getStatus()));
            if ((mHdylDialog != null) && mHdylDialog.isShowing()) {
                mHdylDialog.dismiss();
            }
            if ((mediaLists != null) && (mediaLists.size() != 0) && (mediaLists.size() > updateitem)) {
                if (PlayerManager.getCurrentPosition() != 0) {
                    PlayerManager.saveLastPlayInfo_Pay(Integer.parseInt(linkId), PlayerManager.getCurrentPosition(), mediaLists.get(updateitem).id);
                }
                PlayerManager.setCurrentListPosition(updateitem);
                Log.e("saveLastPlayInfo", " 4");
                PlayerManager.saveLastPlayInfo();
            }
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
            HermesEventBus.getDefault().post(new PlayEvent(false));
            ChannelManager.setCurrentChannelId(0);
            finish();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化控件
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        // Sets channelType from the channel type and pay fields, shows the controls for that mode,
        // and builds the episode list adapter and its click handling. Type "diy" gives DIY; "1",
        // "4" and "media" give FREE, OFFLINE (free with a background) or COST; "11" gives OFFLINE.
        if (mSplendid != null) {
            Hdyl.TYPE = mSplendid.getType();
            if (Hdyl.TYPE != null) {
                switch (Hdyl.TYPE) {
                    case DIY:
                        channelType = DIY;
                        break;
                    case "1":
                    case "4":
                    case "media":
                        // A null pay field, or one ending in "0", makes the channel free; a pay
                        // value of "5" makes it paid.
                        isfree = (mSplendid.getPay() == null) || mSplendid.getPay().endsWith("0");
                        if (isfree) {
                            if ((mSplendid.getBack() != null) && (!mSplendid.getBack().isEmpty())) {//直播
                                channelType = OFFLINE;
                            } else {
                                // Both branches assign FREE, so is_story does not change the mode
                                // here.
                                if ("1".equals(mSplendid.getIs_story())) {
                                    channelType = FREE;
                                } else {
                                    channelType = FREE;
                                }
                            }
                        } else {
                            channelType = "cost";
                        }
                        break;
                    case "11":
                        channelType = OFFLINE;
                        break;
                    default:

                        break;
                }
            }
        }
        Log.e(TAG, "initHdylViews: "+channelType );
        //低版本才会显示礼物
        if ((common.isLowVersion() == 4) || (5 == common.isLowVersion())) {
            // The danmaku layers are shown only on versions 4 and 5.
            ilive_danmukuview.setVisibility(View.VISIBLE);
            ilive_danmukuview_fr.setVisibility(View.VISIBLE);
        }
        switch (channelType) {
            case FREE:
                ll_coin.setVisibility(View.GONE);
                chat_item.setVisibility(View.GONE);
                StatisticUtils.setType(StatisticUtils.TYPE_CHANNEL);
                StatisticUtils.setParams(linkId);
                break;
            // Live mode: gift animation, voice and quick-text buttons, the chat list on its
            // adapter, a horizontal member strip, and a phrase list loaded for the host uid.
            case OFFLINE:
                ll_coin.setVisibility(View.VISIBLE);
                mGiftsLists = new ArrayList<>();
                initGiftLayout();
                GlideLoading.into(this, R.drawable.ic_voice, 0, 0, hdyl_include_menu_voice, null);
                GlideLoading.into(this, R.drawable.keyset, 0, 0, img_keyset, null);
                GlideLoading.into(this, R.drawable.hdyl_plus12, 0, 0, hdyl_include_menu_gift, null);
                hdyl_include_menu_voice.setVisibility(View.VISIBLE);
                img_keyset.setVisibility(View.VISIBLE);
                chat_item.setVisibility(View.VISIBLE);
                adapter = new IMChatAdapter(HdylPlusMediaActivity.this, R.layout.hdyl_im_item_message, messageList);
                lv_groupMsg.setAdapter(adapter);
                livemember_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                StatisticUtils.setType(StatisticUtils.TYPE_CHANNEL);
                StatisticUtils.setParams(linkId);
                getListData(mSplendid.getUid());
                break;
            // Paid mode: player controls, seek bar and episode list are shown and the play button
            // shows the current state.
            case COST://收费
                ll_coin.setVisibility(View.GONE);
                GlideLoading.into(this, R.drawable.plus_last, 0, 0, last, null);
                GlideLoading.into(this, R.drawable.plus_next, 0, 0, next, null);
                chat_item.setVisibility(View.GONE);
                if (PlayerManager.isPlaying()) {
                    GlideLoading.into(this, R.drawable.music_stop, 0, 0, hdyl_include_menu_play, null);
                } else {
                    GlideLoading.into(this, R.drawable.music_start, 0, 0, hdyl_include_menu_play, null);
                }
                StatisticUtils.setType(StatisticUtils.TYPE_CHARGE);
                StatisticUtils.setParams(linkId);
                rl_music_name_nick.setVisibility(View.VISIBLE);
                pay_song.setText(String.valueOf(mSplendid.getChannelname()));
                rl_media_seek.setVisibility(View.VISIBLE);
                hdyl_include_menu_plays.setVisibility(View.VISIBLE);
                hdyl_include_menu_play.setVisibility(View.VISIBLE);
                last.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                musicLists_new.setVisibility(View.VISIBLE);//播放列表
                player_playseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        long mMax = PlayerManager.getDuration();
                        tv_current_play.setText(GetTimeString((int) (progress * mMax / 10000 / 1000)));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Seeks to the same fraction of the duration, using the bar's real max:
                        // progress 2500 of 10000 on 240000 ms seeks to 60000 ms.
                        double dest = seekBar.getProgress();
                        long mMax = PlayerManager.getDuration();
                        double sMax = player_playseek.getMax();
                        PlayerManager.seekTo((int) (mMax * dest / sMax));
                    }
                });
                break;
            // Diy mode: like paid mode but without voice and gift buttons, and isStory makes
            // OnNextMediaisPaid queue list updates as for paid lists.
            case DIY:
                ll_coin.setVisibility(View.GONE);
                chat_item.setVisibility(View.GONE);
                isStory = true;
                include_song.setVisibility(View.GONE);
                rl_music_name_nick.setVisibility(View.VISIBLE);
                pay_song.setText(String.valueOf(mSplendid.getChannelname()));
                hdyl_include_menu_plays.setVisibility(View.VISIBLE);
                rl_media_seek.setVisibility(View.VISIBLE);
                hdyl_include_menu_play.setVisibility(View.VISIBLE);
                last.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                musicLists_new.setVisibility(View.VISIBLE);//播放列表
                hdyl_include_menu_voice.setVisibility(View.GONE);
                hdyl_include_menu_gift.setVisibility(View.GONE);
                StatisticUtils.setType(StatisticUtils.TYPE_CHANNEL);
                StatisticUtils.setParams(linkId);
                break;

            default:
                break;
        }
        GlideLoading.into(this, R.drawable.hdyl_plus10, 0, 0, close, null);

        topbar = common_topbar.create((ViewGroup) findViewById(R.id.rl_topBar));
        // Row binder for mediaLists: a price badge for paid lists and a highlighted, scrolling
        // title for the row at updateitem.
        adapters = new CommonAdapter<mediaiteminfo>(HdylPlusMediaActivity.this, mediaLists, R.layout.item_media_hdyl_plus_new, true) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder holder, mediaiteminfo info) {
                View view = holder.getConvertView();
                LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.hdyl_medialist_item_bkg);
                ImageView play = (ImageView) view.findViewById(R.id.hdyl_medialist_item_item);
                TextView name = (TextView) view.findViewById(R.id.hdyl_medialist_item_song);
                TextView singer = (TextView) view.findViewById(R.id.hdyl_medialist_item_singer);
                LinearLayout ll_pay = (LinearLayout) view.findViewById(R.id.hdyl_medialist_item_ll);
                TextView pay = (TextView) view.findViewById(R.id.hdyl_medialist_item_pay);
                name.setText(info.name);
                singer.setText(info.singer);
                int mediaiteminfo_pay = info.pay;
                if (isfree) {
                    ll_pay.setVisibility(View.GONE);
                } else {
                    ll_pay.setVisibility(View.VISIBLE);
                    // Badge by pay value: 0 free, 1 priced, 2 bought; other values leave the badge
                    // as it was.
                    switch (mediaiteminfo_pay) {
                        case 0:
                            ll_pay.setBackgroundResource(R.drawable.medialist_item_free);
                            pay.setText("免费");
                            break;
                        case 1:
                            ll_pay.setBackgroundResource(R.drawable.medialist_item_pay);
                            // A priced item shows its coin price, or its le_coin price when the
                            // coin price is "0"; if both are "0" the badge text is not set.
                            if (!("0".equals(info.coin))) {
                                pay.setText(info.coin + "乐币");
                            } else if (!("0".equals(info.le_coin))) {
                                pay.setText(info.le_coin + "乐豆");
                            }
                            break;
                        case 2:
                            ll_pay.setBackgroundResource(R.drawable.medialist_item_free);
                            pay.setText("已购买");
                            break;
                        default:
                            break;
                    }
                }
                // Rows other than updateitem clear the marquee and the icon, because recycled row
                // views would otherwise keep the old highlight.
                if (updateitem == holder.getPosition()) {
                    ll_item.setBackgroundResource(R.drawable.medialist_shape1);
                    if (PlayerManager.isPlaying()) {
                        play.setImageResource(R.drawable.common_player_list_playing);
                        AnimationDrawable animationDrawable = (AnimationDrawable) play.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    } else {
                        play.setImageResource(R.drawable.common_player_list_playing_01);
                    }
                    name.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
                    name.setSingleLine(true);
                    name.setMarqueeRepeatLimit(-1);
                    singer.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
                    singer.setSingleLine(true);
                    singer.setMarqueeRepeatLimit(-1);
                } else {
                    ll_item.setBackgroundResource(R.drawable.medialist_shape_selector);
                    name.setEllipsize(null);
                    singer.setEllipsize(null);
                    play.setImageDrawable(null);
                }
            }
        };
        musicLists_new.setAdapter(adapters);
        // Runs before any data has loaded, so it only applies an updateitem already set.
        if ((musicLists_new.getFirstVisiblePosition() > updateitem) || (updateitem > musicLists_new.getLastVisiblePosition())) {
            musicLists_new.setSelection(updateitem);
        }
        // Row click: sets the list position and saves a resume point at 0 for the chosen item.
        // Free lists play it at once; paid lists play items with pay 0 or 2 and open the purchase
        // dialog for pay 1. Lyrics load either way.
        musicLists_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ((!mediaLists.isEmpty()) && (position >= 0) && (position < mediaLists.size())) {
                    currentstate = -1;
                    adapters.notifyDataSetChanged();
                    if ((musicLists_new.getFirstVisiblePosition() > updateitem) || (updateitem > musicLists_new.getLastVisiblePosition())) {
                        musicLists_new.setSelection(updateitem);
                    }
                    PlayerManager.setCurrentListPosition(position);
                    mediaiteminfo mediaiteminfoPay = mediaLists.get(position);
                    PlayerManager.saveLastPlayInfo_Pay(Integer.parseInt(linkId), 0, mediaLists.get(position).id);
                    PlayerManager.setCurrentListPosition(position);
                    if (isfree) {
                        common.sendMusicActionToService(1, mediaLists.get(position).id, 0);
                        updateitem = position;
                    } else {
                        if (mediaiteminfoPay.pay == 1) {
                            updateitem = position;
                            getCost(mediaLists.get(position));
                        } else {
                            updateitem = position;
                            updateitem2 = position;
                            common.sendMusicActionToService(1, mediaLists.get(position).id, 0);
                        }
                    }
                    PlayerManager.saveLastPlayInfo();
                    loadCurrentLrcFile(mediaiteminfoPay);
                }
            }
        });
    }

    /**
     * Formats seconds as hh:mm:ss: 3725 gives "01:02:05". Values below 1 show zeros and values
     * above 1000000 show dashes.
     */
    private String GetTimeString(int time) {
        if (time < 1) {
            return "00:00:00";
        } else if (time > 1000000) {
            return "--:--:--";
        } else {
            return String.format("%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60);
        }
    }

    /**
     * Time of the last seek bar refresh, used to limit refreshes to one per second.
     */
    private long lastTimes = 0;

    /**
     * Sets the seek bar from the play position at most once per second unless forceUpdate is set.
     */
    private void UpdateSeekBar(boolean forceUpdate) {
        long nowTime = System.currentTimeMillis();
        if (forceUpdate || (nowTime - lastTimes) > 1000) {
            long position = PlayerManager.getCurrentPosition();//当前播放进度
            int pos = 0;
            // Positions beyond 5 hours (18,000,000 ms) skip the refresh and leave lastTimes
            // unchanged, so the next tick tries again.
            if (position <= (5 * 60 * 60000)) { //最长5小时
                long mMax = PlayerManager.getDuration();
                double sMax = player_playseek.getMax();
                if (mMax > 0) {
                    // Scales the position to the bar's max: 60000 ms of 240000 ms on a bar of
                    // 10000 gives 2500. A duration of 0 leaves pos at 0 and avoids the division.
                    pos = (int) (position * sMax / mMax);
                }
                if (pos <= 0) {
                    player_playseek.setProgress(0);
                }
                player_playseek.setProgress(pos);

                // Buffered progress applies only to streamed media.
                if (!PlayerManager.isLocalMedia()) {
                    setSeconde(PlayerManager.getBufferPercent());
                }
                lastTimes = System.currentTimeMillis();
            }
        }
    }

    /**
     * Maps a 0–100 buffer percentage onto the 0–10000 scale used by the seek bar, so 40 becomes
     * 4000.
     */
    private void setSeconde(int i) {
        player_playseek.setSecondaryProgress(i * 100);
    }


    /**
     * 加载当前歌曲歌词
     */
    private void loadCurrentLrcFile(mediaiteminfo item) {
        // Downloads the item's lyric file into the album directory under its id and refreshes the
        // lyrics when the download reports back. Null items and negative ids are skipped.
        try {
            if ((item == null) || (item.id < 0)) {
                return;
            }
            NetFile.GetFile(FileManager.AblumFilesDir + item.id + ".lrc", item.lrc, item, new getfilecallback() {
                @Override
                public void OnProcess(float precent, Object state) {
                }

                @Override
                public void OnResult(int resultCode, String error, File file, Object state) {
                    // loadSongLrc reads the file of the media PlayerManager reports as current,
                    // which is not necessarily the item passed in.
                    loadSongLrc();
                    updateSongLrc();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a whole file as UTF-8 text. Returns null when the file is missing or reading throws,
     * since res is assigned only after a complete read.
     */
    private static String getFileContent(String filename) {
        String res = null;
        File file = new File(filename);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(filename);
                // Sizes the buffer with available(), which for a local FileInputStream gives the
                // bytes left to read.
                int length = in.available();  //获取文件的字节数

//创建byte数组
                byte[] buffer = new byte[length];
// 将文件内容读取到buffer数组中
                in.read(buffer);

                res = EncodingUtils.getString(buffer, "UTF-8");

            } catch (Exception e) {
                // 读取失败时返回已读到的内容
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return res;
    }

    /**
     * 每秒更新下歌曲歌词
     */
    private void updateSongLrc() {
        // Keeps the lyric view in step with the player on each tick, and only while it is visible.
        if (!PlayerManager.isLocalVideo()) {
            if (lrcctrl.getVisibility() == View.VISIBLE) {
                lrcctrl.setSongLength(PlayerManager.getDuration());
                // Adds 3 ms to the current position before passing it to the view.
                lrcctrl.setcurLength(PlayerManager.getCurrentPosition() + 3);
                lrcctrl.invalidate();
            }
        }
    }


    /**
     * 读取歌词
     */
    private void loadSongLrc() {
        // Clears the lyric view and reloads it from the current media's cached file; a null
        // content makes the view use the placeholder text.
        if (!PlayerManager.isLocalVideo()) {
            lrcctrl.clear();

            mediaiteminfo info = PlayerManager.getCurrentMedia();
            if (info != null) {
                String filename = FileManager.AblumFilesDir + info.id + ".lrc";
                String content = getFileContent(filename);
                lrcctrl.readlrcContent(content, "[00:00.00]抱歉暂无歌词[600:00.00]");
            }
        }
    }

    /**
     * Gifts received in this session; showGift appends and initGiftLayout hides the two gift
     * tracks while the list is empty.
     */
    private ArrayList<LiveGiftBean> mGiftsLists;
    private GiftControl giftControl;

    /**
     * Looks up both gift tracks again and gives them to a new GiftControl, which shows incoming
     * gifts in them.
     */
    private void initGiftLayout() {
        giftFrameLayout1 = (GiftFrameLayout) findViewById(R.id.gift_layout1);
        giftFrameLayout2 = (GiftFrameLayout) findViewById(R.id.gift_layout2);
        if (mGiftsLists.size() == 0) {
            giftFrameLayout1.setVisibility(View.GONE);
            giftFrameLayout2.setVisibility(View.GONE);
        }
        giftControl = new GiftControl(giftFrameLayout1, giftFrameLayout2);
    }

    /**
     * Reloads the paid program list after a purchase: it first sends the channel subscription
     * through costMustConcern, then replaces mediaLists, refreshes pricing and the player list,
     * and restarts the item at updateitem from 0.
     */
    private void getData() {
        costMustConcern();
        Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("cid", "" + linkId).add("act", "getprogramlist")
                , new ObjectParser<app_getprogramlist>(null) {
                }, new Net.Callback<app_getprogramlist>() {
            @Override
            public void callback(Result<app_getprogramlist> result) {
                if ((result != null) && (result.getStatus() != 0)) {
                    // Joins the chat group before the null-data check, so the group is joined even
                    // when the list is empty.
                    grpid = result.getResult().grpid;
                    if (grpid != null) {
                        getRadioGroupID(grpid);
                    }
                    if ((result.getResult().data == null) || (result.getResult().data == null)) {
                        return;
                    }

                    PlayerManager.saveChannleMediaList(result.getResult(), linkId);
                    mediaLists.clear();
                    mediaLists.addAll(result.getResult().data);
                    if (!mediaLists.isEmpty() && android.text.TextUtils.isEmpty(host_nick.getText().toString())) {
                        host_nick.setText(mediaLists.get(0).singer);
                    }


                    PlayerManager.saveChannleMediaList(result.getResult(), linkId);
                    pay_infos = result.getResult().pay_info;
                    mediainfoid = result.getResult().id;
                    // Paid lists are registered with mode 1 and the list version; free and live
                    // lists use mode -1 without a version.
                    PlayerManager.setPlayList(mediainfoid, 1, result.getResult().ver, mediaLists);
                    PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                    PlayerManager.loadMediaList(Integer.parseInt(linkId));

                    // Only when updateitem is still in range: backs it up in updateitem2 and tells
                    // the service to play it from the start.
                    if (mediaLists.size() > updateitem) {
                        adapters.notifyDataSetChanged();
                        if ((musicLists_new.getFirstVisiblePosition() > updateitem) || (updateitem > musicLists_new.getLastVisiblePosition())) {
                            musicLists_new.setSelection(updateitem);
                        }


                        //再缓冲一次播放
                        updateitem2 = updateitem;
                        common.sendMusicActionToService(1, mediaLists.get(updateitem).id, 0);
                    }
                }
            }
        }, "收费节目单2");
    }

    /**
     * Makes onDestroy post HdylEvent 22 when set.
     */
    private boolean isShowNext = false;

    /**
     * Fills the list for the current mode and starts playback. Free and live modes show the cached
     * list at once and replace it when the network reply differs. Paid mode waits for the reply
     * and falls back to the cache through updateSameList on failure, on no network, on a null list
     * or when the list and version are unchanged.
     */
    private void getNetMediaList() {
        channleMediaList = PlayerManager.getChannleMediaList(linkId);
        Log.e(TAG, "getNetMediaList: "+channelType );
        switch (channelType) {
            case FREE://免费
                Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("cid", "" + linkId).add("act", "getprogramlist")
                        , new ObjectParser<app_getprogramlist>(null) {
                }, new Net.Callback<app_getprogramlist>() {
                    @Override
                    public void callback(Result<app_getprogramlist> result) {
                        if ((result != null) && (result.getStatus() != 0)) {
                            // An unchanged free list is left alone, keeping the playback the cache
                            // already started.
                            if ((channleMediaList != null) && PlayerManager.isListSame(result.getResult().data, channleMediaList.data)) {
                                Log.d("channleMediaList", "issame--" + linkId + "--" + mSplendid.getChannelname());
                            } else {
                                grpid = result.getResult().grpid;
                                prid = result.getResult().prid;
                                if (grpid != null) {
                                    getRadioGroupID(grpid);
                                }
                                if ((result.getResult().data == null) || (result.getResult().data == null)) {
                                    return;
                                }
                                //更新节目单
                                mediaLists.clear();
                                mediaLists.addAll(result.getResult().data);
                                if (!mediaLists.isEmpty() && android.text.TextUtils.isEmpty(host_nick.getText().toString())) {
                                    host_nick.setText(mediaLists.get(0).singer);
                                }
                                PlayerManager.saveChannleMediaList(result.getResult(), linkId);
                                if (mediaLists.size() > 0) {
                                    mediainfoid = result.getResult().id;
                                    PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                                    PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                                    PlayerManager.loadMediaList(Integer.parseInt(linkId));
                                    adapters.notifyDataSetChanged();

                                    //设置进度
                                    PlayerManager.replayLastMedia(1);
                                    if ((musicLists_new.getFirstVisiblePosition() > updateitem) || (updateitem > musicLists_new.getLastVisiblePosition())) {
                                        musicLists_new.setSelection(updateitem);
                                    }
                                    loadCurrentLrcFile(mediaLists.get(updateitem));
                                    UpdateSeekBar(true);
                                }
                            }
                        }
                    }
                }, "获取免费节目单");
                // Runs right after the request is queued, not after its reply, so the cached list
                // plays at once and the reply may later replace it.
                if (channleMediaList != null) {
                    grpid = channleMediaList.grpid;
                    prid = channleMediaList.prid;
                    if (grpid != null) {
                        getRadioGroupID(grpid);
                    }
                    if (channleMediaList.data != null) {
                        mediaLists.clear();
                        mediaLists.addAll(channleMediaList.data);
                        if (!mediaLists.isEmpty() && android.text.TextUtils.isEmpty(host_nick.getText().toString())) {
                            host_nick.setText(mediaLists.get(0).singer);
                        }
                        if (mediaLists.size() > 0) {
                            mediainfoid = channleMediaList.id;
                            PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                            PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                            PlayerManager.loadMediaList(Integer.parseInt(linkId));
                            adapters.notifyDataSetChanged();
                            PlayerManager.replayLastMedia(1);
                            if ((musicLists_new.getFirstVisiblePosition() > updateitem) || (updateitem > musicLists_new.getLastVisiblePosition())) {
                                musicLists_new.setSelection(updateitem);
                            }
                            loadCurrentLrcFile(mediaLists.get(updateitem));
                            UpdateSeekBar(true);
                        }
                    }
                }
                break;
            case OFFLINE://直播
                // Live channels use the anchor endpoint with the device id; the reply's info gives
                // the episode number and the offset it should be playing at.
                Net.post("http://api.media-service.example//hdylv2_4/live_anchor", new RequestParams().add("id", "" + linkId).add("tag", Constant.deviceId)
                        , new ObjectParser<app_getprogramlist>(null) {
                }, new Net.Callback<app_getprogramlist>() {
                    @Override
                    public void callback(Result<app_getprogramlist> result) {
                        if ((result != null) && (result.getStatus() != 0)) {
                            grpid = result.getResult().grpid;
                            if (grpid != null) {
                                getRadioGroupID(grpid);
                            }
                            if ((result.getResult().data == null) || (result.getResult().data == null)) {
                                return;
                            }
                            //更新节目单
                            mediaLists.clear();
                            mediaLists.addAll(result.getResult().data);
                            PlayerManager.saveChannleMediaList(result.getResult(), linkId);
                            adapters.notifyDataSetChanged();
                            if (mediaLists.size() > 0) {
                                // The episode number is 1-based: num 3 gives index 2, and num 0 or
                                // 1 both give 0.
                                updateitem = result.getResult().info.getNum() - 1;
                                updateitem = updateitem <= 0 ? 0 : updateitem;
                                double playitem = result.getResult().info.getPlay();//节目应播的进度（伴读）
                                result.getResult().info.getTotal();
                                mediainfoid = result.getResult().id;
                                PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                                PlayerManager.setCurrentListPosition(updateitem);
                                PlayerManager.loadMediaList(Integer.parseInt(linkId));
                                adapters.notifyDataSetChanged();
                                // The cast applies before the multiply, so a play offset of 12.7
                                // seconds becomes 12 * 1000 = 12000 ms.
                                common.sendMusicActionToService(ConstUtil.ACT_PLAY, mediaLists.get(updateitem).id, (int) playitem * 1000);//设置进度信息
                                // Queues the current (message 2) and next (message 3) media labels
                                // on the handler.
                                android.os.Message message = new android.os.Message();
                                message.obj = PlayerManager.getCurrentMedia();
                                message.what = 2;
                                if (myHandler != null) {
                                    myHandler.sendMessage(message);
                                }
                                android.os.Message nextMessage = new android.os.Message();
                                nextMessage.obj = PlayerManager.getNextMedia();
                                nextMessage.what = 3;
                                if (myHandler != null) {
                                    myHandler.sendMessage(nextMessage);
                                }
                            }
                        }
                    }
                }, "直播");
                if (channleMediaList != null) {
                    grpid = channleMediaList.grpid;
                    if (grpid != null) {
                        getRadioGroupID(grpid);
                    }
                    if (channleMediaList.data != null) {
                        mediaLists.clear();
                        mediaLists.addAll(channleMediaList.data);
                        if (!mediaLists.isEmpty() && android.text.TextUtils.isEmpty(host_nick.getText().toString())) {
                            host_nick.setText(mediaLists.get(0).singer);
                        }

                        adapters.notifyDataSetChanged();
                        if (mediaLists.size() > 0) {
                            updateitem = channleMediaList.info.getNum() - 1;
                            updateitem = updateitem <= 0 ? 0 : updateitem;
                            double playitem = channleMediaList.info.getPlay();//节目应播的进度（伴读）
                            channleMediaList.info.getTotal();
                            mediainfoid = channleMediaList.id;
                            PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                            PlayerManager.setCurrentListPosition(updateitem);
                            PlayerManager.loadMediaList(Integer.parseInt(linkId));
                            adapters.notifyDataSetChanged();
                            common.sendMusicActionToService(ConstUtil.ACT_PLAY, mediaLists.get(updateitem).id, (int) playitem * 1000);//设置进度信息
                            android.os.Message message = new android.os.Message();
                            message.obj = PlayerManager.getCurrentMedia();
                            message.what = 2;
                            if (myHandler != null) {
                                myHandler.sendMessage(message);
                            }
                            android.os.Message nextMessage = new android.os.Message();
                            nextMessage.obj = PlayerManager.getNextMedia();
                            nextMessage.what = 3;
                            if (myHandler != null) {
                                myHandler.sendMessage(nextMessage);
                            }
                        }
                    }
                }
                break;
            case COST:
                // A network type of 0 counts as offline, and the cached list is used.
                if (NetUtils.getNetWorkType(InCarApplication.getContext()) != 0) {
                    //收费节目单
                    Log.e(TAG, "getNetMediaList: asdad" );
                    Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("cid", "" + linkId).add("act", "getprogramlist")
                            , new ObjectParser<app_getprogramlist>(null) {
                    }, new Net.Callback<app_getprogramlist>() {
                        @Override
                        public void callback(Result<app_getprogramlist> result) {
                            // A null reply, status 0, a list that is unchanged in items and
                            // version, or null data all fall back to the cached list.
                            if (result == null) {
                                updateSameList();
                            } else {
                                if (result.getStatus() == 0) {
                                    updateSameList();
                                } else {
                                    if ((channleMediaList != null) && PlayerManager.isListSame(result.getResult().data, channleMediaList.data)
                                            && (channleMediaList.ver == result.getResult().ver)) {
                                        updateSameList();
                                    } else {
                                        grpid = result.getResult().grpid;
                                        if (grpid != null) {
                                            getRadioGroupID(grpid);
                                        }
                                        if (result.getResult().data == null) {
                                            updateSameList();
                                        } else {
                                            mediaLists.clear();
                                            mediaLists.addAll(result.getResult().data);
                                            if (!mediaLists.isEmpty() && android.text.TextUtils.isEmpty(host_nick.getText().toString())) {
                                                host_nick.setText(mediaLists.get(0).singer);
                                            }
                                            PlayerManager.saveChannleMediaList(result.getResult(), linkId);
                                            // Pricing is updated together with the list so getCost
                                            // uses the current prices.
                                            pay_infos = result.getResult().pay_info;//在更新节目单的时候更新
                                            if (myHandler == null) {
                                                myHandler = new MyHandler(HdylPlusMediaActivity.this);
                                            }
                                            myHandler.sendEmptyMessage(1);

                                            // Saved resume offset for this channel; PlayNext
                                            // resumes there.
                                            int currentTime = PlayerManager.getLastMediaPrecent(Integer.parseInt(linkId));
                                            mediainfoid = result.getResult().id;
                                            PlayerManager.setPlayList(mediainfoid, 1, result.getResult().ver, mediaLists);
                                            PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                                            PlayerManager.loadMediaList(Integer.parseInt(linkId));
                                            if (mediaLists.size() > 0) {
                                                int size = mediaLists.size();
                                                mediaiteminfo mediaiteminfoPay;
                                                // Finds the row holding the saved resume media;
                                                // without a break, the last matching row wins, and
                                                // with no match updateitem stays as it was.
                                                for (int i = 0; i < size; i++) {
                                                    mediaiteminfoPay = mediaLists.get(i);
                                                    if ((mediaiteminfoPay != null) && (mediaiteminfoPay.id == PlayerManager.getPayPlayInfo_Media(Integer.parseInt(linkId)))) {
                                                        updateitem = i;
                                                        updateitem2 = i;
                                                    }
                                                }

                                                // Unpaid resume items open the purchase dialog
                                                // instead of playing.
                                                PlayNext(updateitem, currentTime);
                                                if ((musicLists_new.getFirstVisiblePosition() > updateitem) || (updateitem > musicLists_new.getLastVisiblePosition())) {
                                                    musicLists_new.setSelection(updateitem);
                                                }
                                                adapters.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }, "收费节目单");
                } else {
                    Log.e(TAG, "getNetMediaList: ad");
                    updateSameList();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Loads the cached paid list into the screen, refreshes pricing and the player list, and
     * resumes the saved episode at its saved offset. Nothing happens when no cache exists.
     */
    private void updateSameList() {
        if (channleMediaList != null) {
            grpid = channleMediaList.grpid;
            if (grpid != null) {
                getRadioGroupID(grpid);
            }
            if (channleMediaList.data == null) {
                Log.e(TAG, "updateSameList: 空1" );
            } else {
                Log.e(TAG, "updateSameList: asdasd" );
                mediaLists.clear();
                mediaLists.addAll(channleMediaList.data);
                if (!mediaLists.isEmpty() && android.text.TextUtils.isEmpty(host_nick.getText().toString())) {
                    host_nick.setText(mediaLists.get(0).singer);
                }
                pay_infos = channleMediaList.pay_info;//在更新节目单的时候更新
                if (myHandler == null) {
                    myHandler = new MyHandler(HdylPlusMediaActivity.this);
                }
                // Redraw goes through the handler so it runs on the main thread whatever thread
                // calls this method.
                myHandler.sendEmptyMessage(1);

                int currentTime = PlayerManager.getLastMediaPrecent(Integer.parseInt(linkId));
                mediainfoid = channleMediaList.id;
                PlayerManager.setPlayList(mediainfoid, 1, channleMediaList.ver, mediaLists);
                PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                PlayerManager.loadMediaList(Integer.parseInt(linkId));
                if (mediaLists.size() > 0) {
                    int size = mediaLists.size();
                    // Stops at the first row whose id matches the saved resume media.
                    for (int i = 0; i < size; i++) {
                        mediaiteminfo mediaiteminfoPay = mediaLists.get(i);
                        if ((mediaiteminfoPay != null) && (mediaiteminfoPay.id == PlayerManager.getPayPlayInfo_Media(Integer.parseInt(linkId)))) {
                            updateitem = i;
                            updateitem2 = i;
                            break;
                        }
                    }
                    PlayNext(updateitem, currentTime);
                    // Scrolls only when the item lies past the last visible row.
                    if ((musicLists_new.getFirstVisiblePosition() < updateitem) && (updateitem > musicLists_new.getLastVisiblePosition())) {
                        musicLists_new.setSelection(updateitem);
                    }
                    adapters.notifyDataSetChanged();
                }
            }
        } else {
            Log.e(TAG, "updateSameList:空 " );
        }
    }

    /**
     * isConcern mirrors the subscribe label; isConcerning blocks a second toggle while a
     * costConcern request is in flight.
     */
    private boolean isConcern = false;
    private boolean isConcerning = false;

    /**
     * Sends the same concern request that subscribes in costConcern, but with no in-flight guard,
     * and only when the channel is not yet marked subscribed.
     */
    private void costMustConcern() {
        if (!isConcern) {
            Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("act", "concern").add("cid", linkId), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if ((result.getStatus() == 1) && (tv_focus != null)) {
                        tv_focus.setVisibility(View.VISIBLE);
                        tv_focus.setText("已订阅");
                        isConcern = true;
                    }
                }
            }, "订阅");
        }
    }

    /**
     * Toggles the cid-based subscription. A tap while a subscribe request is pending shows a
     * "don't repeat" note, while a tap during a pending unfollow does nothing. isConcerning is
     * cleared whatever the result.
     */
    private void costConcern() {
        if (!isConcern) {//没有订阅
            if (isConcerning) {//正在请求
                common.shownote(getResources().getString(R.string.please_not_repeat_click));
            } else {
                isConcerning = true;
                Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("act", "concern").add("cid", linkId), new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if ((result.getStatus() == 1) && (tv_focus != null)) {
                            tv_focus.setVisibility(View.VISIBLE);
                            tv_focus.setText("已订阅");
                            isConcern = true;
                        }
                        isConcerning = false;
                    }
                }, "订阅");
            }
        } else {//已经订阅
            if (!isConcerning) {
                isConcerning = true;
                Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("cid", linkId), new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if ((result.getStatus() == 1) && (tv_focus != null)) {
                            tv_focus.setVisibility(View.VISIBLE);
                            tv_focus.setText("订阅");
                            isConcern = false;
                        }
                        isConcerning = false;
                    }
                }, "取消订阅");
            }
        }
    }

    /**
     * Toggles the aid-based subscription for channels with a Subscribe_id; it has no in-flight
     * guard, so rapid taps can send more than one request.
     */
    private void offlineConcern() {
        if (!isConcern) {//没有订阅
            Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("act", "sub").add("aid", Subscribe_id)
                    , new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if ((result.getStatus() == 1) && (tv_focus != null)) {
                        tv_focus.setVisibility(View.VISIBLE);
                        tv_focus.setText("已订阅");
                        isConcern = true;
                    }
                }
            }, "订阅");
        } else {//已经订阅
            Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("act", "unsub").add("aid", Subscribe_id)
                    , new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if ((result.getStatus() == 1) && (tv_focus != null)) {
                        tv_focus.setVisibility(View.VISIBLE);
                        tv_focus.setText("订阅");
                        isConcern = false;
                    }
                }
            }, "取消订阅");
        }
    }

    /**
     * Channels with a Subscribe_id use the sub/unsub flow, all others the cid flow.
     */
    private void concern() {
        if (android.text.TextUtils.isEmpty(Subscribe_id)) {
            costConcern();
        } else {
            offlineConcern();
        }
    }

    /**
     * Reads the subscription state from the server and sets both the label and isConcern from it;
     * any status other than 1 counts as not subscribed.
     */
    private void is_concern() {
        if (!android.text.TextUtils.isEmpty(Subscribe_id)) {
            Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("act", "is_sub").add("aid", Subscribe_id)
                    , new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        tv_focus.setVisibility(View.VISIBLE);
                        tv_focus.setText("已订阅");
                        isConcern = true;
                    } else {
                        tv_focus.setVisibility(View.VISIBLE);
                        tv_focus.setText("订阅");
                        isConcern = false;
                    }
                }
            }, "判断订阅");
        } else {
            Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("act", "is_concern").add("cid", linkId)
                    , new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        tv_focus.setVisibility(View.VISIBLE);
                        tv_focus.setText("已订阅");
                        isConcern = true;
                    } else {
                        tv_focus.setVisibility(View.VISIBLE);
                        tv_focus.setText("订阅");
                        isConcern = false;
                    }
                }
            }, "判断订阅");
        }
    }

    /**
     * 放在加载数据开启频道中
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    protected void loadHdylData() {
        // Fills the header and background, starts the list load for the channel's mode, builds the
        // member strip on versions 4 and 5, preloads pause-ad images, and starts the 20-minute
        // pause-ad timer.
        Hdyl.isMusicPlays = true;
        // Runs Background.Initialize once when an upgrade is pending and then marks it done with
        // -1.
        if (Hdyl.needUpgrade == 1) {
            Background.Initialize(this);
            Hdyl.needUpgrade = -1;
        }
        if (mSplendid != null) {
            // In no-image mode no background is loaded; paid channels hide the chat and the music
            // background and always show the channel background.
            if (!common.showNoImage()) {
                if (isfree) {
                    live_music_bg.setVisibility(View.VISIBLE);
                    if ((mSplendid.getBack() != null) && (!mSplendid.getBack().isEmpty())) {
                        live_bg.setVisibility(View.VISIBLE);
                        GlideLoading.into(this, UrlParse.Parse(mSplendid.getBack()), 0, 0, live_bg, null);
                    }
                } else {
                    chat_item.setVisibility(View.GONE);
                    live_music_bg.setVisibility(View.GONE);
                    live_bg.setVisibility(View.VISIBLE);
                    GlideLoading.into(live_bg, UrlParse.Parse(mSplendid.getBack()), glideOptions, null);
                }
            }
            // Diy channels show the user's own avatar, are always labeled subscribed, and load
            // through the diy endpoint.
            if (Hdyl.isPlayDiyMusic) {
                Log.e(TAG, "loadHdylData: 111"  );
                tv_focus.setText("已订阅");
                if (android.text.TextUtils.isEmpty(host_nick.getText().toString())) {
                    host_nick.setText(String.valueOf(mSplendid.getTitle()));
                }
                GlideLoading.into(this, UrlParse.Parse(Myself.get().getAvatar()), R.drawable.iv_load, R.drawable.plus_person_error_default, host_head, null);
                hdyl_include_topbar_usernum.setVisibility(View.GONE);
                getNetMediaDiylist();//更新节目单
            } else {
                Log.e(TAG, "loadHdylData: 222"  );
                //更新节目单
                if (!android.text.TextUtils.isEmpty(mSplendid.getNick())) {
                    host_nick.setText(String.valueOf(mSplendid.getNick()));
                }
                if (android.text.TextUtils.isEmpty(mSplendid.getHead())) {
                    GlideLoading.into(this, UrlParse.Parse(mSplendid.getCover()),
                            R.drawable.iv_load, R.drawable.plus_person_error_default, host_head, null);
                } else {
                    GlideLoading.into(this, UrlParse.Parse(mSplendid.getHead()),
                            R.drawable.iv_load, R.drawable.plus_person_error_default, host_head, null);
                }
                is_concern();

                // The gift list is refreshed if empty, and the member strip shows at most five
                // heads, fed by getpersonNum.
                if ((common.isLowVersion() == 4) || (5 == common.isLowVersion())) {
                    if ((Hdyl.giftlist == null) || (Hdyl.giftlist.isEmpty())) {
                        LoginHelper.DoUpdateGifts();//更新礼物信息
                    }
                    liveMemberAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<LiveInfoJson>(HdylPlusMediaActivity.this, R.layout.hdyl_plus_item_person, memberList) {
                        @Override
                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, LiveInfoJson liveInfoJson, int position) {
                            ImageView image_head = holder.getView(R.id.item_hdyl_plus_top_user_head);
                            String head = memberList.get(position).getHead();
                            if (head != null) {
                                GlideLoading.into(HdylPlusMediaActivity.this, UrlParse.Parse(head),
                                        R.drawable.iv_load, R.drawable.plus_person_error_default, image_head, null);
                            }
                        }

                        @Override
                        public void onViewHolderCreated(com.zhy.adapter.recyclerview.base.ViewHolder holder, View itemView) {
                            super.onViewHolderCreated(holder, itemView);
                            AutoUtils.autoSize(itemView);
                        }
                    };
                    // Tapping a head opens that member's profile; long presses are not consumed.
                    liveMemberAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
                        @Override
                        public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                            if ((memberList != null) && (!memberList.isEmpty()) && (i >= 0) && (i < memberList.size())) {
                                getUser(memberList.get(i).getUid());
                            }
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                            return false;
                        }
                    });
                    livemember_recyclerview.setAdapter(liveMemberAdapter);
                    livemember_recyclerview.setVisibility(View.VISIBLE);
                    hdyl_include_topbar_usernum.setVisibility(View.VISIBLE);
                    GlideLoading.into(this, R.drawable.hdyl_plus9, 0, 0, hdyl_include_topbar_usernum, null);
                }
                getNetMediaList();//更新节目单
            }
        }
        // On versions 4 and 5 free channels show the member views and the side panel only with a
        // background image; paid channels hide the member views. No-image mode then hides the
        // panel and the chat. Other versions hide all three.
        if ((common.isLowVersion() == 4) || (5 == common.isLowVersion())) {
            if (isfree) {
                hdyl_include_topbar_usernum.setVisibility(View.VISIBLE);
                livemember_recyclerview.setVisibility(View.VISIBLE);
                if ((mSplendid.getBack() != null) && (!mSplendid.getBack().isEmpty())) {
                    fl_left.setVisibility(View.VISIBLE);
                } else {
                    fl_left.setVisibility(View.GONE);
                }
            } else {
                hdyl_include_topbar_usernum.setVisibility(View.INVISIBLE);
                livemember_recyclerview.setVisibility(View.INVISIBLE);
            }

            if (common.showNoImage()) {
                fl_left.setVisibility(View.GONE);
                chat_item.setVisibility(View.INVISIBLE);
            }
        } else {
            hdyl_include_topbar_usernum.setVisibility(View.INVISIBLE);
            livemember_recyclerview.setVisibility(View.INVISIBLE);
            fl_left.setVisibility(View.GONE);
        }

        //播放页轮询广告预加载
        try {
            // Pause ads are read from the play section under key "43"; each image not yet cached
            // is downloaded on its own thread, because submit().get() blocks until Glide finishes.
            if (!android.text.TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
                JSONObject obj = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (obj.has("play")) {
                    JSONObject jsonObject = obj.getJSONObject("play");
                    if (jsonObject.has("43")) {
                        ArrayList<HdylSplendid> list = new Gson().fromJson(jsonObject.getJSONArray("43").toString(),
                                new TypeToken<ArrayList<HdylSplendid>>() {
                                }.getType());
                        if ((list != null) && (list.size() > 0)) {
                            Collections.shuffle(list);
                            for (int i = 0; i < list.size(); i++) {
                                HdylSplendid ad = list.get(i);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!common.isCached(HdylPlusMediaActivity.this, UrlParse.Parse(ad.getCover()))) {
                                                GlideApp.with(HdylPlusMediaActivity.this).downloadOnly().load(UrlParse.Parse(ad.getCover())).submit().get();
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shows the pause ad once when isShowAds is set, then clears the flag.
        if (common.isShowAds) {
            showPauseAd();
            common.isShowAds = false;
        }
        // Queues the first timed pause ad 20 minutes out; handler message 19 repeats it.
        if (myHandler == null) {
            myHandler = new MyHandler(HdylPlusMediaActivity.this);
        }
        // 每隔20分钟展示一次暂停广告
        myHandler.sendEmptyMessageDelayed(19, 20 * 60 * 1000);
    }

    /**
     * Loads a diy channel's list. Two requests are sent with lid and linkId swapped between "id"
     * and "tags"; the first one's reply is ignored and only the second fills mediaLists and starts
     * playback.
     */
    private void getNetMediaDiylist() {
        RequestParams params = new RequestParams("id", "" + mSplendid.getLid());
        params.add("tags", linkId).add("deviceid", Constant.deviceId).add("p", 0).add("limit", 10000);
        Net.post("http://api.media-service.example//2/getprogramlist", params, new ObjectParser<app_getprogramlist>(null) {
                }, new Net.Callback<app_getprogramlist>() {
                    @Override
                    public void callback(Result<app_getprogramlist> result) {
                    }
                }, "LoadMediaList3");
        //更新节目单
        Net.post("http://api.media-service.example//2/getprogramlist", new RequestParams("id", "" + linkId).add("tags", mSplendid.getLid()).add("deviceid", Constant.deviceId).add("p", 0).add("limit", 10000)
                , new ObjectParser<app_getprogramlist>(null) {
                }, new Net.Callback<app_getprogramlist>() {
                    @Override
                    public void callback(Result<app_getprogramlist> result) {
                        if (result.getStatus() != 0) {
                            if (result.getResult().data == null) {
                                return;
                            }
                            mediaLists.clear();
                            mediaLists.addAll(result.getResult().data);
                            if (!mediaLists.isEmpty() && android.text.TextUtils.isEmpty(host_nick.getText().toString())) {
                                host_nick.setText(mediaLists.get(0).singer);
                            }
                            if (mediaLists.size() > 0) {
                                // Diy lists are registered under the current channel id with the
                                // list version.
                                PlayerManager.setPlayList(ChannelManager.getCurrentChannelId(), result.getResult().ver, mediaLists);
                                PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                                PlayerManager.loadMediaList(Integer.parseInt(linkId));
                                adapters.notifyDataSetChanged();

                                //设置进度
                                PlayerManager.replayLastMedia(1);
                                if ((musicLists_new.getFirstVisiblePosition() > updateitem) || (updateitem > musicLists_new.getLastVisiblePosition())) {
                                    musicLists_new.setSelection(updateitem);
                                }
                            }
                        }
                    }
                }, "获取自定义频道");
    }


    /**
     * Shows one incoming gift: records it, updates the host balances if the gift carries them,
     * plays a full-screen animation for gift ids 4 and 5 (or 6 at 500x500 with a second
     * animation), and queues the gift on a track through GiftControl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGift(LiveGiftBean giftBean) {
        Log.e(TAG, "showGift: "+giftBean );
        if (giftBean != null) {
            mGiftsLists.add(giftBean);
            if (giftBean.getQ() != null) {
                if (giftBean.getQ().toString().contains("coin") && (host_coin != null)) {
                    host_coin.setText(String.valueOf(giftBean.getQ().getCoin()));
                }
                if (giftBean.getQ().toString().contains("le_coin") && (host_le_coin != null)) {
                    host_le_coin.setText(String.valueOf(giftBean.getQ().getLe_coin()));
                }
            }
            String gid = giftBean.getG().getGid();
            // The gift id must be numeric; parseInt throws otherwise.
            int mGid = Integer.parseInt(gid);
            switch (mGid) {
                case 4:
                case 5:
                    imgGif.setVisibility(View.VISIBLE);
                    Glide.with(this).asBitmap().load(UrlParse.Parse(giftBean.getG().getGif())).apply(new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            if ((resource != null) && (!resource.isRecycled())) {
                                if (imgGif != null) {
                                    imgGif.setImageBitmap(resource);
                                    Animation animation = AnimationUtils.loadAnimation(HdylPlusMediaActivity.this, R.anim.giftgif);
                                    imgGif.startAnimation(animation);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Hides the animated gift image when the animation
                                            // ends so it does not stay over the screen.
                                            imgGif.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }
                        }
                    });
                    break;
                case 6:
                    imgGif.setVisibility(View.VISIBLE);
                    Glide.with(this).asBitmap().load(UrlParse.Parse(giftBean.getG().getGif())).apply(new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside().override(500, 500)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            if ((resource != null) && (!resource.isRecycled())) {
                                if (imgGif != null) {
                                    imgGif.setImageBitmap(resource);
                                    Animation animation = AnimationUtils.loadAnimation(HdylPlusMediaActivity.this, R.anim.giftgif1);
                                    imgGif.startAnimation(animation);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            imgGif.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            // Shows the tracks once any gift has arrived; initGiftLayout hid them while the list
            // was empty.
            if (mGiftsLists.size() != 0) {
                giftFrameLayout1.setVisibility(View.VISIBLE);
                giftFrameLayout2.setVisibility(View.VISIBLE);
            }
            giftControl.loadGift(new GiftModel(giftBean.getG().getGid(), giftBean.getG().getTitle(),
                    1, giftBean.getG().getGif(), giftBean.getU().getUid() + "", giftBean.getU().getNick(), giftBean.getU().getHead(), System.currentTimeMillis()));
        }
    }

    /**
     * Emoji messages are ignored here.
     */
    @Override
    public void showEmoji(String from, String giftId, String giftNum) {

    }

    /**
     * Handles one live chat message on versions 4 and 5 in live mode. A null message only redraws
     * the list; invalid custom messages are dropped; danmaku messages also enter the danmaku view
     * as "sender + text" in a random color. Every accepted message is appended and the list
     * scrolls to the end.
     */
    @Override
    public void showMessage(TIMMessage message) {
        if (((common.isLowVersion() == 4) || (5 == common.isLowVersion())) && (adapter != null)) {
            if (message == null) {
                adapter.notifyDataSetChanged();
            } else {
                Message mMessage = MessageFactory.getMessage(message);
                if (mMessage != null) {
                    if (mMessage instanceof CustomMessage) {
                        if (((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID) {//无效的自定义消息
                            return;
                        }
                        if (((CustomMessage) mMessage).getType() == CustomMessage.Type.DANMU) {//弹幕消息
                            IDanmakuItem item = new DanmakuItem(HdylPlusMediaActivity.this, new SpannableString(mMessage.getSender() + "说：" + ((CustomMessage) mMessage).getDataParam()), ilive_danmukuview.getWidth(), 0, colorRes[new Random().nextInt(10)], 30, 1f);
                            ilive_danmukuview.addItem(item);
                        }
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    lv_groupMsg.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * Loads history: each message not marked deleted is inserted at index 0, which reverses the
     * batch, and the list stays at the first old row. With rows [A, B] and a batch m1, m2 the list
     * becomes [m2, m1, A, B] and selection 2 points at A.
     */
    @Override
    public void showMessages(List<TIMMessage> messages) {
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage != null) {
                if (messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                    continue;
                }
                newMsgNum++;
                messageList.add(0, mMessage);
            }
        }
        adapter.notifyDataSetChanged();
        lv_groupMsg.setSelection(newMsgNum);
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
    }

    /**
     * Finds the failed message by unique id; for error 80001 it sets the bad-content text as its
     * description and redraws. Other codes change nothing.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        long id = message.getMsgUniqueId();

        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        //发送内容包含敏感词
                        msg.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * IMChatView input callbacks left empty because this screen sends text and voice through its
     * own dialogs.
     */
    @Override
    public void sendText() {

    }

    @Override
    public void startSendVoice() {
    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void updateRecord(int time) {
    }

    @Override
    public void restoreChatInput() {
    }

    @Override
    public void sendMusicInfo(String url) {
    }

    @Override
    public void showSendMsg(String act, String kind, String arg1) {
    }

    /**
     * Time of the last gift send, compared by handler message 18.
     */
    private long lastClickTime;

    /**
     * Empty, so a successful gift from sendGift(LiveGiftsInfo, ...) changes only the balance
     * labels.
     */
    @Override
    public void sendGift(boolean succ, LiveGiftsInfo giftsInfo) {
    }

    /**
     * Shows a recharge prompt after a failed gift: code 8 leads to the person center page of type
     * 7, code 11 to type 9. An open dialog is cancelled first, and other codes show nothing.
     */
    @Override
    public void sendGiftSuccess(boolean succ, int arg1) {
        if (!succ) {
            if (mHdylDialog == null) {
                mHdylDialog = new HdylDialog(this, null);
            } else {
                mHdylDialog.cancel();
            }
            switch (arg1) {
                case 8:
                    mHdylDialog.showRecharge(mHdylDialog, 8, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HdylPlusMediaActivity.this, HdylPlusPersonCenterActivity.class);
                            intent.putExtra("type", 7);
                            startActivity(intent);
                            mHdylDialog.cancel();
                        }
                    });
                    break;
                case 11:
                    mHdylDialog.showRecharge(mHdylDialog, 11, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HdylPlusMediaActivity.this, HdylPlusPersonCenterActivity.class);
                            intent.putExtra("type", 9);
                            startActivity(intent);
                            mHdylDialog.cancel();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendVoiceRecorder(boolean succ) {

    }

    /**
     * Only the count is used and only when richList is null. Counts over 10000 show one decimal in
     * units of ten thousand, so 12345 gives 1.2; counts of 1 to 10000 show as they are; 0 or less
     * hides the label.
     */
    @Override
    public void updateMembers(int memberNum, ArrayList<LiveInfoJson> richList) {
        //更新成员
        if (richList == null) {
            StringBuffer concernInfo = new StringBuffer();
            if (memberNum > 10000) {
                concernInfo.append("在线：").append(String.format("%.1f", memberNum / 10000.0)).append("万人");
                host_concernnum.setText(concernInfo);
                host_concernnum.setVisibility(View.VISIBLE);
            } else {
                if (memberNum <= 0) {
                    host_concernnum.setVisibility(View.GONE);
                } else {
                    concernInfo.append("在线：").append(memberNum).append("人");
                    host_concernnum.setText(concernInfo);
                    host_concernnum.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches the group members, shows their total and keeps the first five for the head strip. It
     * uses liveMemberAdapter, which exists only on versions 4 and 5, the same versions that start
     * this poll.
     */
    private void getpersonNum(String cur_live_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "group_member_new").add("groupid", cur_live_id);
        Net.post("http://api.media-service.example//hdylv2_4/group", requestParams, new ListParser<LiveInfoJson>("list") {
                }, new Net.Callback<List<LiveInfoJson>>() {
                    @Override
                    public void callback(Result<List<LiveInfoJson>> result) {
                        memberList.clear();
                        ArrayList<LiveInfoJson> list = (ArrayList<LiveInfoJson>) result.getResult();
                        if (list != null) {
                            int size = list.size();
                            updateMembers(size, null);
                            if (size < 5) {
                                memberList.addAll(list);
                            } else {
                                for (int i = 0; i < 5; i++) {
                                    memberList.add(list.get(i));
                                }
                            }
                        }
                        liveMemberAdapter.notifyDataSetChanged();
                    }
                }
                , "获取所有听众");
    }


    /**
     * Code 34 closes any dialog, re-checks the subscription and reloads the list.
     */
    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        if (event != null) {
            switch (event.getMsg()) {
                case 34:
                    if ((mHdylDialog != null) && (mHdylDialog.isShowing())) {
                        mHdylDialog.dismiss();
                    }
                    is_concern();
                    getNetMediaList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After login, marks the session as logged in and reloads the list for the current mode.
     */
    @Override
    public void loginSucc() {
        Hdyl.isLoginSuccess = true;
        getNetMediaList();
    }

    /**
     * Sends a danmaku message for a content event only when its uid is the current user's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void get(ContentEvent event) {
        if ((event != null) && (event.getContentBean() != null)) {
            String content = event.getContentBean().getContent();
            String uid = event.getContentBean().getUid();
            if (Myself.get().getId().equals(uid)) {
                if (presenter != null) {
                    presenter.sendMessage(new CustomMessage(HDYLConstants.AVIMCMD_Multi_DANMU, content).getMessage());
                }
            }
        }
    }

    /**
     * Loads the quick phrases for the host uid into msgLists. Each phrase gets the same nick and
     * host_nick style values from the reply's style object.
     */
    private void getListData(final String uid) {
        msgLists.clear();
        RequestParams params = new RequestParams("act", "phraselistV1");
        params.add("token", sessioninfo.token);
        params.add("host_uid", uid);
        Net.post("http://api.media-service.example//hdylv2_4/chat", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject object = new JSONObject(result.getResult());
                        JSONArray array = object.getJSONArray("list");
                        JSONObject styleObject = object.getJSONObject("style");
                        JSONObject nickObject = styleObject.getJSONObject("nick");
                        JSONObject hostNickObject = styleObject.getJSONObject("host_nick");
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = array.getJSONObject(i);
                            ChatContentBean bean = new ChatContentBean();
                            bean.setId(obj.optString("id"));
                            bean.setTag(obj.optString("tag"));
                            bean.setContent(obj.optString("content"));

                            bean.setNick_val(nickObject.optString("val"));
                            bean.setNick_color(nickObject.optString("color"));
                            bean.setNick_is_me(nickObject.optString("is_me"));

                            bean.setHost_nick_val(hostNickObject.optString("val"));
                            bean.setHost_nick_color(hostNickObject.optString("color"));
                            bean.setHostnick_is_me(hostNickObject.optString("is_me"));
                            msgLists.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    common.shownote("网络请求失败，请检查网络后重试。");
                }
            }
        }, "快捷文字");
    }

    /**
     * Skips the event once after a return flagged by isBackMediaActivity, and clears that flag.
     * After previous or next it only resets currentstate, because updateitem was already set by
     * the button. Otherwise message 7 restores updateitem from updateitem2 and scrolls to it.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChat(UpdateEvent event) {
        if (Hdyl.isBackMediaActivity) {
            Hdyl.isBackMediaActivity = !Hdyl.isBackMediaActivity;
        } else {//上一首和下一首
            if ((currentstate == 6) || (currentstate == 5)) {
                currentstate = -1;
            } else {
                switch (event.getMsg()) {
                    case 7:
                        updateitem = updateitem2;
                        PlayerManager.setCurrentListPosition(updateitem2);
                        if (musicLists_new != null) {
                            musicLists_new.setSelection(updateitem2);
                        }
                        if (adapters != null) {
                            adapters.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Presenter that opens a clicked pause ad's target.
     */
    private HdylMRLPresenter hdylMRLPresenter;
    private ArrayList<HdylSplendid> adList;

    /**
     * Disk-cached, center-inside options used for the paid channel background.
     */
    private GlideOptions glideOptions;

    /**
     * 展示暂停广告
     */
    private void showPauseAd() {
        // Closes any ad already open, shuffles the ad list and shows the first ad in a dialog
        // sized to three quarters of the screen.
        if ((adDialog != null) && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        if (!android.text.TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
            try {
                JSONObject object = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (object.has("play")) {
                    JSONObject jsonObject = object.getJSONObject("play");
                    if (jsonObject.has("43")) {
                        // adList keeps its previous value when the play section or key "43" is
                        // missing.
                        adList = new Gson().fromJson(jsonObject.getJSONArray("43").toString(),
                                new TypeToken<ArrayList<HdylSplendid>>() {
                                }.getType());
                    }
                }
                if ((adList != null) && (adList.size() > 0)) {
                    adDialog = new Dialog(this, R.style.dialog);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_hdyl_playpause_ad, null);
                    ImageView iv = (ImageView) dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
                    // On a 1280 x 720 screen the dialog content is 960 x 540.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 4, common.screenHeight * 3 / 4);
                    adDialog.addContentView(dialogView, layoutParams);
                    Collections.shuffle(adList);
                    iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // A click opens the ad only when its type and link_id are outside the
                            // listed values; it then records the click and statistics before
                            // handing the ad to the presenter.
                            if (!"1".equals(adList.get(0).getType())
                                    && !"4".equals(adList.get(0).getType())
                                    && !"7".equals(adList.get(0).getType())
                                    && !"13".equals(adList.get(0).getType())
                                    && !"42".equals(adList.get(0).getLink_id())
                                    && !"43".equals(adList.get(0).getLink_id())
                                    && !"52".equals(adList.get(0).getLink_id())
                                    && !"53".equals(adList.get(0).getLink_id())
                                    && !"55".equals(adList.get(0).getLink_id())) {
                                AdsClickUtils.click(adList.get(0).getId());
                                StatisticUtils.setRes(StatisticUtils.RES_PLAY);
                                StatisticUtils.setParams(adList.get(0).getId());
                                hdylMRLPresenter.pickupInfomation(adList.get(0), true);
                            }
                        }
                    });
                    // The dialog is shown only when the cover is already cached, which is why
                    // loadHdylData preloads the images; an uncached first ad shows nothing this
                    // time.
                    if (common.isCached(this, UrlParse.Parse(adList.get(0).getCover()))) {
                        GlideApp.with(this).load(UrlParse.Parse(adList.get(0).getCover())).into(iv);
                        adDialog.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
