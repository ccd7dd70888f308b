/*
 * Hosts the map screen for map-based chatting and reacts to login, chat, recommendation and key
 * events around it. Much of the setup runs only when common.isMapOrMain() is true: clearing the
 * cache, the three broadcast receivers, login on a sticky HdylEvent 1, the heartbeat service after
 * login, and the matching teardown in onDestroy. The map SDK, chat flags, map bounds and the map
 * fragment are set up either way. State is shared mostly through static fields on Hdyl, such as
 * isMusicPlay and APP_AUTOMATICALLY_PROHIBIT_PLAYING, which the back key and the home-key receiver
 * set and onResume clears. A home-key receiver is registered in onCreate in every mode and removed
 * in onDestroy.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.beltevik.BuildConfig;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.broadcast.BackCarReceiver;
import com.beltevik.broadcast.ConstantBroadcast;
import com.beltevik.broadcast.NetworkChangeReceiver;
import com.beltevik.broadcast.SteeringWheelReceiver;
import com.beltevik.common.Background;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.analysis.MediaAnalysisInfo;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.fragment.Hdyl_MapFragment;
import com.beltevik.hdyl.bean.HdylActivityBean;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.location.PermissionUtils;
import com.beltevik.main.ActivityCollector;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.event.ChatCostListEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.HdylFoundEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.presenters.HdylMainHelper;
import com.beltevik.presenters.InitBusinessHelper;
import com.beltevik.presenters.LoginHelper;
import com.beltevik.presenters.viewinface.HdylMainView;
import com.beltevik.presenters.viewinface.LoginView;
import com.beltevik.service.HdylHeartService;
import com.beltevik.service.TemporaryService;
import com.beltevik.util.ACache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 在地图上聊天的Activity
 */
public class HdylMapAcitivity extends HdylBaseActivity implements LoginView, HdylMainView {

    /**
     * Used by initHdylViews to add the map fragment and by onKeyDown to pop its back stack.
     */
    private FragmentManager fragmentManager;
    private Hdyl_MapFragment mapFragment;
    private TextView tv_loginCount;
    private BroadcastReceiver networkChangeReceiver;
    private int loginCount = 0;

