/*
 * Hosts the radio screen: a bottom player bar (station logo, station name, current programme,
 * play/pause, previous/next) above a container that category buttons fill with station-list
 * fragments, each pushed onto the back stack. Playback state comes from the player through sticky
 * HermesEventBus subscriptions delivered on the main thread. These handlers update shared static
 * state in RadioMediaPlayer (station list, current position, current station) and post messages to
 * MyHandler, which redraws the bar. loadData runs the start-up sequence: pausing music, showing
 * the local province, jumping to a category named in the intent, pre-caching ad images and showing
 * the ad dialog.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.RadioInfoUtil;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.ProvinceNewBean;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.bean.RadioProgramBean;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.RadioProgramListEvent;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.fragment.IRadioClickListener;
import com.beltevik.fragment.RadioInfoNewFragment;
import com.beltevik.fragment.RadioProvinceFragment;
import com.beltevik.fragment.RadioProvinceNewFragment;
import com.beltevik.fragment.RadioTvDetailNewFragment;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.main.BaseActivity;
import com.beltevik.main.InCarApplication;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.RadioMediaPlayer;
import com.beltevik.util.statistic.AdsClickUtils;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 电台
 */
public class RadioActivity extends BaseActivity implements IRadioClickListener {
    /**
     * Shared by onClick, jumpFromHdyl and initLocation, and each of them begins a fresh
     * transaction into it before use. In onClick, only the branches that go through
     * createRadioInfoFragment or the logo branch commit it.
     */
    private FragmentTransaction transcation;
    private common_topbar topbar;
    private View popup;
    /**
     * Read only by the logo click. While it is true, tapping the logo pushes no new detail
     * fragment.
     */
    public  static boolean isRadioTvDetailNewFragmentCreated = false;//RadioTvDetailNewFragment是否创建的标志
    private boolean isShortcutEnter = false;//是否是直接从10项美化入口进入
    /**
     * Set by loadData from the intent, with null replaced by "". This keeps the string switch in
     * jumpFromHdyl from receiving null, which would throw.
     */
    private String enterFromHdylRadioKind;//直接从10项美化某一栏目入口进入
    @BindView(R.id.id_fl_radio_group2_new)
    LinearLayout container_group2;
    @BindView(R.id.id_fl_radio_group1_new)
    FrameLayout container_group1;
    @BindView(R.id.id_iv_radio_play_pause)//播放
            ImageView play2Stop;
    @BindView(R.id.id_iv_radio_play_logo)//下方播放电台图标
            ImageView playLogo;
    @BindView(R.id.id_iv_radio_play_name)//电台名称
            TextView tv_currplay;
    @BindView(R.id.id_iv_program_play_name)//电台节目
            TextView tv_currprogram;
    @BindView(R.id.id_btn_radio_local_tv)//本地电台名称
            TextView tv_local;
    /**
     * Most recent RadioInfoNewFragment placed in the container, overwritten by every category
     * switch.
     */
    private RadioInfoNewFragment fragment;
    private PopupWindow popupWindow;
    /**
     * Id of the station the bar refers to. It is updated by previous/next, the logo tap and
     * onCurrentMediaEvent. It is passed as a string to the detail fragment and to StatisticUtils.
     */
    private int channelID;
    /**
     * Province list from the "area_type" request. It is created on first use and cleared on each
     * later successful response.
     */
    private ArrayList<ProvinceNewBean.ProvinceInfo> list;
    /**
     * Schedule of the current station, filled by onCurrentMediaListEvent. When it is empty and the
     * station's lastPlay is 0, the logo tap refuses to open the detail screen.
     */
    private ArrayList<RadioProgramBean> programLists;
    private HdylMRLPresenter hdylMRLPresenter;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. This fits in an int before it widens to long.
     */
    private final long oneDay = 24 * 60 * 60 * 1000;
    private Dialog adDialog;
    /**
     * Ads parsed by showClassifyAd. The field is not reset between calls, so the previous list
     * stays when the JSON no longer has the entry.
     */
    private ArrayList<HdylSplendid> adList;

