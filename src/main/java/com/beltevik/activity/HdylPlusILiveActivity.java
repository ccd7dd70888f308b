/*
 * Runs a live audio room for both the host (Myself idStatus 1) and viewers, and ties the room
 * connection, chat, gifts, mic queue and background music to one screen. initHdylVariable builds a
 * LiveHelper with this activity as every view callback and starts entering the room. The helper
 * then reports back through enterRoomComplete, showMessage, memberJoin and memberQuit, and the
 * EventBus subscribers react to gift, mic-queue, song, coin and network events. The static
 * MyHandler and a heartbeat Timer drive the periodic work: member counts, the member strip,
 * quality polling and background rotation. Room identity lives in the shared static CurLiveInfo,
 * Hdyl and Myself objects, so switching rooms rewrites those before asking LiveHelper to switch,
 * and teardown through finishingThis cancels every loop.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.adapter.HdylBgPagerAdapter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.ChatContentBean;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.SongsInfo;
import com.beltevik.bean.hdylbean.HdylLianMaiBean;
import com.beltevik.bean.hdylbean.NotifyServerBean;
import com.beltevik.common.DownManager;
import com.beltevik.common.FileManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.PositionEvent;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.im.message.CustomMessage;
import com.beltevik.hdyl.im.message.Message;
import com.beltevik.hdyl.im.message.MessageFactory;
import com.beltevik.hdyl.im.message.TextMessage;
import com.beltevik.hdyl.im.message.VoiceMessage;
import com.beltevik.hdyl.im.mvp.IMChatAdapter;
import com.beltevik.hdyl.im.mvp.IMChatView;
import com.beltevik.hdyl.im.utils.AudioFileFunc;
import com.beltevik.hdyl.im.utils.NewRecorderUtil;
import com.beltevik.hdyl.utils.GravityToast;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.HdylOffLineDialog;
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
import com.beltevik.model.GifInFo;
import com.beltevik.model.LiveGiftBean;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ContentEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.LivePlayPauseEvent;
import com.beltevik.model.event.LiveSongsEvent;
import com.beltevik.model.event.NetDelayEvent;
import com.beltevik.model.event.OfflineInfoEvent;
import com.beltevik.model.event.ResetHeartEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.presenters.LiveHelper;
import com.beltevik.presenters.viewinface.HdylPlusLiveView;
import com.beltevik.presenters.viewinface.ILiveView;
import com.beltevik.ui.CircleImageView;
import com.beltevik.ui.recyclerview.ScrollSpeedLinearLayoutManger;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.ui.viewpager.NoTouchViewPager;
import com.beltevik.ui.viewpager.ViewPagerScroller;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.PreferencesUtil;
import com.beltevik.util.giftanimation.GiftControl;
import com.beltevik.util.giftanimation.GiftFrameLayout;
import com.beltevik.util.giftanimation.GiftModel;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;
import com.tbruyelle.rxpermissions2.Permission;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 腾讯直播页面
 */


public class HdylPlusILiveActivity extends HdylBaseActivity implements ILiveView, IMChatView, HdylPlusLiveView {
    /**
     * Top-bar views for the current host: avatar, nickname, coin counters, subscribe button,
     * online count and fan count. showHost, updateMembers, showGift and updateCoines fill them,
     * and onLiveClick uses some of them as click targets.
     */
    @BindView(R.id.hdyl_include_topbar_head)
    ImageView host_head;
    @BindView(R.id.hdyl_include_topbar_nick)
    TextView host_nick;
    @BindView(R.id.hdyl_include_topbar_coin)
    TextView host_coin;
    @BindView(R.id.hdyl_include_topbar_le_coin)
    TextView host_le_coin;
    @BindView(R.id.hdyl_include_topbar_addconcern)
    TextView host_addconcern;
    @BindView(R.id.hdyl_include_topbar_concernnum)
    TextView host_concernnum;
    @BindView(R.id.hdyl_include_topbar_fans)
    TextView host_fans;
    /**
     * Horizontal strip of member avatars backed by memberList through liveMemberAdapter;
     * getpersonNum caps it at five entries and tapping one opens that member through getUser.
     */
    @BindView(R.id.hdyl_include_topbar_users)
    RecyclerView livemember_recyclerview;
    @BindView(R.id.hdyl_include_topbar_cornermark1)
    ImageView host_cornermark1;
    @BindView(R.id.hdyl_include_topbar_cornermark2)
    ImageView host_cornermark2;

    /**
     * Main chat list backed by messageList through groupMsgAdapter; showMessage appends and
     * scrolls to the end, while showMessages inserts history at the front.
     */
    @BindView(R.id.hdyl_pluslive_list_groupMsg)
    ListView list_groupMsg;
    /**
     * Separate list for IN_ROOM join notices held in inroomMsgList, so join notices never mix into
     * the main chat list.
     */
    @BindView(R.id.hdyl_pluslive_list_group_inroomMsg)
    RecyclerView list_inroomMsg;
    /**
     * Scrolling comment overlay that receives DANMU custom messages in showMessage; it is hidden
     * together with its frame in onPause and shown again in onResume.
     */
    @BindView(R.id.hdyl_ilive_danmakuview)
    DanmakuView ilive_danmukuview;
    @BindView(R.id.hdyl_ilive_danmakuview_fr)
    FrameLayout ilive_danmukuview_fr;
    /**
     * One-time guide image for viewers; showFirstGuaid shows it and a tap hides it and stores a
     * preference flag so it is not shown again.
     */
    @BindView(R.id.plus_introduce_Ilive_bg)
    ImageView plus_introduce_Ilive_bg;
    /**
     * Debug panel with send/receive loss, CPU and bitrate, rewritten once per second by handler
     * message 273; updateDev toggles its visibility and tapping it switches the audio category by
     * role.
     */
    @BindView(R.id.hdyl_live_tv_QualityData)
    TextView tv_QualityData;
    @BindView(R.id.hdyl_include_menu_keyset)
    ImageView img_keyset;//文本菜单

    @BindView(R.id.hdyl_include_menu_gift)
    ImageView iv_giftMsg;//礼物菜单
    /**
     * Viewer's request-mic button; updateLianMaiState swaps it with tv_connectMic depending on
     * whether the viewer is queued or connected.
     */
    @BindView(R.id.hdyl_include_menu_eventMai)
    ImageView iv_connectMic; //排麦菜单
    @BindView(R.id.hdyl_include_menu_voice)
    ImageView iv_sendVoiceMsg;
    @BindView(R.id.hdyl_include_menu_musiclist)
    ImageView iv_musicList;
    /**
     * Text button that takes over from iv_connectMic: it reads as a cancel-queue or
     * cancel-connection label and is handled by the lianMaiqueue case of onLiveClick.
     */
    @BindView(R.id.hdyl_include_menu_tv_lianMaiqueue)
    TextView tv_connectMic;
    @BindView(R.id.hdyl_include_topbar_alluser)
    ImageView allusers;
    @BindView(R.id.hdyl_include_topbar_close)
    ImageView closelive;
    /**连麦**/
    @BindView(R.id.hdyl_live_mic_inQueue_head)
    CircleImageView mMicInQueueHead;
    /**
     * Nickname and avatar in the in-queue panel, set to the local user's own profile in
     * initHdylViews for viewers.
     */
    @BindView(R.id.hdyl_live_mic_inQueue_nick)
    TextView mMicInQueueNick;
    /**
     * Views of the connection-result panel showing the user currently on the mic; lianmaiEvent
     * type 2 fills them from lianmaiUser.
     */
    @BindView(R.id.hdyl_live_mic_connect_result_head)
    ImageView mMicConnectResultHead;
    @BindView(R.id.hdyl_live_mic_connect_result_nick)
    TextView mMicConnectResultNick;
    /**
     * Follow button for the connected user; its label and isGuanZhuLianMai flip together after
     * each successful follow or unfollow request.
     */
    @BindView(R.id.hdyl_live_mic_connect_result_addconcern)
    TextView mMicConnectResultAddconcern;
    @BindView(R.id.hdyl_live_mic_connect)
    LinearLayout hdyl_live_mic_connect;
    @BindView(R.id.hdyl_live_mic_connect_result_concernnum)
    TextView mConnectResultConcernnum;//连麦过程关注人数
    @BindView(R.id.hdyl_live_mic_connect_result_voice)
    ImageView mMicConnectResultVoice;//连麦过程中的语音
    @BindView(R.id.hdyl_live_mic_connect_result_cancel_lianmai)
    TextView mMicConnectResultCancel;//取消连麦
    /**
     * Host-side strip listing queued and connected users from micConnectList; tapping an entry
     * accepts that user onto the mic.
     */
    @BindView(R.id.hdyl_live_mic_connectuser_users)
    RecyclerView mMicConnectuser_recyclerview;
    /**
     * Background pager used when the room has two or more background images; message 513 advances
     * it one page every 30 seconds, and live_bg is used otherwise.
     */
    @BindView(R.id.live_bg_viewpager)
    NoTouchViewPager live_bg_viewpager;
    @BindView(R.id.live_bg)
    ImageView live_bg;
    /**
     * Current-song label; getSongInfo fills it for the host and sendMusicInfo for viewers, inside
     * the rl_music_name_nick bar.
     */
    @BindView(R.id.pay_song)
    TextView pay_song;
    @BindView(R.id.rl_music_name_nick)
    RelativeLayout rl_music_name_nick;
    @BindView(R.id.voice_mute)
    ImageView voice_mute;
    @BindView(R.id.relative_hdyl_plus_live)
    RelativeLayout relativeLayout;
    /**
     * Mute banner shown for the host whenever LiveHelper reports the mic off, both after entering
     * the room and after toggling the mic.
     */
    @BindView(R.id.hdyl_live_ll_mute)
    LinearLayout live_mute;
    /**
     * Sized to half the screen width and height in initHdylViews.
     */
    @BindView(R.id.tv_display)
    TextView tv_display;
    /**
     * Full-screen gift animation image used for gift ids 4, 5 and 6 in showGift; it is hidden
     * again when the animation ends.
     */
    @BindView(R.id.hdyl_plus_live_gif)
    ImageView imgGif;
    /**
     * Index 0 is the in-queue panel and index 1 the connection-result panel; updateLianMaiState
     * always sets both, and getSongInfo hides the song bar while either is visible.
     */
    @BindViews({R.id.hdyl_live_mic_inQueue, R.id.hdyl_live_mic_connect_result})
    RelativeLayout[] micConnectLayout = new RelativeLayout[2];

    /**
     * Group id of the current room, "L" plus the room number (room 1024 gives "L1024"); it is
     * reassigned on room switch and on host rejoin together with Hdyl.CUR_lIVE_ID.
     */
    private String cur_live_id;
    /**
     * Created in initHdylViews from the root view; it is kept in a field so it stays reachable for
     * the life of the screen.
     */
    private KeyboardPatch mKeyboardPatch;

    private CommonAdapter liveMemberAdapter;
    private IMChatAdapter groupMsgAdapter;
    private CommonAdapter inroomMsgAdapter;
    private CommonAdapter micConnUserAdapter;

    /**
     * Name of the saved song list inside FileManager.ConfigFilesDir; it is re-read into localSongs
     * on the music-list button and on every PositionEvent.
     */
    private final String filename = "songslist.json";
    /**
     * Received gifts; only its size is checked, to decide whether the two gift frames are visible.
     */
    private ArrayList<LiveGiftBean> mGiftsLists;

    /**
     * Ten colour resources for comment overlay items; showMessage picks one with nextInt(10),
     * which yields 0 to 9 and so covers this array exactly, so the bound must change if colours
     * are added or removed.
     */
    private final int[] colorRes = {
            R.color.red,
            R.color.orange,
            R.color.yellow,
            R.color.green,
            R.color.blue,
            R.color.blue2,
            R.color.purple,
            R.color.brownness,
            R.color.white,
            R.color.textcolorblack

    };


    /**
     * The host's mic queue; micConnUserAdapter holds this same list, so updates clear and refill
     * it in place instead of assigning a new list.
     */
    private ArrayList<LiveInfoJson> micConnectList;
    /**
     * Avatars shown in the member strip; liveMemberAdapter holds this same list, so getpersonNum
     * clears and refills it in place.
     */
    private ArrayList<LiveInfoJson> memberList;
    /**
     * Gift catalogue used both by the gift dialog and by handler message 1792 to look up a gift's
     * price by id.
     */
    private ArrayList<LiveGiftsInfo> gifts;
    /**
     * Quick chat phrases filled by getListData and handed to editTip from the keyset and voice
     * buttons.
     */
    private final ArrayList<ChatContentBean> list = new ArrayList<>();

    /**
     * Backing data of groupMsgAdapter; it is cleared on room switch, on host rejoin, in
     * clearAllMessage and in finishingThis.
     */
    private final List<Message> messageList = new ArrayList<>();
    private final List<Message> inroomMsgList = new ArrayList<>();
    private LiveHelper mLiveHelper;
    /**
     * Set when a gift is sent; handler message 18 cancels the gift dialog only once more than 3000
     * ms have passed since then.
     */
    private long lastClickTime;
    private common_topbar topbar;
    /**
     * Created at field initialisation with this activity as context; onDestroy saves
     * common.nowTitle through it.
     */
    private final PreferencesUtil preferenceUtils = new PreferencesUtil(this);

    /**
     * "Host is away" dialog from memberQuit; handler message 273 dismisses it after dimissTime
     * counts down to zero on polls that return quality data.
     */
    private HdylDialog mWaitHdylDialog;
    private GiftControl giftControl;
    private HdylOffLineDialog hdylOffLineDialog;
    /**
     * Host coin total as seen by a viewer: HdylEvent 26 sets it, and handler message 1792 adds the
     * price of each cost "2" gift.
     */
    private long hostcoin;
    /**
     * Daemon Timer running HeartBeatTask every 6000 ms after a 100 ms delay; it is created only
     * after a successful entry report and only while null, and it is cancelled on room switch,
     * when the host leaves, on exit and in finishingThis.
     */
    private Timer mHearBeatTimer;
    private HdylMRLPresenter mrlPresenter;
    private long time;
    /**
     * Follow state for the connected user: 1 means not followed, so the next tap follows, and 0
     * means followed. It is sent as the request "type" and flipped after each success.
     */
    private int isGuanZhuLianMai = 1;

