/*
 * Hosts the main screen: it swaps content fragments inside R.id.main_frame, reacts to login,
 * offline, search and navigation events from the event buses, and handles the back key and
 * quitting. Setup is split across the base-activity hooks initHdylVariable, initHdylViews and
 * loadHdylData. Most of the state it reads and writes lives in static fields of Hdyl and common,
 * shared with the rest of the process. When common.isMapOrMain() is true, it skips starting
 * services, registering receivers and most event handling, and onDestroy skips the matching
 * teardown. Search results and tab selections all end in replaceFragment(int, Bundle), which picks
 * a fragment by a numeric code.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.status;
import com.beltevik.broadcast.BackCarReceiver;
import com.beltevik.broadcast.ConstantBroadcast;
import com.beltevik.broadcast.NetworkChangeReceiver;
import com.beltevik.broadcast.SteeringWheelReceiver;
import com.beltevik.common.Background;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.FileManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.analysis.MediaAnalysisInfo;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.fragment.HdylHomeLiveFragment;
import com.beltevik.fragment.HdylNewDirectRemindFragment;
import com.beltevik.fragment.HdylNewMediaClassificationFragment;
import com.beltevik.fragment.HdylNewMediaClassifyFragment;
import com.beltevik.fragment.HdylNewMediaFragment;
import com.beltevik.fragment.HdylNewMediaSearchFragment;
import com.beltevik.hdyl.bean.HdylActivityBean;
import com.beltevik.hdyl.bean.SearchSongBean;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.location.PermissionUtils;
import com.beltevik.main.ActivityCollector;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.event.ChatCostListEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.HdylFoundEvent;
import com.beltevik.model.event.OfflineInfoEvent;
import com.beltevik.model.event.SkipEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.presenters.InitBusinessHelper;
import com.beltevik.presenters.LoginHelper;
import com.beltevik.presenters.viewinface.HdylMainView;
import com.beltevik.presenters.viewinface.LoginView;
import com.beltevik.service.HdylHeartService;
import com.beltevik.service.TemporaryService;
import com.beltevik.util.ACache;
import com.beltevik.util.IntentUtil;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MainActivity extends HdylBaseActivity implements LoginView, HdylMainView {

    /**
     * Built in initHdylViews, so it is null until then; onStart and onStop check for that before
     * starting or stopping it.
     */
    private common_topbar mTopbar;

    /**
     * Assigned in initHdylVariable, and again lazily in replaceFragment(int, Bundle) if that runs
     * first. onKeyDown uses it to pop the back stack.
     */
    private FragmentManager fragmentManager;
    /**
     * Cached across calls so that code 10 in replaceFragment can reload results into a live search
     * screen instead of building a new one.
     */
    private HdylNewMediaSearchFragment mNewMediaSearchFragment;
    // 登陆处理
    private LoginHelper mLoginHelper = new LoginHelper(this, this);
    /**
     * Static, so it outlives the activity instance. loginSucc therefore runs the history jump and
     * upgrade step at most once per process, even if the activity is recreated.
     */
    private static boolean isFirstRunning = true;
    /**
     * Each new offline dialog is built with the previous instance passed in, so the field always
     * holds the most recent one.
     */
    private HdylDialog offlinedialog;
    private BroadcastReceiver mBackCarReceiver;
    private BroadcastReceiver mSteeringWheelReceiver;
    private BroadcastReceiver mYKMusicReceiver;
    private BroadcastReceiver   networkChangeReceiver;
    /**
     * Intent extra key. getDataComplete starts a chat when the launching intent carries true under
     * this key.
     */
    private static final String RECEIVE = "receive";
    /**
     * Upper bound, in seconds, on the playback position that quitHdyl still records before the
     * application exits.
     */
    private static final int MAX_RECORDED_POSITION_SECONDS = 7200;
    private HdylNewMediaClassificationFragment mMediaClassificationFragment;
    // 避免多次点击
    private long lastClickTime = 0;
    /**
     * Window in milliseconds used by dispatchTouchEvent: a second touch-down arriving within this
     * time of the last accepted one is swallowed.
     */
    private static final int MIN_CLICK_DELAY_TIME = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base onCreate runs.
        isOnCreateRegisterEventbus = true;
        super.onCreate(savedInstanceState);
        // Only asks for the phone-state permission when it is not yet granted. The result arrives
        // asynchronously through the Consumer.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            com.beltevik.util.PermissionUtils.requestReadPhoneStatePermission(this, new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        Log.d(TAG, "拒绝了读取手机信息权限");
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        Log.d(TAG, "拒绝了读取手机信息权限");
                    } else {
                        dialog.show2buttom(MainActivity.this, null, getString(R.string.not_read_phone_state_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                dialog.dismiss();
                                PermissionUtils.openAppSettings();
                            }
                        }, null);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears both play flags each time the activity returns to the foreground.
        Hdyl.isMusicPlays = false;
        Hdyl.isRadioPlays = false;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        Hdyl.activity_MusicPlay = false;
        // Everything in this block runs only outside map/main mode. That includes
        // registerBroadcast, whose receivers onDestroy unregisters under the same condition.
        if (!common.isMapOrMain()) {
            // APP数据初始化
            InCarApplication.startLocationService();
            Hdyl.INCAR_TASK_ID = getTaskId();//保存当前任务id

            // 清除MobileCache
            ACache aCache = ACache.get(this);
            // Empties the whole ACache store on each initialisation, so nothing cached there
            // survives a fresh start of this screen.
            aCache.clear();

            Hdyl.isInChatingAudit = false;
            Hdyl.isNowChatting = false;
            //定位
            Hdyl.northeastLatLng = new LatLng(40.149616, 116.637111);
            Hdyl.southwestLatLng = new LatLng(39.710532, 116.108187);
            registerBroadcast();
            ChannelManager.setMusicChannel(false);
            /*百度地图初始化 */
            SDKInitializer.initialize(getApplicationContext());
        }
        // Assigned outside the guard, so fragment switching works in both modes.
        fragmentManager = getFragmentManager();
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        android.util.Log.d(TAG, "DisplayMetrics屏幕 宽 [ " + common.screenWidth + " ] 高 [" + common.screenHeight + " ] 密度 [ " + common.scaledDensity + " ]");
        mTopbar = common_topbar.create((ViewGroup) findViewById(R.id.main_topBar));
        HdylNewMediaFragment mNewMediaFragment = new HdylNewMediaFragment();
        // The home fragment goes in through replaceFragment, while every screen opened later uses
        // replaceFragmentAdd.
        replaceFragment(fragmentManager, R.id.main_frame, mNewMediaFragment);
        // 清理收藏目录
        clearUpCollection();
    }

    @Override
    protected void loadHdylData() {
        // Reads the saved favourites list and indexes it into Hdyl.collectmap by path. If the file
        // is missing, or yields null or an empty list, the map is left untouched.
        String filename = "collectList.json";
        ArrayList<mediaiteminfo> collectList = new ArrayList<>();
        if (FileManager.fileIsExists(FileManager.ConfigFilesDir + filename)) {
            android.util.Log.e(TAG, "true");
            collectList = (ArrayList<mediaiteminfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<mediaiteminfo>>() {
            }.getType());
        }
        if (collectList != null && !collectList.isEmpty()) {
            // Writes the list it just read back to the same file before indexing it.
            JsonApi.saveToFile(FileManager.ConfigFilesDir + filename, collectList);
            int size = collectList.size();
            for (int i = 0; i < size; i++) {
                mediaiteminfo collectinfo = collectList.get(i);
                // Keyed by path, so when two entries share a path the later one in the list
                // replaces the earlier one.
                Hdyl.collectmap.put(collectinfo.path, collectinfo);
            }
        }
    }


    @RequiresApi(17)
    public void replaceFragment(int data, final Bundle mBundle) {
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        switch (data) {
            case 0:
                HdylNewDirectRemindFragment mHdylNewDirectRemindFragment = new HdylNewDirectRemindFragment();
                replaceFragmentAdd(fragmentManager, R.id.main_frame, mHdylNewDirectRemindFragment);
                // Each loader is called right after the transaction is requested, on the instance
                // just added.
                mHdylNewDirectRemindFragment.loadDir();
                break;
            case 1:
                HdylNewDirectRemindFragment mHdylHistoryRemindFragment = new HdylNewDirectRemindFragment();
                replaceFragmentAdd(fragmentManager, R.id.main_frame, mHdylHistoryRemindFragment);
                mHdylHistoryRemindFragment.loadHistory();
                break;
            case 2:
                HdylHomeLiveFragment mHdylHomeLiveFragment = new HdylHomeLiveFragment();
                replaceFragmentAdd(fragmentManager, R.id.main_frame, mHdylHomeLiveFragment);
                mHdylHomeLiveFragment.load();
                break;
            case 8:
                // Built once and reused, so later code-8 calls re-add the same instance.
                if (mMediaClassificationFragment == null) {
                    mMediaClassificationFragment = new HdylNewMediaClassificationFragment();
                }
                replaceFragmentAdd(fragmentManager, R.id.main_frame, mMediaClassificationFragment);
                break;
            case 9:
                // A fresh instance each time. The bundle normally carries a HdylSplendid under
                // "selectTab", as onSkipEvent and onChatCostList build it.
                HdylNewMediaClassifyFragment mNewMediaClassifyFragment = HdylNewMediaClassifyFragment.newInstance(mBundle);
                replaceFragmentAdd(fragmentManager, R.id.main_frame, mNewMediaClassifyFragment);
                break;

            case 10:
                if (mNewMediaSearchFragment == null) {
                    mNewMediaSearchFragment = HdylNewMediaSearchFragment.newInstance(mBundle);
                    replaceFragmentAdd(fragmentManager, R.id.main_frame, mNewMediaSearchFragment);
                } else {
                    // When the search screen is already showing, the new results are loaded in
                    // place with no fragment transaction. Otherwise the cached fragment gets the
                    // new arguments, if any, and is added again.
                    if (mNewMediaSearchFragment.isResumed()) {
                        mNewMediaSearchFragment.loadData(mBundle);
                    } else {
                        // A null bundle keeps the arguments from the previous search.
                        if (mBundle != null) {
                            mNewMediaSearchFragment.setArguments(mBundle);
                        }
                        replaceFragmentAdd(fragmentManager, R.id.main_frame, mNewMediaSearchFragment);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null until initHdylViews has run.
        if (null != mTopbar) {
            mTopbar.start();
        }
        android.util.Log.e(TAG, "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        android.util.Log.e(TAG, "onStop: ");
        if (null != mTopbar) {
            mTopbar.stop();
        }
    }

    @Override
    public void loginSucc() {
        Hdyl.isLoginSuccess = true;
        HermesEventBus.getDefault().post(new HdylFoundEvent(9));
        stopService(new Intent(this, TemporaryService.class));
        startService(new Intent(this, HdylHeartService.class));
        if (isFirstRunning) {
            isFirstRunning = false;
            // 获取历史点播数据并跳转
            skip();
            if (Hdyl.needUpgrade == 0) {
                //升级
                Background.Initialize(this);
                Hdyl.needUpgrade = -1;
            }
        }
    }

    @Override
    public void getDataComplete() {
        // Reads the extras of the intent that started this activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean(RECEIVE)) {
            createChat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchSongBean mSongBean) {
        android.util.Log.d(TAG, "onSearchEvent() called with: mSongBean = [" + mSongBean + "]");
        // A non-null title takes priority: the search then uses it alone as the key. Otherwise
        // song name and artist are sent separately.
        if (mSongBean != null) {
            if (mSongBean.getTitle() != null) {
                searchSong(mSongBean.getTitle());
            } else {
                searchSong(mSongBean.getSongname(), mSongBean.getArtist());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkipEvent(final SkipEvent skipEvent) {
        // Also ends when link_id is null. Recognised ids open activities or fragments; every other
        // id is treated as a category tab and shown through replaceFragment code 9.
        if (null == skipEvent || skipEvent.getHdylSplendid() == null) {
            return;
        }
        android.util.Log.e(TAG, "onSkipEvent: " + skipEvent.hdylSplendid.getLink_id());
        HdylSplendid mHdylSplendid = skipEvent.getHdylSplendid();
        String link_id = mHdylSplendid.getLink_id();
        if (link_id == null) {
            return;
        }
        switch (link_id) {
            case "44":
                StatisticUtils.setType(StatisticUtils.TYPE_RADIO);
                IntentUtil.startActivityRadio(this, new Intent(this, RadioActivity.class));

                break;
            case "46":
                //元旦活动
                startActivity(new Intent(this, HdylNewYearDayActivity.class));
                break;
            case "50":
                StatisticUtils.setType(StatisticUtils.TYPE_VIDEO);
                startActivity(new Intent(this, VideoActivity.class));
                break;
            case "51":
                //语音找歌
                if (mHdylDialog != null) {
                    dismissHdylDialog();
                }
                if (mHdylDialog == null) {
                    mHdylDialog = new HdylDialog(this, null);
                }
                mHdylDialog.speechFindMusicNew(mHdylDialog);
                break;
            case "52":
                //实时导航
                replaceFragment(0, null);
                break;
            case "53":
                //历史点播
                replaceFragment(1, null);
                break;
            case "54":
                //VIP会员中心
                startActivity(new Intent(this, HdylPlusPersonCenterActivity.class));
                break;
            case "55":
                //个性化定制
                replaceFragment(8, null);
                break;
            case "56":
                //歌单列表
                startActivity(new Intent(this, MusicListActivity.class));
                break;
            case "57":
                StatisticUtils.setType(StatisticUtils.TYPE_MOVIE);
                startActivity(new Intent(this, MovieColumnActivity.class));
                break;

            case "58":
                StatisticUtils.setType(StatisticUtils.TYPE_KID_VIDEO);
                Intent intent = new Intent(this, VideoActivity.class);
                // link_id is always "58" in this branch, so that value is what the video screen
                // receives as "kid".
                intent.putExtra("kid", link_id);
                intent.putExtra("isCustomerVideo", true);
                startActivity(intent);
                break;
            // Ids 42 and 43 build a tab from fixed values that differ only in id, rather than
            // reusing the incoming object.
            case "42": {
                Bundle bundle = new Bundle();
                HdylSplendid selectTab = new HdylSplendid();
                selectTab.setId("42");
                selectTab.setName("推荐歌单");
                selectTab.setIcon("%$2%/hdyl/sum/type/42.png");
                selectTab.setCover("%$2%/hdyl/sum/type/42.png");
                bundle.putParcelable("selectTab", selectTab);
                replaceFragment(9, bundle);
                break;
            }
            case "43": {
                Bundle bundle = new Bundle();
                HdylSplendid selectTab = new HdylSplendid();
                selectTab.setId("43");
                selectTab.setName("推荐歌单");
                selectTab.setIcon("%$2%/hdyl/sum/type/42.png");
                selectTab.setCover("%$2%/hdyl/sum/type/42.png");
                bundle.putParcelable("selectTab", selectTab);
                replaceFragment(9, bundle);
                break;
            }
            default:
                Bundle mBundle = new Bundle();
                // Copies link_id into id so the classify fragment sees the tab under that id, then
                // passes the incoming object itself in the bundle.
                mHdylSplendid.setId(mHdylSplendid.getLink_id());
                mBundle.putParcelable("selectTab", mHdylSplendid);
                replaceFragment(9, mBundle);
                break;
        }

    }

    /**
     * @Desc 处理历史点播跳转
     */
    private void skip() {
        // The last on-demand item is stored as JSON under "HistoryHdylSplendid". A null value
        // means there is no history, which sets needUpgrade to 0.
        String json = PreferenceUtils.getPrefString(this, "HistoryHdylSplendid", null);
        if (null != json) {
            try {
                HdylSplendid hdylSplendid = new Gson().fromJson(json, HdylSplendid.class);
                HdylMRLPresenter hdylMRLPresenter = new HdylMRLPresenter(this);
                common.showNoAutoWaitingDialog();
                // A value of 1 tells loginSucc not to run the upgrade step on this path.
                Hdyl.needUpgrade = 1;
                common.isShowAds = true;
                hdylMRLPresenter.pickupInfomation(hdylSplendid, true);
            } catch (IllegalStateException | JsonParseException e) {
                e.printStackTrace();
                common.showNoAutoWaitingDialog();
                PreferenceUtils.setPrefString(this, "HistoryHdylSplendid", null);
                // 无历史点播
                Hdyl.needUpgrade = 0;
            }
        } else {
            // 无历史点播
            Hdyl.needUpgrade = 0;
        }
    }

    /**
     * @param event
     * @Desc Eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatCostList(HdylFoundEvent event) {
        android.util.Log.e(TAG, "onChatCostList: " + event.getMsg());
        // Message 1 shows the promotions popup, at most once, because getRecommend sets
        // isShowRecommendFirst before its request. Message 2 opens the fixed tab 42. The 9 posted
        // by loginSucc, and any other value, matches no case here.
        switch (event.getMsg()) {
            case 1:
                if (!common.isMapOrMain()) {//首页加载完成弹出活动
                    if (!Hdyl.isShowRecommendFirst) {
                        getRecommend();
                    }
                }
                break;
            case 2:
                Bundle bundle = new Bundle();
                HdylSplendid mHdylSplendid = new HdylSplendid();
                mHdylSplendid.setId("42");
                mHdylSplendid.setName("推荐歌单");
                mHdylSplendid.setIcon("%$2%//hdyl/sum/type/42.png");
                mHdylSplendid.setCover("%$2%/hdyl/sum/type/42.png");
                bundle.putParcelable("selectTab", mHdylSplendid);
                replaceFragment(9, bundle);
                break;
        }
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered. Every event
     * is ignored in map/main mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHdylEvent(HdylEvent event) {
        android.util.Log.e(TAG, "onHdylEvent: " + event.getMsg());
        if (common.isMapOrMain()) {
            return;
        }
        switch (event.getMsg()) {
            case 1:
                // 登陆成功
                InitBusinessHelper.initApp(getApplicationContext());
                loginSucc();
                mLoginHelper.init();
                break;
            case 2:
                /** 欠费*/
                showChongzhi(2);
                // Message 4097 is posted to the base handler 10 seconds after the recharge dialog
                // is shown.
                hdylHandler.sendEmptyMessageDelayed(4097, 10 * 1000);
                if (mHdylDialog != null && mHdylDialog.isShowing()) {
                    dismissHdylDialog();
                }
                break;
            case 22:
                /** 历史点播*/
                HdylMRLPresenter mrlPresenter = new HdylMRLPresenter(this);
                // Uses whatever item is currently held in Hdyl.bean; no check is made here for
                // null.
                HdylSplendid mHdylSplendid = Hdyl.bean;
                mrlPresenter.pickupInfomation(mHdylSplendid, true);
                break;
            case 37:
                //延迟后重新发送登陆成功事件
                hdylHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted as sticky and routed back to case 1 of this method, 2.5 seconds
                        // after event 37 arrives.
                        HermesEventBus.getDefault().postSticky(new HdylEvent(1));
                    }
                }, 2500);
                break;
            case 38:
                //被别人登陆,退出
                hdylHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The IM logout runs only if a live login exists. Its callbacks only log,
                        // and on success they clear Hdyl.isLoginIliveSuccess.
                        if (ILiveLoginManager.getInstance().isLogin()) {
                            TIMManager.getInstance().logout();
                            ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    android.util.Log.e(TAG, "onSuccess() called with: data = [" + data + "]");
                                    Hdyl.isLoginIliveSuccess = false;
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    android.util.Log.e(TAG, "onError() called with: module = [" + module + "], errCode = [" + errCode + "], errMsg = [" + errMsg + "]");

                                }
                            });
                        }
                        // Posted straight after the logout is requested, without waiting for its
                        // callback, carrying the status from the original event.
                        HermesEventBus.getDefault().post(new OfflineInfoEvent(event.getStatus()));
                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatCostList(ChatCostListEvent chatCostListEvent) {
        if (!common.isMapOrMain()) {
            // Any non-null failure marker means there is no list to show.
            if (chatCostListEvent.getisFailed() != null)
                return;
            // The dialog is built on the application context, so it needs the overlay permission.
            // Without it, only the settings page for that permission opens.
            if (PermissionUtils.checkManageOverlayPermission()) {
                mHdylDialog = new HdylDialog(getApplicationContext(), mHdylDialog);
                mHdylDialog.showChatCostList(mHdylDialog, chatCostListEvent, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            } else {
                PermissionUtils.openManageOverlayPage();
            }
        }
    }

    @Subscribe(priority =1, sticky = true)
    public void onOfflineInfoStickyEvent(OfflineInfoEvent event) {
        OfflineInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(OfflineInfoEvent.class);
        if (null == stickyEvent) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(stickyEvent);

        status offlineStatus = event.getStatus();
        if (null == offlineStatus || null == offlineStatus.getMsg()) {
            return;
        }
        // Code 1 does nothing. -1 shows the offline dialog. 0 either re-checks the stored account
        // token or, when the message is the lost-login string, clears the token, logs in again and
        // shows the dialog. Other codes are ignored.
        switch (offlineStatus.getStatuscode()) {
            // 成功
            case 1:
                break;
            // -1: 向用户展现离线dialog
            case -1:
                if (PermissionUtils.checkManageOverlayPermission()) {
                    offlinedialog = new HdylDialog(InCarApplication.getContext(), offlinedialog);
                    offlinedialog.showLoginOff(MainActivity.this, offlinedialog
                            , offlineStatus.getMsg()
                            , new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // The dialog button posts WeiXinScanEvent(4) and then closes
                                    // the dialog.
                                    HermesEventBus.getDefault().post(new WeiXinScanEvent(4));
                                    offlinedialog.dismiss();
                                }
                            });
                } else {
                    PermissionUtils.openManageOverlayPage();
                }
                break;
            // 0: 先校验账号token, 登陆状态失效时重新登陆并向用户展现离线dialog
            case 0:
                // Compared with the localised failure_of_login_state string, so the server message
                // must match it exactly to take the re-login path.
                if (!offlineStatus.getMsg().equals(getString(R.string.failure_of_login_state))) {
                    webutils_andnet.checkAccountNumberToken(
                            PreferenceUtils.getPrefString(this, "accountToken", null), offlineStatus.getMsg());
                } else {
                    // 登陆状态失效
                    PreferenceUtils.setPrefString(InCarApplication.getContext(),
                            "accountToken", null);
                    webutils_andnet.DoLogin(false);
                    if (PermissionUtils.checkManageOverlayPermission()) {
                        offlinedialog = new HdylDialog(InCarApplication.getContext(), offlinedialog);
                        offlinedialog.showLoginOff(MainActivity.this, offlinedialog
                                , offlineStatus.getMsg()
                                , new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        HermesEventBus.getDefault().post(new WeiXinScanEvent(4));
                                        offlinedialog.dismiss();
                                    }
                                });
                    } else {
                        PermissionUtils.openManageOverlayPage();
                    }
                }
                break;
        }
    }

    /**
     * @param event 离线事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineEvent(OfflineInfoEvent event) {
        // Handles every OfflineInfoEvent on the main thread, including the one posted by
        // onHdylEvent case 38, with the same code meanings as the sticky handler.
        status offlineStatus = event.getStatus();
        if (null == offlineStatus || null == offlineStatus.getMsg()) {
            return;
        }
        switch (offlineStatus.getStatuscode()) {
            // 成功
            case 1:
                break;
            // -1: 向用户展现离线dialog
            case -1:
                if (PermissionUtils.checkManageOverlayPermission()) {
                    offlinedialog = new HdylDialog(InCarApplication.getContext(), offlinedialog);
                    offlinedialog.showLoginOff(MainActivity.this, offlinedialog
                            , offlineStatus.getMsg()
                            , new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    HermesEventBus.getDefault().post(new WeiXinScanEvent(4));
                                    offlinedialog.dismiss();
                                }
                            });
                } else {
                    PermissionUtils.openManageOverlayPage();
                }
                break;
            // 0: 先校验账号token, 登陆状态失效时重新登陆并向用户展现离线dialog
            case 0:
                if (!offlineStatus.getMsg().equals(getString(R.string.failure_of_login_state))) {
                    webutils_andnet.checkAccountNumberToken(
                            PreferenceUtils.getPrefString(this, "accountToken", null), offlineStatus.getMsg());
                } else {
                    // 登陆状态失效
                    PreferenceUtils.setPrefString(InCarApplication.getContext(),
                            "accountToken", null);
                    webutils_andnet.DoLogin(false);
                    if (PermissionUtils.checkManageOverlayPermission()) {
                        offlinedialog = new HdylDialog(InCarApplication.getContext(), offlinedialog);
                        offlinedialog.showLoginOff(MainActivity.this, offlinedialog
                                , offlineStatus.getMsg()
                                , new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        HermesEventBus.getDefault().post(new WeiXinScanEvent(4));
                                        offlinedialog.dismiss();
                                    }
                                });
                    } else {
                        PermissionUtils.openManageOverlayPage();
                    }
                }
                break;
        }
    }

    /**
     * Called only from initHdylVariable outside map/main mode. The three receivers must stay
     * matched with unRegisterBroadcast, which unregisters exactly these fields.
     */
    private void registerBroadcast() {
        android.util.Log.e(TAG, "registerBroadcast: ");
        // 网络监听
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        //倒车影像
        mBackCarReceiver = new BackCarReceiver();
        IntentFilter intentBackCarFilter = new IntentFilter(ConstantBroadcast.ACTION_BackCar);
        registerReceiver(mBackCarReceiver, intentBackCarFilter);

        //方向盘
        mSteeringWheelReceiver = new SteeringWheelReceiver();
        IntentFilter intentFilterSteeringWheel = new IntentFilter(ConstantBroadcast.ACTION_SteeringWheel);
        registerReceiver(mSteeringWheelReceiver, intentFilterSteeringWheel);
    }

    private void unRegisterBroadcast() {
        android.util.Log.e(TAG, "unRegisterBroadcast: ");
        unregisterReceiver(networkChangeReceiver);
        unregisterReceiver(mBackCarReceiver);
        unregisterReceiver(mSteeringWheelReceiver);
    }

    @Override
    protected void onDestroy() {
        // The reset broadcast is sent before the mode check, so it goes out in both modes. The
        // rest of the teardown mirrors initHdylVariable.
        super.onDestroy();
        android.util.Log.e(TAG, "onDestroy: ");
        sendBroadcast(new Intent("com.beltevik.xinglewidget.action.RESET"));
        if (common.isMapOrMain()) {
            return;
        }
        stopService(new Intent(this, HdylHeartService.class));
        unRegisterBroadcast();
        if (null != mLoginHelper)
            mLoginHelper.onDestory();
        Hdyl.infoOne = null;
        Hdyl.chatService = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        // KeyEvent.ACTION_DOWN and MotionEvent.ACTION_DOWN share the value 0, so this matches
        // touch-down events. Moves and releases always pass through.
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            long currentClickTime = Calendar.getInstance().getTimeInMillis();
            if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) { // 超过300ms
                // lastClickTime advances only when a tap is accepted. Example: accepted at 1000
                // ms, a tap at 1200 ms is swallowed, and one at 1350 ms passes because 350 > 300.
                lastClickTime = currentClickTime;
                handled = super.dispatchTouchEvent(ev); // 不拦截
            } else {
                handled = true;
            }
        } else {
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In both modes, back first pops a stacked fragment. With an empty stack, map/main mode
        // clears the playing prohibition, while the other mode calls quitHdyl. Either way the key
        // then reaches super.
        if (common.isMapOrMain()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                    //有fragment展示
                    fragmentManager.popBackStack();
                    return true;
                }
                if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
                    Hdyl.isMusicPlay = true;
                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                    //有fragment展示
                    fragmentManager.popBackStack();
                    return true;
                }
                //退出
                quitHdyl();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Desc 退出
     */
    private void quitHdyl() {
        // Only this version asks for confirmation. Otherwise the activity simply finishes.
        if (common.isXLVersion()) {
            dialog.show2buttom(this, null, getString(R.string.quit_Xingle), getString(R.string.Cancel), getString(R.string.Confirm),
                    new dialog.OnDialogB2ClickListener() {
                        @Override
                        public void onClick(final Dialog dialog,
                                            View dislogView, final TextView titleView,
                                            final TextView promptView,
                                            final TextView btn1View,
                                            final TextView btn2View) {
                            dialog.dismiss();
                            int activityCount = ActivityCollector.getActivityCount();
                            // When this is the only tracked activity, the current playback
                            // position is recorded and the whole application exits; with more
                            // activities, only this one finishes.
                            if (activityCount == 1) {
                                mediaiteminfo item = PlayerManager.getCurrentMedia();
                                BigDecimal bigDecimal = new BigDecimal(PlayerManager.getCurrentPosition());
                                // The quotient keeps two decimal places, rounded half up. For
                                // example, 7,199,400 / 1000 = 7199.40, which is below the limit,
                                // so it is recorded.
                                double v = bigDecimal.divide(new BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                if (item != null && v < MAX_RECORDED_POSITION_SECONDS) {
                                    // The stored position is the raw position divided by 1000, not
                                    // the rounded value v used for the limit check.
                                    MediaAnalysisInfo mediaInfo = new MediaAnalysisInfo(PlayerManager.getChannelId(), item.id, PlayerManager.getCurrentPosition() / 1000);
                                    PlayerManager.mediaDataList.add(mediaInfo);
                                }
                                InCarApplication application = (InCarApplication) getApplication();
                                application.exit();
                            } else {
                                finish();
                            }

                        }
                    }, null);
        } else {
            finish();
        }
    }

    /**
     * @Desc 语音搜索歌名，歌手
     */
    private void searchSong(final String song, final String singer) {
        // Sends only the fields that are present. On a status-1 reply with a body, the raw
        // response text goes to the search fragment as "json".
        RequestParams params = new RequestParams("act", "search");
        if (null != song) {
            params.add("song", song);
        }
        if (null != singer) {
            params.add("singer", singer);
        }
        Net.post("http://sum.mediaportal.example/dev/search_new", params, new NoParser(), new Net.Callback<String>() {
            @RequiresApi(api = 17)
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1 && result.getResult() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("json", result.getResult());
                    // Both present: key "singer song", for example singer "B" and song "A" give "B
                    // A". With one present, that one is the key. With neither, no key is set.
                    if (null != song && null != singer) {
                        mBundle.putString("key", singer + " " + song);
                    } else {
                        if (song != null) {
                            mBundle.putString("key", song);
                        }
                        if (singer != null) {
                            mBundle.putString("key", singer);
                        }
                    }
                    replaceFragment(10, mBundle);
                }
            }
        }, "聚合搜索_song_singer");
    }

    private void searchSong(final String key) {
        RequestParams params = new RequestParams("act", "search");
        // The title is sent as the single key and echoed unchanged into the result bundle.
        params.add("key", key);
        Net.post("http://sum.mediaportal.example/dev/search_new", params, new NoParser(), new Net.Callback<String>() {
            @RequiresApi(api = 17)
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1 && result.getResult() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("json", result.getResult());
                    mBundle.putString("key", key);
                    replaceFragment(10, mBundle);
                }
            }
        }, "聚合搜索_key");
    }

    /**
     * @Desc 删除收藏目录中不在保留列表内的文件
     */
    private void clearUpCollection() {
        // Names to keep. The list stays empty, so every entry the directory lists is deleted.
        List<String> rec = new ArrayList<>();
        if (FileManager.CollectDir == null) {
            // Falls back to a directory under BaseFilesDir when no collection path has been set.
            FileManager.CollectDir = FileManager.BaseFilesDir + "/colletion/";
        }

        File file = new File(FileManager.CollectDir);
        if (file != null) {
            if (!file.exists()) {
                if (!file.exists()) file.mkdirs();
            }
            File[] mFiles = file.listFiles();
            // listFiles returns null when the path cannot be listed, for instance if mkdirs
            // failed.
            if (mFiles == null) return;
            for (File mFile : mFiles) {
                if (!rec.contains(mFile.getName())) {
                    mFile.delete();
                }
            }
        }
    }

    /**
     * @Desc 点播推荐
     */

    private void getRecommend() {
        // Set before the request, so a failed request or an empty popup still blocks another
        // attempt while the flag stays true.
        Hdyl.isShowRecommendFirst = true;
        RequestParams params = new RequestParams("ver_active", 1);
        if ("XINGLE".equals("ZXKJ01")) {
            params.add("range", 3);
        } else if ("INCAR".equals("ZXKJ01")) {
            params.add("range", 2);
        } else {
            params.add("range", 1);
        }
        params.add("act", "get_msg_list2");
        Net.post("http://api.mediaportal.example//hdylv2_4/active_msg", params, new ListParser<HdylActivityBean>("lists") {
        }, new Net.Callback<List<HdylActivityBean>>() {
            @Override
            public void callback(Result<List<HdylActivityBean>> result) {
                // Ignores results that arrive after the activity started finishing.
                if (result.getStatus() == 1 && result.getResult().size() > 0) {
                    if (isFinishing()) {
                        return;
                    }
                    // Built with the previous dialog passed in, before filtering, so the field is
                    // replaced even if nothing is shown.
                    mHdylDialog = new HdylDialog(MainActivity.this, mHdylDialog);
                    ArrayList<HdylActivityBean> list = (ArrayList<HdylActivityBean>) result.getResult();
                    Iterator<HdylActivityBean> it = list.iterator();
                    while (it.hasNext()) {
                        final HdylActivityBean item = it.next();
                        // Images not yet cached are downloaded on background threads and their
                        // items dropped from this popup. Example: three items with one cached
                        // start two downloads and show one item.
                        if (!common.isCached(MainActivity.this, UrlParse.Parse(item.getImg()))) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        GlideApp
                                                .with(MainActivity.this)
                                                .downloadOnly()
                                                .load(UrlParse.Parse(item.getImg()))
                                                .submit()
                                                .get();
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
                    // When no item had a cached image, no popup appears.
                    if (list.size() <= 0) {
                        return;
                    }
                    mHdylDialog.showHotActivity(mHdylDialog, list);
                }
            }
        }, "首页弹出广告");
    }

    public void showInfo() {
        // The current dialog is dismissed before a new one is built from it and shows the info
        // view.
        dismissHdylDialog();
        mHdylDialog = new HdylDialog(this, mHdylDialog);
        mHdylDialog.showInfo(mHdylDialog);
    }
}
