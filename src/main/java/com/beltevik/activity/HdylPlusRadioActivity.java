/*
 * Runs a car-screen radio channel page that plays one fetched radio stream and attaches a group
 * chat, a danmaku layer, gift animations, a subscribe toggle and player controls to it.
 * loadHdylData and loginSucc call getRadioData, and its success posts a CALL message to myHandler
 * so that init runs on the main thread. init fills the views, puts the stream into
 * RadioMediaPlayer, binds a ChatPresenter to the channel's group and loads the quick phrases.
 * EventBus subscribers then feed chat, gift, play-state and list-position updates into the views.
 * Much of the state lives in static Hdyl and PlayerManager fields, and isFinish, guarded by the
 * finish flag, tears that state down once.
 */
package com.beltevik.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beltevik.R;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.ChatContentBean;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.broadcast.BackCarReceiver;
import com.beltevik.broadcast.ConstantBroadcast;
import com.beltevik.broadcast.NetworkChangeReceiver;
import com.beltevik.broadcast.SteeringWheelReceiver;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.lrc.CLrcCtrl;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.ui.common_topbar;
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
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NewIflySpeechUtils;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.view.DanmakuItem;
import com.beltevik.hdyl.view.DanmakuView;
import com.beltevik.hdyl.view.IDanmakuItem;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.ChatStateInfo;
import com.beltevik.model.LiveGiftBean;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ContentEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.ResetHeartEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.InitBusinessHelper;
import com.beltevik.presenters.LoginHelper;
import com.beltevik.presenters.viewinface.HdylPlusLiveView;
import com.beltevik.presenters.viewinface.LoginView;
import com.beltevik.service.HdylHeartService;
import com.beltevik.service.MediaPlayerService;
import com.beltevik.service.TemporaryService;
import com.beltevik.util.ACache;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.RadioMediaPlayer;
import com.beltevik.util.giftanimation.GiftControl;
import com.beltevik.util.giftanimation.GiftFrameLayout;
import com.beltevik.util.giftanimation.GiftModel;
import com.beltevik.util.statistic.StatisticUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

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

