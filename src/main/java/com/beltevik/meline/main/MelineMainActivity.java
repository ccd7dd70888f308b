/*
 * Drives a live-chat screen that plays other users' RTMP audio or video streams and lays out
 * nearby users as views placed around a centre view for this device. Events arrive on the main
 * thread through HermesEventBus. Code 1 starts MelineService and a 15-second nearby-user poll
 * through MelineMainHelper, which reports back via updateNearUser. A "minisay" MelineMessage
 * starts playback and marks the speaker, and a location fix rotates the centre view. The fields
 * mUsers, speakUUID, speakUser, curMelineMessage and isReadyPlay are shared by these paths and by
 * the player listener, which resets them when a stream ends so the next message can play.
 */
package com.beltevik.meline.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.CalculateAngleBean;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.clusterutil.projection.Point;
import com.beltevik.main.BaseActivity;
import com.beltevik.main.InCarApplication;
import com.beltevik.meline.base.HomeView;
import com.beltevik.meline.base.MelineConstant;
import com.beltevik.meline.base.MelineEvent;
import com.beltevik.meline.base.MelineLog;
import com.beltevik.meline.base.MelineMessage;
import com.beltevik.meline.base.MelineStatic;
import com.beltevik.meline.base.QRCodeDialog;
import com.beltevik.meline.base.User;
import com.beltevik.ui.recyclerview.DividerLineItemDecoration;
import com.beltevik.util.CalculateMapAngle;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Acts as the MelineMainView that MelineMainHelper calls back with nearby-user lists; views are
 * bound by ButterKnife in initViews, so they are null before it runs.
 */
public class MelineMainActivity extends BaseActivity implements MelineMainView {

    @BindView(R.id.meline_main_drawerlayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.meline_main_log_recyclerview)
    RecyclerView mRecyclerView;


    @BindView(R.id.activity_meline_main_mute)
    Button btnMute;
    @BindView(R.id.activity_meline_main_fullscreen)
    Button btnFullscreen;
    @BindView(R.id.activity_meline_main_videoview)
    TXCloudVideoView mTXCloudVideoView;

    @BindView(R.id.activity_meline_main_uuid)
    TextView tvUUID;
    @BindView(R.id.activity_meline_main_inthevoice)
    ImageView ivInTheVoice;//正在讲话

    @BindView(R.id.activity_meline_main_rootuser)
    HomeView mHomeView;


    /**
     * Stays null until a drawer tab is chosen; it is then replaced by an adapter over either
     * httpLogs or websocketLogs, and only that one list is shown at a time.
     */
    private CommonAdapter<MelineLog> mAdapter;
    @BindView(R.id.activity_meline_main_frame)
    RelativeLayout mFrameLayout;
    private TXLivePlayer mLivePlayer;//处理播放逻辑
    private MelineMainHelper mMainHelper;
    /**
     * Cleared when a "minisay" message is accepted and set back only when the stream is judged
     * ended (read/write failure or a server "online":"n" reply), so messages arriving during
     * playback are dropped, not queued.
     */
    private boolean isReadyPlay = true; // 为 true 时才接受新的信息
    /**
     * Set by handler message 200, two seconds after the player connects, and cleared again in both
     * stream-end paths.
     */
    private boolean isFrameReady = false;

    /**
     * Carries the 15-second nearby-user poll (what 100) and the frame-ready delay (what 200);
     * onDestroy clears all of its messages and callbacks.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static, holding the activity only weakly, so delayed messages still queued do not keep a
     * finished activity reachable; once the activity is collected, messages are ignored.
     */
    static class MyHandler extends Handler {

        final WeakReference<MelineMainActivity> mWeakReference;