    /**
     * Every tap begins a new transaction first. Category buttons hand it to
     * createRadioInfoFragment, which commits. Back, local, play/pause and previous/next leave it
     * uncommitted.
     */
    @OnClick({R.id.id_btn_radio_hot, R.id.id_btn_radio_music, R.id.id_btn_radio_jingji, R.id.id_btn_radio_wenyi,
            R.id.id_btn_radio_zixun, R.id.id_btn_radio_other, R.id.id_btn_radio_province, R.id.id_btn_radio_my,
            R.id.id_btn_radio_local, R.id.id_iv_radio_play_pause, R.id.id_iv_radio_play_logo,
            R.id.id_iv_radio_play_prev, R.id.id_iv_radio_play_next, R.id.tv_back})
    public void onClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        transcation = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.id_btn_radio_hot: // 热点推荐
                createRadioInfoFragment(transcation, "hot");
                // Only the hot list hides the second button group. onBackPressed shows it again
                // once the back stack is empty.
                container_group2.setVisibility(View.GONE);
                break;
            case R.id.id_btn_radio_music: // 音乐台
                createRadioInfoFragment(transcation, "a1");
                break;
            case R.id.id_btn_radio_jingji: //经济台
                createRadioInfoFragment(transcation, "a5");
                break;
            case R.id.id_btn_radio_wenyi: //文艺台
                createRadioInfoFragment(transcation, "a6");
                break;
            case R.id.id_btn_radio_zixun://资讯
                createRadioInfoFragment(transcation, "a7");
                break;
            case R.id.id_btn_radio_other://其他
                createRadioInfoFragment(transcation, "a4");
                break;
            case R.id.id_btn_radio_province://分省市
                createRadioInfoFragment(transcation, "province");
                break;
            case R.id.id_btn_radio_my: // 我的收藏
                createRadioInfoFragment(transcation, "love");
                break;
            case R.id.id_btn_radio_local: // 本地电台
                localOnClick();
                break;
            case R.id.id_iv_radio_play_pause://播放/暂停
                // The toggle runs before the check. Statistics are sent only when a station id is
                // set and the player's source is radio. loadData resets the id to -1, which means
                // no station.
                PlayerManager.playOrPause();
                if (RadioMediaPlayer.curPlayRadioId != -1 && PlayerManager.isPlayRadio()) {
                    if (PlayerManager.isPlaying()) {
                        BehaviorStatisticUtils.behaviorStatistic(TJPage.RADIO, TJAction.RADIO_PAUSE, RadioMediaPlayer.curPlayRadioId, TJType.RADIO, TJLastid.TJ_LAST_ID);
                    } else {
                        BehaviorStatisticUtils.behaviorStatistic(TJPage.RADIO, TJAction.RADIO_PLAY, RadioMediaPlayer.curPlayRadioId, TJType.RADIO, TJLastid.TJ_LAST_ID);
                    }
                }
                break;
            case R.id.id_iv_radio_play_prev://上一个
                // Guards against an empty list or a negative position. After the player moves,
                // channelID is read back from the new currPlayPos.
                if (RadioMediaPlayer.currPlayPos >= 0 && RadioMediaPlayer.infoCurrentLists.size() > 0) {
                    RadioMediaPlayer.playRadioPre();
                    channelID = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos).getId();
                }
                break;
            case R.id.id_iv_radio_play_next://下一个
                if (RadioMediaPlayer.currPlayPos >= 0 && RadioMediaPlayer.infoCurrentLists.size() > 0) {
                    RadioMediaPlayer.playRadioNext();
                    channelID = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos).getId();
                }
                break;
            case R.id.id_iv_radio_play_logo://下方播放电台图标  进入电台详细界面
                // When no station is loaded, channelID keeps its last value, which starts at 0,
                // and the detail fragment opens with it.
                if (RadioMediaPlayer.radioInfo != null) {
                    channelID = RadioMediaPlayer.radioInfo.getRadioid();
                    if ((programLists == null || programLists.isEmpty()) && RadioMediaPlayer.radioInfo.getLastPlay() == 0) {
                        common.shownote("当前节目列表不存在");
                        return;
                    }
                }
                if (!isRadioTvDetailNewFragmentCreated) {
                    RadioTvDetailNewFragment tvDeatilFragment = RadioTvDetailNewFragment.newInstance(String.valueOf(channelID));
                    transcation.replace(R.id.id_fl_radio_group1_new, tvDeatilFragment);
                    transcation.addToBackStack(null);
                    // Allowing state loss lets the commit go through even if the activity has
                    // already saved its state.
                    transcation.commitAllowingStateLoss();
                }
                break;
        }
    }

    //电台播放  暂停
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        // Returns quietly when the views are not bound or the event is null.
        if (play2Stop == null || event == null) return;
        Log.e(TAG, "onPlayPauseEvent: " + event.isPlaying);
        if (event.isPlaying) {

            play2Stop.setImageResource(R.drawable.music_stop);
            Log.e(TAG, "onPlayPauseEvent: 取消播放");
            common.sendRadioActionToService(ConstUtil.ACT_STOP);
        } else {
            play2Stop.setImageResource(R.drawable.music_start);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCurrentMediaListEvent(RadioProgramListEvent event) {
        Log.e(TAG, "onCurrentMediaListEvent: " + event.list);
        // In both the empty branch and the normal branch, programLists is non-null afterwards. An
        // empty schedule also clears the programme label.
        if (event == null || event.list == null || event.list.isEmpty()) {
            if (programLists == null) {
                programLists = new ArrayList<>();
            } else {
                programLists.clear();
            }
            if (tv_currprogram != null) tv_currprogram.setText("");
            return;
        }
        if (programLists == null) {
            programLists = new ArrayList<>();
        } else {
            programLists.clear();
        }
        programLists.addAll(event.list);
        // Each entry's date is joined with its start and end clock times. For example, a start of
        // "08:00" and an end of "09:00" on the entry's date match any moment strictly between
        // them. The exact start and end milliseconds do not match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0, size = programLists.size(); i < size; i++) {
            RadioProgramBean bean = programLists.get(i);
            String start = bean.getDate() + " " + bean.getStart();
            String end = bean.getDate() + " " + bean.getEnd();
            try {
                long system = System.currentTimeMillis();
                long endtime = sdf.parse(end).getTime();
                long starttime = sdf.parse(start).getTime();
                if (system < endtime && system > starttime) {
                    // The name is delivered through the handler as message 2, and only the first
                    // matching entry is used. The handler is recreated if onDestroy has nulled it.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = bean.getProgramname();
                    if (mHandler == null) {
                        mHandler = new MyHandler(this);
                    }
                    mHandler.sendMessage(msg);
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCurrentMediaEvent(CurrentMediaEvent event) {
        if(event == null || !"com.beltevik.RADIO_ACTION".equals(event.mediaType)){
            return;
        }
        if (1 == RadioMediaPlayer.radioInfo.getLastPlay()) {
            initData(RadioMediaPlayer.radioInfo.getRadioType());
        }
        channelID = RadioMediaPlayer.radioInfo.getRadioid();
        if(mHandler!=null)
            mHandler.sendEmptyMessage(1);
    }

    /**
     * Replaced with null in onDestroy. onCurrentMediaEvent checks for that, and
     * onCurrentMediaListEvent recreates it.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a finished
     * activity in memory. Message 1 redraws the station part of the bar and message 2 sets the
     * programme name.
     */
    private static class MyHandler extends Handler {
        final WeakReference<RadioActivity> mActivity;

        MyHandler(RadioActivity acitivity) {
            mActivity = new WeakReference<>(acitivity);
        }

        /**
         * isDestroyed exists from API 17, which is why this method is limited to that level.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            RadioActivity theActivity = mActivity.get();
            // Drops messages that arrive after the activity is gone or destroyed.
            if (theActivity == null || theActivity.isDestroyed()) return;
            if (msg.what == 1) {
                StatisticUtils.setType(StatisticUtils.TYPE_RADIO);
                StatisticUtils.setParams(String.valueOf(theActivity.channelID));

                // Reads the static current station directly, so it shows whatever station the
                // player holds when the message runs, not when it was sent.
                GlideLoading.into(theActivity, RadioMediaPlayer.radioInfo.getIconUrl(), R.drawable.channelicon_default, R.drawable.channelicon_default, theActivity.playLogo, null);
                theActivity.tv_currplay.setText(new StringBuilder().append(RadioMediaPlayer.radioInfo.getRadioName()));
                if (PlayerManager.isPlaying()) {
                    theActivity.play2Stop.setImageResource(R.drawable.music_stop);
                } else {
                    theActivity.play2Stop.setImageResource(R.drawable.music_start);
                }
            } else if (msg.what == 2) {
                theActivity.tv_currprogram.setText(new StringBuilder().append(msg.obj));
            }
        }
    }

    /**
     * Loads the station list for a category into RadioMediaPlayer.infoCurrentLists. It then points
     * currPlayPos at the current station. Example: ids [5, 9, 12] and a current station id of 9
     * give currPlayPos 1. If no id matches, currPlayPos keeps its old value. "love" is filled
     * synchronously from local storage, and the other kinds fill asynchronously from the network.
     */
    private void initData(String radioType) {
        if (radioType == null) return;
        switch (radioType) {
            case "hot":
                Net.post("http://api.media-host.example//system/getRadio", new RequestParams("act", "hotradio"), new ListParser<RadioInfoBean>("hotlist") {

                }, new Net.Callback<List<RadioInfoBean>>() {
                    @Override
                    public void callback(Result<List<RadioInfoBean>> result) {
                        // Status 1 counts as success. On any other status, the existing list and
                        // position are left as they are.
                        if (result.getStatus() == 1) {
                            RadioMediaPlayer.infoCurrentLists.clear();
                            RadioMediaPlayer.infoCurrentLists.addAll(result.getResult());
                             if (RadioMediaPlayer.infoCurrentLists != null && !RadioMediaPlayer.infoCurrentLists.isEmpty() && RadioMediaPlayer.radioInfo != null) {
                                 for (int i = 0, size = RadioMediaPlayer.infoCurrentLists.size(); i < size; i++) {
                                     if (RadioMediaPlayer.radioInfo.getRadioid() == RadioMediaPlayer.infoCurrentLists.get(i).getId()) {
                                         RadioMediaPlayer.currPlayPos = i;
                                         break;
                                     }
                                 }
                             }
                        }
                    }
                }, "热门电台");
                break;
            case "love":
                RadioMediaPlayer.infoCurrentLists.clear();
                RadioMediaPlayer.infoCurrentLists.addAll(RadioInfoUtil.getRadio());
                if (RadioMediaPlayer.infoCurrentLists != null && !RadioMediaPlayer.infoCurrentLists.isEmpty() && RadioMediaPlayer.radioInfo != null) {
                    for (int i = 0, size = RadioMediaPlayer.infoCurrentLists.size(); i < size; i++) {
                        if (RadioMediaPlayer.radioInfo.getRadioid() == RadioMediaPlayer.infoCurrentLists.get(i).getId()) {
                            RadioMediaPlayer.currPlayPos = i;
                            break;
                        }
                    }
                }
                break;
            default:
                // Any other kind is sent as the typeid of a list request. Its response is read
                // from the "list" key rather than "hotlist".
                Net.post("http://api.media-host.example//system/getRadio", new RequestParams("act", "get_list").add("typeid", radioType), new ListParser<RadioInfoBean>("list") {

                }, new Net.Callback<List<RadioInfoBean>>() {
                    @Override
                    public void callback(Result<List<RadioInfoBean>> result) {
                        if (result.getStatus() == 1) {
                            RadioMediaPlayer.infoCurrentLists.clear();
                            RadioMediaPlayer.infoCurrentLists.addAll(result.getResult());
                            if (RadioMediaPlayer.infoCurrentLists != null && !RadioMediaPlayer.infoCurrentLists.isEmpty() && RadioMediaPlayer.radioInfo != null) {
                                for (int i = 0, size = RadioMediaPlayer.infoCurrentLists.size(); i < size; i++) {
                                    if (RadioMediaPlayer.radioInfo.getRadioid() == RadioMediaPlayer.infoCurrentLists.get(i).getId()) {
                                        RadioMediaPlayer.currPlayPos = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }, "地区频道");
                break;
        }
    }

    @Override
    protected void initVariable() {
        // The presenter is used when the ad image is clicked in showClassifyAd.
        hdylMRLPresenter = new HdylMRLPresenter(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so registration is guarded to happen
        // once. Unregistering happens in onDestroy, or in onResume when the activity is finishing.
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);;
        }
    }
    @Override
    protected void initViews(Bundle saveInstanceState) {
        setContentView(R.layout.activity_radio);
        // Binding must follow setContentView so the @BindView fields find their views.
        ButterKnife.bind(this);
        setDrawerLayout((DrawerLayout) findViewById(R.id.drawlayout_radiochan));
        topbar = common_topbar.create((ViewGroup) findViewById(R.id.id_top_radio_activity));
        if (null != topbar)
            topbar.setTitle(getString(R.string.Broadcasting_station));
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (null != topbar)
            topbar.start();
        // If radio is the current source but paused, or any other source is current, the last
        // radio is replayed whenever the screen resumes.
        if(PlayerManager.isPlayRadio()){
            if (!PlayerManager.isPlaying()) {
                PlayerManager.replayLastRadios(true);
            }
        }else{
            PlayerManager.replayLastRadios(true);
        }

        // A resume that happens while finishing clears the now-playing path, unregisters from the
        // bus, resets the statistics tags and pauses the player.
        if (isFinishing()) {
            common.nowSongPath = "";
            if (HermesEventBus.getDefault().isRegistered(this)) {
                HermesEventBus.getDefault().unregister(this);
            }
            StatisticUtils.setRes(StatisticUtils.RES_NONE);
            StatisticUtils.setType(StatisticUtils.TYPE_NONE);
            StatisticUtils.setParams(StatisticUtils.PARAMS_NONE);
            PlayerManager.pause();
            Hdyl.isRadioPlays = false;
            this.finish();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // The live id is cleared only when leaving for good, not on an ordinary pause.
            Hdyl.CUR_lIVE_ID = "";
        }
        MobclickAgent.onPause(this);
    }
    @Override
    protected void loadData() {
        // Start-up order: read the intent, reset the station id, pause music, record the channel,
        // label the local button, jump to a category, pre-cache ads, then show the ad dialog.
        Hdyl.isRadioPlays = true;
        isShortcutEnter = getIntent().getBooleanExtra("isShortcutEnter", false);
        enterFromHdylRadioKind = getIntent().getStringExtra("enterFromHdylRadioKind");
        if (enterFromHdylRadioKind == null) {
            enterFromHdylRadioKind = "";
        }
        // -1 marks no station, which keeps play/pause statistics off until a station is chosen.
        RadioMediaPlayer.curPlayRadioId = -1;
        RadioInfoBean serializableExtra = (RadioInfoBean) getIntent().getSerializableExtra("radioInfoBean");
        RadioMediaPlayer.initMediaPlayer();
        // Music that was playing is paused and remembered as playing-before. Every other case
        // records false.
        if (PlayerManager.isPlaying()) {
            if (PlayerManager.isPlayMusic()) {
                PlayerManager.pause();
                PlayerManager.setPlayingBefore(true);
            } else {
                PlayerManager.setPlayingBefore(false);
            }
        } else {
            PlayerManager.setPlayingBefore(false);
        }
        if (!RadioMediaPlayer.isinit) {
            RadioMediaPlayer.initMediaPlayer();
        }
        Log.e("saveLastPlayInfo"," 11");
        PlayerManager.saveLastPlayInfo();
        ChannelManager.SetCurrent(ChannelManager.NET_RADIO, ChannelManager.APP_NET_RADIO);
        StringBuilder builder = new StringBuilder();

        // The literal "NULL" is treated the same as a province that could not be obtained.
        if("NULL".equals(InCarApplication.myProvince)){
            InCarApplication.myProvince = "";//"NULL"按未获取到省份处理
        }
        if (!TextUtils.isEmpty(InCarApplication.myProvince)) {
            // localOnClick depends on this format. For province "ABC", the label is the
            // three-character prefix, then "ABC", then one closing character. substring(3, length
            // - 1) therefore recovers "ABC".
            builder.append("本地（").append(InCarApplication.myProvince).append("）");
            tv_local.setText(builder);
        } else {
            builder.append("获取位置失败");
            tv_local.setText(builder);
        }
        jumpFromHdyl();
        //预先缓存广告图片
        try {
            // Expects JSON shaped as an object with "list", which holds an object whose "44" entry
            // is an array of ads. A missing key skips caching, and malformed JSON is caught below.
            if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
                JSONObject object = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (object.has("list")) {
                    JSONObject jsonObject = object.getJSONObject("list");
                    if (jsonObject.has("44")) {
                        ArrayList<HdylSplendid> list = new Gson()
                                .fromJson(jsonObject.getJSONArray("44").toString(),
                                        new TypeToken<ArrayList<HdylSplendid>>() {
                                        }.getType());
                        if (list != null && list.size() > 0) {
                            Collections.shuffle(list);//打乱广告顺序
                            for (int i = 0; i < list.size(); i++) {
                                final HdylSplendid ad = list.get(i);
                                // One thread per ad. Glide's submit().get() blocks until the
                                // download ends, so it cannot run on the main thread. Interrupted
                                // and failed downloads are only printed.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!common.isCached(RadioActivity.this, UrlParse.Parse(ad.getCover()))) {
                                                GlideApp.with(RadioActivity.this).downloadOnly()
                                                        .load(UrlParse.Parse(ad.getCover())).submit().get();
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
        showClassifyAd();
    }

    /**
     * Closes any ad dialog still showing, parses the same JSON again, shuffles the list and builds
     * a dialog for its first entry. The dialog is shown only if that image is already cached. On a
     * first visit, the pre-cache threads started in loadData may not have finished, so no dialog
     * appears.
     */
    private void showClassifyAd() {
        //先关闭正在显示的广告弹窗
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
            try {
                JSONObject object = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (object.has("list")) {
                    JSONObject jsonObject = object.getJSONObject("list");
                    if (jsonObject.has("44")) {
                        adList = new Gson()
                                .fromJson(jsonObject.getJSONArray("44").toString(),
                                        new TypeToken<ArrayList<HdylSplendid>>() {
                                        }.getType());
                    }
                }
                // An empty or missing ad array builds no dialog. adList may still hold the list
                // from a previous call.
                if (adList != null && adList.size() > 0) {
                    adDialog = new Dialog(this, R.style.dialog);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_hdyl_playpause_ad, null);
                    ImageView iv = (ImageView) dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
                    // Three quarters of the screen in each direction. For example, 1280 x 720
                    // gives a 960 x 540 dialog.
                    RelativeLayout.LayoutParams paramsDialog = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 4, common.screenHeight * 3 / 4);
                    adDialog.addContentView(dialogView, paramsDialog);
                    Collections.shuffle(adList);//打乱广告顺序
                    //添加OnclickListener
                    iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Ads whose type is "14" ignore the tap. Every other type reports the
                            // click, tags the statistics with the ad id and hands the ad to the
                            // presenter.
                            if (!"14".equals(adList.get(0).getType())) {
                                AdsClickUtils.click(adList.get(0).getId());//广告点击上报
                                StatisticUtils.setRes(StatisticUtils.RES_PROGRAM_LIST);
                                StatisticUtils.setParams(adList.get(0).getId());
                                hdylMRLPresenter.pickupInfomation(adList.get(0), true);
                            }
                        }
                    });
                    //图片已缓存时才显示广告弹窗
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

    //直接从10项美化入口进入对应栏目
    public void jumpFromHdyl() {
        FragmentManager fragmentManager = getFragmentManager();

        //获取Fragement管理者事务

        transcation = fragmentManager.beginTransaction();
        switch (enterFromHdylRadioKind) {
            case "enterFromHdylRadioProvince"://直接从10项美化入口进入分省市
                transcation.replace(R.id.id_fl_radio_group1_new, RadioProvinceFragment.newInstance("province"));
                transcation.addToBackStack(null);
                transcation.commit();
                break;
            case "enterFromHdylRadioHot"://直接从10项美化入口进入热点推荐
                fragment = RadioInfoNewFragment.newInstance("hot");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;
            case "enterFromHdylRadioArt"://直接从10项美化入口进入曲艺台
                fragment = RadioInfoNewFragment.newInstance("曲艺台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;
            case "enterFromHdylRadioNews"://直接从10项美化入口进入新闻台
                fragment = RadioInfoNewFragment.newInstance("新闻台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;
            case "enterFromHdylRadioEconomic"://直接从10项美化入口进入经济台
                fragment = RadioInfoNewFragment.newInstance("经济台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;
            case "enterFromHdylRadioOther"://直接从10项美化入口进入综合台
                fragment = RadioInfoNewFragment.newInstance("综合台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;
            case "enterFromHdylRadioMusic"://直接从10项美化入口进入音乐台
                fragment = RadioInfoNewFragment.newInstance("音乐台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;
            case "enterFromHdylRadioLocal"://直接从10项美化入口进入本地
                //加载本地fragment信息
                fragment = RadioInfoNewFragment.newInstance(InCarApplication.myProvince);
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;
        }
    }

    @Override
    public void openDrawerListener() {

    }

    @Override
    public void onItemClickListener(int pos) {
        RadioMediaPlayer.currPlayPos = pos;
        RadioInfoBean radioInfoBean = RadioMediaPlayer.infoCurrentLists.get(pos);
        String urlPlay = radioInfoBean.getPlay_url();
        Logger.v(radioInfoBean.toString() + "    " + radioInfoBean.getId());
        RadioMediaPlayer.playRadio(urlPlay, radioInfoBean.getId());
        updateBottonPlayInfo(RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos));
    }

    public void updateBottonPlayInfo(RadioInfoBean info) {
        // The icon field is joined to the file server address. There is no placeholder (0), and
        // the launcher icon is shown on error.
        GlideLoading.into(this, "http://file.media-host.example/" + info.getIcon(), 0, R.drawable.ic_launcher, playLogo, null);
        tv_currplay.setText(info.getChannelName());
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            if (PlayerManager.isPlaying()) {
                PlayerManager.pause();
            }
            Log.e(TAG, "onBackPressed: ");
            finish();
        }
        super.onBackPressed();
        int count = getFragmentManager().getBackStackEntryCount();
        Log.d(TAG, "onBackPressed() called" + count);
        if (count == 0 && container_group2 != null) {
            container_group2.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onStop() {
        // Stopping the top bar here pairs with starting it in onResume.
        super.onStop();
        if (null != topbar)
            topbar.stop();
    }

    @Override
    protected void onDestroy() {
        // Clears the handler queue and nulls it, so late bus events post nothing. It then pauses
        // the player, records the radio as the last channel, and saves currPlayPos under
        // "radioPos".
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        if (HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (adDialog != null) {
            adDialog.dismiss();
        }
        PlayerManager.pause();
        ChannelManager.setLastChannelId(ChannelManager.NET_RADIO);
        PlayerManager.saveInt("radioPos", RadioMediaPlayer.currPlayPos, true);
    }


    /**
     * 联网获取地区电台信息，显示在分省市列表中
     */

    private void initLocation() {
        // Loads the province list and opens the station list of the first area whose name contains
        // myProvince. Because every string contains "", an empty province matches the first area.
        // The list is not read if the status is not 1.
        Net.post("http://api.media-host.example//system/getRadio", new RequestParams("act", "area_type"), new ObjectParser<ProvinceNewBean>(null) {
        }, new Net.Callback<ProvinceNewBean>() {
            @Override
            public void callback(Result<ProvinceNewBean> result) {
                if (result.getStatus() == 1) {
                    if (list == null) {
                        list = new ArrayList<>();
                    } else {
                        list.clear();
                    }
                    list.addAll(result.getResult().getData());
                    for (int i = 0, size = list.size(); i < size; i++) {
                        String pro = list.get(i).getAreaName();
                        if (pro.contains(InCarApplication.myProvince)) {
                            FragmentManager fragmentManager = getFragmentManager();
                            transcation = fragmentManager.beginTransaction();
                            createRadioInfoFragment(transcation, list.get(i).getAreaId());
                            container_group2.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                }
            }
        }, "省份");
    }


    /**
     * The local label is parsed as described in loadData. When it names the current province, the
     * area list loads at once. Otherwise a popup shows the province and offers to load it.
     */
    private void localOnClick() {

        String local = tv_local.getText().toString();
        if (local.substring(3, local.length() - 1).equals(InCarApplication.myProvince)) {
            initLocation();
        } else {
            popup = LayoutInflater.from(
                    this).inflate(
                    R.layout.dialog_radio_localwindow, null);

            TextView tv = (TextView) popup
                    .findViewById(R.id.dialog_radio_tv_local);
            Button btn_popup_yes = (Button) popup
                    .findViewById(R.id.id_radio_localwindows_yes);
            Button btn_popup_no = (Button) popup
                    .findViewById(R.id.id_radio_localwindows_no);

            ImageButton ibtn_popup_finish = (ImageButton) popup
                    .findViewById(R.id.id_radio_localwindows_finish);
            tv.setText(InCarApplication.myProvince == null ? "" : InCarApplication.myProvince);
            initpopupwindow();
            btn_popup_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Yes loads the area and rewrites the label only when a province is known.
                    // Otherwise it shows the failure label. Every button closes the popup.
                    if (!TextUtils.isEmpty(InCarApplication.myProvince)) {
                        initLocation();
                        tv_local.setText("本地（" + InCarApplication.myProvince + "）");
                    } else {
                        tv_local.setText("获取位置失败");
                        if (InCarApplication.myProvince != null) {
                            common.shownote("" + InCarApplication.myProvince);
                        }
                    }
                    popupWindow.dismiss();
                }
            });
            btn_popup_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            ibtn_popup_finish
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
        }
    }

    private void initpopupwindow() {
        // A fixed 600 x 300 pixel focusable window that closes on outside touches. It is shown
        // only if the container view is bound.
        popupWindow = new PopupWindow(popup, 600, 300, true);
        popupWindow.setOutsideTouchable(true);
        if (container_group1 != null) {
            popupWindow.showAtLocation(container_group1, Gravity.CENTER,
                    0, 0);
        }
    }

    /**
     * Puts the list for radioKind into the container and adds it to the back stack, so Back
     * returns to the previous screen. It does nothing while the activity is finishing. A null
     * transaction is replaced with a new one. The kind is also recorded in Hdyl.Now_Radio.
     */
    public void createRadioInfoFragment(FragmentTransaction trans, String radioKind) {

        if(!isFinishing()){
            if(trans==null){
                trans = getFragmentManager().beginTransaction();
            }
            Hdyl.Now_Radio = radioKind;

            if ("province".equals(radioKind)) {
                // "province" opens the province picker. Any other value, including area ids from
                // initLocation, opens a station list for that kind.
                trans.replace(R.id.id_fl_radio_group1_new, RadioProvinceNewFragment.newInstance("province"));
                trans.addToBackStack(null);
            } else {
                fragment = RadioInfoNewFragment.newInstance(radioKind);
                trans.replace(R.id.id_fl_radio_group1_new, fragment);
                trans.addToBackStack(null);
            }
            trans.commitAllowingStateLoss();
        }
    }
}