    /**
     * Static so that delayed messages do not hold the activity; the WeakReference is checked on
     * every message, and nothing is handled once the activity is gone or destroyed. It handles
     * codes 1 (member count), 2 (member list), 18 (gift dialog timeout), 24 (song started), 273
     * (quality poll), 513 (background rotation) and 1792 (gift price).
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HdylPlusILiveActivity> mActivity;

        public MyHandler(HdylPlusILiveActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) {
                return;
            }
            // Activity.isDestroyed exists only from API 17, so older devices rely on the null
            // check alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mActivity.get().isDestroyed()) {
                    return;
                }
            }
            switch (msg.what) {
                // Member count loop: it re-queues itself every 15 s only while mLiveHelper exists,
                // so it stops on its own once quiteRoomComplete nulls the helper.
                case 1:
                    if (mActivity.get().mLiveHelper != null) {
                        mActivity.get().mLiveHelper.getGroupMemberNum(false);
                        sendEmptyMessageDelayed(1, 15000);
                    }
                    break;
                // Member strip loop: it refreshes the top five members of the current group every
                // 60 s and is started by showHost.
                case 2:
                    mActivity.get().getpersonNum(Hdyl.CUR_lIVE_ID);
                    sendEmptyMessageDelayed(2, 60000);
                    break;

                // Closes the gift dialog if no gift was sent in the last 3000 ms; lastClickTime is
                // updated on each gift send.
                case 18:
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - mActivity.get().lastClickTime > 3000 && mActivity.get().mHdylDialog != null && mActivity.get().mHdylDialog.isShowing()) {
                        mActivity.get().mHdylDialog.cancel();
                    }
                    break;

                // arg1 is the index of the song that has just been prepared by loadPosition; the
                // helper's timer is reset and the registered SendPosition listener is told which
                // entry is now playing.
                case 24:
                    int position = msg.arg1;
                    if (mActivity.get().mLiveHelper != null) {
                        mActivity.get().mLiveHelper.resetTime();
                    }
                    if (mActivity.get().mySendPosition != null) {
                        mActivity.get().mySendPosition.givePosition(position);
                    }

                    break;
                // Quality poll, queued 5 s after HdylEvent 20 and then every second; gestureResult
                // removes it while switching rooms and finishingThis removes it on exit.
                case 273:
                    final ILiveQualityData data = ILiveRoomManager.getInstance().getQualityData();
                    StringBuilder mBuilder = new StringBuilder();
                    // Non-null quality data clears recvnull_num, so only consecutive null polls
                    // count toward the host's warning.
                    if (data != null) {
                        mActivity.get().recvnull_num = 0;
                        if (Hdyl.Connect_net != 0 && Hdyl.Connect_net != -1) {
                            if (Hdyl.Connect_net != -1) {
                                // The viewer warning is suppressed during the 60 s cooldown after
                                // a dismissal, for the host, and while the network-error dialog
                                // from onNet is up.
                                if (mActivity.get().canShowLixianDialog && Myself.get().getIdStatus() != 1 && !mActivity.get().isDialogShow) {
                                    Log.e(mActivity.get().TAG, "handleMessage: " + data.getSendLossRate() + "-----" + data.getRecvLossRate());
                                    // A poll counts as lossy when send or receive loss exceeds 40.
                                    // Starting from 0, lossy polls raise recvKbps_num to 1 through
                                    // 5, and the sixth sees 5 > 4 and shows the dialog. The
                                    // counter is cleared only when data is null or the dialog is
                                    // already showing, so lossy polls need not be consecutive.
                                    if (data.getSendLossRate() > 40 || data.getRecvLossRate() > 40) {
                                        Log.e(mActivity.get().TAG, "handleMessage11111: " + mActivity.get().recvKbps_num);
                                        if (mActivity.get().recvKbps_num > 4) {
                                            // The first warning creates the dialog and hooks its
                                            // dismissal; later warnings reuse the same instance.
                                            if (mActivity.get().mLixianDialog == null) {
                                                mActivity.get().recvKbps_num++;
                                                mActivity.get().mLixianDialog = new HdylDialog(mActivity.get(), mActivity.get().mLixianDialog);
                                                // Showing a dialog on a finishing activity is
                                                // skipped; the dialog object is still kept for
                                                // reuse.
                                                if (!mActivity.get().isFinishing()) {
                                                    mActivity.get().mLixianDialog.showLiveSleeps(mActivity.get(), mActivity.get().mLixianDialog);
                                                }
                                                // Dismissing the warning starts a 60 s cooldown by
                                                // clearing canShowLixianDialog and setting it back
                                                // through a delayed runnable on this handler.
                                                mActivity.get().mLixianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        mActivity.get().canShowLixianDialog = false;
                                                        postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mActivity.get().canShowLixianDialog = true;
                                                            }
                                                        }, 1000 * 60);
                                                    }
                                                });
                                            } else {
                                                // Re-shows the kept dialog; when it is already on
                                                // screen the counter is cleared instead, so it
                                                // restarts from zero.
                                                if (!mActivity.get().mLixianDialog.isShowing()) {
                                                    mActivity.get().mLixianDialog.show();
                                                    mActivity.get().canShowLixianDialog = true;
                                                    mActivity.get().recvKbps_num++;
                                                } else {
                                                    mActivity.get().recvKbps_num = 0;
                                                }

                                            }
                                        } else {
                                            mActivity.get().recvKbps_num++;
                                        }
                                    } else {
                                        // A poll at or below 40 percent loss on both directions
                                        // closes the warning if it is open.
                                        if (mActivity.get().mLixianDialog != null && mActivity.get().mLixianDialog.isShowing()) {
                                            mActivity.get().mLixianDialog.dismiss();
                                        }
                                    }
                                }
                            }
                        }
                        mBuilder.append("发包丢包率： ").append(data.getSendLossRate()).append("\n")
                                .append("收包丢包率： ").append(data.getRecvLossRate()).append("\n")
                                .append("app占用CPU：  ").append(data.getAppCPURate()).append("\n")
                                .append("系统占用CPU：   ").append(data.getSysCPURate()).append("\n")
                                .append("发送码率：  ").append(data.getSendKbps()).append("\n")
                                .append("接收码率：  ").append(data.getRecvKbps()).append("\n");
                    } else {
                        mActivity.get().recvKbps_num = 0;
                        mBuilder.append("null");
                        // The host side counts null polls the same way: more than four earlier
                        // null polls, that is the sixth in a row, shows the warning, again unless
                        // the network-error dialog is up.
                        if (!mActivity.get().isDialogShow && Myself.get().getIdStatus() == 1) {
                            if (mActivity.get().recvnull_num > 4) {
                                if (mActivity.get().mLixianDialog == null) {
                                    mActivity.get().recvnull_num++;
                                    mActivity.get().mLixianDialog = new HdylDialog(mActivity.get(), mActivity.get().mLixianDialog);
                                    mActivity.get().mLixianDialog.showLiveSleeps(mActivity.get(), mActivity.get().mLixianDialog);
                                    mActivity.get().mLixianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            mActivity.get().canShowLixianDialog = false;
                                            mActivity.get().mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mActivity.get().canShowLixianDialog = true;
                                                }
                                            }, 1000 * 60);
                                        }
                                    });
                                } else {
                                    if (!mActivity.get().mLixianDialog.isShowing()) {
                                        mActivity.get().mLixianDialog.show();
                                        mActivity.get().canShowLixianDialog = true;
                                        mActivity.get().recvnull_num++;
                                    } else {
                                        mActivity.get().recvnull_num = 0;
                                    }

                                }
                            } else {
                                mActivity.get().recvnull_num++;
                            }
                        }
                    }
                    mActivity.get().tv_QualityData.setText(mBuilder.toString());

                    // Each poll with data lowers dimissTime by one until it reaches zero.
                    // memberQuit sets it to 5, so the wait dialog closes on the fifth such poll;
                    // at 0 the dialog is dismissed on every poll.
                    if (!mBuilder.toString().contains("null")) {
                        if (mActivity.get().mWaitHdylDialog != null) {
                            if (mActivity.get().dimissTime != 0) {
                                mActivity.get().dimissTime--;
                            }
                            if (mActivity.get().dimissTime == 0) {
                                mActivity.get().mWaitHdylDialog.dismiss();
                            }
                        }
                    }
                    sendEmptyMessageDelayed(273, 1000);
                    break;
                // Advances the background pager without smooth scrolling and re-queues itself
                // every 30 s; showbackList starts it only when at least two backgrounds exist.
                case 513:
                    mActivity.get().live_bg_viewpager.setCurrentItem(mActivity.get().live_bg_viewpager.getCurrentItem() + 1, false);
                    sendEmptyMessageDelayed(513, 30000);
                    break;
                // obj carries the GifInFo of a sent gift; its id is matched against the catalogue,
                // and only gifts whose cost is "2" add their price to hostcoin before the label is
                // refreshed.
                case 1792:
                    if (msg.obj != null) {
                        String id = ((GifInFo) msg.obj).getId();
                        if (id != null && mActivity.get().gifts != null && mActivity.get().gifts.size() > 0) {
                            for (int i = 0; i < mActivity.get().gifts.size(); i++) {
                                if (mActivity.get().gifts.get(i).getId().equals(id)) {
                                    if (mActivity.get().gifts.get(i).getCost().equals("2")) {
                                        mActivity.get().hostcoin = mActivity.get().hostcoin + mActivity.get().gifts.get(i).getPrice();
                                    }
                                    Myself.get().writeToCache(mActivity.get());
                                    sendEmptyMessage(1793);
                                }
                            }
                        }
                        mActivity.get().host_coin.setText(String.valueOf(mActivity.get().hostcoin));
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private MyHandler mHandler = new MyHandler(this);
    private int tjPage;
    private int tjAction;
    /**
     * Subscription state for the current host: is_sub sets it, and concern() decides between
     * subscribe and unsubscribe from it.
     */
    private boolean isConcern = false;
    /**
     * Connection warning dialog shared by handler message 273 and HeartBeatTask; memberJoin and
     * onNet dismiss it.
     */
    private HdylDialog mLixianDialog;
    /**
     * Cleared for 60 s after the warning is dismissed so it does not reappear at once.
     */
    private boolean canShowLixianDialog = true;
    /**
     * True from the start of a swipe room switch until the entry report callback or an entry
     * failure; onFling ignores swipes while it is set.
     */
    private boolean isSwitchingRoom = false;
    /**
     * Up to four recommended rooms from getList, shown inside the host-away dialog in memberQuit.
     */
    private ArrayList<HdylSplendid> mHotDatas;
    /**
     * True while this viewer waits in the mic queue; it is passed to startExitRoom and
     * onlyExitAVRoom, and updateLianMaiState reads it to pick the button shown.
     */
    private boolean bInLianMaiQueue = false;
    /**
     * The user currently connected on the mic, or null when nobody is; the host sets it before the
     * accept request so a second tap during the request is refused.
     */
    private LiveInfoJson lianmaiUser;
    private List<SongsInfo> localSongs = new ArrayList<>();
    /**
     * Countdown for auto-closing mWaitHdylDialog; see handler message 273.
     */
    private int dimissTime;

    /**
     * The EventBus flag, the living flag and the voice recorder are set before super.onCreate
     * runs; the statistic type is then chosen by role, starting live for the host and watching
     * live otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isOnCreateRegisterEventbus = true;
        Hdyl.isNowLiving = true;
        recorder = new NewRecorderUtil(this, true);
        super.onCreate(savedInstanceState);
        if (Myself.get().getIdStatus() == 1) {
            StatisticUtils.setType(StatisticUtils.TYPE_STARTLIVE);
        } else {
            StatisticUtils.setType(StatisticUtils.TYPE_LIVE);
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.hdyl_plus_live;
    }

    private boolean bInLive;

    private NewRecorderUtil recorder;

    /**
     * Pauses any local player, creates fresh lists, sets the room's group id from
     * CurLiveInfo.roomNum and reads the TJPage and TJAction extras, which default to -1 and are
     * used for the entry statistic after reportMe succeeds. It then creates LiveHelper with this
     * activity in all four callback roles and starts room entry with false, whereas HeartBeatTask
     * re-enters with true.
     */
    @Override
    protected void initHdylVariable(Bundle saveInstanceState) {
        time = System.currentTimeMillis();
        if (PlayerManager.isPlaying()) {
            PlayerManager.pause();
        }
        micConnectList = new ArrayList<>();
        memberList = new ArrayList<>();
        mGiftsLists = new ArrayList<>();
        gifts = new ArrayList<>();
        Hdyl.isZhiBo = true;
        lianmaiUser = null;
        Hdyl.CUR_lIVE_ID = "L" + CurLiveInfo.roomNum;
        cur_live_id = Hdyl.CUR_lIVE_ID;
        Intent intent = getIntent();
        tjPage = intent.getIntExtra("TJPage", -1);
        tjAction = intent.getIntExtra("TJAction", -1);
        HermesEventBus.getDefault().post(new ResetHeartEvent(true));
        mLiveHelper = new LiveHelper(this, this, this, this);
        mLiveHelper.startEnterRoom(false);
    }

    private GiftFrameLayout giftFrameLayout1;
    private GiftFrameLayout giftFrameLayout2;