        private MyHandler(MelineMainActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MelineMainActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Re-posts itself after handling, so one message 100 becomes a polling loop
                    // that runs until onDestroy removes it.
                    case 100:
                        // 定时刷新附近用户
                        activity.mMainHelper.getNearUser();
                        sendEmptyMessageDelayed(100, 15 * 1000);
                        break;
                    // Posted by the play listener two seconds after PLAY_EVT_CONNECT_SUCC; an
                    // earlier pending 200 is removed first, so only the latest connection counts.
                    case 200:
                        activity.isFrameReady = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The user's own mute choice; when this device speaks, the player is muted without touching
     * this flag, and the stream-end paths unmute only when it is still false.
     */
    private boolean isMute = false;
    /**
     * Replaced as a whole by updateNearUser and updateUserSpeak; the distance of its last element
     * is used as the maximum when size levels are computed.
     */
    private ArrayList<User> mUsers = new ArrayList<>();//候选用户（不包含自己）
    /**
     * Set from each accepted message's sender and cleared when the stream ends; compared with the
     * own UUID to decide whether the centre view is highlighted.
     */
    private String speakUUID;// 正在说话用户的uuid
    /**
     * Kept across nearby-user refreshes so that a speaker missing from a fresh list can be
     * appended again by updateNearUser.
     */
    private User speakUser;//正在说话的用户（新加入用户、不在候选用户中的用户）
    private MelineMessage curMelineMessage;

    /**
     * Rotation last applied to the centre view, used as the start angle of the next rotation in
     * locationEvent.
     */
    private float angle;
    /**
     * Inflated again each time the user layout is rebuilt; locationEvent does nothing while it is
     * null.
     */
    private View centerDrive; // 中心点
    private View centerRippleview; // 中心点波纹
    private ArrayList<Point> mPoints;
    /**
     * Origin for quadrants in computeUserInfo and start values for the animations in showUsers;
     * these defaults hold until updateNearUser copies in the device's current longitude and
     * latitude.
     */
    private double centerX = 116.403973;
    private double centerY = 39.915047;
    private Random mRandom = new Random();

    /**
     * Filled by melineLog by type and emptied by the drawer's clear button; the adapters wrap
     * these lists directly.
     */
    private ArrayList<MelineLog> websocketLogs = new ArrayList<>();
    private ArrayList<MelineLog> httpLogs = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HermesEventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // True while this screen is active; playback starts only when it is set, and it is cleared
        // on back press or when the activity finishes.
        MelineStatic.melineMainExit = true;
        // This class's own melineEvent ignores every code other than 1, so event 2 does nothing
        // here.
        HermesEventBus.getDefault().post(new MelineEvent(2));
    }

    @Override
    protected void initVariable() {
        // The activity is passed both as context and as the view callback, so the helper's results
        // come back through updateNearUser.
        mMainHelper = new MelineMainHelper(this, this);
        mMainHelper.start();
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        setContentView(R.layout.activity_meline_main);
        ButterKnife.bind(this);

        //init player
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mTXCloudVideoView);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        // 设置缓存时间
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        // Minimum and maximum are both 1, so the self-adjusting cache is held at a single value
        // and never grows.
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(1);
        mPlayConfig.setMaxAutoAdjustCacheTime(1);
        mLivePlayer.setConfig(mPlayConfig);

        // The listener below handles connection, first frame and stream-end detection; it is
        // attached before any startPlay call.
        mLivePlayer.setPlayListener(mPlayListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerLineItemDecoration(this, 1));

    }

    @Override
    protected void loadData() {
        // Seeds the rotation start angle so the first locationEvent turns the centre view from the
        // current heading.
        angle = calculateAngle();
    }