public class HdylPlusRadioActivity extends HdylBaseActivity implements IMChatView, HdylPlusLiveView, LoginView {
    @BindView(R.id.hdyl_include_topbar_addconcern)
    TextView tv_focus;//关注
    @BindView(R.id.live_bg)
    ImageView live_bg;
    @BindView(R.id.hdyl_pluslive_list_groupMsg)
    ListView lv_groupMsg;
    @BindView(R.id.hdyl_include_menu_gift)
    ImageView hdyl_include_menu_gift;
    @BindView(R.id.hdyl_include_menu_keyset)
    ImageView img_keyset;
    @BindView(R.id.song)
    LinearLayout song;
    @BindView(R.id.coin_name)
    TextView coin_name;
    @BindView(R.id.hdyl_include_menu_voice)
    ImageView hdyl_include_menu_voice;
    @BindView(R.id.ll_coin)
    LinearLayout ll_coin;
    @BindView(R.id.hdyl_include_topbar_close)
    ImageView close;//关闭
    @BindView(R.id.hdyl_ilive_danmakuview_fr)
    FrameLayout ilive_danmukuview_fr;//新弹幕布局
    @BindView(R.id.hdyl_ilive_danmakuview)
    DanmakuView ilive_danmukuview;//新弹幕
    @BindView(R.id.common_player_playseek)
    SeekBar player_playseek;//拖动条
    @BindView(R.id.hdyl_include_topbar_alluser)
    ImageView hdyl_include_topbar_usernum;//全部用户
    @BindView(R.id.hdyl_include_topbar_cornermark1)
    ImageView host_cornermark1;//主播角标
    @BindView(R.id.hdyl_include_topbar_cornermark2)
    ImageView host_cornermark2;//麦克风主播角标
    @BindView(R.id.hdyl_include_topbar_head)
    ImageView host_head;//主播头像
    @BindView(R.id.hdyl_include_topbar_nick)
    TextView host_nick;//主播名称
    @BindView(R.id.hdyl_include_topbar_concernnum)
    TextView host_concernnum;//直播间关注人数
    @BindView(R.id.hdyl_include_topbar_coin)
    TextView host_coin;//余额
    @BindView(R.id.hdyl_include_topbar_le_coin)
    TextView host_le_coin;//乐币数量
    @BindView(R.id.hdyl_include_topbar_users)
    RecyclerView livemember_recyclerview;
    @BindView(R.id.lrcctrl)
    CLrcCtrl lrcctrl;
    @BindView(R.id.rl_music_name_song)
    LinearLayout include_song;
    @BindView(R.id.live_music_bg)
    ImageView live_music_bg;
    @BindView(R.id.lv_schedules_new)
    ListView musicLists_new;
    @BindView(R.id.pay_song)
    TextView pay_song;
    @BindView(R.id.pay_singer)
    TextView pay_singer;
    @BindView(R.id.rl_music_name_nick)
    RelativeLayout rl_music_name_nick;
    @BindView(R.id.rl_media_seek)
    RelativeLayout rl_media_seek;
    @BindView(R.id.tv_current_play)
    TextView tv_current_play;
    @BindView(R.id.tv_current_total)
    TextView tv_current_total;
    @BindView(R.id.include_top_singer)
    TextView top_singer;
    @BindView(R.id.include_top_song)
    TextView top_song;
    @BindView(R.id.hdyl_include_menu_last)
    ImageView last;
    @BindView(R.id.include_top_next)
    TextView top_next;
    @BindView(R.id.hdyl_include_menu_next)
    ImageView next;
    @BindView(R.id.hdyl_plus_live_gif)
    ImageView imgGif;
    @BindView(R.id.gift_layout1)
    GiftFrameLayout giftFrameLayout1;
    @BindView(R.id.gift_layout2)
    GiftFrameLayout giftFrameLayout2;
    @BindView(R.id.hdyl_include_menu_plays)
    RelativeLayout hdyl_include_menu_plays;
    @BindView(R.id.hdyl_include_menu_play)
    ImageView hdyl_include_menu_play;
    @BindView(R.id.chat_item)
    RelativeLayout chat_item;
    @BindView(R.id.fl_left)
    FrameLayout fl_left;
    /**
     * Channel id. It is first taken from the intent's cid and then replaced by mSplendid.getId()
     * in init. It is sent as cid in subscribe requests, and onResume parses it into
     * PlayerManager.CurrentCid.
     */
    String linkId;
    private CommonAdapter adapters;
    /**
     * Must match the value init assigns to channelType, or the chat setup in init's switch never
     * runs.
     */
    private static final String OFFLINE = "offline";
    /**
     * Holds at most five listeners for the horizontal member row, refilled by getpersonNum.
     */
    private ArrayList<LiveInfoJson> memberList;
    /**
     * Backing list for the IMChatAdapter created in init. showMessage appends live messages here
     * and showMessages inserts history at the front.
     */
    private List<Message> messageList;
    /**
     * Quick phrases loaded by getListData and handed to editTip when the keyset button is tapped.
     */
    private ArrayList<ChatContentBean> msgLists;
    private common_topbar topbar;
    private IMChatAdapter adapter;
    private GlideOptions glideOptions;
    private HdylSplendid mSplendid;
    private LoginHelper mLoginHelper;
    /**
     * Teardown guard: once isFinish sets it, later calls from onPause, onDestroy, the back key or
     * the close button do nothing.
     */
    private boolean finish;
    private WeakReference<HdylPlusRadioActivity> mActivity;
    private GiftControl giftControl;
    /**
     * Every gift received by showGift is added here. It is created empty in init, and
     * initGiftLayout reads its size.
     */
    private ArrayList<LiveGiftBean> mGiftsLists;
    private String channelType;
    private ChatPresenter presenter;
    /**
     * When non-empty, subscribe requests use the rid and aid forms instead of the cid form. See
     * concern and is_concern.
     */
    private String Subscribe_id;
    private com.zhy.adapter.recyclerview.CommonAdapter<LiveInfoJson> liveMemberAdapter;
    private int id;
    private mediaiteminfo onClickmediaiteminfo;
    private pay_info pay_infos;
    private final ArrayList<mediaiteminfo> mediaLists = new ArrayList<>();
    private int mediainfoid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Global Hdyl flags mark a live screen as active. isFinish later resets skipRadio,
        // isMusicPlays and CUR_lIVE_ID, but not these two.
        Hdyl.isPlusMedia = false;
        Hdyl.isNowLiving = true;
        mActivity = new WeakReference<>(this);
    }

    @Override
    public int intiLayout() {
        return R.layout.hdyl_plus_live;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // topbar is created in initHdylViews, so that must already have run. onStop null-checks
        // it, but this call does not.
        topbar.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The danmaku layer is shown only when common.isLowVersion() returns 4 or 5. The same gate
        // controls chat setup in init, showMessage and getRadioGroupID, and onPause hides the
        // layer under it.
        if (common.isLowVersion() == 4 || common.isLowVersion() == 5) {
            if (ilive_danmukuview != null) {
                ilive_danmukuview.show();
            }
            if (ilive_danmukuview_fr != null) {
                ilive_danmukuview_fr.setVisibility(View.VISIBLE);
            }
        }
        //因短暂失去焦点而暂停时恢复播放
        if (MediaPlayerService.mPausedByTransientLossOfFocus) {
            PlayerManager.start();
            // The flag is cleared after restarting, so a later resume does not start playback
            // again.
            MediaPlayerService.mPausedByTransientLossOfFocus = false;
        }
        if (mSplendid != null && linkId != null) {
            // parseInt throws NumberFormatException if the channel id is not numeric.
            PlayerManager.CurrentCid = Integer.parseInt(linkId);
        }
    }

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
        }
    }

    /**
     * Shared teardown reached from onPause (only when finishing), onDestroy, the back key and the
     * close button. The finish flag makes it run at most once per activity.
     */
    private void isFinish() {
        if (!finish) {
            Hdyl.skipRadio = false;
            // The flag is set before any cleanup, so re-entry from a later lifecycle callback is a
            // no-op.
            finish = true;
            Hdyl.isMusicPlays = false;
            Hdyl.CUR_lIVE_ID = "";
            stopService(new Intent(HdylPlusRadioActivity.this, HdylHeartService.class));
            //注销广播监听器
            unRegisterBroadcast();
            if (mLoginHelper != null) {
                mLoginHelper.onDestory();
            }
            Hdyl.infoOne = null;
            Hdyl.chatService = null;
            InCarApplication app = (InCarApplication) getApplication();
            // The last step hands off to InCarApplication.exit(), so closing this screen goes
            // through the application's exit path, not just finish().
            app.exit();
        }
    }

    /**
     * Set only by getRadioGroupID, together with Hdyl.CUR_lIVE_ID.
     */
    private String cur_live_id;

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        if (common.isLowVersion() == 4 || 5 == common.isLowVersion()) {
            if (ilive_danmukuview_fr != null) {
                ilive_danmukuview_fr.setVisibility(View.INVISIBLE);
            }
            if (ilive_danmukuview != null) {
                ilive_danmukuview.hide();
            }
        }
        // isFinishing() is true only when the activity is going away. A plain pause, such as
        // moving to the background, keeps chat, services and receivers alive.
        if (isFinishing()) {
            isFinish();
        }
    }

    //结束当前节目,给后台上报数据
    private void endtime() {
        // With prid empty or null, no request is made. prid starts as the empty string.
        if (prid == null || "".equals(prid)) {
            return;
        }
        // The response is ignored. The final argument is the request tag passed to Net.post.
        Net.post("http://api.service.example//hdylv2_4/endtime", new RequestParams("act", "endpro").add("prid", prid), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {

            }
        }, "endtime");
    }

    //切换聊天室
    private void getRadioGroupID(String radioId) {
        // This chat-room switch runs only under the same version gate as the danmaku layer. It
        // repeats init's chat steps: set the current group, post ResetHeartEvent, bind a new
        // ChatPresenter and post messages 16 and 17 to myHandler.
        if (common.isLowVersion() == 4 || 5 == common.isLowVersion()) {
            Hdyl.CUR_lIVE_ID = radioId;
            cur_live_id = radioId;
            //启动心跳服务
            HermesEventBus.getDefault().post(new ResetHeartEvent(true));
            presenter = new ChatPresenter(this, radioId);
            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }
            myHandler.sendEmptyMessage(16);
            myHandler.sendEmptyMessage(17);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(final PlayPauseEvent event) {
        if (musicLists_new != null) {
            // updateitem is set by the previous and next buttons and by updateChat.
            updateItem(updateitem);
        }
        if (hdyl_include_menu_play != null) {
            if (event.isPlaying) {
                GlideLoading.into(HdylPlusRadioActivity.this, R.drawable.music_stop, 0, 0, hdyl_include_menu_play, null);
            } else {
                GlideLoading.into(HdylPlusRadioActivity.this, R.drawable.music_start, 0, 0, hdyl_include_menu_play, null);
            }
        }
    }

    /**
     * Maps an adapter position to an on-screen child by subtracting the first visible position.
     * For example, item 7 with first visible 5 gives child 2. Rows scrolled off screen return null
     * and are skipped.
     */
    private void updateItem(int itemIndex) {
        View mView = musicLists_new.getChildAt(itemIndex - musicLists_new.getFirstVisiblePosition());
        if (mView != null) {
            ImageView play = (ImageView) mView.findViewById(R.id.hdyl_medialist_item_item);
            if (PlayerManager.isPlaying()) {
                play.setImageResource(R.drawable.common_player_list_playing);
                // The cast assumes common_player_list_playing is an animation-list drawable. The
                // animation is started only in the playing branch.
                final AnimationDrawable animationDrawable = (AnimationDrawable) play.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                play.setImageResource(R.drawable.common_player_list_playing_01);
            }
        }
    }

    /**
     * Gate for onCurrentMediaEvent: while false, media changes are not forwarded to the handler.
     */
    private boolean isfree = true;
    private String pay_type = "2";

    @Subscribe
    public void onCurrentMediaEvent(CurrentMediaEvent event) {
        if (event != null && event.mediaType.equals("com.beltevik.MUSIC_ACTION") && isfree) {
            final android.os.Message message = new android.os.Message();
            message.obj = event.mediaItem;
            message.what = 2;
            myHandler.sendMessage(message);
            final android.os.Message nextMessage = new android.os.Message();
            nextMessage.obj = event.nextmedia;
            nextMessage.what = 3;
            myHandler.sendMessage(nextMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCoin(HdylEvent event) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (topbar != null) {
            topbar.stop();
        }
        // The UpdateEvent goes through HermesEventBus and may reach other processes. This
        // activity's own updateChat acts only on message 7.
        HermesEventBus.getDefault().post(new UpdateEvent(2));
        // The heartbeat service is stopped whenever the screen leaves view. loginSucc and
        // ResetHeartEvent are the paths that restart heartbeat work.
        boolean isService = isServiceRunning(this, HdylHeartService.class.getSimpleName());
        if (isService) {
            stopService(new Intent(this, HdylHeartService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears isShowNext and posts HdylEvent 22 once before teardown. onHdylEvent in this class
        // acts only on message 1.
        if (isShowNext) {
            isShowNext = !isShowNext;
            HermesEventBus.getDefault().post(new HdylEvent(22, ""));
        }
        // If onPause already ran isFinish because the activity was finishing, this call does
        // nothing.
        isFinish();
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        stopBroadcast();
        Hdyl.skipRadio = true;
        // Any media that is already playing is paused before the radio stream is set up in init.
        if (PlayerManager.isPlaying()) {
            PlayerManager.pause();//停掉媒体播放器
        }
        inits();
        glideOptions = GlideOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).centerInside();
        messageList = new ArrayList<>();
        memberList = new ArrayList<>();
        msgLists = new ArrayList<>();
        // The launching intent may carry the channel as a serializable "info" extra. getRadioData
        // later replaces mSplendid with the fetched record.
        mSplendid = (HdylSplendid) getIntent().getSerializableExtra("info");
        if (mSplendid != null) {
            linkId = mSplendid != null ? mSplendid.getCid() : null;
            Subscribe_id = mSplendid.getLiveid();
        } else {
            // An empty HdylSplendid keeps the mSplendid null checks in onResume, init and the gift
            // dialog from seeing null.
            mSplendid = new HdylSplendid();
        }
    }

    /**
     * Stamped with the current time when a gift is sent from the gift dialog.
     */
    private long lastClickTime;

    //送礼，并刷新余额
    private void sendGift(LiveGiftsInfo giftsInfo, final TextView coins, final TextView le_coins) {
        RequestParams params = new RequestParams("act", "gift");
        params.add("groupid", Hdyl.CUR_lIVE_ID).
                add("to", mSplendid.getUid()).
                add("gid", giftsInfo.getId()).
                add("num", 1);
        Net.post("http://api.service.example//hdylv2_4/gift", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result != null && result.getResult() != null) {
                    try {
                        JSONObject json = new JSONObject(result.getResult());
                        // A body without a status object throws JSONException, which is caught
                        // below. In that case no balance or label is updated.
                        JSONObject sts = json.getJSONObject("status");
                        int status = sts.getInt("statuscode");
                        // The transport status from Result decides success. The body's statuscode
                        // only selects what to show on failure.
                        if (result.getStatus() == 1) {
                            if (json.has("coin")) {
                                Myself.get().setCoin(json.getLong("coin"));
                            }
                            // le_coin is detected by searching the serialized body, not with
                            // has(). Any occurrence of that text leads to the top-level getLong.
                            if (json.toString().contains("le_coin")) {
                                Myself.get().setLe_coin(json.getLong("le_coin"));
                            }
                            // Balances are written back on both branches, so the cache follows the
                            // server even when the gift is refused.
                            Myself.get().writeToCache(HdylPlusRadioActivity.this);
                            sendGift(false, giftsInfo);
                        } else {
                            if (json.has("coin")) {
                                Myself.get().setCoin(json.getLong("coin"));
                            }
                            if (json.toString().contains("le_coin")) {
                                Myself.get().setLe_coin(json.getLong("le_coin"));
                            }
                            Myself.get().writeToCache(HdylPlusRadioActivity.this);
                            // Status codes 8 and 11 open the recharge prompts in sendGiftSuccess.
                            // Any other code shows the server's status msg as a note.
                            if (status == 8 || status == 11) {
                                sendGiftSuccess(false, status);
                            } else {
                                JSONObject status1 = json.getJSONObject("status");
                                String msg = status1.getString("msg");
                                common.shownote(msg);
                            }

                        }
                        // The dialog's labels are refreshed from Myself on both branches.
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
            }
        }, "送礼");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.hdyl_include_menu_keyset, R.id.hdyl_include_topbar_close, R.id.hdyl_include_menu_voice, R.id.hdyl_include_menu_gift, R.id.hdyl_include_topbar_alluser, R.id.hdyl_include_topbar_addconcern, R.id.hdyl_include_menu_last, R.id.hdyl_include_menu_next,
            R.id.hdyl_include_topbar_head, R.id.hdyl_include_menu_play})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.hdyl_include_topbar_close:
                //退出
                isFinish();
                break;
            case R.id.hdyl_include_topbar_addconcern:
                //关注
                concern();
                break;
            case R.id.hdyl_include_menu_gift:
                //礼物
                mHdylDialog = new HdylDialog(HdylPlusRadioActivity.this, mHdylDialog);
                mHdylDialog.showgifts(mHdylDialog, Hdyl.giftlist, new HdylDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int position, TextView coins, TextView le_coins) {
                        // The gift needs a recipient, so nothing is sent until channel data with a
                        // uid has been loaded.
                        if (mSplendid == null) {
                            return;
                        }
                        if (mSplendid.getUid() != null) {
                            lastClickTime = Calendar.getInstance().getTimeInMillis();
                            // position indexes the same Hdyl.giftlist that the dialog was built
                            // from.
                            sendGift(Hdyl.giftlist.get(position), coins, le_coins);
                            if (mHdylDialog != null && mHdylDialog.isShowing()) {
                                mHdylDialog.cancel();
                            }
                        }
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The person center opens with type 7, its recharge tab first
                        // (selectColorPos 0), and fromSettingPage false.
                        Intent intent = new Intent(HdylPlusRadioActivity.this, HdylPlusPersonCenterActivity.class);
                        intent.putExtra("type", 7);
                        intent.putExtra("selectColorPos", 0);//充值页面变成第一个
                        intent.putExtra("fromSettingPage", false);//不是从设置界面跳过去
                        startActivity(intent);
                        mHdylDialog.cancel();
                    }
                });
                break;
            case R.id.hdyl_include_menu_keyset:
                //快捷文字
                editTip(HdylPlusRadioActivity.this, null, presenter, msgLists);
                break;
            case R.id.hdyl_include_menu_voice:
                //语音
                mHdylDialog = new HdylDialog(HdylPlusRadioActivity.this, mHdylDialog);
                mHdylDialog.showVoiceRecorder(mHdylDialog, false, myHandler, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a non-null recognition result is sent as a text message. The dialog
                        // is dismissed either way.
                        if (NewIflySpeechUtils.speechResult != null) {
                            com.beltevik.hdyl.im.message.Message message = new TextMessage(NewIflySpeechUtils.speechResult);
                            presenter.sendMessage(message.getMessage());
                        }
                        mHdylDialog.dismiss();
                    }
                });
                break;
            case R.id.hdyl_include_menu_last:
                //上一首
                common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
                // currentstate 5 makes the next updateChat call skip its list update once and
                // reset to -1. updateitem records the row to redraw on the next PlayPauseEvent.
                currentstate = 5;
                updateitem = PlayerManager.getCurrentListPosition();
                updateitem2 = updateitem;
                break;
            case R.id.hdyl_include_menu_next:
                //下一首
                common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
                //刷新正在播放的列表项
                currentstate = 6;
                // The row is the current position plus one, so next from position 3 marks row 4.
                // There is no wrap to the list size here.
                updateitem = PlayerManager.getCurrentListPosition() + 1;
                updateitem2 = updateitem;
                break;
            case R.id.hdyl_include_menu_play:
                //播放
                PlayerManager.playOrPause();
                if (!PlayerManager.isPlaying()) {
                    GlideLoading.into(HdylPlusRadioActivity.this, R.drawable.music_stop, 0, 0, hdyl_include_menu_play, null);
                } else {
                    GlideLoading.into(HdylPlusRadioActivity.this, R.drawable.music_start, 0, 0, hdyl_include_menu_play, null);
                }
                break;
            case R.id.hdyl_include_topbar_alluser:
                //全部用户
                if (common.showNoIntoGroup()) {
                    getAllUser(Hdyl.CUR_lIVE_ID);
                }
                break;
        }
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        // The close icon is loaded and the top bar is built from the rl_topBar container. onStart
        // and onStop depend on that top bar.
        GlideLoading.into(HdylPlusRadioActivity.this, R.drawable.hdyl_plus10, 0, 0, close, null);
        topbar = common_topbar.create((ViewGroup) findViewById(R.id.rl_topBar));
    }

    /**
     * Called by init right after mGiftsLists is created empty, so both gift slots start hidden.
     * showGift makes them visible when the first gift arrives. GiftControl drives the two slots.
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
     * Current subscription state. init sets it from is_sub, the subscribe requests toggle it, and
     * is_concern overwrites it from the server.
     */
    private boolean isConcern = false;

    /**
     * Subscribe-only variant by cid: it never unsubscribes and does nothing when already
     * subscribed.
     */
    private void costMustConcern() {
        if (!isConcern) {
            Net.post("http://api.service.example//hdylv2_4/find", new RequestParams().add("act", "concern").add("cid", linkId), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        if (tv_focus != null) {
                            tv_focus.setVisibility(View.VISIBLE);
                            tv_focus.setText("已订阅");
                            isConcern = true;
                        }
                    }
                }
            }, "订阅");
        }
    }

    /**
     * Toggles the subscription by cid (linkId). State and label change only on status 1 and only
     * if tv_focus is bound, so a failed request leaves both as they were.
     */
    private void costConcern() {
        if (!isConcern) {
            Net.post("http://api.service.example//hdylv2_4/find", new RequestParams().add("act", "concern").add("cid", linkId), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        if (tv_focus != null) {
                            tv_focus.setVisibility(View.VISIBLE);
                            tv_focus.setText("已订阅");
                            isConcern = true;
                        }
                    }
                }
            }, "订阅");
        } else {
            Net.post("http://api.service.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("cid", linkId), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        if (tv_focus != null) {
                            tv_focus.setVisibility(View.VISIBLE);
                            tv_focus.setText("订阅");
                            isConcern = false;
                        }
                    }
                }
            }, "取消订阅");
        }
    }

    /**
     * Same toggle as costConcern, but keyed by rid (Subscribe_id).
     */
    private void offlineConcern() {
        if (!isConcern) {
            Net.post("http://api.service.example//hdylv2_4/find", new RequestParams().add("act", "concern").add("rid", Subscribe_id), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        if (tv_focus != null) {
                            tv_focus.setVisibility(View.VISIBLE);
                            tv_focus.setText("已订阅");
                            isConcern = true;
                        }
                    }
                }
            }, "订阅");
        } else {
            Net.post("http://api.service.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("rid", Subscribe_id), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        if (tv_focus != null) {
                            tv_focus.setVisibility(View.VISIBLE);
                            tv_focus.setText("订阅");
                            isConcern = false;
                        }
                    }
                }
            }, "取消订阅");
        }
    }

    /**
     * After init, Subscribe_id equals the channel id, so the rid form is used whenever that id is
     * non-empty.
     */
    private void concern() {
        if (TextUtils.isEmpty(Subscribe_id)) {
            costConcern();
        } else {
            offlineConcern();
        }
    }

    /**
     * Asks the server for the subscription state, by aid when Subscribe_id is set and by cid
     * otherwise. Any status other than 1 is shown as not subscribed.
     */
    private void is_concern() {
        if (!TextUtils.isEmpty(Subscribe_id)) {
            Net.post("http://api.service.example//hdylv2_4/find", new RequestParams().add("act", "is_sub").add("aid", Subscribe_id), new NoParser(), new Net.Callback<String>() {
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
            Net.post("http://api.service.example//hdylv2_4/find", new RequestParams().add("act", "is_concern").add("cid", linkId), new NoParser(), new Net.Callback<String>() {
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

    @Override
    protected void loadHdylData() {
        Hdyl.isMusicPlays = true;
        getRadioData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGift(LiveGiftBean giftBean) {
        Log.e(TAG, "showGift: " + giftBean);
        if (giftBean == null) {
            return;
        }
        mGiftsLists.add(giftBean);
        if (giftBean.getQ() != null) {
            // Balance fields are detected by searching Q's string form.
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
        // parseInt throws NumberFormatException for a non-numeric gid.
        int mGid = Integer.parseInt(gid);
        // Ids 4 and 5 use the giftgif animation at natural size. Id 6 below uses giftgif1 with a
        // 500 by 500 override.
        if (mGid == 4 || mGid == 5) {
            imgGif.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asBitmap()
                    .load(UrlParse.Parse(giftBean.getG().getGif()))
                    .apply(new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The bitmap arrives asynchronously, so it is checked for being
                            // recycled and for a still-bound view before use.
                            if (resource != null && !resource.isRecycled() && imgGif != null) {
                                imgGif.setImageBitmap(resource);
                                Animation animation = AnimationUtils.loadAnimation(HdylPlusRadioActivity.this, R.anim.giftgif);
                                imgGif.startAnimation(animation);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The overlay is hidden only when the animation ends,
                                        // leaving imgGif free for the next large gift.
                                        imgGif.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        }
                    });
        }
        if (mGid == 6) {
            imgGif.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asBitmap()
                    .load(UrlParse.Parse(giftBean.getG().getGif()))
                    .apply(new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside().override(500, 500))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null && !resource.isRecycled() && imgGif != null) {
                                imgGif.setImageBitmap(resource);
                                Animation animation = AnimationUtils.loadAnimation(HdylPlusRadioActivity.this, R.anim.giftgif1);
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
        }
        if (mGiftsLists.size() != 0) {
            giftFrameLayout1.setVisibility(View.VISIBLE);
            giftFrameLayout2.setVisibility(View.VISIBLE);
        }
        // Each event queues one gift with its sender's uid, nick and head and the arrival time.
        // GiftControl decides which slot shows it.
        giftControl.loadGift(new GiftModel(giftBean.getG().getGid(), giftBean.getG().getTitle(), 1, giftBean.getG().getGif(), giftBean.getU().getUid() + "", giftBean.getU().getNick(), giftBean.getU().getHead(), System.currentTimeMillis()));
    }

    @Override
    public void showEmoji(String from, String giftId, String giftNum) {

    }

    @Override
    public void showMessage(TIMMessage message) {
        if (common.isLowVersion() == 4 || 5 == common.isLowVersion()) {
            if (message == null)
                adapter.notifyDataSetChanged();
            else {
                Message mMessage = MessageFactory.getMessage(message);
                if (mMessage != null) {
                    if (mMessage instanceof CustomMessage && (((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID)) {
                        return;
                    }
                    if (mMessage instanceof CustomMessage && (((CustomMessage) mMessage).getType() == CustomMessage.Type.DANMU)) {
                        // nextInt(10) yields 0 to 9, matching the ten entries of colorRes.
                        IDanmakuItem item = new DanmakuItem(this, new SpannableString(mMessage.getSender() + "说：" + ((CustomMessage) mMessage).getDataParam()), ilive_danmukuview.getWidth(), 0, colorRes[new Random().nextInt(10)], 30, 1);
                        ilive_danmukuview.addItem(item);
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    lv_groupMsg.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * Palette for danmaku text. Its size must stay at least the bound passed to nextInt in
     * showMessage.
     */
    private final int[] colorRes = {
            R.color.red, R.color.orange, R.color.yellow, R.color.green,
            R.color.blue, R.color.blue2, R.color.purple, R.color.brownness,
            R.color.white, R.color.textcolorblack
    };

    @Override
    public void showMessages(List<TIMMessage> messages) {
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); ++i) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted)
                continue;
            newMsgNum++;
            messageList.add(0, mMessage);
        }
        adapter.notifyDataSetChanged();
        // Selecting index newMsgNum keeps the previously first message in view. For example, after
        // three inserts, index 3 is the old head.
        lv_groupMsg.setSelection(newMsgNum);
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // The failed message is matched by unique id. Only code 80001 changes its description
        // text, and other codes leave it as it was.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        //发送内容包含敏感词
                        msg.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * The chat-input, voice, music and gift-notify callbacks below have empty bodies in this
     * activity.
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

    @Override
    public void sendGift(boolean succ, LiveGiftsInfo giftsInfo) {

    }

    @Override
    public void sendGiftSuccess(boolean succ, int arg1) {
        if (!succ) {
            if (mHdylDialog == null) {
                mHdylDialog = new HdylDialog(HdylPlusRadioActivity.this, null);
            } else {
                mHdylDialog.cancel();
            }
            switch (arg1) {
                case 8:
                    mHdylDialog.showRecharge(mHdylDialog, 8, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HdylPlusRadioActivity.this, HdylPlusPersonCenterActivity.class);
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
                            Intent intent = new Intent(HdylPlusRadioActivity.this, HdylPlusPersonCenterActivity.class);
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

    }

    @Override
    public void updateMembers(int memberNum, ArrayList<LiveInfoJson> richList) {
        if (richList == null) {
            StringBuffer concernInfo = new StringBuffer();
            if (memberNum > 10000) {
                concernInfo.append("在线：").append(String.format("%.1f", memberNum / 10000f)).append("万人");
                host_concernnum.setText(concernInfo);
                host_concernnum.setVisibility(View.VISIBLE);
            } else {
                if (memberNum > 0) {
                    concernInfo.append("在线：").append(memberNum).append("人");
                    host_concernnum.setText(concernInfo);
                    host_concernnum.setVisibility(View.VISIBLE);
                } else {
                    host_concernnum.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fetches the group's members, shows their count through updateMembers, and keeps the first
     * five for the horizontal member row.
     */
    private void getpersonNum(String cur_live_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "group_member_new").add("groupid", cur_live_id);
        Net.post("http://api.service.example//hdylv2_4/group", requestParams, new ListParser<LiveInfoJson>("list") {
        }, new Net.Callback<List<LiveInfoJson>>() {
            @Override
            public void callback(Result<List<LiveInfoJson>> result) {
                //获取全部用户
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
        }, "获取所有听众");
    }

    @Override
    public void loginSucc() {
        Hdyl.isLoginSuccess = true;
        stopService(new Intent(this, TemporaryService.class));
        startService(new Intent(this, HdylHeartService.class));
        getRadioData();
    }

    /**
     * What code of the message that getRadioData posts to run init.
     */
    private static final int CALL = 2;
    /**
     * Created with the activity. Several paths recreate it when null before posting.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity
     * reachable. Work is skipped once the activity is gone or destroyed.
     */
    static class MyHandler extends Handler {
        final WeakReference<HdylPlusRadioActivity> mActivity;

        MyHandler(HdylPlusRadioActivity acitivity) {
            mActivity = new WeakReference<>(acitivity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            final HdylPlusRadioActivity theActivity = mActivity.get();
            if (theActivity == null || theActivity.isDestroyed()) {
                return;
            }
            if (theActivity != null) {
                switch (msg.what) {
                    case CALL:
                        // Only a CALL whose obj is this activity, as posted by getRadioData, runs
                        // init. Any other what or obj falls through.
                        if (msg.obj == theActivity) {
                            theActivity.init();
                        }
                        break;
                }
            }
        }
    }

    /**
     * updateitem is the list row redrawn on play-state changes. updateitem2 is the value
     * updateChat restores on message 7.
     */
    private int updateitem;
    private int updateitem2;
    private boolean isStory = false;
    private pay_info payChannelInfo;
    /**
     * 5 after previous, 6 after next, -1 otherwise. updateChat consumes it.
     */
    private int currentstate = -1;
    private boolean isShowNext = false;


    /**
     * Main-thread setup after channel data is loaded. It plays the channel as a one-entry
     * RadioMediaPlayer list, sets subscribe state and header, joins the channel's chat group, and
     * for the offline type enables chat, gifts and the quick-phrase list.
     */
    private void init() {
        if (mSplendid != null) {
            GlideLoading.into(live_bg, mSplendid.getBack(), glideOptions,null);
            ArrayList<RadioInfoBean> list = new ArrayList<>();
            // parseInt on the id and is_sub throws for non-numeric values.
            list.add(new RadioInfoBean(mSplendid.getChannelname(), mSplendid.getPlay_url(), mSplendid.getPlay_url(), mSplendid.getIcon(), Integer.parseInt(mSplendid.getId()), Integer.parseInt(mSplendid.getIs_sub()), mSplendid.getPlay_url()));
            // An is_sub of "0" means not subscribed. Any other value, including null, shows
            // subscribed.
            if ("0".equals(mSplendid.getIs_sub())) {
                isConcern = false;
                tv_focus.setVisibility(View.VISIBLE);
                tv_focus.setText("订阅");
            } else {
                isConcern = true;
                tv_focus.setVisibility(View.VISIBLE);
                tv_focus.setText("已订阅");
            }
            // The static playlist is replaced, not appended, so the radio list always starts with
            // just this channel at position 0.
            RadioMediaPlayer.infoCurrentLists = new ArrayList<>();
            RadioMediaPlayer.infoCurrentLists.addAll(list);
            RadioMediaPlayer.currPlayPos = 0;
            RadioInfoBean mInfoBean = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos);
            RadioMediaPlayer.playRadio(mInfoBean.getPlay_url(), mInfoBean.getId());
            if (host_nick != null) {
                host_nick.setText(new StringBuffer().append(mSplendid.getChannelname()));
            }
            if (host_head != null) {
                GlideLoading.into(host_head,mSplendid.getIcon(), glideOptions, null);
            }
            // linkId and Subscribe_id both become the channel id, and the group id becomes the
            // current live id used by sendGift and the heartbeat.
            linkId = mSplendid.getId();
            grpid = mSplendid.getGroupid();
            Subscribe_id = mSplendid.getId();
            Hdyl.CUR_lIVE_ID = grpid;
            HermesEventBus.getDefault().post(new ResetHeartEvent(true));
            presenter = new ChatPresenter(this, grpid);
            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }
            myHandler.sendEmptyMessage(16);
            myHandler.sendEmptyMessage(17);
            // channelType is fixed here, so the switch below always takes the OFFLINE branch.
            channelType = "offline";
            Log.e(TAG, "initHdylViews: " + channelType);
            if (common.isLowVersion() == 4 || 5 == common.isLowVersion()) {
                ilive_danmukuview.setVisibility(View.VISIBLE);
                ilive_danmukuview_fr.setVisibility(View.VISIBLE);
            }
            switch (channelType) {
                case OFFLINE:
                    //支持聊天
                    ll_coin.setVisibility(View.VISIBLE);
                    mGiftsLists = new ArrayList<>();
                    initGiftLayout();
                    GlideLoading.into(HdylPlusRadioActivity.this, R.drawable.ic_voice, 0, 0, hdyl_include_menu_voice, null);
                    GlideLoading.into(HdylPlusRadioActivity.this, R.drawable.keyset, 0, 0, img_keyset, null);
                    GlideLoading.into(HdylPlusRadioActivity.this, R.drawable.hdyl_plus12, 0, 0, hdyl_include_menu_gift, null);
                    hdyl_include_menu_voice.setVisibility(View.VISIBLE);
                    img_keyset.setVisibility(View.VISIBLE);
                    chat_item.setVisibility(View.VISIBLE);
                    // The chat adapter exists only after this point, so showMessage and
                    // showMessages depend on init having run.
                    adapter = new IMChatAdapter(HdylPlusRadioActivity.this, R.layout.hdyl_im_item_message, messageList);
                    lv_groupMsg.setAdapter(adapter);
                    livemember_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    StatisticUtils.setType(StatisticUtils.TYPE_CHANNEL);
                    StatisticUtils.setParams(linkId);
                    // Quick phrases are loaded for the channel owner's uid.
                    getListData(mSplendid.getUid());
                    break;
            }
        }
    }

    private boolean isdiycancel = true;
    private int diystatus = -1;
    private String grpid;
    private ImageView iv_QR_code;
    private GlideOptions options = GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void get(ContentEvent event) {
        if (event != null && event.getContentBean() != null) {
            String content = event.getContentBean().getContent();
            String uid = event.getContentBean().getUid();
            if (Myself.get().getId().equals(uid) && presenter != null) {
                presenter.sendMessage(new CustomMessage(HDYLConstants.AVIMCMD_Multi_DANMU, content).getMessage());
            }
        }
    }

    /**
     * Replaces the quick-phrase list. The list is cleared before the request, so a failed request
     * leaves it empty.
     */
    private void getListData(String uid) {
        msgLists.clear();
        RequestParams params = new RequestParams("act", "phraselistV1");
        params.add("token", sessioninfo.token);
        params.add("host_uid", uid);
        Net.post("http://api.service.example//hdylv2_4/chat", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject object = new JSONObject(result.getResult());
                        JSONArray array = object.getJSONArray("list");
                        // The nick and host_nick style objects are shared by every phrase and
                        // copied into each bean.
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
                    // A non-1 status shows a note to check the network and retry.
                    common.shownote("网络请求失败，请检查网络后重试。");
                }
            }
        }, "快捷文字");
    }

    /**
     * Value sent by endtime. Empty skips that request.
     */
    private String prid = "";

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChat(UpdateEvent event) {
        //切换背景回来之后
        if (Hdyl.isBackMediaActivity) {
            Hdyl.isBackMediaActivity = !Hdyl.isBackMediaActivity;
        } else {
            if (currentstate == 6 || currentstate == 5) {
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
                }
            }

        }
    }

    /**
     * Requests one radio record with a fixed rid and parses its info object into HdylSplendid. On
     * status 1 it replaces mSplendid and posts CALL with this activity so that init runs. Any
     * other status leaves the screen unchanged.
     */
    private void getRadioData() {
        RequestParams params = new RequestParams("act", "getRadioByid");
        params.add("rid", "63");
        Net.post("http://api.service.example//hdylv2_4/livelist", params, new ObjectParser<HdylSplendid>("info") {
        }, new Net.Callback<HdylSplendid>() {
            @Override
            public void callback(Result<HdylSplendid> result) {
                if (result.getStatus() == 1) {
                    mSplendid = result.getResult();
                    if (myHandler == null) {
                        myHandler = new MyHandler(HdylPlusRadioActivity.this);
                    }
                    myHandler.sendMessage(myHandler.obtainMessage(CALL, HdylPlusRadioActivity.this));
                }
            }
        }, "获取指定数据");
    }

    /**
     * One-time app setup that runs only when the intent carries launcher extra 1. It starts
     * location, records the task id, clears ACache, resets chat flags, sets the map bounds,
     * registers the car broadcast receivers, resets the music channel and initializes the map SDK.
     */
    private void inits() {
        if (getIntent().getIntExtra("launcher", 0) == 1) {
            InCarApplication.startLocationService();
            Hdyl.INCAR_TASK_ID = getTaskId();
            //清除缓存
            ACache aCache = ACache.get(this);
            aCache.clear();
            Hdyl.isInChatingAudit = false;
            Hdyl.isNowChatting = false;
            Hdyl.northeastLatLng = new LatLng(40.149616, 116.637111);
            Hdyl.southwestLatLng = new LatLng(39.710532, 116.108187);
            registerBroadcast();
            ChannelManager.setMusicChannel(false);
            // The map SDK is given the application context, not the activity.
            SDKInitializer.initialize(this.getApplicationContext());
        }
    }

    private BroadcastReceiver networkChangeReceiver;
    private BroadcastReceiver mBackCarReceiver;
    private BroadcastReceiver mSteeringWheelReceiver;

    /**
     * Registers the network, reverse-gear and steering-wheel receivers. References are kept so
     * unRegisterBroadcast can remove exactly these.
     */
    private void registerBroadcast() {
        Log.e(TAG, "registerBroadcast: ");
        //网络状态变化广播
        networkChangeReceiver = new NetworkChangeReceiver();
        this.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //倒车广播
        mBackCarReceiver = new BackCarReceiver();
        this.registerReceiver(mBackCarReceiver, new IntentFilter(ConstantBroadcast.ACTION_BackCar));
        //方向盘广播
        mSteeringWheelReceiver = new SteeringWheelReceiver();
        IntentFilter intentFilter = new IntentFilter(ConstantBroadcast.ACTION_SteeringWheel);
        this.registerReceiver(mSteeringWheelReceiver, intentFilter);
    }

    /**
     * Each receiver is nulled after removal, so a second call does not unregister it again, which
     * would throw IllegalArgumentException.
     */
    private void unRegisterBroadcast() {
        Log.e(TAG, "unRegisterBroadcast: ");
        //注销广播监听器（仅在已注册时）
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        if (mBackCarReceiver != null) {
            unregisterReceiver(mBackCarReceiver);
            mBackCarReceiver = null;
        }
        if (mSteeringWheelReceiver != null) {
            unregisterReceiver(mSteeringWheelReceiver);
            mSteeringWheelReceiver = null;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHdylEvent(HdylEvent event) {
        Log.e(TAG, "onHdylEvent: " + event.getMsg());
        if (!common.isMapOrMain()) {
            switch (event.getMsg()) {
                case 1:
                    InitBusinessHelper.initApp(getApplicationContext());
                    mLoginHelper = new LoginHelper(HdylPlusRadioActivity.this, HdylPlusRadioActivity.this);
                    mLoginHelper.init();
                    break;
            }
        }
    }

    /**
     * Scans at most 100 running services and reports whether any class name equals serviceName. An
     * empty list returns false right away.
     */
    public static Boolean isServiceRunning(Context context, String serviceName) {
        Boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String className = serviceList.get(i).service.getClassName();
            if (serviceName.equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