    /**
     * Both gift frames start hidden while no gift has arrived; showGift makes them visible on the
     * first gift. GiftControl drives the two frames.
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
     * Request code 1 is the scan-code screen launched when no account token exists; a
     * "refreshPage" result leaves the room and posts sticky HdylEvent 37 through HermesEventBus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            if (data.getBooleanExtra("refreshPage", false)) {
                if (mHdylDialog != null && mHdylDialog.isShowing()) {
                    mHdylDialog.dismiss();
                }
                finishZhibo();
                HermesEventBus.getDefault().postSticky(new HdylEvent(37));
            }
        }
    }

    /**
     * Loads menu icons, sizes tv_display to half the screen, prepares the gift layout, optional
     * guide, top bar and background, then branches by role. The host gets the music list, fans and
     * queue text; viewers get swipe room switching, the subscribe state and the request-mic
     * button.
     */
    @Override
    protected void initHdylViews(Bundle saveInstanceState) {
        View view = getRootView(this);
        mKeyboardPatch = new KeyboardPatch(this, view);
        GlideLoading.into(this, R.drawable.hdyl_plus10, 0, 0, closelive, null);
        GlideLoading.into(this, R.drawable.ic_voice, 0, 0, iv_sendVoiceMsg, null);
        GlideLoading.into(this, R.drawable.keyset, 0, 0, img_keyset, null);
        GlideLoading.into(this, R.drawable.hdyl_plus12, 0, 0, iv_giftMsg, null);
        GlideLoading.into(this, R.drawable.hdyl_plus_lianmai, 0, 0, iv_connectMic, null);
        ViewGroup.LayoutParams lp = tv_display.getLayoutParams();
        lp.height = common.screenHeight / 2;
        lp.width = common.screenWidth / 2;
        tv_display.setLayoutParams(lp);

        allusers.setVisibility(View.VISIBLE);
        GlideLoading.into(this, R.drawable.hdyl_plus9, 0, 0, allusers, null);
        livemember_recyclerview.setVisibility(View.VISIBLE);
        ilive_danmukuview.setVisibility(View.VISIBLE);
        ilive_danmukuview_fr.setVisibility(View.VISIBLE);


        //礼物
        initGiftLayout();
        //观众第一次进入时显示引导图
        plus_introduce_Ilive_bg.post(new Runnable() {
            @Override
            public void run() {
                // The guide is keyed by this class's simple name in preferences and is shown only
                // to non-hosts who have not dismissed it yet.
                if (!PreferenceUtils.getPrefBoolean(HdylPlusILiveActivity.this, HdylPlusILiveActivity.this.getClass().getSimpleName(), false) && Myself.get().getIdStatus() != 1) {
                    showFirstGuaid();
                }
            }
        });

        mHotDatas = new ArrayList<>();

        topbar = common_topbar.create((ViewGroup) findViewById(R.id.rl_topBar));
        if (!common.showNoImage()) {
            GlideLoading.into(this, UrlParse.Parse(CurLiveInfo.liveBackGround), 0, 0, live_bg, null);
        }

        // The host sees the music list unless common.isLowVersion() returns 6, and the host's own
        // background replaces the room background.
        if (Myself.get().getIdStatus() == 1) {
            if (6 == common.isLowVersion()) {
                iv_musicList.setVisibility(View.GONE);
            } else {
                GlideLoading.into(this, R.drawable.musiclist, 0, 0, iv_musicList, null);
                iv_musicList.setVisibility(View.VISIBLE);
            }
            host_fans.setText("粉丝：" + Myself.get().getMyfans() + "人");
            host_fans.setVisibility(View.VISIBLE);
            tv_connectMic.setVisibility(View.VISIBLE);
            host_addconcern.setVisibility(View.GONE);
            if (!common.showNoImage()) {
                GlideLoading.into(this, UrlParse.Parse(Myself.get().getBg()), 0, 0, live_bg, null);
            }
        } else {
            //滑动切换房间
            gestureDetector = new GestureDetector(this, onGestureListener);
            // Only viewers get a GestureDetector, so onTouchEvent performs swipe room switching
            // for viewers alone.
            is_sub();
            if (6 == common.isLowVersion()) {
                iv_connectMic.setVisibility(View.GONE);
            } else {
                iv_connectMic.setVisibility(View.VISIBLE);
            }
            mMicInQueueNick.setText(Myself.get().getNickName());
            GlideLoading.into(this, UrlParse.Parse(Myself.get().getAvatar()), R.drawable.iv_load, R.drawable.plus_person_error_default, mMicInQueueHead, null);
        }
        if (common.isXLVersion()) {
            img_keyset.setVisibility(View.VISIBLE);
        }
        showbackList();
    }

    /**
     * Fetches the quick phrases for a host and rebuilds list from scratch, so re-entering a room
     * does not duplicate entries. The response holds a "list" array and a "style" object whose
     * "nick" and "host_nick" values are copied into every bean. A JSON error stops the loop and
     * leaves the beans parsed so far.
     */
    private void getListData(String uid) {
        list.clear();
        RequestParams params = new RequestParams("act", "phraselistV1");
        params.add("token", sessioninfo.token);
        params.add("host_uid", uid);
        Net.post("http://api.streamhost.example//hdylv2_4/chat", params, new NoParser(), new Net.Callback<String>() {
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
                            list.add(bean);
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
     * Clears any pending 513 first, so calling this again after a room switch does not start a
     * second rotation loop. Two or more backgrounds build one full-size ImageView page each and
     * start rotation after 30 s; fewer show the single live_bg image.
     */
    private void showbackList() {
        if (!common.showNoImage()) {
            mHandler.removeMessages(513);
            ArrayList<String> bgs = new ArrayList<>();
            if (CurLiveInfo.getLive_bgs() != null) {
                bgs.addAll(CurLiveInfo.getLive_bgs());
            }
            if (bgs.size() >= 2) {
                live_bg.setVisibility(View.GONE);
                live_bg_viewpager.setVisibility(View.VISIBLE);
                live_bg_viewpager.setOffscreenPageLimit(1);//保留一个缓存
                final ArrayList<ImageView> ivs = new ArrayList<>();
                for (String bg : bgs) {
                    ImageView iv = new ImageView(this);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    GlideLoading.into(this, UrlParse.Parse(bg), 0, 0, iv, null);
                    ivs.add(iv);
                }
                ViewPagerScroller scroller = new ViewPagerScroller(this);
                scroller.initViewPagerScroll(live_bg_viewpager);
                live_bg_viewpager.setAdapter(new HdylBgPagerAdapter(ivs));
                // Every transform call restarts the fade-in animation on the page view, giving
                // each page change a fade instead of a slide.
                live_bg_viewpager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View view, float position) {
                        Animation animation = AnimationUtils.loadAnimation(HdylPlusILiveActivity.this, R.anim.live_bg_fade_in);

                        view.startAnimation(animation);
                    }
                });
                mHandler.sendEmptyMessageDelayed(513, 30000);
            } else {
                live_bg.setVisibility(View.VISIBLE);
                live_bg_viewpager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the guide once its bitmap is loaded; a tap hides it, drops the drawable and stores the
     * per-class preference so it stays hidden later.
     */
    private void showFirstGuaid() {
        GlideLoading.into(this, R.drawable.plus_introduce_ilive, 0, 0, plus_introduce_Ilive_bg, new GlideLoading.onRefreshListen() {
            @Override
            public void onImageRefreshListen(Bitmap bitmap) {
                plus_introduce_Ilive_bg.setImageBitmap(bitmap);
                plus_introduce_Ilive_bg.setVisibility(View.VISIBLE);
            }
        });
        plus_introduce_Ilive_bg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                plus_introduce_Ilive_bg.setVisibility(View.GONE);
                plus_introduce_Ilive_bg.setImageDrawable(null);
                PreferenceUtils.setPrefBoolean(HdylPlusILiveActivity.this, HdylPlusILiveActivity.this.getClass().getSimpleName(), true);
            }
        });
    }