    @OnClick({R.id.activity_meline_main_fullscreen, R.id.activity_meline_main_mute, R.id.activity_meline_main_speak,
            R.id.meline_main_drawlayout_clear, R.id.meline_main_drawlayout_http, R.id.meline_main_drawlayout_websocket})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_meline_main_fullscreen:
                // Finishing here goes through onPause with melineMainExit still true, so event 3
                // is posted; onBackPressed clears the flag first and avoids that.
                finish();
                break;
            case R.id.activity_meline_main_mute:
                if (isMute) {
                    isMute = false;
                    btnMute.setBackgroundResource(R.drawable.meline_main_voice);
                    // isMute is flipped before the call, so the player and the button icon always
                    // match the new state.
                    mLivePlayer.setMute(isMute);
                } else {
                    isMute = true;
                    btnMute.setBackgroundResource(R.drawable.meline_main_mute);
                    mLivePlayer.setMute(isMute);
                }
                break;
            case R.id.activity_meline_main_speak: // 加入
                new QRCodeDialog(MelineMainActivity.this).show();
                break;
            case R.id.meline_main_drawlayout_clear:
                // The lists are cleared in place so that whichever adapter wraps them sees them
                // empty after notifyDataSetChanged.
                websocketLogs.clear();
                httpLogs.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.meline_main_drawlayout_http:
                // The adapter holds httpLogs itself, not a copy, so entries added later by
                // melineLog appear on the next notifyDataSetChanged.
                mAdapter = new CommonAdapter<MelineLog>(this, R.layout.gradient_textview_layout, httpLogs) {
                    @Override
                    protected void convert(ViewHolder holder, MelineLog melineLog, int position) {
                        holder.setText(R.id.bottom_textview, melineLog.getMsg());
                    }

                    @Override
                    public void onViewHolderCreated(ViewHolder holder, View itemView) {
                        super.onViewHolderCreated(holder, itemView);
                        AutoUtils.auto(itemView);
                    }
                };
                mRecyclerView.setAdapter(mAdapter);
                break;
            case R.id.meline_main_drawlayout_websocket:
                // Same as the HTTP tab but backed by websocketLogs; choosing a tab replaces the
                // adapter, which drops the previous one.
                mAdapter = new CommonAdapter<MelineLog>(this, R.layout.gradient_textview_layout, websocketLogs) {
                    @Override
                    protected void convert(ViewHolder holder, MelineLog melineLog, int position) {
                        holder.setText(R.id.bottom_textview, melineLog.getMsg());
                    }

                    @Override
                    public void onViewHolderCreated(ViewHolder holder, View itemView) {
                        super.onViewHolderCreated(holder, itemView);
                        AutoUtils.auto(itemView);
                    }
                };
                mRecyclerView.setAdapter(mAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    public void openDrawerListener() {

    }

    /**************************************************
     *
     * 系统事件处理
     *
     **************************************************/
    /**
     * 位置更新时旋转中心点
     *
     * @param bdLocation
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationEvent(BDLocation bdLocation) {
        if (centerDrive != null) {
            // Pivoting at the view's centre with zero duration and fillAfter makes the centre view
            // jump to the new heading and stay there; the start angle is the one stored by the
            // last call.
            RotateAnimation mRotateAnimation = new RotateAnimation(angle, calculateAngle(), RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setDuration(0);
            centerDrive.startAnimation(mRotateAnimation);
            // calculateAngle is called a second time to store the new start angle; it reads the
            // same InCarApplication fields, so it returns the angle just applied.
            angle = calculateAngle();
        }
    }


    /**************************************************
     *
     * 功能入口
     *
     **************************************************/

    /**
     * 安卓管家进入
     *
     * @param melineEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void melineEvent(MelineEvent melineEvent) {
        switch (melineEvent.getCode()) {
            case 1:// 进来展示服务
                // The service is started first; after 1.5 s the UUID is shown if set and the
                // helper is asked for the nickname and nearby users, and the 15-second poll below
                // then continues the refresh.
                startService(new Intent(this, MelineService.class));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(sessioninfo.melineUUID)) {
                            tvUUID.setText(sessioninfo.melineUUID);
                        }
                        if (mMainHelper != null) {
                            mMainHelper.setNickName();
                            mMainHelper.getNearUser();
                        }
                    }
                }, 1500);
                mHandler.sendEmptyMessageDelayed(100, 15 * 1000);
                break;
            default:
                break;
        }
    }


    /**
     * 更新用户的音频和视频信息
     *
     * @param melineMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void melineEvent(final MelineMessage melineMessage) {
        // Only "minisay" messages are handled, and only one at a time, because isReadyPlay is
        // cleared at once and the stream-end handling sets it back.
        if (isReadyPlay && "minisay".equals(melineMessage.getAct())) {
            isReadyPlay = false;
            curMelineMessage = melineMessage;
            switch (melineMessage.getType()) {
                // Audio plays with the video view hidden, while "V" leaves it to be shown when the
                // first I-frame arrives; in both cases the server is told the message was read,
                // even when melineMainExit is false and nothing plays.
                case "A":
                    if(MelineStatic.melineMainExit) {
                        mLivePlayer.startPlay(melineMessage.getUrl(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                        mTXCloudVideoView.setVisibility(View.GONE);
                    }
                    mMainHelper.notifyServerRead(melineMessage.getUni());
                    break;
                case "V":
                    if(MelineStatic.melineMainExit)
                    mLivePlayer.startPlay(melineMessage.getUrl(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                    mMainHelper.notifyServerRead(melineMessage.getUni());
                    break;
                default:
                    break;
            }

            //更新用户信息
            if (mUsers == null) {
                mUsers = new ArrayList<>();
            }

            speakUUID = melineMessage.getFrom_uuid();
            // A message from another sender updates the user layout; a message from this device
            // only mutes the player and highlights the centre view.
            if (!speakUUID.equals(sessioninfo.melineUUID)) {
                // 在人群中找到讲话的人 ,更新
                for (int i = 0; i < mUsers.size(); i++) {
                    User user = mUsers.get(i);
                    if (user.getU().equals(melineMessage.getFrom_uuid())) {
                        speakUser = user;
                        user.setSpeaking(true);

                        //  重新计算讲话人员点的位置
                        computeUserInfo(mUsers.get(mUsers.size() - 1).getDis(), user);
                        setXY(mUsers.size(), i + 1, user);

                        updateUserSpeak(new ArrayList<User>(mUsers));

                        return;
                    }
                }

                // 新加入的用户 没计算
                User user = new User(melineMessage.getFrom_jd(), melineMessage.getFrom_wd());
                user.setU(melineMessage.getFrom_uuid());
                user.setSpeaking(true);
                // DistanceUtil returns metres, so dividing by 1000 gives kilometres, the same unit
                // as the other users' getDis values.
                user.setDis(DistanceUtil.getDistance(new LatLng(InCarApplication.myLatitudegcj02, InCarApplication.myLongitudegcj02), new LatLng(user.getWd(), user.getJd())) / 1000);

                speakUser = user;
                //  重新计算新加入人员点的位置
                computeUserInfo(mUsers.isEmpty() ? user.getDis() : mUsers.get(mUsers.size() - 1).getDis(), user);
                // The sender takes the extra last sector: with 3 candidates it is placed in sector
                // 4 of 4 before it is appended.
                setXY(mUsers.size() + 1, mUsers.size() + 1, user);
                mUsers.add(user);
                updateUserSpeak(new ArrayList<User>(mUsers));

            } else {
                // 自己说话
                if (!isMute) {// 讲话静音
                    mLivePlayer.setMute(true);
                }
                double speakBdlng = InCarApplication.myLongitudegcj02;
                double speakBdlat = InCarApplication.myLatitudegcj02;
                // The own speakUser sits at distance 0 and is not added to mUsers; updateNearUser
                // may append it later, and updateUserSpeak then removes it again as self.
                speakUser = new User(speakBdlng, speakBdlat);
                speakUser.setU(sessioninfo.melineUUID);
                speakUser.setSpeaking(true);
                speakUser.setDis(0);

                // 根据讲话用户更新
                updateUserSpeak(new ArrayList<User>(mUsers));

            }
        }
    }


    /**
     * 更新正在说话用户
     *
     * @param users
     */
    private void updateUserSpeak(ArrayList<User> users) {
        if (users == null || users.size() < 0) {
            return;
        }
        // Every call rebuilds all views from scratch: the centre view first, then one view per
        // candidate using the x/y already stored on each user.
        mHomeView.removeAllViews();
        centerDrive = LayoutInflater.from(this).inflate(R.layout.meline_main_center_self, mHomeView, false);
        centerRippleview = centerDrive.findViewById(R.id.meline_main_center_rippleview);
        // When this device speaks, the centre shows the blue image and ripple; the voice indicator
        // appears only for audio ("A") messages and is hidden whenever someone else speaks.
        if (sessioninfo.melineUUID.equals(speakUUID)) {// 自己在讲话
            ((ImageView) centerDrive.findViewById(R.id.meline_main_center_iv)).setImageResource(R.drawable.meline_main_center_blue);
            centerRippleview.setVisibility(View.VISIBLE);
            if (curMelineMessage != null && curMelineMessage.getType().equals("A")) {// 音频讲话
                ivInTheVoice.setVisibility(View.VISIBLE);
            }
        } else {
            ivInTheVoice.setVisibility(View.GONE);
        }
        AutoUtils.auto(centerDrive);
        mHomeView.addView(centerDrive);
        // Callers pass a copy of mUsers, because clearing mUsers would otherwise empty the
        // argument before addAll reads it.
        mUsers.clear();
        mUsers.addAll(users);

        // remove myself
        for (User user : mUsers) {
            if (user.getU().equals(sessioninfo.melineUUID)) {
                mUsers.remove(user);
                break;
            }
        }

        int size = mUsers.size();

        // An empty list still reaches setList so the view forgets old users, but showUsers is
        // skipped because there is nothing to move.
        if (size <= 0) {
            if (size == 0) {
                mHomeView.setList(mUsers);
            }
            return;
        }

        // Positions are not recomputed here; each user keeps the x/y and size level last set by
        // setXY and computeUserInfo.
        for (User user : mUsers) {
            if (user.getU().equals(speakUUID)) {
                user.setSpeaking(true);
            }
            FrameLayout frameLayout = null;
            // Size level 0 (nearest) uses the big layout, 1 the normal one and 2 (farthest) the
            // small one.
            switch (user.getSizeLevel()) {
                case 0:
                    frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.meline_main_user_big, mHomeView, false);
                    break;
                case 1:
                    frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.meline_main_user, mHomeView, false);
                    break;
                case 2:
                    frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.meline_main_user_small, mHomeView, false);
                    break;
                default:
                    break;
            }
            AutoUtils.auto(frameLayout);
            if (user.isSpeaking()) {
                frameLayout.findViewById(R.id.meline_main_user_rippleview).setVisibility(View.VISIBLE);
            }
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a user's view passes that user's UUID to common.shownote.
                    common.shownote(user.getU());
                }
            });
            user.setView(frameLayout);
            mHomeView.addView(frameLayout);
        }
        // setList runs before showUsers, which then moves each user's view to its stored
        // coordinates.
        mHomeView.setList(mUsers);
        showUsers();
    }


    /**
     * 更新附近的车手
     *
     * @param users
     */
    @Override
    public void updateNearUser(ArrayList<User> users) {
        // A null or empty result is ignored, so the previous layout stays on screen instead of
        // being cleared.
        if (users == null || users.size() <= 0) {
            return;
        }

        mHomeView.removeAllViews();
        centerDrive = LayoutInflater.from(this).inflate(R.layout.meline_main_center_self, mHomeView, false);
        centerRippleview = centerDrive.findViewById(R.id.meline_main_center_rippleview);
        if (sessioninfo.melineUUID.equals(speakUUID)) {// 自己在讲话
            ((ImageView) centerDrive.findViewById(R.id.meline_main_center_iv)).setImageResource(R.drawable.meline_main_center_blue);
            centerRippleview.setVisibility(View.VISIBLE);
            if (curMelineMessage != null && curMelineMessage.getType().equals("A")) {// 音频讲话
                ivInTheVoice.setVisibility(View.VISIBLE);
            }
        } else {
            ivInTheVoice.setVisibility(View.GONE);
        }
        AutoUtils.auto(centerDrive);
        mHomeView.addView(centerDrive);
        mUsers.clear();
        mUsers.addAll(users);

        // remove myself
        for (User user : mUsers) {
            if (user.getU().equals(sessioninfo.melineUUID)) {
                mUsers.remove(user);
                break;
            }
        }
        int size = mUsers.size();

        if (size <= 0) {
            if (size == 0) {
                mHomeView.setList(mUsers);
            }
            return;
        }

        boolean isOK = false;

        // The quadrant origin is moved to the device's current position before any user is
        // classified.
        this.centerX = InCarApplication.myLongitudegcj02;
        this.centerY = InCarApplication.myLatitudegcj02;
        // The last user's distance sets the 40%/70% level thresholds for everyone in this refresh.
        double disMax = mUsers.get(size - 1).getDis();
        Log.e(TAG, "computeUserInfo: " + centerX + "   " + centerY);
        // Each user i gets sector i+1 of size, so with 4 users the sectors are centred at -45, 45,
        // 135 and 225 degrees.
        for (int i = 0; i < size; i++) {
            User user = mUsers.get(i);
            if (user.getU().equals(speakUUID)) {
                isOK = true;
                user.setSpeaking(true);
            }

            // 计算象限、级别和位置
            computeUserInfo(disMax, user);
            setXY(size, i + 1, user);
            FrameLayout frameLayout = null;
            switch (user.getSizeLevel()) {
                case 0:
                    frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.meline_main_user_big, mHomeView, false);
                    break;
                case 1:
                    frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.meline_main_user, mHomeView, false);
                    break;
                case 2:
                    frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.meline_main_user_small, mHomeView, false);
                    break;
                default:
                    break;
            }
            AutoUtils.auto(frameLayout);
            if (user.isSpeaking()) {
                frameLayout.findViewById(R.id.meline_main_user_rippleview).setVisibility(View.VISIBLE);
            }
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    common.shownote(user.getU());
                }
            });
            user.setView(frameLayout);
            mHomeView.addView(frameLayout);
        }

        Log.e(TAG, "updateNearUser: " + isOK);

        // If the current speaker is not in the fresh list, it is placed in one extra sector and
        // the layout is drawn again through updateUserSpeak; otherwise the views just built are
        // shown.
        if (speakUser == null || isOK) {
            mHomeView.setList(mUsers);
            showUsers();
        } else {
            Log.e(TAG, "updateNearUser: " + speakUser.toString());
            //  重新计算新加入人员点的位置
            computeUserInfo(mUsers.get(mUsers.size() - 1).getDis(), speakUser);
            setXY(mUsers.size() + 1, mUsers.size() + 1, speakUser);
            mUsers.add(speakUser);
            updateUserSpeak(new ArrayList<User>(mUsers));
        }
    }

    private void setXY(int size, int level, User user) {
        // The circle is split into size equal sectors, and level is the 1-based sector index;
        // subtracting half a sector centres the user in it, and -90 makes sector 1 start at the
        // top of the screen.
        double angle = 360f / size;
        // Example with size 4 and level 1: sector = 90, angl = 90 - 45 - 90 = -45, so cos is 0.707
        // and sin is -0.707, which is up and to the right in view coordinates, where y grows
        // downward.
        double angl = level * angle - angle / 2 - 90;
        double ang = Math.PI / 180 * angl;
        // The radius grows with the size level: 20%, 50% or 70% of half the screen width, plus
        // random jitter of up to 200 or 100; for a size level outside 0-2, x and y are left as
        // they were.
        switch (user.getSizeLevel()) {
            case 0:
                double r1 = (common.screenWidth / 2) * 0.2f + Math.random() * 200;
                user.setX(r1 * Math.cos(ang));
                user.setY(r1 * Math.sin(ang));
                break;
            case 1:
                double r2 = (common.screenWidth / 2) * 0.5f + Math.random() * 100;
                user.setX(r2 * Math.cos(ang));
                user.setY(r2 * Math.sin(ang));
                break;
            case 2:
                double r3 = (common.screenWidth / 2) * 0.7f + Math.random() * 100;
                user.setX(r3 * Math.cos(ang));
                user.setY(r3 * Math.sin(ang));
                break;
        }
        //  保证y 在屏幕内
        double d = Math.abs(user.getY()) - common.screenHeight / 2;
        if (d > 0) {
            if (user.getY() < 0) {
                user.setY(user.getY() + 2 * d);
            } else {
                user.setY(user.getY() - 2 * d);
            }
        }

        Log.e(TAG, "setUserXY: " + angl + "  " + angle + "   " + Math.cos(ang) + "   " + Math.sin(ang) + "   " + user.getX() + "        " + user.getY());
    }

    /**
     * 计算用户信息（象限、级别）
     *
     * @param disMax
     * @param user
     */
    private void computeUserInfo(double disMax, User user) {
        double jd = user.getJd();
        double wd = user.getWd();
        // 计算象限
        if (jd <= centerX && wd <= centerY) {// 3
            user.setQuadrant(3);
        } else if (jd > centerX && wd <= centerY) {// 4
            user.setQuadrant(4);
        } else if (jd <= centerX && wd > centerY) {// 2
            user.setQuadrant(2);
        } else if (jd > centerX && wd > centerY) {// 1
            user.setQuadrant(1);
        }

        // 计算级别
        double dis = user.getDis();

        // The bands are below 40%, 40-70% and 70-100% of disMax: with disMax = 10 km, 3 km gives
        // level 0, 5 km level 1 and 8 km level 2, while 12 km or a negative distance matches no
        // branch and keeps whatever level the user had.
        if (dis >= 0 && dis < 4 * disMax / 10) {
            user.setSizeLevel(0);
        } else if (dis >= 4 * disMax / 10 && dis < 7 * disMax / 10) {
            user.setSizeLevel(1);
        } else if (dis >= 7 * disMax / 10 && dis <= disMax) {
            user.setSizeLevel(2);
        }
    }

    private void productPoint(int size) {
        mPoints = new ArrayList<Point>();
        int level;
        // level is the smallest grid side whose square holds size points, capped at 6: for example
        // 5 points give a 3x3 grid.
        if (size <= 4) {
            level = 2;
        } else if (size <= 9) {
            level = 3;
        } else if (size <= 16) {
            level = 4;
        } else if (size <= 25) {
            level = 5;
        } else {
            level = 6;
        }

        int basewidth = common.screenWidth / level;
        int baseheight = common.screenHeight / level;


        for (int i = 0; i < size; i++) {
            // Point i uses column i / level and row i % level, minus random jitter of up to one
            // cell plus 100; with width 1080 and level 3, cells are 360 wide, so i = 4 gives x =
            // 360 minus 0-459.
            int x = i / level * basewidth - mRandom.nextInt((basewidth + 100));
            int y = (i % level * baseheight) - mRandom.nextInt((baseheight + 100));
            // Points are pushed inward from the left edge (twice when very close), pushed out from
            // the vertical axis when within 100 of it, and pulled in from the right edge; y is
            // adjusted the same way for the top, horizontal axis and bottom.
            if (x < (common.screenWidth * -1 / 2 + 400)) {
                x += common.screenWidth / 10;
                if (x < (common.screenWidth * -1 / 2 + 200)) {
                    x += common.screenWidth / 10;
                }
            } else if (x < 0 && x > -100) {
                x -= common.screenWidth / 10;
            } else if (x > 0 && x < 100) {
                x += common.screenWidth / 10;
            } else if (x > common.screenWidth / 2 - 200) {
                x -= common.screenWidth / 10;
            }
            if (y < (common.screenHeight * -1 / 2 + 150)) {
                y += common.screenHeight / 10;
            } else if (y < 0 && y > -100) {
                y -= common.screenHeight / 10;
            } else if (y > 0 && y < 100) {
                y += common.screenHeight / 10;
            } else if (y > common.screenHeight / 2 - 200) {
                y -= common.screenHeight / 10;
                if (y > common.screenHeight / 2 - 100) {
                    y -= common.screenHeight / 10;
                }
            }
            Point point = new Point(x, y);
            mPoints.add(point);
        }

        // Shuffling breaks the grid order, so points are not handed out column by column.
        Collections.shuffle(mPoints);
    }

    private void setUserXY(User user, int w, int h) {
        // w and h scale a distance that grows with size level: (level+1)*18+8 over 200 gives 13%,
        // 22% or 31% of the screen dimension for levels 0, 1 and 2.
        double w1 = w * (common.screenWidth * ((user.getSizeLevel() + 1) * 18 + 8) / 200f);
        double h1 = h * (common.screenHeight * ((user.getSizeLevel() + 1) * 18 + 8) / 200f);

        double ww = mRandom.nextFloat() * common.screenWidth * 18 / 200f;
        double hh = mRandom.nextFloat() * common.screenHeight * 18 / 200f;
        // nextInt(3) > 1 holds only for 2, so each jitter of up to 9% of the screen is positive
        // one time in three and negative otherwise.
        double w2 = ((mRandom.nextInt(3) > 1) ? 1 : -1) * ww;
        double h2 = ((mRandom.nextInt(3) > 1) ? 1 : -1) * hh;

        user.setX(w1 + w2);
        user.setY(h1 + h2);
    }


    private void showUsers() {
        for (int i = 0; i < mUsers.size(); i++) {
            User user = mUsers.get(i);
            PointF point = new PointF();
            point.x = (float) user.getX();
            point.y = (float) user.getY();
            // With zero duration, each view jumps straight to its stored x/y; the centre
            // coordinates serve only as the start values of the animators.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(user.getView(), "translationX", new float[]{(float) centerX, point.x});
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(user.getView(), "translationY", new float[]{(float) centerY, point.y});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(0);
            animatorSet.play(objectAnimatorX).with(objectAnimatorY);
            animatorSet.start();
        }
    }

    private float calculateAngle() {
        float angle = 0;
        // An unchanged position reuses the stored heading; otherwise the bearing from the previous
        // to the current fix is computed and stored, but only when a previous fix exists
        // (non-zero), and 0 is returned before the first fix.
        if (InCarApplication.myPreLongitude == InCarApplication.myLongitude && InCarApplication.myPreLatitude == InCarApplication.myLatitude) {//位置没有变化
            angle = (float) InCarApplication.directionAngle;
        } else if (InCarApplication.myPreLongitude != 0 && InCarApplication.myPreLatitude != 0) {
            CalculateAngleBean preCalculateAngleBean = new CalculateAngleBean(InCarApplication.myPreLongitude, InCarApplication.myPreLatitude);
            CalculateAngleBean NowCalculateAngleBean = new CalculateAngleBean(InCarApplication.myLongitude, InCarApplication.myLatitude);
            angle = (float) CalculateMapAngle.getAngle(preCalculateAngleBean, NowCalculateAngleBean);
            InCarApplication.directionAngle = angle;
        }
        // The result is negated, so the centre view is rotated by the negative of the computed
        // bearing.
        return -angle;
    }


    /**************************************************
     *
     * activity 生命周期
     *
     **************************************************/

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and onPause runs only after this method
        // returns, so clearing the flag here stops onPause from posting event 3 on a back press.
        super.onBackPressed();
        // 结束service
        stopService(new Intent(this, MelineService.class));
        MelineStatic.melineMainExit = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if(mLivePlayer!=null){
            mLivePlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Event 3 is posted once when the screen finishes by any route other than back press, and
        // the flag is cleared so it is not sent twice.
        if(isFinishing() && MelineStatic.melineMainExit){
            MelineStatic.melineMainExit = false;
            HermesEventBus.getDefault().post(new MelineEvent(3));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The view and player are paused on stop and resumed in onResume, so the stream is held in
        // the background rather than stopped.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(false);
        }
        if (mHandler != null) {
            // Passing null removes every message and Runnable, which ends the 15-second poll and
            // any pending delayed start-up work.
            mHandler.removeCallbacksAndMessages(null);
        }
        HermesEventBus.getDefault().unregister(this);
        stopService(new Intent(this, MelineService.class));
    }

    /**************************************************
     *
     * log
     *
     **************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void melineLog(MelineLog melineLog) {
        // Type 1 goes to the WebSocket list and type 2 to the HTTP list; other types are dropped,
        // though the shown adapter is refreshed either way.
        switch (melineLog.getType()) {
            case 1:
                websocketLogs.add(melineLog);
                break;
            case 2:
                httpLogs.add(melineLog);
                break;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }



    ITXLivePlayListener mPlayListener = new ITXLivePlayListener() {

        @Override
        public void onPlayEvent(int i, Bundle bundle) {

            Log.d(TAG, "onPlayEvent() called with: i = [" + i + "], bundle = [" + bundle + "]");
            switch (i) {
                case TXLiveConstants.PLAY_EVT_CONNECT_SUCC:
                    mHandler.removeMessages(200);
                    mHandler.sendEmptyMessageDelayed(200, 2000);
                    break;
                // For audio messages the video view was hidden at start; here it is made visible
                // once the first key frame arrives.
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    mTXCloudVideoView.setVisibility(View.VISIBLE);
                    break;
                // A read/write failure is treated as the end of the stream: playback stops, sound
                // is restored unless the user muted it, all speaking marks are cleared and the
                // layout is redrawn, and isReadyPlay reopens the gate for the next message.
                case TXLiveConstants.PLAY_WARNING_READ_WRITE_FAIL:
                    mTXCloudVideoView.setVisibility(View.GONE);
                    ivInTheVoice.setVisibility(View.GONE);
                    mLivePlayer.stopPlay(true);
                    if (!isMute) {// 恢复声音
                        mLivePlayer.setMute(false);
                    }
                    speakUUID = null;
                    speakUser = null;
                    for (User user : mUsers) {
                        user.setSpeaking(false);
                    }

                    // 根据讲话用户更新
                    updateUserSpeak(new ArrayList<User>(mUsers));

                    isReadyPlay = true;
                    isFrameReady = false;
                    curMelineMessage = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
            // Network status is ignored when no message is playing, which also stops the
            // end-of-stream check from running between messages.
            if (curMelineMessage == null) {
                return;
            }

            int netSpeed = bundle.getInt("NET_SPEED");
            int audioBitrate = bundle.getInt("AUDIO_BITRATE");
            int videoBitrate = bundle.getInt("VIDEO_BITRATE");

            // Zero speed and zero bitrates mean no data is arriving, so the server is asked
            // whether this message's stream has ended; this can repeat on every idle status
            // report.
            if (netSpeed + audioBitrate + videoBitrate == 0) {
                // 没有数据时向服务器确认是否已结束
                final MelineMessage queriedMessage = curMelineMessage;
                RequestParams params = new RequestParams("service", "App.Traffic.IsEnded");
                params.add("uuid", sessioninfo.melineUUID).add("uni", curMelineMessage.getUni());
                Net.postMeline(MelineConstant.NetUrlBase_Meline, params, new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        String json = result.getResult();
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        try {
                            JSONObject response = new JSONObject(json);
                            // Only a reply with "ret" 200 and a "data" object is acted on; a
                            // missing "online" key throws and ends in the catch below.
                            if (!response.has("ret") || response.getInt("ret") != 200) {
                                return;
                            }
                            if (!response.has("data")) {
                                return;
                            }
                            String online = response.getJSONObject("data").getString("online");
                            // An "online" value of "n" for the still-current message triggers the
                            // same reset as a read/write failure, ending with isReadyPlay true and
                            // curMelineMessage null.
                            if ("n".equals(online) && queriedMessage == curMelineMessage) {// 关闭视频
                                mTXCloudVideoView.setVisibility(View.GONE);
                                ivInTheVoice.setVisibility(View.GONE);
                                mLivePlayer.stopPlay(true);
                                if (!isMute) {// 恢复声音
                                    mLivePlayer.setMute(false);
                                }
                                speakUser = null;
                                speakUUID = null;

                                for (User user : mUsers) {
                                    user.setSpeaking(false);
                                }

                                // 根据讲话用户更新
                                updateUserSpeak(new ArrayList<User>(mUsers));

                                isReadyPlay = true;
                                isFrameReady = false;
                                curMelineMessage = null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "streamend");

            }

        }
    };

}
