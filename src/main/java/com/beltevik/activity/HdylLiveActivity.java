/*
 * Runs a live or recorded audio room screen and depends on a fixed call order. initHdylVariable
 * reads the HdylSplendid under the Intent extra "info", creates the lists and starts polling, and
 * it must run before initHdylViews, because the adapters and gift layouts use those lists.
 * loadHdylData must run after initHdylViews, because init() fills views found there. After that,
 * ChatPresenter delivers chat messages to the show* callbacks, gifts and coin updates arrive as
 * event-bus events on the main thread, and getNetLiveList hands the program list to PlayerManager.
 * MyHandler repeats member-count and member-list requests until isFinish removes all its messages,
 * which happens either when onPause sees the activity finishing or in onDestroy.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.ChatContentBean;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.DownManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.GetAudioEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.webapi.app_getprogramlist;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.im.message.CustomMessage;
import com.beltevik.hdyl.im.message.Message;
import com.beltevik.hdyl.im.message.MessageFactory;
import com.beltevik.hdyl.im.message.TextMessage;
import com.beltevik.hdyl.im.message.VoiceMessage;
import com.beltevik.hdyl.im.mvp.ChatPresenter;
import com.beltevik.hdyl.im.mvp.IMChatAdapter;
import com.beltevik.hdyl.im.mvp.IMChatView;
import com.beltevik.hdyl.im.observerevent.MessageEvent;
import com.beltevik.hdyl.im.utils.RecorderUtil;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NewIflySpeechUtils;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.hdyl.view.DanmakuItem;
import com.beltevik.hdyl.view.DanmakuView;
import com.beltevik.hdyl.view.IDanmakuItem;
import com.beltevik.model.LiveGiftBean;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ContentEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.PlayEvent;
import com.beltevik.model.event.ResetHeartEvent;
import com.beltevik.presenters.viewinface.HdylPlusLiveView;
import com.beltevik.ui.CircleImageView;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.giftanimation.GiftControl;
import com.beltevik.util.giftanimation.GiftFrameLayout;
import com.beltevik.util.giftanimation.GiftModel;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylLiveActivity extends HdylBaseActivity implements IMChatView, HdylPlusLiveView {

    /**
     * Log tag taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.lv_schedule)
    ListView lv_schedule;
    @BindView(R.id.hdyl_live_mic_inQueue_head)
    CircleImageView mMicInQueueHead;
    @BindView(R.id.hdyl_live_mic_inQueue_nick)
    TextView mMicInQueueNick;
    /**
     * Created in loadHdylData and set to null in isFinish, which is why most callers check it for
     * null first.
     */
    private ChatPresenter presenter;
    private IMChatAdapter adapter;
    /**
     * Built with this activity. startSendVoice starts recording, and endSendVoice or
     * sendVoiceRecorder stops it.
     */
    private final RecorderUtil recorder = new RecorderUtil(this, false);
    /**
     * The frame animation set as the background of iv_playing. initHdylViews starts it and onStop
     * stops it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Drives the repeating member polls and the delayed timeouts. isFinish clears every pending
     * message and runnable on it.
     */
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Backs liveMemberAdapter, so getpersonNum refills it in place instead of replacing it. It
     * holds at most five entries.
     */
    private ArrayList<LiveInfoJson> memberList;
    /**
     * Plays gift combos in the two GiftFrameLayouts found in initGiftLayout.
     */
    private GiftControl giftControl;
    private GiftFrameLayout giftFrameLayout1;
    private GiftFrameLayout giftFrameLayout2;
    @BindView(R.id.hdyl_ilive_danmakuview)
    DanmakuView ilive_danmukuview;
    @BindView(R.id.hdyl_ilive_danmakuview_fr)
    FrameLayout ilive_danmukuview_fr;
    @BindView(R.id.hdyl_include_menu_keyset)
    ImageView img_keyset;
    @BindView(R.id.hdyl_include_topbar_addconcern)
    TextView host_addconcern;
    @BindView(R.id.hdyl_include_topbar_users)
    RecyclerView livemember_recyclerview;
    @BindView(R.id.hdyl_plus_live_gif)
    ImageView imgGif;
    @BindView(R.id.hdyl_pluslive_list_groupMsg)
    ListView lv_groupMsg;
    @BindView(R.id.hdyl_include_menu_eventMai)
    ImageView iv_connectMic;
    @BindView(R.id.hdyl_include_menu_tv_lianMaiqueue)
    TextView tv_connectMic;
    /**
     * Received gifts, appended by showGift and never removed. Its size only controls whether the
     * gift layouts are visible.
     */
    private ArrayList<LiveGiftBean> mGiftsLists;
    /**
     * The gift catalogue shown in the gift dialog. The dialog's click position is used as an index
     * into this list, so both must come from the same list.
     */
    private ArrayList<LiveGiftsInfo> gifts;
    /**
     * Quick-phrase entries filled asynchronously by getListData and passed to editTip for the
     * keyboard menu.
     */
    private ArrayList<ChatContentBean> msgLists;
    /**
     * Room description from the Intent extra "info". Nearly every request reads its uid, group id
     * or live id.
     */
    private HdylSplendid mSplendid;
    /**
     * Ten danmaku colours. showMessage picks an index with nextInt(10), so this array must keep at
     * least ten entries.
     */
    private final int[] colorRes = {R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blue, R.color.blue2, R.color.purple, R.color.brownness, R.color.white, R.color.textcolorblack};
    private ImageView host_head, live_bg;
    private TextView host_nick, host_concernnum, host_coin, host_le_coin;
    private RecyclerView musicLists;
    //更新成员的适配器
    private CommonAdapter<LiveInfoJson> liveMemberAdapter;
    private common_topbar topbar;
    /**
     * Sent as "aid" for the subscription requests and parsed as an int for statistics in isFinish,
     * so it must hold digits.
     */
    private String liveid = "";
    /**
     * Chat group id, also copied into the global Hdyl.CUR_lIVE_ID, which the presenter and the
     * periodic member fetch read.
     */
    private String cur_live_id;
    /**
     * Set only from the nullness of mSplendid.getIsLive(). When true, the keyboard, mic and
     * danmaku controls are shown.
     */
    private boolean isLive = false;
    /**
     * Program-list adapter built by setAdapters once the list response arrives.
     */
    private CommonAdapter adapters;
    private List<Message> messageList;
    /**
     * Mirrors the server subscription state. It changes only after a request succeeds, so the
     * label and the flag stay in step.
     */
    private boolean isConcern = false;
    /**
     * Time of the last gift send. Handler message 18 closes the dialog only once more than 3000 ms
     * have passed since then.
     */
    private long lastClickTime = 0;
    /**
     * True while the mic-queue panel is open. Handler message 1 hides the panel only if this is
     * still true 30 s later.
     */
    private boolean isShow = false;
    /**
     * Set in onPause and cleared in onResume. The delayed playback restarts in onGetAudioEvent
     * check it.
     */
    private boolean isPause;
    /**
     * Index 0 is the queue layout and index 1 is the connect-result layout. updateLianMaiState
     * always hides index 1.
     */
    @BindViews({R.id.hdyl_live_mic_inQueue, R.id.hdyl_live_mic_connect_result})
    RelativeLayout[] micConnectLayout = new RelativeLayout[2];
    /**
     * Replaced by the server list in getNetLiveList. setAdapters wraps whichever list this field
     * holds when it runs.
     */
    private ArrayList<mediaiteminfo> mediaLists = new ArrayList<>();

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        // Global living flag. isFinish sets it back to false.
        Hdyl.isNowLiving = true;
        // The caller must put an HdylSplendid under "info". The next line dereferences it without
        // a null check.
        mSplendid = (HdylSplendid) getIntent().getSerializableExtra("info");
        // Only nullness is tested, so any non-null value, whatever it contains, marks the room as
        // live.
        if (mSplendid.getIsLive() != null) {
            isLive = true;
        }

        // These lists must exist before initHdylViews, which passes memberList and messageList to
        // adapters and reads mGiftsLists.
        memberList = new ArrayList<>();
        mGiftsLists = new ArrayList<>();
        gifts = new ArrayList<>();
        msgLists = new ArrayList<>();
        messageList = new ArrayList<>();

        cur_live_id = mSplendid.getGroupid();
        // Published globally so the handler's message 16, the presenter and getAllUser use the
        // same group. onPause clears it when the activity is finishing.
        Hdyl.CUR_lIVE_ID = cur_live_id;
        liveid = mSplendid.getLiveid();
        // Starts loading the host's quick phrases. msgLists stays empty until the response
        // arrives.
        getListData(mSplendid.getUid());
        // Posted on HermesEventBus, which also delivers to other processes that subscribe.
        HermesEventBus.getDefault().post(new ResetHeartEvent(true));
        // Message 16 fetches the member avatars now and then every 60 s. Message 8 fetches the
        // online count now and then every 15 s. Both reschedule themselves.
        myHandler.sendEmptyMessage(16);
        myHandler.sendEmptyMessage(8);
        // Asks the server for the subscription state so the follow button shows the right label.
        // The button stays hidden until that answer comes.
        is_sub();

        // Tags later statistics as a recording session keyed by the host uid.
        StatisticUtils.setType(StatisticUtils.TYPE_RECORD);
        StatisticUtils.setParams(mSplendid.getUid());
    }

    @Override
    protected void loadHdylData() {
        // Fills the host avatar, background and nickname. This needs host_head and the related
        // views, which initHdylViews looks up.
        init();
        // Pauses current playback first. getNetLiveList later asks the service to play the live
        // program list.
        if (PlayerManager.isPlaying()) {
            PlayerManager.pause();
        }
        // The presenter joins the chat group that initHdylVariable stored globally.
        presenter = new ChatPresenter(this, Hdyl.CUR_lIVE_ID);
        getChannel(Hdyl.CUR_lIVE_ID);
        // Replaces the empty list with the cached gift catalogue, which the gift dialog then
        // indexes by position.
        gifts = DownManager.get().getGift();
        getNetLiveList();
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {

        // A horizontal strip of audience avatars fed from memberList.
        livemember_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        livemember_recyclerview.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
        // The adapter keeps the memberList reference, so getpersonNum must clear and add to that
        // same list for changes to show up.
        liveMemberAdapter = new CommonAdapter<LiveInfoJson>(this, R.layout.hdyl_plus_item_person, memberList) {
            @Override
            protected void convert(ViewHolder holder, LiveInfoJson liveInfoJson, int position) {
                ImageView image_head = holder.getView(R.id.item_hdyl_plus_top_user_head);
                // Reads the same item as the liveInfoJson parameter, by position, and loads its
                // head URL with a placeholder and an error image.
                com.beltevik.util.GlideLoading.into(HdylLiveActivity.this, UrlParse.Parse(memberList.get(position).getHead()),
                        R.drawable.iv_load, R.drawable.plus_person_error_default, image_head, null);
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                // Scales each inflated row to the screen by using AutoUtils.
                AutoUtils.autoSize(itemView);
            }
        };
        liveMemberAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Guards against a stale position, because getpersonNum may have cleared or
                // shortened the list since the row was drawn.
                if (memberList == null || memberList.isEmpty() || i < 0 || i >= memberList.size()) {
                    return;
                }
                getUser(memberList.get(i).getUid());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        livemember_recyclerview.setAdapter(liveMemberAdapter);

        // Runs while mGiftsLists is still empty, so both gift layouts start hidden until showGift
        // receives the first gift.
        initGiftLayout();
        // The topbar is non-null until isFinish, which also uses it as a flag that teardown has
        // not run yet.
        topbar = common_topbar.create((ViewGroup) findViewById(R.id.rl_topBar));
        host_head = findViewById(R.id.hdyl_include_topbar_head);
        ImageView hdyl_include_menu_voice = findViewById(R.id.hdyl_include_menu_voice);
        ImageView hdyl_include_menu_gift = findViewById(R.id.hdyl_include_menu_gift);
        ImageView hdyl_include_menu_map = findViewById(R.id.hdyl_include_menu_map);
        host_nick = findViewById(R.id.hdyl_include_topbar_nick);
        host_concernnum = findViewById(R.id.hdyl_include_topbar_concernnum);
        host_coin = findViewById(R.id.hdyl_include_topbar_coin);
        host_le_coin = findViewById(R.id.hdyl_include_topbar_le_coin);
        live_bg = findViewById(R.id.live_bg);
        ImageView hdyl_include_menu_alluser = findViewById(R.id.hdyl_include_topbar_alluser);
        ImageView close = findViewById(R.id.hdyl_include_topbar_close);
        ImageView iv_playing = findViewById(R.id.iv_playing);
        // The frame animation is set as the background and started straight away. onStop stops it.
        iv_playing.setBackgroundResource(R.drawable.common_player_list_playing_new);
        animationDrawable = (AnimationDrawable) iv_playing.getBackground();
        animationDrawable.start();

        // The program-list RecyclerView. Its adapter is attached only after getNetLiveList returns
        // data.
        musicLists = findViewById(R.id.lv_schedules);
        musicLists.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        musicLists.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 5));

        // Only live rooms get the keyboard, mic-queue and danmaku controls. Recorded rooms keep
        // the layout defaults.
        if (isLive) {
            img_keyset.setVisibility(View.VISIBLE);
            iv_connectMic.setVisibility(View.VISIBLE);
            ilive_danmukuview.setVisibility(View.VISIBLE);
            ilive_danmukuview_fr.setVisibility(View.VISIBLE);
        }
        iv_playing.setVisibility(View.VISIBLE);


        // The map entry is always hidden, and the all-users button and member strip are always
        // shown, whether the room is live or not.
        hdyl_include_menu_map.setVisibility(View.GONE);
        hdyl_include_menu_alluser.setVisibility(View.VISIBLE);
        com.beltevik.util.GlideLoading.into(this, R.drawable.hdyl_plus9, 0, 0, hdyl_include_menu_alluser, null);
        livemember_recyclerview.setVisibility(View.VISIBLE);

        //消息侧边栏
        adapter = new IMChatAdapter(this, R.layout.hdyl_im_item_message, messageList);
        // Chat messages from the presenter are appended to messageList, and this adapter redraws
        // them.
        lv_groupMsg.setAdapter(adapter);
        // In normal transcript mode the list follows new rows only while it is already scrolled to
        // the bottom.
        lv_groupMsg.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        // Static menu icons are loaded through Glide with no placeholder or error image.
        GlideLoading.into(this, R.drawable.hdyl_plus10, 0, 0, close, null);
        GlideLoading.into(this, R.drawable.ic_voice, 0, 0, hdyl_include_menu_voice, null);
        GlideLoading.into(this, R.drawable.keyset, 0, 0, img_keyset, null);
        GlideLoading.into(this, R.drawable.hdyl_plus12, 0, 0, hdyl_include_menu_gift, null);
        GlideLoading.into(this, R.drawable.hdyl_plus_lianmai, 0, 0, iv_connectMic, null);
    }

    @OnClick({R.id.hdyl_include_menu_eventMai,
            R.id.hdyl_include_menu_gift,
            R.id.hdyl_include_topbar_addconcern,
            R.id.hdyl_include_topbar_alluser,
            R.id.hdyl_include_topbar_head,
            R.id.hdyl_include_topbar_close,
            R.id.hdyl_include_menu_keyset,
            R.id.hdyl_include_menu_tv_lianMaiqueue,
            R.id.hdyl_include_menu_voice,
            R.id.hdyl_include_menu_send})
    public void onClick(View v) {
        // A single handler for every menu and top-bar button, bound by ButterKnife.
        switch (v.getId()) {
            case R.id.hdyl_include_menu_eventMai://麦上功能

                // Shows the queue panel and schedules message 1 for 30 s later. If the user
                // cancels first, isShow is false and that message does nothing.
                isShow = true;
                myHandler.sendEmptyMessageDelayed(1, 30000);
                updateLianMaiState(View.VISIBLE);
                break;
            case R.id.hdyl_include_menu_gift://礼物
                // A fresh dialog is stored in the shared mHdylDialog field, which sendGiftSuccess
                // and handler message 18 also use.
                mHdylDialog = new HdylDialog(this, mHdylDialog);
                mHdylDialog.showgifts(mHdylDialog, gifts, new HdylDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int position, TextView coins, TextView le_coins) {
                        if (mSplendid != null && mSplendid.getUid() != null) {
                            // Records the send time that handler message 18 compares against its
                            // 3000 ms limit.
                            lastClickTime = Calendar.getInstance().getTimeInMillis();
                            // The position comes from the dialog built from gifts, so it indexes
                            // the same list.
                            sendGift(gifts.get(position), coins, le_coins);
                            if (mHdylDialog != null && mHdylDialog.isShowing()) {
                                mHdylDialog.cancel();
                            }
                        }
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(HdylLiveActivity.this, HdylPlusPersonCenterActivity.class);
                        // Opens the person-centre page with type 7, the same extra the
                        // balance-shortfall recharge dialog uses.
                        intent.putExtra("type", 7);
                        startActivity(intent);
                        mHdylDialog.cancel();
                    }
                });
                break;
            case R.id.hdyl_include_topbar_addconcern:
                concern();
                break;
            case R.id.hdyl_include_topbar_alluser:
                // Loads the full member list only when common.showNoIntoGroup() returns true.
                if (common.showNoIntoGroup())
                    getAllUser(Hdyl.CUR_lIVE_ID);
                break;
            case R.id.hdyl_include_topbar_close:
                // Tells media subscribers to reset and stop playback before finishing. The back
                // key posts only the reset event.
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                HermesEventBus.getDefault().post(new PlayEvent(false));
                finish();
                break;
            case R.id.hdyl_include_topbar_head:
                if (mSplendid != null && mSplendid.getUid() != null) {
                    getUser(mSplendid.getUid());
                }
                break;
            case R.id.hdyl_include_menu_keyset:
                // Opens the text-input tip with the quick phrases loaded by getListData. The list
                // may still be empty if the request has not returned.
                editTip(this, null, presenter, msgLists);
                break;
            case R.id.hdyl_include_menu_tv_lianMaiqueue:
                //取消排队
                isShow = false;
                updateLianMaiState(View.GONE);
                // Restores the mic icon in place of the cancel label that updateLianMaiState set.
                tv_connectMic.setVisibility(View.GONE);
                iv_connectMic.setVisibility(View.VISIBLE);
                break;
            case R.id.hdyl_include_menu_voice:
                mHdylDialog = new HdylDialog(this, mHdylDialog);
                // The recorder dialog receives myHandler. On confirm, the recognised speech text
                // is sent as a chat text message if recognition produced any.
                mHdylDialog.showVoiceRecorder(mHdylDialog, false, myHandler, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NewIflySpeechUtils.speechResult != null) {
                            Message message = new TextMessage(NewIflySpeechUtils.speechResult);
                            presenter.sendMessage(message.getMessage());
                        }
                        // The dialog is dismissed even when there was no recognised text to send.
                        mHdylDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Looks up the two gift layouts and hides them while no gift has arrived. The GiftControl
     * always receives both layouts.
     */
    private void initGiftLayout() {
        giftFrameLayout1 = findViewById(R.id.gift_layout1);
        giftFrameLayout2 = findViewById(R.id.gift_layout2);
        if (mGiftsLists.size() == 0) {
            giftFrameLayout1.setVisibility(View.GONE);
            giftFrameLayout2.setVisibility(View.GONE);
        }
        giftControl = new GiftControl(giftFrameLayout1, giftFrameLayout2);
    }

    /**
     * Default thread mode, so this runs on the posting thread. The restart is posted to myHandler
     * so it runs on the main thread.
     */
    @Subscribe
    public void onGetAudioEvent(GetAudioEvent event) {
        // Types -2 and -1 do the same thing: try to start playback again after 3 s.
        switch (event.type) {
            case -2:
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped while paused, so a restart queued before onPause does not resume
                        // audio in the background. isFinish removes any still-pending runnable.
                        if (!isPause) {
                            PlayerManager.start();
                        }
                    }
                }, 3000);
                break;
            case -1:
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPause) {
                            PlayerManager.start();
                        }
                    }
                }, 3000);
                break;
        }

    }

    /**
     * Sends one unit of the chosen gift to the host in the current group. The callback updates the
     * user's balance in both the success and failure paths.
     */
    private void sendGift(final LiveGiftsInfo giftsInfo, final TextView coins, final TextView le_coins) {
        RequestParams params = new RequestParams("act", "gift");
        params.add("groupid", Hdyl.CUR_lIVE_ID)
                .add("to", mSplendid.getUid())
                .add("gid", giftsInfo.getId())
                .add("num", 1);
        Net.post("http://api.media-backend.example//hdylv2_4/gift", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // A null body skips every update, including the dialog balance labels.
                String data = result.getResult();
                JSONObject json;
                try {
                    if (data != null) {
                        json = new JSONObject(result.getResult());
                        // Read before branching. If the "status" object is missing, this throws
                        // and the catch skips all balance updates.
                        int status = json.getJSONObject("status").getInt("statuscode");
                        // The transport status decides the branch. The parsed statuscode is used
                        // only to choose the failure handling.
                        if (result.getStatus() == 1) {
                            if (json.has("coin")) {
                                Myself.get().setCoin(json.getLong("coin"));
                            }
                            // le_coin is detected with a substring test on the whole JSON text
                            // rather than has(). getLong then reads the top-level key.
                            if (json.toString().contains("le_coin")) {
                                Myself.get().setLe_coin(json.getLong("le_coin"));
                            }
                            // Persists the updated balance so other screens read the new values.
                            Myself.get().writeToCache(HdylLiveActivity.this);
                            // Calls the interface overload of sendGift, whose body in this class
                            // is empty.
                            sendGift(false, giftsInfo);
                        } else {
                            if (json.has("coin")) {
                                Myself.get().setCoin(json.getLong("coin"));
                            }
                            if (json.toString().contains("le_coin")) {
                                Myself.get().setLe_coin(json.getLong("le_coin"));
                            }
                            Myself.get().writeToCache(HdylLiveActivity.this);
                            // Status 8 and 11 open the matching recharge dialogs. Any other
                            // failure shows the server's status message.
                            if (status == 8 || status == 11) {

                                sendGiftSuccess(false, status);
                            } else {
                                common.shownote(json.getJSONObject("status").getString("msg"));
                            }

                        }
                        // The dialog's balance labels are refreshed from the cached values after
                        // either branch.
                        if (coins != null) {
                            coins.setText(String.valueOf(Myself.get().getCoin()));
                        }
                        if (le_coins != null) {
                            le_coins.setText(String.valueOf(Myself.get().getLe_coin()));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "送礼");

    }

    /***
     * 获取观众人数
     **/
    private void getGroupMemberNum() {
        // Called every 15 s by handler message 8. The count returned is shown in the top bar.
        RequestParams params = new RequestParams("act", "group_num");
        params.add("groupid", cur_live_id);
        Net.post("http://api.media-backend.example//hdylv2_4/group", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject obj = new JSONObject(result.getResult());
                        int memberNum = obj.getInt("num");
                        // Passing null as richList selects the count-text branch of updateMembers.
                        updateMembers(memberNum, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed request shows an online count of 0 instead of keeping the previous
                    // value.
                    updateMembers(0, null);
                }
            }
        }, "getGroupMemberNum");
    }

    @Override
    public void showMessage(TIMMessage message) {
        // Logged at error level on every incoming message.
        Log.e(TAG, "showMessage() called with: message = [" + message + "]");
        // A null message only forces a redraw of the current list.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                if (mMessage instanceof CustomMessage) {
                    // Invalid custom messages are dropped and never reach the chat list.
                    if (((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID) {
                        return;
                    }
                    // A danmaku message both scrolls across the screen and is added to the chat
                    // list below.
                    if (((CustomMessage) mMessage).getType() == CustomMessage.Type.DANMU) {
                        // The item starts at the view's current width, so it enters from the right
                        // edge. Its colour is one of the ten colorRes entries chosen at random.
                        IDanmakuItem item = new DanmakuItem(this, new SpannableString(mMessage.getSender() + "说：" + ((CustomMessage) mMessage).getDataParam()),
                                ilive_danmukuview.getWidth(), 0, colorRes[new Random().nextInt(10)], 30, 1f);
                        ilive_danmukuview.addItem(item);
                    }
                }
                // Accepted messages go to the tail, and the list then jumps to the last row.
                messageList.add(mMessage);
                adapter.notifyDataSetChanged();
                lv_groupMsg.setSelection(adapter.getCount() - 1);
            }

        }
    }

    @Override
    public void showMessages(List<TIMMessage> messages) {
        Log.e(TAG, "showMessage() called with: messages = [" + messages + "]");
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); ++i) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Unparseable and deleted messages are skipped and not counted.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            newMsgNum++;
            messageList.add(0, mMessage);
        }
        adapter.notifyDataSetChanged();
        // With three new messages, selection 3 lands on the first row that was shown before the
        // batch, so the view keeps its place.
        lv_groupMsg.setSelection(newMsgNum);
    }

    @Override
    public void clearAllMessage() {
        // The adapter is not notified here. The next notifyDataSetChanged, such as
        // showMessage(null), redraws the empty list.
        messageList.clear();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        Log.e(TAG, "onSendMessageFail() called with: code = [" + code + "], desc = [" + desc + "], message = [" + message + "]");
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    // Code 80001 replaces the row's description with the filtered-content text.
                    // Other codes leave the row unchanged.
                    case 80001:
                        //被过滤的消息
                        msg.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void startSendVoice() {
        Log.e(TAG, "startSendVoice() called");
        // Recording starts without any check on the presenter.
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        Log.e(TAG, "endSendVoice() called");
        // Recording is stopped even when the presenter is gone, and in that case nothing is sent.
        recorder.stopRecording();
        if (presenter != null) {
            // Recordings shorter than one unit of getTimeInterval are rejected with a toast
            // instead of being sent.
            if (recorder.getTimeInterval() < 1) {
                Toast.makeText(HdylLiveActivity.this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
                presenter.sendMessage(message.getMessage());
            }
        }
    }

    @Override
    public void updateRecord(int time) {

    }

    @Override
    public void restoreChatInput() {

    }

    @Override
    public void sendText() {
        Log.e(TAG, "sendText() called");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (topbar != null) {
            topbar.start();
        }

    }

    @Override
    public int intiLayout() {
        return R.layout.hdyl_plus_live;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接收礼物数据
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGift(LiveGiftBean giftBean) {

        if (giftBean != null) {
            if (giftBean.getQ() != null) {
                // This tests the text of getQ(). Because "le_coin" contains "coin", a payload
                // carrying only le_coin also enters this branch.
                if (giftBean.getQ().toString().contains("coin")) {
                    if (host_coin != null) {
                        host_coin.setText(String.valueOf(giftBean.getQ().getCoin()));
                    }
                }
                if (giftBean.getQ().toString().contains("le_coin")) {
                    if (host_le_coin != null) {
                        host_le_coin.setText(String.valueOf(giftBean.getQ().getLe_coin()));
                    }
                }
            }

            String gid = giftBean.getG().getGid();
            // The gift id must be numeric. Any other text makes parseInt throw before the gift is
            // shown.
            int mGid = Integer.parseInt(gid);
            switch (mGid) {
                // Gift ids 4 and 5 play animation giftgif at natural size. Id 6 uses giftgif1 at
                // 500×500. Any other id only gets the combo layout.
                case 4:
                case 5:
                    imgGif.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .asBitmap()
                            .load(UrlParse.Parse(giftBean.getG().getGif()))
                            .apply(new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Animates only a bitmap that is usable and still has its
                                    // view, because the load finishes asynchronously.
                                    if (resource != null && !resource.isRecycled() && imgGif != null) {
                                        imgGif.setImageBitmap(resource);
                                        Animation animation = AnimationUtils.loadAnimation(HdylLiveActivity.this,
                                                R.anim.giftgif);
                                        imgGif.startAnimation(animation);
                                        animation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                // Hides the overlay when the animation ends so it
                                                // does not cover the room.
                                                imgGif.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });
                                    }
                                }
                            });
                    break;
                case 6:
                    imgGif.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .asBitmap()
                            .load(UrlParse.Parse(giftBean.getG().getGif()))
                            .apply(new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside()
                                    .override(500, 500))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (resource != null && !resource.isRecycled() && imgGif != null) {
                                        imgGif.setImageBitmap(resource);
                                        Animation animation = AnimationUtils.loadAnimation(HdylLiveActivity.this,
                                                R.anim.giftgif1);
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
                            });
                    break;
            }
            // The list is never empty after this append, so the visibility check that follows
            // always passes.
            mGiftsLists.add(giftBean);
            if (mGiftsLists.size() != 0) {
                giftFrameLayout1.setVisibility(View.VISIBLE);
                giftFrameLayout2.setVisibility(View.VISIBLE);
            }
            // Each event counts as one gift. The sender id is converted to a string, and the
            // current time stamps the model for combo grouping.
            giftControl.loadGift(new GiftModel(
                    giftBean.getG().getGid(),
                    giftBean.getG().getTitle(),
                    1,
                    giftBean.getG().getGif(),
                    "" + giftBean.getU().getUid(),
                    giftBean.getU().getNick(),
                    giftBean.getU().getHead(),
                    System.currentTimeMillis()));
        }
    }

    @Override
    public void showEmoji(String from, String giftId, String giftNum) {
        //展示表情
        common.shownote(from + "送了一个礼物");
    }

    @Override
    public void sendMusicInfo(String url) {

    }

    @Override
    public void showSendMsg(String act, String kind, String arg1) {
    }

    @Override
    public void sendGift(boolean succ, LiveGiftsInfo giftsInfo) {
        //礼物
    }

    @Override
    public void sendGiftSuccess(boolean succ, int arg1) {
        if (!succ) {
            if (mHdylDialog == null) {
                mHdylDialog = new HdylDialog(HdylLiveActivity.this, mHdylDialog);
            } else {
                mHdylDialog.cancel();
            }

            switch (arg1) {
                //0x8余额不足，0xb价值不足
                case 8:
                    // Code 8 opens the person centre with type 7.
                    mHdylDialog.showRecharge(mHdylDialog, 8, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HdylLiveActivity.this, HdylPlusPersonCenterActivity.class);
                            intent.putExtra("type", 7);
                            startActivity(intent);
                            mHdylDialog.cancel();
                        }
                    });
                    break;
                case 11:
                    // Code 11 opens the person centre with type 9.
                    mHdylDialog.showRecharge(mHdylDialog, 11, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HdylLiveActivity.this, HdylPlusPersonCenterActivity.class);
                            intent.putExtra("type", 9);
                            startActivity(intent);
                            mHdylDialog.cancel();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void sendVoiceRecorder(boolean succ) {
        if (succ) {
            endSendVoice();
        } else {
            recorder.stopRecording();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCoines(HdylEvent event) {
        Log.e(TAG, "updateCoines() called with: event = [" + event.toString() + "]");
        switch (event.getMsg()) {
            // Code 5 re-registers the presenter's live observers, if the presenter still exists.
            case 0x05:
                if (presenter != null) {
                    //增加观察者
                    presenter.addLiveObervers();
                }
                break;
            // Code 24 carries the host's balance as JSON. The le_coin check is a substring test on
            // the raw text.
            case 24:
                if (event.getObj() != null) {
                    try {
                        String msg = event.getObj();
                        JSONObject json = new JSONObject(msg);
                        if (json.has("coin")) {
                            if (host_coin != null) {
                                host_coin.setText(String.valueOf(json.getLong("coin")));
                            }
                        }
                        if (msg.contains("le_coin")) {
                            if (host_le_coin != null) {
                                host_le_coin.setText(String.valueOf(json.getLong("le_coin")));
                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
                break;
            // Code 26 updates balances. Which balance is updated depends on the user's own id
            // status.
            case 26:
                //更新金币
                if (event.getObj() != null) {
                    try {
                        JSONObject json = new JSONObject(event.getObj());
                        // When the id status is 1, the amounts go to the user's own balance and
                        // cache, and host_coin shows that own balance.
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
                            // Any other id status shows only the coin value on the host label,
                            // without touching the user's own balance.
                            if (json.has("coin")) {
                                long hostcoin = json.getLong("coin");
                                if (host_coin != null) {
                                    host_coin.setText(String.valueOf(hostcoin));
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                break;
            // 0x21, which is 33, opens the same recharge prompt as status code 8.
            case 0x21:
                //金币不足 吊起充值
                sendGiftSuccess(false, 8);
                break;
        }
    }

    @Override
    public void updateMembers(int memberNum, ArrayList<LiveInfoJson> richList) {
        if (richList == null && host_concernnum != null) {
            StringBuffer memberInfo = new StringBuffer();
            // Counts above 10000 are shown in units of ten thousand with one decimal, so 25340
            // becomes "2.5" followed by 万人, while exactly 10000 is shown as 10000人. String.format
            // uses the default locale for the decimal separator.
            if (memberNum > 10000) {
                memberInfo.append("在线：").append(String.format("%.1f", memberNum / 10000.0)).append("万人");
            } else {
                memberInfo.append("在线：").append(memberNum).append("人");
            }
            host_concernnum.setText(memberInfo);
        }
    }

    /**
     * Fetched every 60 s by handler message 16. It refreshes the avatar strip with the first five
     * members.
     */
    private void getpersonNum(String cur_live_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "group_member_new")
                .add("groupid", cur_live_id);
        Net.post("http://api.media-backend.example//hdylv2_4/group", requestParams, new ListParser<LiveInfoJson>("list") {
        }, new Net.Callback<List<LiveInfoJson>>() {
            @Override
            public void callback(Result<List<LiveInfoJson>> result) {
                // Cleared before the result is checked, so a failed request leaves the strip empty
                // until the next poll.
                memberList.clear();

                // The cast relies on the parser returning an ArrayList.
                ArrayList<LiveInfoJson> list = (ArrayList<LiveInfoJson>) result.getResult();
                if (list != null) {
                    int size = list.size();
                    // Short lists are copied whole. Longer ones keep only indexes 0 to 4, so eight
                    // members give five avatars.
                    if (size < 5) {
                        memberList.addAll(list);
                    } else {
                        for (int i = 0; i < 5; i++) {
                            memberList.add(list.get(i));
                        }
                    }
                }
                if (liveMemberAdapter != null)
                    liveMemberAdapter.notifyDataSetChanged();
            }
        }, "获取所有听众");

    }

    /**
     * Fills the header from mSplendid. The room background falls back to the user's own background
     * when the room has none.
     */
    private void init() {
        if (mSplendid != null) {
            GlideLoading.into(this, UrlParse.Parse(mSplendid.getHead()),
                    R.drawable.iv_load, R.drawable.plus_person_error_default, host_head, null);
            // In no-image mode the background load is skipped entirely.
            if (!common.showNoImage()) {
                //非无图模式下加载背景
                if (mSplendid.getBack() != null && !TextUtils.isEmpty(mSplendid.getBack())) {
                    GlideLoading.into(this, UrlParse.Parse(mSplendid.getBack()), 0, 0, live_bg, null);
                } else {
                    GlideLoading.into(this, UrlParse.Parse(Myself.get().getBg()), 0, 0, live_bg, null);
                }

            }
            if (mSplendid.getNick() != null) {
                host_nick.setText(mSplendid.getNick());
            }
        }

    }

    /**
     * Static with a weak reference, so queued delayed messages do not hold the activity. Messages
     * that arrive after it is collected do nothing.
     */
    static class MyHandler extends Handler {
        final WeakReference<HdylLiveActivity> mActivity;

        MyHandler(HdylLiveActivity acitivity) {
            mActivity = new WeakReference<>(acitivity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            HdylLiveActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    // Message 1 is the 30 s mic-queue timeout set in onClick. It closes the panel
                    // only if it is still open.
                    case 1:

                        //自己麦上30S
                        if (theActivity.isShow) {
                            theActivity.updateLianMaiState(View.GONE);
                            theActivity.tv_connectMic.setVisibility(View.GONE);
                            theActivity.iv_connectMic.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 8:
                        //隔15秒钟请求一次，人数数据
                        theActivity.getGroupMemberNum();
                        // Reschedules itself, so the count is polled every 15 s until
                        // removeCallbacksAndMessages in isFinish.
                        sendEmptyMessageDelayed(8, 15000);
                        break;
                    // Message 9 is not sent anywhere in this class. It only refreshes the rich
                    // list when it is posted.
                    case 9:
                        //获取当前麦上列表
                        theActivity.getRichList();
                        break;
                    case 16:
                        theActivity.getpersonNum(Hdyl.CUR_lIVE_ID);
                        // Reschedules every 60 000 ms and reads the global group id each time.
                        sendEmptyMessageDelayed(16, 1000 * 60);
                        break;
                    case 18:
                        // Message 18 closes the gift dialog only if more than 3000 ms have passed
                        // since the last gift send. A send at t=0 with this message at t=2000
                        // keeps the dialog open.
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        if (currentTime - theActivity.lastClickTime > 3000) {
                            if (theActivity.mHdylDialog != null && theActivity.mHdylDialog.isShowing()) {
                                theActivity.mHdylDialog.cancel();
                            }
                        }
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void get(ContentEvent event) {
        if (event != null && event.getContentBean() != null) {
            String content = event.getContentBean().getContent();
            String uid = event.getContentBean().getUid();
            // getId() must not be null, because equals is called on it.
            if (Myself.get().getId().equals(uid) && presenter != null) {
                presenter.sendMessage(new CustomMessage(HDYLConstants.AVIMCMD_Multi_DANMU, content).getMessage());
            }
        }
    }

    /**
     * Toggles the subscription with "sub" or "unsub". The label and flag change only on success,
     * so a failure leaves both unchanged.
     */
    private void concern() {
        if (!isConcern) {
            Net.post("http://api.media-backend.example//hdylv2_4/find",
                    new RequestParams().add("act", "sub")
                            .add("aid", liveid), new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                host_addconcern.setText("已订阅");
                                isConcern = true;
                            }
                        }
                    }, "订阅");
        } else {
            Net.post("http://api.media-backend.example//hdylv2_4/find",
                    new RequestParams().add("act", "unsub")
                            .add("aid", liveid), new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                host_addconcern.setText("订阅");
                                isConcern = false;
                            }
                        }
                    }, "取消订阅");
        }
    }

    /**
     * Status 1 means subscribed. Any other status, including a failed request, shows the
     * unsubscribed label.
     */
    private void is_sub() {
        Net.post("http://api.media-backend.example//hdylv2_4/find",
                new RequestParams().add("act", "is_sub")
                        .add("aid", liveid), new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            host_addconcern.setVisibility(View.VISIBLE);
                            host_addconcern.setText("已订阅");
                            isConcern = true;
                        } else {
                            host_addconcern.setVisibility(View.VISIBLE);
                            host_addconcern.setText("订阅");
                            isConcern = false;
                        }
                    }
                }, "判断订阅");
    }

    /**
     * Sets the queue layout to the given state and always hides the result layout. For users whose
     * id status is not 1, it also shows a cancel label and their own nickname and avatar.
     */
    private void updateLianMaiState(int state) {
        micConnectLayout[0].setVisibility(state);
        micConnectLayout[1].setVisibility(View.GONE);
        // This also runs when hiding. The callers that pass GONE therefore reset the mic button
        // and label after this call, and that order must stay.
        if (Myself.get().getIdStatus() != 1) {
            iv_connectMic.setVisibility(View.GONE);
            tv_connectMic.setVisibility(View.VISIBLE);
            tv_connectMic.setText(getString(R.string.Cancel));

            mMicInQueueNick.setText(Myself.get().getNickName());
            GlideLoading.into(this, UrlParse.Parse(Myself.get().getAvatar()),
                    R.drawable.iv_load, R.drawable.plus_person_error_default, mMicInQueueHead, null);
        }

    }

    /**
     * Loads the live program list, gives it to PlayerManager and starts playback at the item and
     * offset the server reports.
     */
    private void getNetLiveList() {
        Net.post("http://api.media-backend.example//hdylv2_4/test_live", new RequestParams().add("id", "" + mSplendid.getLiveid()), new ObjectParser<app_getprogramlist>(null) {

        }, new Net.Callback<app_getprogramlist>() {

            @Override
            public void callback(Result<app_getprogramlist> result) {
                if (result != null) {
                    // Any non-zero status is treated as success. info is then dereferenced before
                    // data is checked.
                    if (result.getStatus() != 0) {
                        // The server's count is one-based. num 3 gives index 2, the third item.
                        int updateitem = result.getResult().info.getNum() - 1;
                        double play = result.getResult().info.getPlay();
                        if (result.getResult().data != null) {
                            mediaLists = result.getResult().data;

                            if (mediaLists != null && mediaLists.size() > 0) {
                                ChannelManager.setCurrentChannelId(ConstUtil.CHANNELID_LIVE);
                                // The numeric liveid minus 10 is passed as the first argument.
                                // Parsing requires liveid to be numeric.
                                PlayerManager.setPlayList(Integer.parseInt(mSplendid.getLiveid()) - 10, -1,
                                        mediaLists, false);
                                PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                                setAdapters();
                                musicLists.setAdapter(adapters);
                                // An index outside the list falls back to the first item. The cast
                                // binds before the multiplication, so play 12.7 is sent as 12000.
                                if (updateitem >= 0 && updateitem < mediaLists.size()) {
                                    common.sendMusicActionToService(ConstUtil.ACT_PLAY, mediaLists.get(updateitem).id, (int) play * 1000);

                                } else {
                                    common.sendMusicActionToService(ConstUtil.ACT_PLAY, mediaLists.get(0).id, (int) play * 1000);
                                }
                            }
                        }
                    }
                }
            }
        }, "获取节目单");
    }

    /**
     * Builds the program-list adapter over the current mediaLists. convert is empty, so each row
     * shows its layout unchanged.
     */
    private void setAdapters() {
        adapters = new CommonAdapter<mediaiteminfo>(this, R.layout.item_media_hdyl_plus_new, mediaLists) {
            @Override
            protected void convert(ViewHolder holder, mediaiteminfo mediaiteminfo, int position) {


            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.autoSize(itemView);
            }
        };
    }

    /**
     * Clears the quick phrases right away and refills them when the response arrives. The style
     * for nick and host_nick is copied into every entry.
     */
    private void getListData(String uid) {
        msgLists.clear();
        RequestParams params = new RequestParams("act", "phraselistV1");
        params.add("token", sessioninfo.token);
        params.add("host_uid", uid);
        Net.post("http://api.media-backend.example//hdylv2_4/chat", params, new NoParser(), new Net.Callback<String>() {

            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject object = new JSONObject(result.getResult());
                        JSONArray array = object.getJSONArray("list");
                        // style and its nick objects are read before the loop. If any is missing,
                        // the catch runs and the list stays empty.
                        JSONObject styleObject = object.getJSONObject("style");

                        JSONObject nick = styleObject.getJSONObject("nick");
                        JSONObject host_nick = styleObject.getJSONObject("host_nick");

                        // Each array element becomes one bean, so three list items give three
                        // beans that share the same style values.
                        int lenght = array.length();
                        for (int i = 0; i < lenght; i++) {

                            JSONObject obj = array.getJSONObject(i);
                            ChatContentBean bean = new ChatContentBean();
                            bean.setId(obj.optString("id"));
                            bean.setTag(obj.optString("tag"));
                            // optString returns an empty string instead of throwing when a field
                            // is absent.
                            bean.setContent(obj.optString("content"));

                            bean.setNick_val(nick.optString("val"));
                            bean.setNick_color(nick.optString("color"));
                            bean.setNick_is_me(nick.optString("is_me"));

                            bean.setHost_nick_val(host_nick.optString("val"));
                            bean.setHost_nick_color(host_nick.optString("color"));
                            bean.setHostnick_is_me(host_nick.optString("is_me"));

                            msgLists.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-success status shows a network-failure toast.
                    common.shownote("网络请求失败，请检查网络后重试。");
                }

            }

        }, "快捷文字");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (topbar != null) {
            topbar.stop();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ilive_danmukuview != null) {
            ilive_danmukuview.show();
        }
        if (ilive_danmukuview_fr != null) {
            ilive_danmukuview_fr.setVisibility(View.VISIBLE);
        }

        isPause = false;

        if (!PlayerManager.isPlaying()) {
            PlayerManager.start();
        }

    }

    /**
     * Can run twice, first from onPause when finishing and then from onDestroy. The topbar check
     * lets the guarded cleanup run only once, because topbar is set to null at its end.
     */
    private void isFinish() {


        if (topbar != null) {
            Hdyl.isNowLiving = false;
            // Parses liveid as an int for the quit statistic.
            BehaviorStatisticUtils.behaviorStatistic(TJPage.LIVE_LUBO,
                    TJAction.LIVE_LUBO_quit, Integer
                            .parseInt(liveid), TJType.LIVE,
                    TJLastid.TJ_LAST_ID);
            if (ilive_danmukuview != null) {
                ilive_danmukuview.setVisibility(View.GONE);
                ilive_danmukuview.clear();
            }
            if (giftControl != null) {
                giftControl.cleanAll();
            }

            if (presenter != null) {
                // The presenter is destroyed and set to null, so later chat callbacks and sends
                // skip it.
                presenter.onDestory();
                presenter = null;
            }

            MessageEvent.getInstance().clear();
            topbar = null;
        }
        // Runs on every call. It removes the repeating polls and any delayed playback restarts.
        myHandler.removeCallbacksAndMessages(null);
        // Posted on every call, so finishing through back or close posts this event again.
        HermesEventBus.getDefault().post(new ResetMediaEvent(false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ilive_danmukuview_fr != null) {
            ilive_danmukuview_fr.setVisibility(View.INVISIBLE);
        }
        if (ilive_danmukuview != null) {
            ilive_danmukuview.hide();
        }

        isPause = true;
        // When finishing, the global group id is cleared and teardown runs here instead of waiting
        // for onDestroy.
        if (isFinishing()) {
            Hdyl.CUR_lIVE_ID = "";
            isFinish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // Runs teardown again in case onPause did not see the activity finishing. The topbar guard
        // limits the main cleanup to the first run.
        isFinish();
    }
}