    /**
     * Toggles the subscription to the current room according to isConcern. A successful subscribe
     * also sends a type 7 custom message carrying the local nickname to the room, and unsubscribe
     * only updates the label and flag.
     */
    private void concern() {
        if (!isConcern) {
            Net.post("http://api.streamhost.example//hdylv2_4/find", new RequestParams().add("act", "sub").add("aid",
                    CurLiveInfo.roomNum), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        host_addconcern.setText("已订阅");
                        isConcern = true;
                        mLiveHelper.sendMessage(new CustomMessage(7, Myself.get().getNickName()).getMessage());
                    }
                }
            }, "订阅");
        } else {
            Net.post("http://api.streamhost.example//hdylv2_4/find", new RequestParams().add("act", "unsub").add("aid",
                    CurLiveInfo.roomNum), new NoParser(), new Net.Callback<String>() {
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
     * Asks the server whether the local user subscribes to the current room; status 1 means
     * subscribed, and any other status, including a failed request, is shown as not subscribed.
     */
    private void is_sub() {
        Net.post("http://api.streamhost.example//hdylv2_4/find", new RequestParams().add("act", "is_sub").add("aid",
                CurLiveInfo.roomNum), new NoParser(), new Net.Callback<String>() {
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

    private long clickticks = 0;
    private long clickcount = 0;

    /**
     * Toggles the quality panel on three taps, each within 2000 ms of the previous one. Taps at 0,
     * 1.5 s and 3 s count to 3 and toggle; a gap of 2.5 s resets the count, so that tap counts as
     * the first.
     */
    private void updateDev() {
        if (System.currentTimeMillis() - clickticks > 2000) {
            clickcount = 0;
        }
        clickticks = System.currentTimeMillis();
        clickcount++;
        if (clickcount == 3) {
            clickcount = 0;
            if (tv_QualityData.getVisibility() == View.VISIBLE) {
                tv_QualityData.setVisibility(View.GONE);
            } else {
                tv_QualityData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the four adapters over the list fields, so those lists must exist before this runs,
     * and attaches them to their views.
     */
    @Override
    protected void loadHdylData() {
        //直播成员
        livemember_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        liveMemberAdapter = new CommonAdapter<LiveInfoJson>(this, R.layout.hdyl_plus_item_person, memberList) {
            @Override
            protected void convert(ViewHolder holder, LiveInfoJson liveInfoJson, int position) {
                ImageView image_head = (ImageView) holder.getView(R.id.item_hdyl_plus_top_user_head);
                GlideLoading.into(HdylPlusILiveActivity.this, UrlParse.Parse(memberList.get(position).getHead()), R.drawable.iv_load, R.drawable.plus_person_error_default, image_head, null);
            }


            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.autoSize(itemView);
            }
        };
        // The index is bounds-checked because the list can be refilled between layout and tap.
        liveMemberAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                if (memberList != null && !memberList.isEmpty()) {
                    if (i >= 0 && memberList.size() > i) {
                        getUser(memberList.get(i).getUid());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        livemember_recyclerview.setAdapter(liveMemberAdapter);

        groupMsgAdapter = new IMChatAdapter(this, R.layout.hdyl_im_item_message, messageList);
        // Reuses the chat row layout but shows only a welcome line with the sender on a purple
        // background, hiding the sender, body and send-state views.
        inroomMsgAdapter = new CommonAdapter<Message>(this, R.layout.hdyl_im_item_message, inroomMsgList) {
            @Override
            protected void convert(ViewHolder holder, Message message, int position) {
                holder.setText(R.id.left_customMsg, "欢迎  " + message.getSender() + "  进入房间");
                holder.setBackgroundRes(R.id.left_msg_bg, R.drawable.item_live_msg_bg_purple);
                holder.setText(R.id.sender, "");
                holder.setVisible(R.id.leftMessage, false);
                holder.setVisible(R.id.sendError, false);
                holder.setVisible(R.id.sending, false);
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };
        list_groupMsg.setAdapter(groupMsgAdapter);
        list_inroomMsg.setVisibility(View.VISIBLE);
        // A custom layout manager is used so smoothScrollToPosition in showMessage scrolls the
        // join notices at its own speed.
        list_inroomMsg.setLayoutManager(new ScrollSpeedLinearLayoutManger(HdylPlusILiveActivity.this, LinearLayoutManager.VERTICAL, false));
        list_inroomMsg.setAdapter(inroomMsgAdapter);
        mHandler.sendEmptyMessage(16);

        // On equal to 1 marks a user already on the mic and anything else a waiting user; each
        // bind restarts the slide-in animation.
        micConnUserAdapter = new CommonAdapter<LiveInfoJson>(this, R.layout.hdyl_live_micconnect_item, micConnectList) {
            @Override
            protected void convert(ViewHolder viewHolder, LiveInfoJson liveInfoJson, int i) {
                if (liveInfoJson.getOn() == 1) {
                    viewHolder.setText(R.id.hdyl_lice_micconn_item_tvwaiting, "连麦中");
                } else {
                    viewHolder.setText(R.id.hdyl_lice_micconn_item_tvwaiting, "等待中");
                }
                viewHolder.setText(R.id.hdyl_lice_micconn_item_nick, liveInfoJson.getNick());
                ImageView hdyl_lice_micconn_item_ivhead = (ImageView) viewHolder.getView(R.id.hdyl_lice_micconn_item_ivhead);
                GlideLoading.into(HdylPlusILiveActivity.this, UrlParse.Parse(liveInfoJson.getHead()), 0, 0, hdyl_lice_micconn_item_ivhead, null);
                Animation animation = AnimationUtils.loadAnimation(HdylPlusILiveActivity.this, R.anim.translate_lianmai);
                viewHolder.itemView.startAnimation(animation);
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.autoSize(itemView);
            }
        };
        // Host accepting a queued user: the tap is refused while anyone is connected or if the
        // chosen user is already on. lianmaiUser is set before the request and cleared again if
        // the server reports failure. On success the connection panel is shown and the entry is
        // marked on.
        micConnUserAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                if (micConnectList == null || micConnectList.isEmpty() || i < 0 || i >= micConnectList.size()) {
                    return;
                }
                if (lianmaiUser != null) {
                    common.shownote("您当前正处于连麦中");
                } else {
                    if (i < micConnectList.size()) {
                        lianmaiUser = micConnectList.get(i);
                        if (lianmaiUser.getOn() == 1) {
                            common.shownote("您正在与该用户连麦");
                        } else {
                            RequestParams params = new RequestParams("act", "accept");
                            params.add("avid", CurLiveInfo.roomNum).add("to", lianmaiUser.getUid());
                            Net.post("http://api.streamhost.example//hdylv2_4/mic", params, new NoParser(), new Net.Callback<String>() {
                                @Override
                                public void callback(Result<String> result) {
                                    if (result.getStatus() == 0) {
                                        lianmaiUser = null;
                                        common.shownote("建立连麦异常");
                                    } else {
                                        updateLianMaiState(View.GONE, View.VISIBLE);
                                        lianmaiUser.setOn(1);
                                        micConnUserAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, "接受连麦");
                        }
                    } else {
                        micConnUserAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        mMicConnectuser_recyclerview.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mMicConnectuser_recyclerview.addItemDecoration(new SpacesItemDecoration(5, 0, 5, 0));
        mMicConnectuser_recyclerview.setAdapter(micConnUserAdapter);
        mMicConnectuser_recyclerview.setVisibility(View.VISIBLE);
    }

    /* OfflineInfoEvent */
    @Subscribe(priority = 10, sticky = true)
    public void onOfflineInfoStickyEvent(OfflineInfoEvent event) {
        // Sticky, so it also fires when this subscriber registers after the event was posted.
        // Delivery to lower-priority subscribers is cancelled, which EventBus allows only in
        // posting mode, hence the caught exception. The sticky copy is removed so it is not
        // delivered again. Any mic connection is cancelled, the room is exited and the status is
        // forwarded as HdylEvent 38.
        OfflineInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(OfflineInfoEvent.class);
        if (stickyEvent != null) {
            try {
                EventBus.getDefault().cancelEventDelivery(stickyEvent);
            } catch (org.greenrobot.eventbus.EventBusException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().removeStickyEvent(stickyEvent);
            if (mHdylDialog != null && mHdylDialog.isShowing()) {
                mHdylDialog.dismiss();
            }
            HermesEventBus.getDefault().postSticky(new HdylEvent(38, event.getStatus()));
            if (lianmaiUser != null) {
                cancelLianmai(lianmaiUser.getUid());
            }
            if (mLiveHelper != null) {
                mLiveHelper.startExitRoom(bInLianMaiQueue);
            }
            finish();
        }
    }

    /**
     * Back goes through finishZhibo instead of the default finish, so the host gets the quit
     * dialog and viewers leave the room cleanly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishZhibo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single click handler for the menu, top bar and mic-panel views; any open tip dialog is
     * cancelled first.
     */
    @OnClick({R.id.hdyl_include_menu_eventMai,
            R.id.hdyl_include_topbar_alluser,
            R.id.hdyl_include_topbar_head,
            R.id.hdyl_include_topbar_addconcern,
            R.id.hdyl_live_tv_QualityData,
            R.id.hdyl_include_topbar_close,
            R.id.hdyl_include_menu_gift,
            R.id.hdyl_live_mic_connect_result_cancel_lianmai,
            R.id.hdyl_live_mic_connect_result_addconcern,
            R.id.hdyl_include_menu_voice,
            R.id.hdyl_include_topbar_nick,
            R.id.hdyl_include_menu_musiclist,
            R.id.hdyl_include_menu_keyset,
            R.id.hdyl_include_menu_tv_lianMaiqueue})
    public void onLiveClick(final View view) {
        if (tipDialog != null) {
            Log.e(TAG, "onLiveClick: 00");
            tipDialog.cancel();
        }
        switch (view.getId()) {
            // Opens the full member list only when group entry is enabled for this build.
            case R.id.hdyl_include_topbar_alluser:
                if (common.showNoIntoGroup()) {
                    groupMsgAdapter.notifyDataSetChanged();
                    getAllUser(cur_live_id);
                }
                break;
            case R.id.hdyl_include_topbar_nick:
                if (common.isXLVersion() && bInLive) {
                    updateDev();
                }
                break;
            case R.id.hdyl_include_topbar_head:
                if (Myself.get().getIdStatus() != 1) {
                    if (CurLiveInfo.hostID != null) {
                        getUser(CurLiveInfo.hostID);
                    }
                }
                break;

            // Opens the text input with the quick phrases loaded by getListData.
            case R.id.hdyl_include_menu_keyset:
                editTip(this, mLiveHelper, null, list);
                break;
            // Viewer joining the mic queue: the flag is set only after the server confirms. The
            // in-queue panel is shown when nobody is connected, otherwise the connection panel
            // stays.
            case R.id.hdyl_include_menu_eventMai:
                if (!bInLianMaiQueue) {
                    if (Myself.get().getIdStatus() != 1) {
                        RequestParams params = new RequestParams("act", "on_wheat");
                        params.add("avid", CurLiveInfo.roomNum).add("host_uid", CurLiveInfo.hostID);
                        Net.post("http://api.streamhost.example//hdylv2_4/mic", params, new NoParser(),
                                new Net.Callback<String>() {
                                    @Override
                                    public void callback(Result<String> result) {
                                        if (result.getStatus() == 0) {
                                            common.shownote("连麦异常");
                                        } else {
                                            bInLianMaiQueue = true;
                                            if (lianmaiUser == null) {
                                                updateLianMaiState(View.VISIBLE, View.GONE);
                                            } else {
                                                updateLianMaiState(View.GONE, View.VISIBLE);
                                            }
                                        }
                                    }
                                }, "发送连麦");
                    }
                } else {
                    common.shownote("您已在排麦队列中，请勿重复点击");
                }
                break;
            // The cached Hdyl.giftlist is preferred and DownManager's list is the fallback.
            // Picking a gift stamps lastClickTime for handler message 18 and sends it through
            // LiveHelper; the host is refused. The second listener is the recharge path: without
            // an account token it opens the scan-code screen for result 1, otherwise the person
            // centre with type 7.
            case R.id.hdyl_include_menu_gift:
                mHdylDialog = new HdylDialog(this, mHdylDialog);
                if (Hdyl.giftlist == null || Hdyl.giftlist.size() == 0) {
                    gifts = DownManager.get().getGift();
                } else {
                    gifts = Hdyl.giftlist;
                }
                mHdylDialog.showgifts(mHdylDialog, gifts, new HdylDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int position, TextView coins, TextView le_coins) {
                        if (Myself.get().getIdStatus() == 1) {
                            common.shownote("当前您为房主，不可发送礼物");
                        } else {
                            lastClickTime = Calendar.getInstance().getTimeInMillis();
                            mLiveHelper.sendGift(gifts.get(position), coins, le_coins);
                            if (mHdylDialog != null && mHdylDialog.isShowing()) {
                                mHdylDialog.cancel();
                            }
                        }
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(HdylPlusILiveActivity.this, "accountToken", null))) {
                            Intent intent = new Intent(HdylPlusILiveActivity.this, ScanCodeDialogActivity.class);
                            intent.putExtra("isFromPlusILiveActivity", true);
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(HdylPlusILiveActivity.this, HdylPlusPersonCenterActivity.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("fromSettingPage", false);
                            intent.putExtra("selectColorPos", 0);
                            startActivity(intent);
                            mHdylDialog.cancel();
                        }
                    }
                });
                break;
            // Needs the record-audio permission. The host toggles the outgoing mic and swaps the
            // icons and mute banner. Viewers in the XL build get a recorder dialog that sends the
            // recognised speech as a text message; other builds get the text input.
            case R.id.hdyl_include_menu_voice:
                com.beltevik.util.PermissionUtils.requestRecordAudioPermission(this, new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (Myself.get().getIdStatus() == 1) {
                                Log.d(TAG, "onLiveClick: ");
                                if (mLiveHelper != null) {
                                    mLiveHelper.toggleMic();
                                    if (mLiveHelper.isMicOn()) {
                                        GlideLoading.into(HdylPlusILiveActivity.this, R.drawable.ic_voice, 0, 0, iv_sendVoiceMsg, null);
                                        live_mute.setVisibility(View.GONE);
                                    } else {
                                        GlideLoading.into(HdylPlusILiveActivity.this, R.drawable.hdyl_chat_mute, 0, 0, voice_mute, null);
                                        GlideLoading.into(HdylPlusILiveActivity.this, R.drawable.hdyl_plus11_2, 0, 0, iv_sendVoiceMsg, null);
                                        live_mute.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                if (common.isXLVersion()) {
                                    mHdylDialog = new HdylDialog(HdylPlusILiveActivity.this, mHdylDialog);
                                    mHdylDialog.showVoiceRecorder(mHdylDialog, true, mHandler, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (NewIflySpeechUtils.speechResult != null) {
                                                Message message = new TextMessage(NewIflySpeechUtils.speechResult);
                                                mLiveHelper.sendMessage(message.getMessage());
                                            }
                                            mHdylDialog.dismiss();
                                            if (common.isFJTLVersion()) {
                                                common.sendrecord(false);
                                            }
                                        }
                                    });
                                } else {
                                    editTip(HdylPlusILiveActivity.this, mLiveHelper, null, list);
                                }
                            }
                        } else {
                            // If the user may still be asked again, the denial is only logged;
                            // otherwise a two-button dialog offers the app settings page.
                            if (permission.shouldShowRequestPermissionRationale) {
                                com.beltevik.util.Log.d(TAG, "拒绝了录制音频权限");
                            } else {
                                dialog.show2buttom(HdylPlusILiveActivity.this, null, getString(R.string.not_record_audio_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                        dialog.dismiss();
                                        PermissionUtils.openAppSettings();
                                    }
                                }, null);
                            }
                        }
                    }
                });
                break;
            case R.id.hdyl_include_topbar_close:
                finishZhibo();
                break;
            // Subscribing needs a bound account; without a token the scan-code screen is opened
            // for result 1, handled in onActivityResult.
            case R.id.hdyl_include_topbar_addconcern:
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "accountToken", null))) {
                    Intent intent = new Intent(this, ScanCodeDialogActivity.class);
                    intent.putExtra("isFromPlusILiveActivity", true);
                    startActivityForResult(intent, 1);
                } else {
                    concern();
                }
                break;
            // While queued, this leaves the queue and picks the panel by whether anyone is
            // connected. Otherwise, if this user is the connected one, their upstream video is
            // taken down through LiveHelper.
            case R.id.hdyl_include_menu_tv_lianMaiqueue:
                if (bInLianMaiQueue) {
                    bInLianMaiQueue = false;
                    cancelLianmai(CurLiveInfo.hostID);
                    if (lianmaiUser == null) {
                        updateLianMaiState(View.GONE, View.GONE);
                    } else {
                        updateLianMaiState(View.GONE, View.VISIBLE);
                    }
                } else if (lianmaiUser != null && lianmaiUser.getUid().equals(Myself.get().getId())) {
                    mLiveHelper.downMemberVideo();
                }
                break;
            // The saved song file is re-read each time; when it is missing or cannot be parsed,
            // the previous localSongs stays in use.
            case R.id.hdyl_include_menu_musiclist:
                File file = new File(FileManager.ConfigFilesDir + filename);
                if (file.exists()) {
                    ArrayList<SongsInfo> songsInfo = (ArrayList<SongsInfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>() {
                            }.getType()
                    );
                    if (songsInfo != null) {
                        localSongs = songsInfo;
                    }
                }
                showMusicList(1);
                break;
            // Tapping the quality panel switches the audio category to host or guest according to
            // role.
            case R.id.hdyl_live_tv_QualityData:
                if (Myself.get().getIdStatus() == 1) {
                    ILiveSDK.getInstance().getAvAudioCtrl().changeAudioCategory(CommonConstants.Const_AudioCategory_Host);
                } else {
                    ILiveSDK.getInstance().getAvAudioCtrl().changeAudioCategory(CommonConstants.Const_AudioCategory_Guest);
                }
                break;
            // Follows or unfollows the connected user according to isGuanZhuLianMai, then mirrors
            // the change into Hdyl.myConternsList. The unfollow loop returns right after removing,
            // so the loop never continues over the shortened list.
            case R.id.hdyl_live_mic_connect_result_addconcern:
                if (lianmaiUser != null) {
                    RequestParams params = new RequestParams();
                    params.add("act", "concern").add("to", "" + lianmaiUser.getUid()).add("type", isGuanZhuLianMai);
                    Net.post("http://api.streamhost.example//hdylv2_4/user_center", params, new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                if (isGuanZhuLianMai != 1) {
                                    mMicConnectResultAddconcern.setText("+关注");
                                    common.shownote("取消关注成功");
                                    isGuanZhuLianMai = 1;
                                    for (int i = 0, size = Hdyl.myConternsList.size(); i < size; i++) {
                                        LiveInfoJson user = Hdyl.myConternsList.get(i);
                                        if (lianmaiUser.getUid() != null && lianmaiUser.getUid().equals(user.getUid())) {
                                            Hdyl.myConternsList.remove(i);
                                            return;
                                        }
                                    }
                                } else {
                                    mMicConnectResultAddconcern.setText("已关注");
                                    common.shownote("关注成功");
                                    isGuanZhuLianMai = 0;
                                    if (lianmaiUser != null && lianmaiUser.getUid() != null) {
                                        Hdyl.myConternsList.add(new LiveInfoJson(lianmaiUser.getUid()));
                                    }
                                }

                            }
                        }
                    }, "alertSpec");
                }
                break;
            // Only the host may end a connection from the panel; with nobody connected both panels
            // are simply hidden.
            case R.id.hdyl_live_mic_connect_result_cancel_lianmai:
                if (Myself.get().getIdStatus() == 1) {
                    if (lianmaiUser == null) {
                        updateLianMaiState(View.GONE, View.GONE);
                    } else {
                        cancelLianmai(lianmaiUser.getUid());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only content sent by the local user is forwarded as a multi-comment overlay message, so
     * events raised for other users are not re-sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void get(ContentEvent event) {
        if (event != null && event.getContentBean() != null) {
            String content = event.getContentBean().getContent();
            String uid = event.getContentBean().getUid();
            if (Myself.get().getId().equals(uid)) {
                if (mLiveHelper != null) {
                    mLiveHelper.sendMessage(new CustomMessage(HDYLConstants.AVIMCMD_Multi_DANMU, content).getMessage());
                }
            }
        }
    }

    /**
     * Chooses the next song after a position event. isRandom() % 3 selects the mode: 0 plays the
     * next song in order and wraps, 1 picks a random index, 2 repeats the current one. With four
     * songs in mode 0, status 1 gives index 2, status 3 wraps to 0, status -1 gives 0 and anything
     * below -1 gives the last song. Preparation runs on a new thread and reports the index to the
     * handler as message 24.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadPosition(PositionEvent event) {
        File file = new File(FileManager.ConfigFilesDir + filename);
        if (file.exists()) {

            ArrayList<SongsInfo> songsInfo = (ArrayList<SongsInfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>() {
                    }.getType()
            );
            if (songsInfo != null) {
                localSongs = songsInfo;
            }
        }
        final int nowPosition = event.getStatus();
        if (event.isRandom() % 3 == 0) {
            if (nowPosition < -1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveHelper != null) {
                            mLiveHelper.prepareStreamData(localSongs.get(localSongs.size() - 1).getPath(), true);
                            android.os.Message msg = android.os.Message.obtain();
                            msg.what = 24;
                            msg.arg1 = localSongs.size() - 1;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {
                if (nowPosition < localSongs.size() - 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveHelper != null) {
                                mLiveHelper.prepareStreamData(localSongs.get(nowPosition + 1).getPath(), true);
                                android.os.Message msg = android.os.Message.obtain();
                                msg.what = 24;
                                msg.arg1 = nowPosition + 1;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                } else if (nowPosition == localSongs.size() - 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveHelper != null) {
                                mLiveHelper.prepareStreamData(localSongs.get(0).getPath(), true);
                                android.os.Message msg = android.os.Message.obtain();
                                msg.what = 24;
                                msg.arg1 = 0;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                }

            }
        } else if (event.isRandom() % 3 == 1) {
            // Random mode: max is size minus 1, so nextInt(max + 1) yields every index from 0 to
            // max; with four songs, s is 0 to 3.
            if (nowPosition <= localSongs.size() - 1 && nowPosition >= 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Random random = new Random();
                        int max = localSongs.size() - 1;
                        int min = 0;
                        int s = 0;
                        if (max == 0) {
                            s = 0;
                        } else {
                            s = random.nextInt(max - min + 1) + min;
                        }

                        if (mLiveHelper != null) {
                            mLiveHelper.prepareStreamData(localSongs.get(s).getPath(), true);
                            android.os.Message msg = android.os.Message.obtain();
                            msg.what = 24;
                            msg.arg1 = s;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        } else if (event.isRandom() % 3 == 2) {
            if (nowPosition <= localSongs.size() - 1 && nowPosition >= 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveHelper != null) {
                            mLiveHelper.prepareStreamData(localSongs.get(nowPosition).getPath(), true);
                            android.os.Message msg = android.os.Message.obtain();
                            msg.what = 24;
                            msg.arg1 = nowPosition;
                            mHandler.sendMessage(msg);

                        }
                    }
                }).start();
            }
        }
    }

    /**
     * The speaker is switched off when an invitation arrives and switched back on when the chat is
     * cancelled.
     */
    @Override
    public void showReceiveInvited() {
        super.showReceiveInvited();
        if (mLiveHelper.isSpeakerOn()) {
            mLiveHelper.toggleSpeaker();
        }
    }

    @Override
    public void chatCanceled() {
        super.chatCanceled();
        if (!mLiveHelper.isSpeakerOn()) {
            mLiveHelper.toggleSpeaker();
        }
    }

    /**
     * Listener registered through getSendPosition; it receives the play/stop state from
     * LivePlayPauseEvent and the playing index from handler message 24.
     */
    private SendPosition mySendPosition;

    public void getSendPosition(SendPosition mySendPosition) {
        this.mySendPosition = mySendPosition;
    }

    public interface SendPosition {
        void setPlayStop(boolean flag);

        void givePosition(int position);
    }

    /**
     * The flag is passed to the dialog unchanged: onResume passes 0, and the button and song
     * events pass 1. Nothing is shown before LiveHelper exists.
     */
    private void showMusicList(int flag) {
        if (mLiveHelper != null) {
            mHdylDialog = new HdylDialog(this, mHdylDialog);
            mHdylDialog.showMusicList(mHdylDialog, localSongs, mLiveHelper, flag);
        }
    }

    private void showLocalList() {
        mHdylDialog = new HdylDialog(this, mHdylDialog);
        mHdylDialog.showLocalMusic(HdylPlusILiveActivity.this, mHdylDialog, localSongs);
    }

    /**
     * Last built song label; liveSongsEvent writes it on a worker thread and getSongInfo rewrites
     * it on the main thread.
     */
    private String urls = "";

    /**
     * Host-side song display and broadcast. The song bar is hidden while either mic panel is
     * visible. The label keeps the raw text, but the "<unknown>" marker is removed before sending,
     * so "Title <unknown>" goes out as "Title ". The text is sent to the room and stored as the
     * group introduction, which viewers read in enterRoomComplete.
     */
    private void getSongInfo(String url) {
        for (RelativeLayout aMicConnectLayout : micConnectLayout) {
            if (aMicConnectLayout.getVisibility() == View.VISIBLE) {
                rl_music_name_nick.setVisibility(View.GONE);
                break;
            }
        }
        if (url != null && !url.isEmpty()) {
            pay_song.setVisibility(View.VISIBLE);
            pay_song.setText(String.valueOf(url));
            if (url.contains("<unknown>")) {
                urls = url.replace("<unknown>", "");
                rl_music_name_nick.setVisibility(View.GONE);
            } else {
                urls = url;
                if (!common.isNWD()) {
                    rl_music_name_nick.setVisibility(View.VISIBLE);
                }
            }
            if (mLiveHelper != null) {
                mLiveHelper.sendMessage(new CustomMessage(HDYLConstants.AVIMCMD_MUSIC_SINGER, urls).getMessage());
                mLiveHelper.setGroupIntroduction(urls);
            }
        } else {
            rl_music_name_nick.setVisibility(View.GONE);
        }
    }


    /* LivePlayPauseEvent */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void livePlayPauseEvent(final LivePlayPauseEvent liveSongs) {
        // Only the literal act "true" means stopped; any other value, including null, reports
        // playing.
        if (mySendPosition != null) {
            if ("true".equals(liveSongs.getAct())) {
                mySendPosition.setPlayStop(true);
            } else {
                mySendPosition.setPlayStop(false);
            }
        }
    }

    /* LiveSongsEvent */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveSongsEvent(final LiveSongsEvent liveSongs) {
        // Type 1 opens the local song picker. Type 0 replaces localSongs in place and opens the
        // list. Type 2 starts the first given song on a worker thread, leaving out the singer when
        // the title already contains it, and posts the label update to the main thread because it
        // touches views.
        switch (liveSongs.getType()) {
            case 1://show local
                showLocalList();
                break;
            case 2:
                if (6 != common.isLowVersion()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (liveSongs.getSongsInfo().size() > 0) {
                                String title = liveSongs.getSongsInfo().get(0).getTitle();
                                String singer = liveSongs.getSongsInfo().get(0).getSinger();
                                if (title != null && singer != null) {
                                    if (title.contains(singer)) {
                                        urls = "当前播放:" + title;
                                    } else {
                                        urls = "当前播放:" + title + " " + singer;
                                    }
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!common.isNWD()) {
                                                getSongInfo(urls);
                                            }
                                        }
                                    });
                                }
                                if (mLiveHelper != null) {
                                    mLiveHelper.prepareStreamData(liveSongs.getSongsInfo().get(0).getPath(), false);
                                }
                            }
                        }
                    }).start();
                }
                break;

            case 0:
                if (liveSongs.getSongsInfo() != null) {
                    if (localSongs == null) {
                        localSongs = new ArrayList<>();
                    }
                    localSongs.clear();
                    localSongs.addAll(liveSongs.getSongsInfo());
                }
                showMusicList(1);
                break;
            default:
                break;
        }
    }

    /* HdylLianMaiBean */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void lianmaiEvent(HdylLianMaiBean lianMaiBean) {
        if (lianMaiBean != null) {
            final LiveInfoJson user = lianMaiBean.getU();
            if (user != null) {
                Log.d(TAG, "lianmaiEvent = [" + user.getUid() + "]");
            }
            switch (lianMaiBean.getType()) {
                case "1"://更新显示连麦用户列表
                    Log.d(TAG, "lianmaiEvent = [ 1 ]");
                    micConnectList.clear();
                    micConnectList.addAll(lianMaiBean.getL());
                    refreshMicList(null);

                    break;
                // When the connected user is this user, their video goes up, they leave the queue
                // and no follow button is shown. For anyone else, the host gets a cancel button
                // and a viewer with the mic on drops their own upstream. The follow label is then
                // set from Hdyl.myConternsList.
                case "2"://更新当前连麦用户
                    Log.d(TAG, "lianmaiEvent = [ 2 ]");
                    if (user != null) {
                        Log.d(TAG, "lianmaiEvent = [ 2 1 ]");
                        lianmaiUser = user;
                        if (lianmaiUser.getUid().equals(Myself.get().getId())) {
                            Log.d(TAG, "lianmaiEvent = [ 2 2 ]");
                            mLiveHelper.upMemberVideo();
                            bInLianMaiQueue = false;
                            mMicConnectResultAddconcern.setVisibility(View.GONE);
                            mMicConnectResultNick.setText(Myself.get().getNickName());
                            mConnectResultConcernnum.setText(new StringBuffer().append(lianmaiUser.getFans()).append("人"));
                            Log.d(TAG, "lianmaiEvent:1 " + Myself.get().getCover());
                            GlideLoading.into(this, UrlParse.Parse(Myself.get().getAvatar()), 0, 0, mMicConnectResultHead, null);
                        } else {
                            Log.d(TAG, "lianmaiEvent = [ 2 3 ]");
                            mMicConnectResultAddconcern.setVisibility(View.VISIBLE);
                            mMicConnectResultNick.setText(user.getNick());
                            mConnectResultConcernnum.setText(new StringBuffer().append(user.getFans()).append("人"));
                            Log.d(TAG, "lianmaiEvent:2 " + user.getCover());
                            GlideLoading.into(this, UrlParse.Parse(user.getHead()), 0, 0, mMicConnectResultHead, null);
                            if (Myself.get().getIdStatus() == 1) {
                                mMicConnectResultCancel.setVisibility(View.VISIBLE);
                            } else {
                                mMicConnectResultCancel.setVisibility(View.GONE);
                            }
                            if (mLiveHelper.isMicOn()) {
                                mLiveHelper.onlyDownMemberVideo();
                            }
                        }
                        mMicConnectResultAddconcern.setText("+关注");
                        isGuanZhuLianMai = 1;
                        if (Hdyl.myConternsList != null) {
                            Log.d(TAG, "lianmaiEvent = [ 2 4 ]");
                            for (int j = 0, size = Hdyl.myConternsList.size(); j < size; j++) {
                                if (lianmaiUser.getUid().equals(Hdyl.myConternsList.get(j).getUid())) {
                                    mMicConnectResultAddconcern.setText("已关注");
                                    isGuanZhuLianMai = 0;
                                    Log.d(TAG, "lianmaiEvent = [ 2 5 ]");
                                    break;
                                }
                            }
                        }
                        updateLianMaiState(View.GONE, View.VISIBLE);
                    }
                    break;
                // The host refreshes the queue and clears lianmaiUser only when the removed user
                // is the connected one. A viewer leaves the queue when removed themselves, an
                // idStatus 2 user also drops their video, and lianmaiUser is cleared when the
                // removed user is the connected one.
                case "3"://更新显示连麦用户列表，并更新当前连麦用户为null
                    Log.d(TAG, "lianmaiEvent = [ 3 1 ]");
                    if (Myself.get().getIdStatus() == 1) {
                        Log.d(TAG, "lianmaiEvent = [ 3 2 ]");
                        micConnectList.clear();
                        micConnectList.addAll(lianMaiBean.getL());
                        refreshMicList(null);
                        if (lianmaiUser != null) {
                            assert user != null;
                            if (user.getUid().equals(lianmaiUser.getUid())) {
                                Log.d(TAG, "lianmaiEvent = [ 3 3 ]");
                                lianmaiUser = null;
                                updateLianMaiState(View.GONE, View.GONE);
                            }
                        }
                    } else {
                        Log.d(TAG, "lianmaiEvent = [ 3 4 ]");
                        assert user != null;
                        if (user.getUid().equals(Myself.get().getId())) {
                            Log.d(TAG, "lianmaiEvent = [ 3 5 ]");
                            bInLianMaiQueue = false;
                            if (Myself.get().getIdStatus() == 2) {
                                Log.d(TAG, "lianmaiEvent = [ 3 6 ]");
                                mLiveHelper.onlyDownMemberVideo();
                            }
                            if (lianmaiUser == null) {
                                Log.d(TAG, "lianmaiEvent = [ 3 7 ]");
                                updateLianMaiState(View.GONE, View.GONE);
                            }
                        }
                        if (lianmaiUser != null) {
                            Log.d(TAG, "lianmaiEvent = [ 3 8 ]");
                            if (user.getUid().equals(lianmaiUser.getUid())) {
                                Log.d(TAG, "lianmaiEvent = [ 3 9 ]");
                                lianmaiUser = null;
                                updateLianMaiState(View.GONE, View.GONE);
                            }
                        }
                    }
                    break;
                // Types -1 and -2 cancel toward the host for non-hosts only, and -2 clears
                // lianmaiUser first. Type -3 cancels for any role, and -4 cancels only while this
                // user is queued.
                case "-1":
                    Log.d(TAG, "lianmaiEvent = [ -1 ]");
                    if (Myself.get().getIdStatus() != 1) {
                        Log.d(TAG, "lianmaiEvent = [ -1 2]");
                        cancelLianmai(CurLiveInfo.hostID);
                    }
                    break;
                case "-2":
                    Log.d(TAG, "lianmaiEvent = [ -2 ]");
                    if (Myself.get().getIdStatus() != 1) {
                        Log.d(TAG, "lianmaiEvent = [ -2  2]");
                        lianmaiUser = null;
                        cancelLianmai(CurLiveInfo.hostID);
                    }
                    break;
                case "-3":
                    Log.d(TAG, "lianmaiEvent = [ -3 ]");
                    cancelLianmai(CurLiveInfo.hostID);
                    break;
                case "-4":
                    Log.d(TAG, "lianmaiEvent = [ -4 ]");
                    if (bInLianMaiQueue) {
                        Log.d(TAG, "lianmaiEvent = [ -4 2 ]");
                        cancelLianmai(CurLiveInfo.hostID);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /* ChatStateInfo */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatStateInfoUpdate(ChatStateInfo chatStateInfo) {
        // Code -11 closes the offline dialog; other codes are ignored.
        if (chatStateInfo != null) {
            switch (chatStateInfo.getCode()) {
                case -11:
                    cancelOffLineDialog();
                    break;
                default:
                    break;
            }
        }
    }

    private void cancelOffLineDialog() {
        if (hdylOffLineDialog != null) {
            hdylOffLineDialog.cancelDialog();
            hdylOffLineDialog = null;
        }
    }

    /**
     * With a user given, removes the first entry with the same uid and stops at once, since
     * removing and then continuing the for-each would throw ConcurrentModificationException. With
     * null, only refreshes the adapter.
     */
    private synchronized void refreshMicList(LiveInfoJson info) {
        if (info != null) {
            for (LiveInfoJson user : micConnectList) {
                if (user.getUid().equals(info.getUid())) {
                    micConnectList.remove(user);
                    if (micConnUserAdapter != null) {
                        micConnUserAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        } else {
            if (micConnUserAdapter != null) {
                micConnUserAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Asks the server to end the mic session toward toUid, sending the local role. Status codes 10
     * and 11 on failure still apply the local cleanup, although the error note is shown as well.
     */
    public void cancelLianmai(final String toUid) {
        RequestParams params = new RequestParams("act", "Under_wheat");
        params.add("avid", CurLiveInfo.roomNum).add("to", toUid).add("role", Myself.get().getIdStatus());
        Net.post("http://api.streamhost.example//hdylv2_4/mic", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    cancelLianmaiResult(toUid);
                } else {
                    if (result.getStatuscode() == 11 || result.getStatuscode() == 10) {
                        cancelLianmaiResult(toUid);
                    }
                    common.shownote("取消连麦异常");
                }

            }
        }, "取消连麦");
    }

    /**
     * The host drops the uid from the queue (breaking right after the removal for the same
     * iterator reason), clears lianmaiUser and hides both panels. A viewer only leaves the queue,
     * without touching the panels.
     */
    private void cancelLianmaiResult(String toUid) {
        if (Myself.get().getIdStatus() == 1) {
            for (LiveInfoJson user : micConnectList) {
                if (user.getUid().equals(toUid)) {
                    micConnectList.remove(user);
                    break;
                }
            }
            lianmaiUser = null;
            updateLianMaiState(View.GONE, View.GONE);
            micConnUserAdapter.notifyDataSetChanged();
        } else {
            if (bInLianMaiQueue) {
                bInLianMaiQueue = false;
            }
        }
    }

    /**
     * The song bar returns when both panels are hidden, except in NWD builds. For viewers, being
     * queued shows the text button as cancel. Being the connected user overrides that with a
     * two-line cancel-connection label, because that check runs last.
     */
    private void updateLianMaiState(int inQueueVisibility, int connectResultVisibility) {
        micConnectLayout[0].setVisibility(inQueueVisibility);
        micConnectLayout[1].setVisibility(connectResultVisibility);
        if (inQueueVisibility != View.VISIBLE && connectResultVisibility != View.VISIBLE && !common.isNWD()) {
            rl_music_name_nick.setVisibility(View.VISIBLE);
        }
        if (Myself.get().getIdStatus() != 1) {
            if (bInLianMaiQueue) {
                iv_connectMic.setVisibility(View.GONE);
                tv_connectMic.setVisibility(View.VISIBLE);
                tv_connectMic.setText("取消");
            } else {
                iv_connectMic.setVisibility(View.VISIBLE);
                tv_connectMic.setVisibility(View.GONE);
            }
            if (null != lianmaiUser && (lianmaiUser.getUid().equals(Myself.get().getId()))) {
                iv_connectMic.setVisibility(View.GONE);
                tv_connectMic.setVisibility(View.VISIBLE);
                tv_connectMic.setText("取消\n连麦");
            }
        }
    }

    /**
     * Fetches the group members and keeps the first five; eight members give indices 0 to 4.
     * memberList is cleared before the null check, so a failed request empties the strip. Passing
     * the list to updateMembers makes it refresh the strip rather than the count.
     */
    private void getpersonNum(String cur_live_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "group_member_new").add("groupid", cur_live_id);
        Net.post("http://api.streamhost.example//hdylv2_4/group", requestParams, new ListParser<LiveInfoJson>("list") {
                }, new Net.Callback<List<LiveInfoJson>>() {
                    @Override
                    public void callback(Result<List<LiveInfoJson>> result) {
                        memberList.clear();
                        ArrayList<LiveInfoJson> list = (ArrayList<LiveInfoJson>) result.getResult();
                        if (list != null) {
                            int size = list.size();
                            if (size < 5) {
                                memberList.addAll(list);
                            } else {
                                for (int i = 0; i < 5; i++) {
                                    memberList.add(list.get(i));
                                }
                            }
                        }
                        updateMembers(0, memberList);
                    }
                }, "获取所有听众");
    }

    /**
     * Viewers with a helper leave at once: a waiting dialog needs overlay permission, otherwise
     * the overlay settings page opens, an active mic is cancelled toward the host, and the room is
     * exited. Everyone else gets the quit dialog. Its confirm button also cancels any connection
     * and, if a recommended room was chosen in Hdyl.mDialogSplendid, opens it through
     * HdylMRLPresenter.
     */
    private void finishZhibo() {
        if (Myself.get().getIdStatus() != 1 && mLiveHelper != null) {
            Log.e(TAG, "finishZhibo: ");
            if (PermissionUtils.checkManageOverlayPermission()) {
                common.showWaitingDialog();
            } else {
                PermissionUtils.openManageOverlayPage();
            }
            if (mLiveHelper.isMicOn()) {
                cancelLianmai(CurLiveInfo.hostID);
            }
            mLiveHelper.startExitRoom(bInLianMaiQueue);
            finish();
        } else {
            mHdylDialog = new HdylDialog(this, mHdylDialog);
            mHdylDialog.showQuitHdyl(mHdylDialog, true, new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Hdyl.mDialogSplendid = null;
                    mHdylDialog.dismiss();
                }
            }, new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (PermissionUtils.checkManageOverlayPermission()) {
                        common.showWaitingDialog();
                    } else {
                        PermissionUtils.openManageOverlayPage();
                    }
                    if (lianmaiUser != null) {
                        cancelLianmai(lianmaiUser.getUid());
                    }
                    if (mLiveHelper != null) {
                        mLiveHelper.startExitRoom(bInLianMaiQueue);
                    }
                    mHdylDialog.dismiss();
                    finish();
                    if (Hdyl.mDialogSplendid != null) {
                        if (mrlPresenter == null) {
                            mrlPresenter = new HdylMRLPresenter(HdylPlusILiveActivity.this);
                        }
                        mrlPresenter.pickupInfomation(Hdyl.mDialogSplendid, true);
                        Hdyl.mDialogSplendid = null;
                    }
                }
            });
        }
    }

    /**
     * Leaves the room and flags the chat screen; onPause hands that flag to the base class's
     * chatChat once this activity is finishing.
     */
    @Override
    public void chatChat(int index) {
        if (mLiveHelper != null) {
            mLiveHelper.startExitRoom(bInLianMaiQueue);
        }
        Hdyl.showChatFragment = 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (topbar != null) {
            topbar.start();
        }
    }

    /**
     * The host's music list is reopened with flag 0 except when isLowVersion returns 6. The
     * speaker is forced on, the helper is unpaused, audio focus is requested and the comment
     * overlay is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (6 != common.isLowVersion() && Myself.get().getIdStatus() == 1) {
            showMusicList(0);
        }
        if (mLiveHelper != null) {
            if (!mLiveHelper.isSpeakerOn()) {
                mLiveHelper.toggleSpeaker();
            }
            mLiveHelper.setIsPause(false);
        }
        PlayerManager.getAudioFocus();

        if (ilive_danmukuview != null) {
            ilive_danmukuview.show();
        }
        if (ilive_danmukuview_fr != null) {
            ilive_danmukuview_fr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses the helper and hides the overlay. When finishing, finishingThis runs here already, so
     * handler loops and the heartbeat stop before onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() called " + " " + isFinishing());
        if (mLiveHelper != null) {
            mLiveHelper.setIsPause(true);
        }
        if (ilive_danmukuview_fr != null) {
            ilive_danmukuview_fr.setVisibility(View.INVISIBLE);
        }
        if (ilive_danmukuview != null) {
            ilive_danmukuview.hide();
        }

        if (isFinishing()) {
            Log.e(TAG, "onPause: ");
            finishingThis();
            if (Hdyl.showChatFragment == 1) {
                super.chatChat(Hdyl.showChatFragment);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (topbar != null) {
            topbar.stop();
        }
        // Posts UpdateEvent 2 through HermesEventBus each time the activity stops.
        HermesEventBus.getDefault().post(new UpdateEvent(2));
        Log.e(TAG, "onStop: " + isFinishing());
    }

    /* UpdateEvent */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapFollow(final UpdateEvent event) {
        // UpdateEvent 5 ends the live through finishZhibo, but only for the host.
        if (event != null) {
            switch (event.getMsg()) {
                case 5:
                    if (Myself.get().getIdStatus() == 1) {
                        finishZhibo();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Resets the shared play flags and saves the current title. While still in the room and
     * finishing, it repeats the exit path of finishZhibo without a dialog, and finishingThis then
     * runs whenever bInLive is set. quiteRoomComplete clears bInLive, so a completed exit skips
     * all of this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        common.startFlag = false;
        common.playMode = 0;
        preferenceUtils.save(common.nowTitle);
        if (bInLive) {
            Log.e(TAG, "onDestroy11111: " + isFinishing());
            if (isFinishing()) {
                if (Myself.get().getIdStatus() != 1 && mLiveHelper != null) {
                    Log.e(TAG, "finishZhibo: ");
                    if (PermissionUtils.checkManageOverlayPermission()) {
                        common.showWaitingDialog();
                    } else {
                        PermissionUtils.openManageOverlayPage();
                    }
                    if (mLiveHelper != null) {
                        if (mLiveHelper.isMicOn()) {
                            cancelLianmai(CurLiveInfo.hostID);
                        }
                        mLiveHelper.startExitRoom(bInLianMaiQueue);
                    }
                    finish();
                } else {
                    if (PermissionUtils.checkManageOverlayPermission()) {
                        common.showWaitingDialog();
                    } else {
                        PermissionUtils.openManageOverlayPage();
                    }
                    if (lianmaiUser != null) {
                        cancelLianmai(lianmaiUser.getUid());
                    }
                    if (mLiveHelper != null) {
                        mLiveHelper.startExitRoom(bInLianMaiQueue);
                    }
                    finish();
                }

            }
            finishingThis();
        }
    }

    /**
     * Records the quit statistic, clears the shared group id and all chat, overlay and gift state,
     * cancels the heartbeat, and removes every pending handler message, which stops loops 1, 2,
     * 273 and 513 together.
     */
    private void finishingThis() {
        BehaviorStatisticUtils.behaviorStatistic(TJPage.LIVE, TJAction.LIVE_quit, CurLiveInfo.roomNum, TJType.LIVE,
                TJLastid.TJ_LAST_ID);
        Hdyl.CUR_lIVE_ID = "";
        messageList.clear();
        if (ilive_danmukuview != null) {
            ilive_danmukuview.clear();
        }
        if (giftControl != null) {
            giftControl.cleanAll();
        }
        if (mHearBeatTimer != null) {
            mHearBeatTimer.cancel();
            mHearBeatTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        Hdyl.isNowLiving = false;
        Hdyl.isNowOnClickLiving = false;

    }


    /**
     * Turns a gift event into a gift custom message and passes it through showMessage, so it
     * appears in the chat like a received command. toString().contains is used as a field-presence
     * test before coins are copied: the local user's coins when they are the target, and the coin
     * labels otherwise. The gid selects the animation: 4 and 5 use giftgif, and 6 loads at 500 by
     * 500 and uses giftgif1. The gift is then queued in GiftControl with count 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGift(LiveGiftBean giftBean) {
        if (giftBean != null) {
            try {
                JSONObject giftCmd = new JSONObject();
                giftCmd.put("userAction", HDYLConstants.AVIMCMD_GIFT);
                giftCmd.put("actionParam", giftBean.getG().getTitle());
                giftCmd.put("actionParam2", giftBean.getU().getNick());
                TIMMessage giftMsg = new TIMMessage();
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(giftCmd.toString().getBytes());
                elem.setDesc("");
                giftMsg.addElement(elem);
                showMessage(giftMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (giftBean.getTo() != null && giftBean.getTo().toString().contains("id") && Myself.get().getId().equals(giftBean.getTo().getId())) {
                Myself.get().setCoin(giftBean.getTo().getCoin());
                Myself.get().setLe_coin(giftBean.getTo().getLe_coin());
                Myself.get().writeToCache(this);
            }
            if (giftBean.getQ() != null && giftBean.getQ().toString().contains("coin")) {
                host_coin.setText(String.valueOf(giftBean.getQ().getCoin()));
            }
            if (giftBean.getQ() != null && giftBean.getQ().toString().contains("le_coin")) {
                host_le_coin.setText(String.valueOf(giftBean.getQ().getLe_coin()));
            }
            String gid = giftBean.getG().getGid();
            int mGid = Integer.parseInt(gid);

            switch (mGid) {
                case 4:
                case 5:
                    imgGif.setVisibility(View.VISIBLE);
                    Glide.with(this).asBitmap().load(UrlParse.Parse(giftBean.getG().getGif())).apply(new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null && !resource.isRecycled()) {
                                if (imgGif != null) {
                                    imgGif.setImageBitmap(resource);
                                    Animation animation = AnimationUtils.loadAnimation(HdylPlusILiveActivity.this, R.anim.giftgif);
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
                case 6:
                    imgGif.setVisibility(View.VISIBLE);
                    Glide.with(this).asBitmap().load(UrlParse.Parse(giftBean.getG().getGif())).apply(new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside().override(500, 500)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null && !resource.isRecycled()) {
                                if (imgGif != null) {
                                    imgGif.setImageBitmap(resource);
                                    Animation animation = AnimationUtils.loadAnimation(HdylPlusILiveActivity.this, R.anim.giftgif1);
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
            mGiftsLists.add(giftBean);
            if (mGiftsLists.size() != 0) {
                giftFrameLayout1.setVisibility(View.VISIBLE);
                giftFrameLayout2.setVisibility(View.VISIBLE);
            }
            giftControl.loadGift(new GiftModel(giftBean.getG().getGid(), giftBean.getG().getTitle(), 1, giftBean.getG().getGif(), "" + giftBean.getU().getUid(), giftBean.getU().getNick(), giftBean.getU().getHead(), System.currentTimeMillis()));
        }
    }

    /**
     * On success it loads phrases, marks bInLive and shows the host. The host announces the new
     * room and sets the mute icons. A viewer posts HdylEvent 20, which updateCoines handles by
     * reporting entry and starting the heartbeat, and reads the group introduction to show the
     * song already playing. On failure it shows a note, finishes and clears isSwitchingRoom.
     */
    @Override
    public void enterRoomComplete(int idStatus, boolean isSucc) {
        if (isSucc) {
            getListData(CurLiveInfo.hostID);
            StatisticUtils.setParams(CurLiveInfo.hostID);
            bInLive = true;
            showHost();
            if (idStatus == 1) {
                mLiveHelper.notifyNewRoomInfo();
                if (mLiveHelper.isMicOn()) {
                    GlideLoading.into(HdylPlusILiveActivity.this, R.drawable.ic_voice, 0, 0, iv_sendVoiceMsg, null);
                    live_mute.setVisibility(View.GONE);
                } else {
                    GlideLoading.into(HdylPlusILiveActivity.this, R.drawable.hdyl_chat_mute, 0, 0, voice_mute, null);
                    GlideLoading.into(HdylPlusILiveActivity.this, R.drawable.hdyl_plus11_2, 0, 0, iv_sendVoiceMsg, null);
                    live_mute.setVisibility(View.VISIBLE);
                }
            } else {
                HermesEventBus.getDefault().post(new HdylEvent(20));
                ArrayList<String> list = new ArrayList<>();
                list.add(Hdyl.CUR_lIVE_ID);
                TIMGroupManager.getInstance().getGroupDetailInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "ILVB-INCAR| getGroupDetailInfo  onError  i = [" + i + "], s = [" + s + "]");
                    }

                    @Override
                    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                        Log.d(TAG, "ILVB-INCAR| getGroupDetailInfo  onSuccess  i = [");
                        for (TIMGroupDetailInfo detailInfo : timGroupDetailInfos) {
                            if (detailInfo.getGroupId().equals(Hdyl.CUR_lIVE_ID)) {
                                sendMusicInfo(detailInfo.getGroupIntroduction());
                            }
                        }
                    }
                });
            }
        } else {
            common.shownote("进入房间失败，即将为您退出当前界面");
            finish();
            isSwitchingRoom = false;
        }
    }

    @Override
    public void joinGroupComplete(int idStatus, boolean isSucc) {
        if (isSucc) {
            getListData(CurLiveInfo.hostID);
            showHost();
        }
    }

    /**
     * Loads the host avatar and name, queues the member-count (15 s) and member-list (60 s) loops,
     * loads recommendations, fetches the first member list and gets the channel for the current
     * group.
     */
    private void showHost() {
        GlideLoading.into(HdylPlusILiveActivity.this, UrlParse.Parse(CurLiveInfo.hostAvator), R.drawable.iv_load, R.drawable.plus_person_error_default, host_head, null);
        host_nick.setText(CurLiveInfo.hostName);
        mHandler.sendEmptyMessageDelayed(1, 15000);
        mHandler.sendEmptyMessageDelayed(2, 60000);
        getList();
        getpersonNum(Hdyl.CUR_lIVE_ID);
        getChannel(Hdyl.CUR_lIVE_ID);
    }

    /**
     * A null list means memberNum is a head count. Above 10000 it is shown in units of ten
     * thousand with one decimal, so 12345 becomes "1.2万"; otherwise it is shown as an exact count
     * of people. A non-null list only refreshes the avatar strip.
     */
    @Override
    public void updateMembers(int memberNum, ArrayList<LiveInfoJson> richList) {
        if (richList == null) {
            if (memberNum > 10000) {
                host_concernnum.setText(new StringBuffer().append("在线：").append(String.format("%.1f", memberNum / 10000.0)).append("万"));
            } else {
                host_concernnum.setText(new StringBuffer().append("在线：").append(memberNum).append("人"));
            }
        } else {
            if (liveMemberAdapter != null) {
                liveMemberAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Reports the exit, destroys and nulls the helper (which also ends the message 1 loop),
     * cancels the heartbeat, clears the live flags and bInLive, and finishes.
     */
    @Override
    public void quiteRoomComplete(int idStatus, boolean succ, Object o) {
        if (mLiveHelper != null) {
            Log.e(TAG, "quiteRoomComplete: ");
            mLiveHelper.reportMe(1, null);
            mLiveHelper.onDestory();
            mLiveHelper = null;
        }
        if (mHearBeatTimer != null) {
            mHearBeatTimer.cancel();
        }
        Hdyl.isZhiBo = false;
        Hdyl.isLiving = false;
        bInLive = false;
        finish();
    }

    /**
     * Reacts only when the host joins. isApplyingRoom is cleared so HeartBeatTask may react to -4
     * again. If the room type is "live", chat, queue and mic state are reset and the room is
     * entered again with the current room number.
     */
    @Override
    public void memberJoin(String id, String name, String head) {
        if (id.equals(CurLiveInfo.hostID)) {
            mLiveHelper.isApplyingRoom = false;
            RequestParams params = new RequestParams("act", "get_room_type");
            params.add("host_uid", id);
            Net.post("http://api.streamhost.example//hdylv2_4/livelistV2", params,
                    new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                if (result.getResult() != null) {
                                    try {
                                        JSONObject obj = new JSONObject(result.getResult());
                                        if (obj.has("room_type")) {
                                            if (obj.getString("room_type").equals("live")) {
                                                Hdyl.CUR_lIVE_ID = "L" + CurLiveInfo.roomNum;
                                                cur_live_id = "L" + CurLiveInfo.roomNum;
                                                messageList.clear();
                                                inroomMsgList.clear();
                                                groupMsgAdapter.notifyDataSetChanged();
                                                lianmaiUser = null;
                                                bInLianMaiQueue = false;
                                                updateLianMaiState(View.GONE, View.GONE);
                                                if (mLiveHelper != null) {
                                                    mLiveHelper.reportMe(1, null);
                                                    getChannel(Hdyl.CUR_lIVE_ID);
                                                    mLiveHelper.startEnterRoom(false);
                                                    if (mLixianDialog != null) {
                                                        mLixianDialog.dismiss();
                                                    }
                                                } else {
                                                    finish();
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }, "获取主播房间类型");

        }
    }

    /**
     * When the host leaves and this user is not the host, the heartbeat stops, the away dialog
     * with recommendations opens, dimissTime is set to 5 for its auto-close in message 273, and
     * only the AV room is left. Any leaver who is the connected user also clears lianmaiUser.
     */
    @Override
    public void memberQuit(String id, String name, String head) {
        if (id.equals(CurLiveInfo.hostID) && !id.equals(Myself.get().getId())) {
            if (mHearBeatTimer != null) {
                mHearBeatTimer.cancel();
                mHearBeatTimer = null;
            }
            Log.e(TAG, "memberQuit: " + CurLiveInfo.hostID + "---" + id + "---" + Myself.get().getId());
            if (mHdylDialog != null) {
                mHdylDialog.dismiss();
            }
            mWaitHdylDialog = new HdylDialog(this, mWaitHdylDialog);
            mWaitHdylDialog.showLiveSleep(this, mWaitHdylDialog, mHotDatas);
            dimissTime = 5;
            if (mLiveHelper != null) {
                mLiveHelper.onlyExitAVRoom(bInLianMaiQueue);
            }

        }
        if (lianmaiUser != null) {
            if (lianmaiUser.getUid().equals(id)) {
                lianmaiUser = null;
            }
        }
    }

    /**
     * HdylEvent dispatcher. 5 re-adds live observers, 24 updates the coin labels from JSON, 26
     * updates the host's own balance or the viewer's hostcoin, 28 updates the host's fans label,
     * 20 completes viewer entry, 31 shows song text, 33 opens recharge and 11 leaves AV room and
     * group directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCoines(HdylEvent event) {
        Log.d(TAG, "updateCoines: " + event.getMsg() + event.getObj());
        switch (event.getMsg()) {
            case 5:
                if (mLiveHelper != null) {
                    mLiveHelper.addLiveObervers();
                }
                break;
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 26:
                if (event.getObj() != null) {
                    try {
                        JSONObject json = new JSONObject(event.getObj());
                        // The host stores the new balances in Myself and its cache before showing
                        // coin; a viewer only tracks hostcoin, which handler message 1792 later
                        // adds to.
                        if (Myself.get().getIdStatus() == 1) {
                            if (json.has("coin")) {
                                Log.d(TAG, "updateCoines: 1");
                                Myself.get().setCoin(json.getLong("coin"));
                            }
                            if (json.toString().contains("le_coin")) {
                                Log.d(TAG, "updateCoines: 2");
                                Myself.get().setLe_coin(json.getLong("le_coin"));
                            }
                            Myself.get().writeToCache(this);
                            host_coin.setText(String.valueOf(Myself.get().getCoin()));
                        } else {
                            if (json.has("coin")) {
                                hostcoin = json.getLong("coin");
                                if (host_coin != null) {
                                    host_coin.setText(String.valueOf(hostcoin));
                                }

                                Log.d(TAG, "updateCoines: " + hostcoin);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 28:
                if (event.getObj() != null) {
                    if (host_fans != null && Myself.get().getIdStatus() == 1) {
                        host_fans.setText("粉丝：" + event.getObj() + "人");
                    }
                }
                break;
            // Reports entry. On success it logs the entry statistic, starts the heartbeat once,
            // announces the arrival with the local avatar and clears isSwitchingRoom. A failed
            // report is retried once, and a second failure leaves through finishZhibo. The quality
            // poll is queued 5 s later regardless of the outcome.
            case 20:
                LiveHelper.reportMe(0, new Net.Callback<NotifyServerBean>() {
                    @Override
                    public void callback(Result result) {
                        if (result.getStatus() == 1) {
                            BehaviorStatisticUtils.behaviorStatistic(tjPage, tjAction, CurLiveInfo.roomNum, TJType.LIVE,
                                    TJLastid.TJ_LAST_ID);
                            if (mHearBeatTimer == null && !isFinishing()) {
                                mHearBeatTimer = new Timer(true);
                                HeartBeatTask heartBeatTask = new HeartBeatTask();
                                mHearBeatTimer.schedule(heartBeatTask, 100, 6000);
                            }
                            if (mLiveHelper != null) {
                                mLiveHelper.sendMessage(new CustomMessage(HDYLConstants.AVIMCMD_EnterLive, Myself.get().getAvatar()).getMessage());
                            }
                            isSwitchingRoom = false;
                        } else {
                            LiveHelper.reportMe(0, new Net.Callback<NotifyServerBean>() {
                                @Override
                                public void callback(Result result) {
                                    isSwitchingRoom = false;
                                    if (result.getStatus() == 1) {
                                        BehaviorStatisticUtils.behaviorStatistic(tjPage, tjAction, CurLiveInfo.roomNum, TJType.LIVE,
                                                TJLastid.TJ_LAST_ID);
                                        if (mHearBeatTimer == null && !isFinishing()) {
                                            mHearBeatTimer = new Timer(true);
                                            HeartBeatTask heartBeatTask = new HeartBeatTask();
                                            mHearBeatTimer.schedule(heartBeatTask, 100, 6000);
                                        }
                                        if (mLiveHelper != null) {
                                            mLiveHelper.sendMessage(new CustomMessage(HDYLConstants.AVIMCMD_EnterLive, Myself.get().getAvatar()).getMessage());
                                        }
                                    } else {
                                        finishZhibo();
                                        common.shownote("进入房间失败，即将为您退出当前界面");
                                    }
                                }
                            });
                        }
                    }
                });
                mHandler.sendEmptyMessageDelayed(273, 5 * 1000);
                break;
            case 31:
                if (!common.isNWD() && 6 != common.isLowVersion()) {
                    getSongInfo(event.getObj());
                }
                break;
            case 33:
                sendGiftSuccess(false, 8);
                break;
            // Leaves the AV room and quits the IM group directly, reports the exit and clears the
            // shared group id.
            case 11:
                ILiveSDK.getInstance().getAVContext().exitRoom();
                TIMGroupManager.getInstance().quitGroup(Hdyl.CUR_lIVE_ID, null);
                mLiveHelper.reportMe(1, null);
                Hdyl.CUR_lIVE_ID = "";
                break;
            default:
                break;
        }
    }

    @Override
    public void finishLive() {
        finish();
    }

    /**
     * A null message only refreshes the list. INVALID custom messages are dropped. DANMU also
     * flies across the overlay from its right edge in a random colour. IN_ROOM notices go to the
     * join list and return early, so they never reach the main chat. Everything else is appended
     * and the list jumps to the last row.
     */
    @Override
    public void showMessage(TIMMessage message) {
        if (message == null) {
            groupMsgAdapter.notifyDataSetChanged();
            return;
        }
        Message mMessage = MessageFactory.getMessage(message);
        if (mMessage != null) {
            if (mMessage instanceof CustomMessage) {
                if (((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID) {
                    return;
                }
                if (((CustomMessage) mMessage).getType() == CustomMessage.Type.DANMU) {
                    IDanmakuItem item = new DanmakuItem(this, new SpannableString(mMessage.getSender()
                            + "说：" + ((CustomMessage) mMessage).getDataParam()), ilive_danmukuview.getWidth(), 0, colorRes[new Random().nextInt(10)], 30, 1.0f);
                    ilive_danmukuview.addItem(item);
                    rebotResponse(((CustomMessage) mMessage).getDataParam(), message.isSelf());
                } else if (((CustomMessage) mMessage).getType() == CustomMessage.Type.IN_ROOM) {
                    inroomMsgList.add(mMessage);
                    inroomMsgAdapter.notifyDataSetChanged();
                    list_inroomMsg.smoothScrollToPosition(inroomMsgList.size());
                    return;
                }
            } else if (mMessage instanceof TextMessage) {
                rebotResponse(mMessage.getDesc(), message.isSelf());
            }
            messageList.add(mMessage);
            groupMsgAdapter.notifyDataSetChanged();
            list_groupMsg.setSelection(groupMsgAdapter.getCount() - 1);
        }
    }

    private void rebotResponse(final String info, boolean isSelf) {
        if ("STREAMHOST".equals("PARTNER01") && Myself.get().getIdStatus() == 1 && !isSelf) {
            if (info != null) {
                RequestParams params = new RequestParams("act", "chat");
                params.add("info", info);
                Net.post("http://robot.streamhost.example/robot", params, new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(final Result<String> result) {
                        if (result.getStatus() == 1) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLiveHelper != null) {
                                        try {
                                            JSONObject obj = new JSONObject(result.getResult());
                                            if (obj.has("text")) {
                                                mLiveHelper.sendMessage(new TextMessage(obj.getString("text"), HDYLConstants.AVIMCMD_LIVE_REBOT_MSG, CurLiveInfo.fgNick, "").getMessage());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, 2000);
                        }
                    }
                }, "机器人");
            }
        }
    }

    /**
     * History batch: deleted messages are skipped, and the host also skips those from "demo_user".
     * Each kept message is inserted at the front, so the last one of the batch ends up first.
     * Selecting newMsgNum keeps the row that was previously on top in view.
     */
    @Override
    public void showMessages(List<TIMMessage> messages) {
        Log.d(TAG, "showMessage() called with: messages = [" + messages + "]");
        Message mMessage;
        int i;
        int newMsgNum = 0;
        int size = messages.size();
        for (i = 0; i < size; i++) {
            mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage == null) {
                continue;
            }
            if (messages.get(i).status() != TIMMessageStatus.HasDeleted) {
                if (Myself.get().getIdStatus() == 1 && "demo_user".equals(messages.get(i).getSender())) {
                    continue;
                }
                newMsgNum++;
                messageList.add(0, mMessage);
            }
        }
        groupMsgAdapter.notifyDataSetChanged();
        list_groupMsg.setSelection(newMsgNum);
    }

    @Override
    public void startSendVoice() {
        Log.d(TAG, "startSendVoice() called");
        recorder.startRecording();
    }

    /**
     * Stops recording. A recording shorter than 1 by getTimeInterval is rejected with a toast;
     * otherwise the saved WAV file is read and sent as a voice message. A read failure is only
     * logged.
     */
    @Override
    public void endSendVoice() {
        Log.d(TAG, "endSendVoice() called");
        recorder.stopRecording();
        if (mLiveHelper != null) {
            if (recorder.getTimeInterval() < 1) {//判断录制时长
                Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
            } else {
                String wavFilePath = AudioFileFunc.getWavFilePath();
                try {
                    byte[] bytes = NewRecorderUtil.getContent(wavFilePath);
                    VoiceMessage message = new VoiceMessage(recorder.getTimeInterval(), bytes, this);
                    mLiveHelper.sendMessage(message.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
        inroomMsgList.clear();
    }

    /**
     * Every sent message with the failed message's unique id gets its text replaced; only code
     * 80001 is handled, with the bad-content notice.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        msg.setDesc(getString(R.string.chat_content_bad));
                        groupMsgAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void showEmoji(String from, String giftId, String giftNum) {


    }

    @Override
    public void updateRecord(int time) {

    }

    @Override
    public void restoreChatInput() {
    }

    @Override
    public void sendText() {
    }

    /**
     * Viewer-side song display from the group introduction: the "<unknown>" marker is stripped and
     * nothing is shown in NWD builds. Blank or null text hides the bar.
     */
    @Override
    public void sendMusicInfo(String url) {
        if (url != null && !url.trim().isEmpty()) {
            String urls;
            if (url.contains("<unknown>")) {
                urls = url.replace("<unknown>", "");
            } else {
                urls = url;
            }
            if (!common.isNWD()) {
                rl_music_name_nick.setVisibility(View.VISIBLE);
                pay_song.setVisibility(View.VISIBLE);
                pay_song.setText(String.valueOf(urls));

            }
        } else {
            rl_music_name_nick.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSendMsg(String act, String kind, String arg1) {
        switch (act) {
            case "gift":
                break;
            default:

                break;
        }
    }

    @Override
    public void sendGift(boolean succ, final LiveGiftsInfo giftsInfo) {
        if (!succ) {
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Only failures act. Code 8 opens the recharge dialog leading to person centre type 7, and
     * code 11 leads to type 9. An existing dialog is cancelled and reused.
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
                            Intent intent = new Intent(HdylPlusILiveActivity.this, HdylPlusPersonCenterActivity.class);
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
                            Intent intent = new Intent(HdylPlusILiveActivity.this, HdylPlusPersonCenterActivity.class);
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
        recorder.stopRecording(succ);
    }

    /**
     * Fetches recommended rooms and keeps at most the last four: ten results give indices 6 to 9.
     * mHotDatas is not cleared here, so each call appends to it.
     */
    private void getList() {
        RequestParams params = new RequestParams("act", "live");
        params.add("lng", InCarApplication.myLongitude).add("lat", InCarApplication.myLatitude);
        Net.post("http://api.streamhost.example//hdylv2_4/livelist", params, new ListParser<HdylSplendid>("lists") {
                }, new Net.Callback<List<HdylSplendid>>() {
                    @Override
                    public void callback(Result<List<HdylSplendid>> result) {
                        if (result.getStatus() == 1) {
                            List<HdylSplendid> hotList = result.getResult();
                            if (hotList != null) {
                                if (hotList.size() <= 4) {
                                    mHotDatas.addAll(hotList);
                                } else {
                                    int dataSize = hotList.size() - 4;
                                    if (dataSize > 0) {
                                        for (int i = dataSize, sizes = hotList.size(); i < sizes; i++) {
                                            mHotDatas.add(hotList.get(i));
                                        }
                                    }
                                }
                            }
                        } else {
                            common.shownote("获取数据失败，请检查您的网络后重试");
                        }
                    }
                }, "精彩推荐");
    }


    /**
     * Any touch hides the soft keyboard; fling handling runs only when a detector exists, that is,
     * for viewers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获得InputMethodManager对象
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {//隐藏键盘
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return gestureDetector != null ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);

    }

    //这里用来接受左滑和右滑
    private GestureDetector gestureDetector;

    /**
     * A fling switches rooms when the horizontal travel exceeds 100 times scaledDensity pixels, so
     * 200 px at density 2. Rightward travel gives action 0 and leftward gives action 1; flings are
     * ignored while a switch is running.
     */
    private final GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!isSwitchingRoom) {
                float x = e2.getX() - e1.getX();
                Log.d(TAG, "onFling()= [" + x + "], velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");
                if (x > (100 * common.scaledDensity)) {
                    gestureResult(0);
                } else if (x < (-100 * common.scaledDensity)) {
                    gestureResult(1);
                }
            }
            return true;
        }
    };
    /**
     * True while the network-error dialog from onNet is up; it stops handler message 273 from
     * stacking the connection warning on top.
     */
    private boolean isDialogShow = false;
    /**
     * Slow-delay counter for onNet; recvKbps_num and recvnull_num are the lossy and null poll
     * counters used by handler message 273.
     */
    private int recvTime_num;
    private int recvKbps_num;
    private int recvnull_num;

    /**
     * Refused while this user is the connected mic user. It plays the slide animation, drops any
     * upstream video, marks the switch and stops quality polling, then asks the server for a
     * random room. On success the heartbeat stops, CurLiveInfo gets the new room (liveid "2048"
     * gives room 2048 and group "L2048") with role 0, chat and mic state are reset, the old room's
     * exit is reported and LiveHelper switches rooms.
     */
    private synchronized void gestureResult(int action) {
        if (lianmaiUser == null || !lianmaiUser.getUid().equals(Myself.get().getId())) {
            if (action == 0) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.leftin);
                relativeLayout.startAnimation(animation);
            } else if (action == 1) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.leftout);
                relativeLayout.startAnimation(animation);
            }
            if (mLiveHelper.isMicOn()) {
                mLiveHelper.onlyDownMemberVideo();
            }
            isSwitchingRoom = true;
            mHandler.removeMessages(273);
            RequestParams params = new RequestParams("act", "randomlive");
            params.add("liveid", CurLiveInfo.roomNum);
            Net.post("http://api.streamhost.example//hdylv2_4/livelist", params, new ObjectParser<HdylSplendid>("lists") {
                    }, new Net.Callback<HdylSplendid>() {
                        @Override
                        public void callback(Result<HdylSplendid> result) {
                            if (result.getStatus() == 1) {
                                if (mHearBeatTimer != null) {
                                    Log.d(TAG, "switchroom  = [    " + mHearBeatTimer + "   ]");
                                    mHearBeatTimer.cancel();
                                    mHearBeatTimer = null;
                                }
                                HdylSplendid hdylSplendid = result.getResult();
                                if (hdylSplendid.getLiveid() != null) {
                                    CurLiveInfo.roomNum = Integer.parseInt(hdylSplendid.getLiveid());
                                    Myself.get().setIdStatus(0);
                                    CurLiveInfo.hostID = hdylSplendid.getUid();
                                    CurLiveInfo.hostAvator = hdylSplendid.getHead();
                                    CurLiveInfo.hostName = hdylSplendid.getNick();
                                    CurLiveInfo.liveBackGround = hdylSplendid.getBack();
                                    CurLiveInfo.liveCover = hdylSplendid.getCover();
                                    CurLiveInfo.liveTitle = hdylSplendid.getTitle();
                                    CurLiveInfo.setLive_bgs(hdylSplendid.getBack_list());
                                    GravityToast.shownote("切换到 " + CurLiveInfo.liveTitle);
                                    Hdyl.CUR_lIVE_ID = "L" + hdylSplendid.getLiveid();
                                    cur_live_id = "L" + hdylSplendid.getLiveid();
                                    messageList.clear();
                                    inroomMsgList.clear();
                                    groupMsgAdapter.notifyDataSetChanged();
                                    lianmaiUser = null;
                                    bInLianMaiQueue = false;
                                    updateLianMaiState(View.GONE, View.GONE);
                                    if (!common.showNoImage()) {
                                        GlideLoading.into(HdylPlusILiveActivity.this, UrlParse.Parse(CurLiveInfo.liveBackGround), 0, 0, live_bg, null);
                                    }
                                    if (mLiveHelper != null) {
                                        mLiveHelper.reportMe(1, null);
                                        is_sub();
                                        getChannel(Hdyl.CUR_lIVE_ID);
                                        mLiveHelper.switchRoom();
                                        showbackList();
                                    } else {
                                        finish();
                                    }
                                }
                            }
                        }
                    }, "switchroom");
        }
    }

    /**
     * Runs in the posting thread at priority 2 so it can cancel delivery to lower-priority
     * subscribers. For message 11 and the leader only, reports with time above 2400 are counted:
     * the first four raise recvTime_num to 4, and the fifth shows the network-error dialog and
     * resets the counter. A faster report clears isDialogShow and cancels that dialog but leaves
     * the counter as it is.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    @Override
    public void onNet(NetDelayEvent event) {
        HermesEventBus.getDefault().cancelEventDelivery(event);
        switch (event.getMsg()) {
            case 11:
                if (Hdyl.isLeader) {
                    if (event.getTime() > 2400) {

                        if (recvTime_num > 3) {
                            // Opening the network-error dialog first closes the connection
                            // warning; if an error dialog object exists but is no longer shown, it
                            // is dropped so the next slow report can create a new one.
                            if (hdylOffLineDialog == null) {
                                recvTime_num = 0;
                                if (mLixianDialog != null && mLixianDialog.isShowing()) {
                                    mLixianDialog.dismiss();
                                    mLixianDialog = null;
                                }
                                isDialogShow = true;
                                showNetErrorDialog();
                                Log.d(TAG, "onNet: 3-----" + recvTime_num);
                            } else {
                                if (hdylOffLineDialog.isShow()) {
                                    recvTime_num = 0;
                                } else {
                                    hdylOffLineDialog = null;
                                }
                            }
                        } else {
                            recvTime_num++;
                            Log.d(TAG, "onNet: 5-----" + recvTime_num);
                            isDialogShow = false;
                        }
                    } else {
                        Log.d(TAG, "onNet: 6");
                        isDialogShow = false;
                        cancelNetErrorDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the Timer thread every 6 s. When the network state is neither 0 nor -1 and the
     * helper has flagged a room disconnect, room entry is retried on the main thread and this tick
     * sends no heartbeat. Otherwise it posts role, room number, token and like count to the
     * server.
     */
    private class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            if (Hdyl.Connect_net != 0 && Hdyl.Connect_net != -1 && mLiveHelper != null) {
                if (mLiveHelper.hasThrowRoomDisconnect) {//if throw the roomDisconnection event,we call start enter room again
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveHelper != null) {
                                mLiveHelper.startEnterRoom(true);
                            }
                        }
                    });
                    return;
                }
            }
            try {
                JSONObject liveInfo = new JSONObject();
                liveInfo.put("role", Myself.get().getIdStatus()).put("roomnum", CurLiveInfo.roomNum).put("token", sessioninfo.token)
                        .put("thumbup", CurLiveInfo.getAdmires());
                Net.post("http://api.streamhost.example//sxb2/index.php?svc=live&cmd=heartbeat3", new ObjectParser<NotifyServerBean>(null) {
                        }, liveInfo.toString(), new Net.Callback<NotifyServerBean>() {
                            @Override
                            public void callback(Result<NotifyServerBean> result) {
                                // Status 0 with code -4 and no entry already pending makes the
                                // host re-enter the room. A viewer sets isApplyingRoom so later
                                // ticks do not repeat this until memberJoin clears it, leaves only
                                // the AV room, and shows the warning with the same 60 s cooldown
                                // used in handler message 273.
                                if (result.getStatus() == 0 && result.getStatuscode() == -4 && mLiveHelper != null && !mLiveHelper.isApplyingRoom) {
                                    if (Myself.get().getIdStatus() == 1) {
                                        mLiveHelper.startEnterRoom(true);
                                    } else {
                                        mLiveHelper.isApplyingRoom = true;
                                        mLiveHelper.onlyExitAVRoom(bInLianMaiQueue);
                                        if (mLixianDialog == null || !mLixianDialog.isShowing()) {
                                            mLixianDialog = new HdylDialog(HdylPlusILiveActivity.this, mLixianDialog);
                                            mLixianDialog.showLiveSleeps(HdylPlusILiveActivity.this, mLixianDialog);
                                            mLixianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    canShowLixianDialog = false;
                                                    mHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            canShowLixianDialog = true;
                                                        }
                                                    }, 1000 * 60);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }, "RoomHeartBeat");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