    /**
     * Delays the retry login for message 3; set to null in onDestroy in map-or-main mode.
     */
    private Handler mHandler = new Handler();
    /**
     * Created lazily by the sticky login event with message 1; until then, message 3 and onDestroy
     * skip it.
     */
    private LoginHelper mLoginHelper;
    private HdylMainHelper mMainHelper;
    /**
     * This and the next receiver are registered together with networkChangeReceiver in
     * registerBroadcast and removed together in unRegisterBroadcast, both only in map-or-main
     * mode.
     */
    private BroadcastReceiver mBackCarReceiver;
    private BroadcastReceiver mSteeringWheelReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class's creation steps already see it.
        isOnCreateRegisterEventbus = true;
        super.onCreate(savedInstanceState);
        // Registers the home-key watcher in every mode; the map-or-main receivers are registered
        // later, in initHdylVariable.
        registerReceiver();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_hdyl_map;
    }


    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {

        // In map-or-main mode this run also records the task id, wipes the ACache store and
        // registers the three broadcast receivers; the map SDK is initialized in both branches.
        if (common.isMapOrMain()) {
            Hdyl.INCAR_TASK_ID = getTaskId();
            //清空缓存
            ACache aCache = ACache.get(this);
            aCache.clear();
            loginCount = 0;
            //注册广播
            registerBroadcast();
            //设置正在聊天播放的渠道不是音乐
            ChannelManager.setMusicChannel(false);
            //初始化百度地图
            SDKInitializer.initialize(getApplicationContext());
        } else {
            //初始化百度地图
            SDKInitializer.initialize(getApplicationContext());
        }
        //为聊天审核班初始化数据
        Hdyl.isInChatingAudit = false;
        Hdyl.isNowChatting = false;
        //为地图初始化数据
        Hdyl.northeastLatLng = new LatLng(40.149616, 116.637111);
        Hdyl.southwestLatLng = new LatLng(39.710532, 116.108187);
        //初始化Fragment管理器
        fragmentManager = getFragmentManager();

    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        //把地图Fragment加进来
        fragmentManager = getFragmentManager();
        mapFragment = new Hdyl_MapFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.activity_hdyl_map_fr, mapFragment, Hdyl_MapFragment.class.getSimpleName());
        transaction.commit();
        //刷新地图数据
        if (!common.isMapOrMain()) {
            if (mapFragment != null) {
                mapFragment.getData();
            }
        }
    }


    @Override
    protected void loadHdylData() {

    }

    @Override
    public void getDataComplete() {
        // A missing bundle or missing extra counts as false, so createChat runs only when the
        // launching intent set receive to true.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean receive = bundle.getBoolean("receive");
            if (receive) {
                createChat();
            }
        }
    }

    @Override
    public void loginSucc() {
        // The session steps run only in map-or-main mode: flag the login, refresh the map, stop
        // TemporaryService and start HdylHeartService, which onDestroy stops again.
        if (common.isMapOrMain()) {
            Hdyl.isLoginSuccess = true;
            if (mapFragment != null) {
                mapFragment.getData();
            }
            stopService(new Intent(this, TemporaryService.class));
            //启动心跳服务
            startService(new Intent(this, HdylHeartService.class));
        }
    }

    /**
     * Sticky, so a login request posted before this activity registered on the bus still triggers
     * login once it does. Both this method and onHdylEvent receive HdylEvent, but this one acts
     * only on message 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reLogin(HdylEvent event) {
        if (common.isMapOrMain()) {
            Log.e(TAG, "mainlogin reLogin()  event = [" + event.getMsg() + "]");
            switch (event.getMsg()) {
                case 1:
                    Background.Initialize(this);
                    InitBusinessHelper.initApp(getApplicationContext());
                    if (mLoginHelper == null) {
                        // Reused across repeated message-1 events, while init() runs on every one.
                        mLoginHelper = new LoginHelper(this, this);
                    }
                    mLoginHelper.init();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHdylEvent(HdylEvent event) {
        Log.e(TAG, "onHdylEvent: " + event.getMsg());
        switch (event.getMsg()) {
            // Message 2 calls showChongzhi(2), schedules message 4097 on hdylHandler after 10 s
            // and closes any HdylDialog that is showing.
            case 2:
                showChongzhi(2);
                hdylHandler.sendEmptyMessageDelayed(4097, 10000);
                if (mHdylDialog != null && mHdylDialog.isShowing()) {
                    dismissHdylDialog();
                }
                break;
            case 3:
                // Message 3 retries the live login 1.5 s later; it does nothing if no message-1
                // event has created mLoginHelper yet.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoginHelper != null) {
                            mLoginHelper.iliveLogin();
                        }
                    }
                }, 1500);
                break;
            case 22://挑选信息
                // Makes a new presenter for each event and feeds it the shared Hdyl.bean.
                HdylMRLPresenter mrlPresenter = new HdylMRLPresenter(this);
                mrlPresenter.pickupInfomation(Hdyl.bean, true);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatCostList(ChatCostListEvent chatCostListEvent) {
        if (common.isMapOrMain()) {
            Log.e(TAG, "onChatCostList() called with: chatCostListEvent = [" + chatCostListEvent.toString() + "]");
            // The dialog appears only when getisFailed() returns null; any non-null value drops
            // the event.
            if (null == chatCostListEvent.getisFailed()) {

                // The dialog is built on the application context and is shown only if the overlay
                // permission check passes. Otherwise only the permission page opens, and because
                // this subscription is not sticky, the event is not delivered again.
                if (PermissionUtils.checkManageOverlayPermission()) {
                    mHdylDialog = new HdylDialog(getApplicationContext(), mHdylDialog);
                    mHdylDialog.showChatCostList(mHdylDialog, chatCostListEvent, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });
                } else {
                    PermissionUtils.openManageOverlayPage();
                }
            }
        }
    }

    /**
     * Has the same name as the method above but takes a different event type, so the bus routes
     * HdylFoundEvent here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatCostList(HdylFoundEvent event) {
        if (common.isMapOrMain()) {
            switch (event.getMsg()) {
                case 1://拿到活动信息
                    if (!Hdyl.isShowRecommendFirst) {//已经显示过了不再显示
                        getRecommend();
                    }
                    break;
            }
        }
    }

    private void getRecommend() {
        // Set before the request goes out, so later found events send no second request for the
        // rest of the process.
        Hdyl.isShowRecommendFirst = true;
        RequestParams params = new RequestParams("ver_active", 1);
        // The range parameter depends on the build flavor: 3, 2 or 1 for the two named flavors and
        // for any other.
        if ("XINGLE".equals(BuildConfig.FLAVOR)) {
            params.add("range", 3);
        } else if ("INCAR".equals(BuildConfig.FLAVOR)) {
            params.add("range", 2);
        } else {
            params.add("range", 1);
        }
        params.add("act", "get_msg_list2");
        Net.post("http://api.service.example//hdylv2_4/active_msg", params, new ListParser<HdylActivityBean>("lists") {
                }, new Net.Callback<List<HdylActivityBean>>() {
                    @Override
                    public void callback(Result<List<HdylActivityBean>> result) {
                        //判断是否有活动信息
                        if (result.getStatus() == 1 && result.getResult().size() > 0) {
                            if (!isFinishing()) {
                                mHdylDialog = new HdylDialog(HdylMapAcitivity.this, mHdylDialog);
                                // The cast assumes the parsed list is an ArrayList; removing
                                // through its iterator changes that same list.
                                ArrayList<HdylActivityBean> list = ((ArrayList) result.getResult());

                                for (final Iterator<HdylActivityBean> it = list.iterator(); it.hasNext(); ) {
                                    final HdylActivityBean item = it.next();
                                    // Items whose image is not yet in the local cache are dropped
                                    // from this display, and their image is fetched on a separate
                                    // thread, where the blocking get() waits for the download.
                                    // Example: three items with one cached image give a dialog
                                    // with one item and two background downloads.
                                    if (!common.isCached(HdylMapAcitivity.this, UrlParse.Parse(item.getImg()))) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    GlideApp.with(HdylMapAcitivity.this).downloadOnly().load(UrlParse.Parse(item.getImg())).submit().get();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                        it.remove();
                                    }
                                }
                                // If no image was cached, nothing is shown.
                                if (list.size() > 0) {
                                    mHdylDialog.showHotActivity(mHdylDialog, list);
                                }

                            }
                        }
                    }
                }, "首页弹出广告"

        );
    }

    /**
     * Called only in map-or-main mode. unRegisterBroadcast must stay under the same condition,
     * because unregistering a receiver that was never registered throws.
     */
    private void registerBroadcast() {
        //注册广播
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //注册广播
        mBackCarReceiver = new BackCarReceiver();
        registerReceiver(mBackCarReceiver, new IntentFilter(ConstantBroadcast.ACTION_BackCar));
        //注册广播
        mSteeringWheelReceiver = new SteeringWheelReceiver();
        IntentFilter filterSteeringWheel = new IntentFilter(ConstantBroadcast.ACTION_SteeringWheel);
        registerReceiver(mSteeringWheelReceiver, filterSteeringWheel);
    }

    // 注销广播
    private void unRegisterBroadcast() {
        //      注销广播接收者
        unregisterReceiver(networkChangeReceiver);
        unregisterReceiver(mBackCarReceiver);
        unregisterReceiver(mSteeringWheelReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("onResume", "onResume: ");
        // Marks the map as being in front; the home-key receiver checks this flag, and nothing in
        // this class sets it back to false.
        Hdyl.isMap = true;

        // Undoes the pause mark left by the back key or the home key: the music flag comes back on
        // and the mark is cleared. Only flags change here; no playback call is made.
        if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
            Log.e(TAG, "onResume: ");
            Hdyl.isMusicPlay = true;
            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
        }

        // When finishing, clears the recorded song path and cancels any HdylDialog that is
        // showing.
        if (isFinishing()) {
            common.nowSongPath = "";
            Log.d(TAG, "common.nowSongPath 2:" + common.nowSongPath);
            if (mHdylDialog != null && mHdylDialog.isShowing()) {
                mHdylDialog.cancel();
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors the map-or-main setup: stop the heartbeat service, unregister the three
        // receivers, release the helpers and drop the shared chat state.
        if (common.isMapOrMain()) {
            stopService(new Intent(this, HdylHeartService.class));
            unRegisterBroadcast();
            if (mLoginHelper != null) {
                mLoginHelper.onDestory();
            }
            if (mMainHelper != null) {
                mMainHelper.onDestory();
            }
            Hdyl.infoOne = null;
            Hdyl.chatService = null;
            mHandler = null;
        }

        if (mHomeWatcherReceiver != null) {

            // Any failure here is only logged, so destruction carries on.
            try {

                HdylMapAcitivity.this.unregisterReceiver(mHomeWatcherReceiver);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (common.isMapOrMain()) {
                handled = true;
                // In map-or-main mode the back key is always consumed: it pops a fragment if one
                // is stacked, and otherwise asks to quit.
                if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    quitHdyl();
                }
            } else {
                // In other modes, playback is paused and reset before the default back handling
                // runs.
                PlayerManager.pause();//暂停当前自动播放歌曲
                HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                HermesEventBus.getDefault().post(new ResetMediaEvent(false)); // 当前游标重置
                // Leaving the mark lets onResume turn the music flag back on when the user
                // returns.
                if (Hdyl.isMusicPlay) {//如果当前在播放音乐
                    Hdyl.isMusicPlay = false;
                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                }

                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    public void quitHdyl() {
        //判断版本
        if (common.isXLVersion()) {
            String content = getString(R.string.quit_Xingle);
            String cancelStr = getString(R.string.Cancel);
            String sureStr = getString(R.string.Confirm);
            dialog.show2buttom(this, null, content, cancelStr, sureStr, new dialog.OnDialogB2ClickListener() {
                @Override
                public void onClick(Dialog dialog, View dislogView, final TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                    // Here dialog is the callback's Dialog parameter, which hides the dialog
                    // helper class of the same name.
                    dialog.dismiss();
                    // Exits the whole application only when this is the last collected activity;
                    // otherwise only this activity closes.
                    if (ActivityCollector.getActivityCount() == 1) {

                        mediaiteminfo item = PlayerManager.getCurrentMedia();
                        // Positions are in milliseconds, and after integer division by 1000 the
                        // media is recorded only if it is under 7200 s. Example: 95,400 ms gives
                        // 95 s, so a MediaAnalysisInfo with the channel, media id and 95 is added.
                        if (item != null && (PlayerManager.getCurrentPosition() / 1000) < 2 * 3600) {
                            MediaAnalysisInfo mediaInfo = new MediaAnalysisInfo(PlayerManager.getChannelId(), item.id, PlayerManager.getCurrentPosition() / 1000);
                            PlayerManager.mediaDataList.add(mediaInfo);
                        }
                        //退出应用
                        InCarApplication app = (InCarApplication) getApplication();
                        app.exit();
                    } else {
                        finish();
                    }
                }
            }, null);

        } else {
            //退出
            finish();
        }
    }

    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    private boolean isNeedFinish = false;

    private void registerReceiver() {
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        // Listens for the system broadcast sent when system dialogs close; its reason extra says
        // why they closed.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, homeFilter);
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {

        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

                // Only the reason value homekey counts; other reasons are ignored.
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    // 短按Home键
                    if (Hdyl.isMap && Hdyl.isBigViewpager == 1 && Hdyl.isMusicPlay) {//当前为大窗口,并且在播放音乐
                        PlayerManager.pause();
                        PlayerManager.removeAudioFocus();
                        Hdyl.isMusicPlay = false;
                        Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                        HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                        HermesEventBus.getDefault().post(new ResetMediaEvent(false)); // 当前游标重置
                    }

                }

            }
        }
    }
}
