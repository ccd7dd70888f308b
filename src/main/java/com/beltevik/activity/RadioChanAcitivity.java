/*
 * Runs the in-car radio screen, which has a category button panel (container_group2), a fragment
 * area (container_group1) and a bottom bar. The fragment area shows station lists, province lists,
 * a play page or a schedule, and the bottom bar shows the current station, the current program and
 * the play controls. Station lists live in RadioMediaPlayer's static infoCurrentLists and
 * currPlayPos; this activity fills them from the local database, from a hot-list request or from a
 * restored media event, and plays a chosen position in onItemClickListener. Schedules reach
 * programLists by request or sticky event, and MyHandler message 1 then redraws the bar on the
 * main thread. While the activity is started, a 500 ms animListener loop keeps the play icon and
 * the list animations in line with PlayerManager, and PlayerManager.RADIO_FRAGMENT_CURRENT records
 * the fragment depth that onBackPressed unwinds.
 */
package com.beltevik.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.HotRadioBean;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.bean.RadioProgramBean;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.WaitDialog;
import com.beltevik.common.analysis.MediaAnalysisInfo;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.RadioInfo;
import com.beltevik.common.player.RadioProgramListEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.fragment.IRadioClickListener;
import com.beltevik.fragment.RadioInfoFragment;
import com.beltevik.fragment.RadioPlayFragment;
import com.beltevik.fragment.RadioProvinceFragment;
import com.beltevik.fragment.RadioTvDetailFragment;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.main.ActivityCollector;
import com.beltevik.main.BaseActivity;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.RadioMediaPlayer;
import com.beltevik.util.db.DataBaseUtil;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Much of the state used here is static and shared with RadioMediaPlayer, PlayerManager and Hdyl.
 * A new instance therefore starts from whatever earlier screens left there, except for the values
 * onCreate resets.
 */
public class RadioChanAcitivity extends BaseActivity implements View.OnClickListener, IRadioClickListener {
    /**
     * Measured width of the fragment area, written by the global-layout listener in onResume. It
     * is zero until the first layout pass.
     */
    private static int CONTAINER_WIDTH;
    public static boolean loadDBase = false;

    public static boolean isShortcutEnter = false;//从快捷入口进入标志
    private static String enterFromHdylRadioKind;// 电台海带移出入口

    /**
     * Inflated only when the local button finds that the label and the province differ.
     * initpopupwindow wraps it in a 600 by 300 focusable window.
     */
    private View popup;
    private PopupWindow popupWindow;
    private DrawerLayout drawerLayout;
    private LinearLayout container_group2;
    private ImageView playLogo;
    private TextView tv_currplay;
    private TextView tv_currprogram;
    private ImageView play2Stop;
    /**
     * Created lazily by onFragClick. jumpFromHdyl and jumpToCity call getFragmentManager()
     * directly instead.
     */
    private FragmentManager manager;
    /**
     * Transaction shared by onFragClick, localOnClick and the popup's yes handler. For the local
     * button, onFragClick begins it but leaves the commit to localOnClick or to the yes handler.
     */
    private FragmentTransaction transcation;

    /**
     * Kept so that message 1 can hand it new schedules and animListener can start or stop its
     * animation.
     */
    private RadioTvDetailFragment tvDeatilFragment;// 节目详情
    /**
     * Latest play page. updateBottonPlayInfo updates it only while it is visible.
     */
    private RadioPlayFragment fragmentPlay;// 播放图标
    /**
     * Station list fragment opened most recently. Message 1 and animListener drive its play
     * animation.
     */
    private RadioInfoFragment fragment;// 电台信息列表

    private FrameLayout container_group1;
    private TextView tv_local;

    /**
     * Read by onBackPressed at depth 0 for a shortcut entry: when true, back pops a fragment
     * instead of asking to exit. It is reset to false on the way back from depth 1.
     */
    public boolean isShowProvinceFragement = false;
    // 是否为地区列
    public boolean isProvinceViewNow = false;
    // 是否为频道列表
    public boolean isChannelListViewNow = false;

    private common_topbar topbar;
    /**
     * Favourites flag. showCurrPlay persists it as radioisLove, and applyLastPlayInfo reads it
     * back; when true, the restored list is the favourite rows.
     */
    public static boolean ISLOVE = false;
    private RadioInfoBean lastInfo;
    /**
     * Column and value of the last station list, persisted as radiokey and radiovalue. A KEY of
     * hot means the list comes from the network instead of the database.
     */
    public static String KEY = "", VALUE = "";

    /**
     * Id of the selected station. It is sent as channelid for the schedule and used as the
     * statistics parameter when message 1 refreshes the bar.
     */
    private int channelID;
    public TextView ll_back;//左上角返回键
    private static ObjectAnimator playAnim;
    private Long timeAnim = 0L;

    /**
     * Schedule of the current station. getRadioProgram and the sticky list event refill it in
     * place, getCurrProgram searches it, and it is handed to the detail fragment.
     */
    private ArrayList<RadioProgramBean> programLists;
    /**
     * Raw hot-station entries. getHotList recreates the list, and initHot creates it when it is
     * null; initHotLast and initHot turn the entries into RadioInfoBeans.
     */
    private ArrayList<HotRadioBean.HotlistBean> hotLists;
    public String currentChannelName = "";

    /**
     * True until the first matching CurrentMediaEvent is handled. This way a sticky event rebuilds
     * the station list only once per instance.
     */
    private boolean isRestoreRadio = true;
    /**
     * Station id from that event. initHot compares each hot entry with it to locate currPlayPos.
     */
    private int radioId;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initViews(Bundle saveInstanceState) {

    }

    /**
     * Both entry values are copied from the intent into static fields, which onCreate,
     * jumpFromHdyl and onBackPressed branch on. A missing kind becomes an empty string, so the
     * switch and the equals calls match none of the named kinds.
     */
    @Override
    protected void loadData() {
        //是否从快捷入口进入
        isShortcutEnter = getIntent().getBooleanExtra("isShortcutEnter", false);

        enterFromHdylRadioKind = getIntent().getStringExtra("enterFromHdylRadioKind");
        if (enterFromHdylRadioKind == null) enterFromHdylRadioKind = "";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_chan);

        // onClick treats -1 as "no station id", so play and pause statistics stay off until a
        // station id is set.
        RadioMediaPlayer.curPlayRadioId = -1;
        Hdyl.Now_Radio = "";// 新建时显示分类按钮, 不沿用其他电台界面留下的栏目
        RadioInfoBean radioInfoBean = (RadioInfoBean) getIntent().getSerializableExtra("radioInfoBean");

        ll_back = (TextView) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        //p5quick电台快捷入口隐藏左上角返回按钮
        if (isShortcutEnter) {
            ll_back.setVisibility(View.INVISIBLE);
        }
        WaitDialog.getInstance();
        //是否从快捷入口进入
        if (isShortcutEnter) {
            ChannelManager.setMusicChannel(false);
        } else {
            ChannelManager.setMusicChannel(true);
        }

        //初始化播放器
        RadioMediaPlayer.initMediaPlayer();

        // When music, not radio, is playing, it is paused and marked as playing-before. In every
        // other case the mark is cleared.
        if (PlayerManager.isPlaying() && PlayerManager.isPlayMusic()) {
            PlayerManager.pause();
            PlayerManager.setPlayingBefore(true);
        } else {
            PlayerManager.setPlayingBefore(false);
        }

        // The second init runs only if the flag shows the first call left the player
        // uninitialised.
        if (!RadioMediaPlayer.isinit) {
            RadioMediaPlayer.initMediaPlayer();
        }
        Log.e("saveLastPlayInfo", " 10");
        PlayerManager.saveLastPlayInfo();

        ChannelManager.SetCurrent(ChannelManager.NET_RADIO,ChannelManager.APP_NET_RADIO);// 设置为车载电台
        // initData must run before initView. initView can open fragments through jumpFromHdyl, and
        // onFragClick and the handler read programLists, which initData creates.
        initData();
        initView();
    }

    /**
     * Binds the bottom bar and the local label. The pause button starts with the stop icon;
     * onResume and animListener then set it from the real player state.
     */
    private void initView() {
        setDrawerLayout((DrawerLayout) findViewById(R.id.drawlayout_radiochan));
        topbar = common_topbar.create((ViewGroup) findViewById(R.id.id_top_radio_activity));
        if (topbar != null) {
            topbar.setTitle("广播电台");
        }

        container_group1 = (FrameLayout) findViewById(R.id.id_fl_radio_group1_new);
        container_group2 = (LinearLayout) findViewById(R.id.id_fl_radio_group2_new);
        playLogo = (ImageView) findViewById(R.id.id_iv_radio_play_logo);
        tv_currplay = (TextView) findViewById(R.id.id_iv_radio_play_name);
        tv_currprogram = (TextView) findViewById(R.id.id_iv_program_play_name);
        play2Stop = (ImageView) findViewById(R.id.id_iv_radio_play_pause);
        ImageView playNext = (ImageView) findViewById(R.id.id_iv_radio_play_next);
        ImageView playPre = (ImageView) findViewById(R.id.id_iv_radio_play_prev);
        tv_local = (TextView) findViewById(R.id.id_btn_radio_local_tv);
        play2Stop.setImageResource(R.drawable.music_stop);
        play2Stop.setOnClickListener(this);
        playNext.setOnClickListener(this);
        playPre.setOnClickListener(this);

        //初始化实位置
        if (!android.text.TextUtils.isEmpty(InCarApplication.myProvince)) {
            // The label is a three-character prefix, then the province, then a one-character
            // suffix. localOnClick cuts the province back out with substring(3, length - 1).
            tv_local.setText("本地（" + InCarApplication.myProvince + "）");
        } else {
            tv_local.setText("获取位置失败");
        }

        jumpFromHdyl();//海带跳转
    }

    /**
     * Opens the station list for a city above the province list; createRadioInfoFragment pushes it
     * on the back stack. It then marks depth 2, which onBackPressed unwinds to 1.
     */
    public void jumpToCity(String name) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        createRadioInfoFragment(transaction, name);
        transaction.commit();
        if (PlayerManager.RADIO_FRAGMENT_CURRENT != 2)
            PlayerManager.RADIO_FRAGMENT_CURRENT = 2;
    }

    //海带（hdyl）跳转
    public void jumpFromHdyl() {
        FragmentManager manager = getFragmentManager();
        transcation = manager.beginTransaction();
        // Each named entry kind opens one screen in the fragment area and pushes it on the back
        // stack. An empty or unknown kind matches no case, so nothing is committed and the
        // category panel stays. Unlike createRadioInfoFragment, this leaves Hdyl.Now_Radio empty
        // and RADIO_FRAGMENT_CURRENT unchanged.
        switch (enterFromHdylRadioKind) {
            case "enterFromHdylRadioProvince":
                // The province kind opens the province fragment rather than a station list, and it
                // is not stored in fragment.
                transcation.replace(R.id.id_fl_radio_group1_new, RadioProvinceFragment.newInstance("province"));
                transcation.addToBackStack(null);
                transcation.commit();

                break;
            case "enterFromHdylRadioNews":
                fragment = RadioInfoFragment.newInstance("新闻台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();

                break;
            case "enterFromHdylRadioHot":
                fragment = RadioInfoFragment.newInstance("hot");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;

            case "enterFromHdylRadioArt":
                fragment = RadioInfoFragment.newInstance("曲艺台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;

            case "enterFromHdylRadioEconomic":
                fragment = RadioInfoFragment.newInstance("经济台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;

            case "enterFromHdylRadioOther":
                fragment = RadioInfoFragment.newInstance("综合台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;

            case "enterFromHdylRadioMusic":
                fragment = RadioInfoFragment.newInstance("音乐台");
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;

            case "enterFromHdylRadioLocal":
                // The province stored on the application is passed as the list key exactly as it
                // stands.
                fragment = RadioInfoFragment.newInstance(InCarApplication.myProvince);
                transcation.replace(R.id.id_fl_radio_group1_new, fragment);
                transcation.addToBackStack(null);
                transcation.commit();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟的pagemanager
        MobclickAgent.onPause(this);
        // Removing every callback stops the animListener loop. onResume posts it again.
        mHandler.removeCallbacksAndMessages(null);
        // Runs only when the activity is really closing. Statistics are reset to none and playback
        // is paused; a screen that is merely covered keeps both.
        if (isFinishing()) {
            StatisticUtils.setRes(StatisticUtils.RES_NONE);
            StatisticUtils.setType(StatisticUtils.TYPE_NONE);
            StatisticUtils.setParams(StatisticUtils.PARAMS_NONE);

            if (PlayerManager.isPlaying()) {
                PlayerManager.pause();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        common.dismissWaitingDialog();

        // Registration is guarded because onStart runs each time the activity comes back into
        // view. Both subscribers are sticky, so registering also delivers the latest
        // RadioProgramListEvent and CurrentMediaEvent posted before.
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
        }
        // onDestroy sets the handler to null, so a new one is built here when needed, before
        // animListener is posted.
        if (mHandler == null) {
            mHandler = new MyHandler(RadioChanAcitivity.this);
        }

        // The first tick comes after one second; animListener then reposts itself every 500 ms.
        mHandler.postDelayed(animListener, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        topbar.start();
        // Removing the callback first keeps the post from onStart and this post from running two
        // loops at once.
        mHandler.removeCallbacks(animListener);
        mHandler.postDelayed(animListener, 1000);


        // When finishing, the subscription is dropped here already, so no sticky event reaches a
        // closing screen.
        if (isFinishing() && HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().unregister(this);
        }

        Log.e(TAG, "onResume: " + RadioMediaPlayer.currPlayPos);
        // replayLastRadio(true) runs unless radio is already the current source and playing. For
        // example, coming back with radio paused, or with music as the source, both restart the
        // last station.
        if (PlayerManager.isPlayRadio()) {
            if (!PlayerManager.isPlaying()) {
                PlayerManager.replayLastRadio(true);
            }
        } else {
            PlayerManager.replayLastRadio(true);
        }

        // Sets the button icon at once instead of waiting for the first animListener tick.
        if (RadioMediaPlayer.isPlayRadio())
            contiueAnim();
        else
            pauseAnim();

        // 友盟的pagemanager
        MobclickAgent.onResume(this);

        /**
         * 获取view的高度和宽度需要放到此处!!
         */
        ViewTreeObserver vto = container_group1.getViewTreeObserver();
        // The listener removes itself after the first layout, so the sizes are measured once per
        // onResume. CONTAINER_HEIGHT and CONTAINER_WIDTH are static and keep the last measured
        // values.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CONTAINER_HEIGHT = container_group1.getMeasuredHeight();
                CONTAINER_WIDTH = container_group1.getMeasuredWidth();
                container_group1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        common.dismissWaitingDialog();
    }

    @Override
    public void openDrawerListener() {
    }

    private void initData() {
        programLists = new ArrayList<RadioProgramBean>();

    }

    /**
     * Only swaps the button image. pauseAnim shows the start icon and contiueAnim shows the stop
     * icon.
     */
    public void pauseAnim() {
        play2Stop.setImageResource(R.drawable.music_start);
    }

    public void contiueAnim() {
        play2Stop.setImageResource(R.drawable.music_stop);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:

                // Same reset as the back key in onKeyDown. Clearing Now_Radio lets the category
                // buttons act again; if Hdyl.hdyl_radio is set, playback is paused and the flag
                // cleared before going back.
                Hdyl.Now_Radio = "";
                Hdyl.isOnItemClick = true;
                if (Hdyl.hdyl_radio) {
                    PlayerManager.pause();
                    Hdyl.hdyl_radio = false;
                }
                onBackPressed();
                break;

            case R.id.id_iv_radio_play_prev:
                // Prev and next act only when a position is set (not negative) and the shared list
                // has entries.
                if (RadioMediaPlayer.currPlayPos < 0) {
                    break;
                }
                if (RadioMediaPlayer.infoCurrentLists.size() <= 0) {
                    break;
                }
                RadioMediaPlayer.playRadioPre();
                // channelID is read at whatever index currPlayPos holds after the skip.
                channelID = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos).getId();
                break;
            case R.id.id_iv_radio_play_next:
                if (RadioMediaPlayer.currPlayPos < 0) {
                    break;
                }
                if (RadioMediaPlayer.infoCurrentLists.size() <= 0) {
                    break;
                }
                RadioMediaPlayer.playRadioNext();
                channelID = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos).getId();
                break;
            case R.id.id_iv_radio_play_pause:
                PlayerManager.playOrPause();

                // playOrPause only sends a broadcast, so isPlaying still reports the state before the
                // toggle. Statistics are logged only when a station id is known and radio is the
                // current source.
                if (RadioMediaPlayer.curPlayRadioId != -1 && PlayerManager.isPlayRadio()) {
                    if (PlayerManager.isPlaying()) {
                        BehaviorStatisticUtils.behaviorStatistic(TJPage.RADIO, TJAction.RADIO_PAUSE, RadioMediaPlayer.curPlayRadioId, TJType.RADIO, TJLastid.TJ_LAST_ID);
                    } else {
                        BehaviorStatisticUtils.behaviorStatistic(TJPage.RADIO, TJAction.RADIO_PLAY, RadioMediaPlayer.curPlayRadioId, TJType.RADIO, TJLastid.TJ_LAST_ID);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same Hdyl reset as the on-screen back button, and then the default
        // key handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Hdyl.Now_Radio = "";
            Hdyl.isOnItemClick = true;
            if (Hdyl.hdyl_radio) {
                PlayerManager.pause();
                Hdyl.hdyl_radio = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the fragment for a tapped category button or the logo. Category buttons act only while
     * Hdyl.Now_Radio is empty; createRadioInfoFragment sets it, and the back button and back key
     * clear it. When it is set, the transaction stays empty but is still committed below, and the
     * panel is still hidden.
     */
    public void onFragClick(View view) {
        if (manager == null) {
            manager = getFragmentManager();
        }
        transcation = manager.beginTransaction();
        int viewId = view.getId();
        switch (viewId) {
            case R.id.id_btn_radio_province:
                if (Hdyl.Now_Radio.equals("")) {
                    createRadioInfoFragment(transcation, "province");
                }
                break;
            case R.id.id_btn_radio_local:
                if (Hdyl.Now_Radio.equals("")) {
                    localOnClick();
                }
                break;
            case R.id.id_btn_radio_my:
                if (Hdyl.Now_Radio.equals("")) {
                    createRadioInfoFragment(transcation, "love");
                }
                break;
            case R.id.id_btn_radio_hot:
                if (Hdyl.Now_Radio.equals("")) {
                    createRadioInfoFragment(transcation, "hot");
                }
                break;
            case R.id.id_btn_radio_zixun:
                if (Hdyl.Now_Radio.equals("")) {
                    createRadioInfoFragment(transcation, "新闻台");
                }
                break;
            case R.id.id_btn_radio_wenyi:
                if (Hdyl.Now_Radio.equals("")) {
                    createRadioInfoFragment(transcation, "曲艺台");
                }
                break;
            case R.id.id_btn_radio_jingji:
                if (Hdyl.Now_Radio.equals("")) {
                    createRadioInfoFragment(transcation, "经济台");
                }
                break;
            case R.id.id_btn_radio_other:
                if (Hdyl.Now_Radio.equals("")) {
                    createRadioInfoFragment(transcation, "综合台");
                }
                break;
            case R.id.id_btn_radio_music:
                if (Hdyl.Now_Radio.equals("")) {
                    createRadioInfoFragment(transcation, "音乐台");
                }
                break;
            case R.id.id_iv_radio_play_logo:// 电台图标
                isShowBackButton(true);
                // The logo opens the schedule detail whether or not a schedule is loaded. With an
                // empty list it also shows a toast.
                if (programLists.size() != 0) {// 有节目单
                    tvDeatilFragment = RadioTvDetailFragment.newInstance("");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("programlist", programLists);
                    tvDeatilFragment.setArguments(bundle);
                    transcation.replace(R.id.id_fl_radio_group1_new,
                            tvDeatilFragment);
                } else {
                    tvDeatilFragment = RadioTvDetailFragment.newInstance("");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("programlist", programLists);
                    tvDeatilFragment.setArguments(bundle);
                    transcation.replace(R.id.id_fl_radio_group1_new,
                            tvDeatilFragment);
                    Toast.makeText(this, "暂无节目信息", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
        // Every click here sets depth 1, including the logo and a local click that only opens the
        // popup.
        if (PlayerManager.RADIO_FRAGMENT_CURRENT != 1) {
            PlayerManager.RADIO_FRAGMENT_CURRENT = 1;
        }
        // For the logo, popBackStack is queued before this transaction's commit. The pop therefore
        // runs first, and the detail takes the place of the top entry instead of stacking above
        // it.
        if (viewId == R.id.id_iv_radio_play_logo) {
            manager.popBackStack();
            transcation.addToBackStack(null);
        }
        // The local button commits on its own, in localOnClick or in the popup's yes handler, so
        // it is skipped here.
        if (viewId != R.id.id_btn_radio_local) {
            transcation.commit();
            container_group2.setVisibility(View.GONE);
        }
    }

    /**
     * 创建
     *
     * @param trans
     * @param s
     */
    public void createRadioInfoFragment(FragmentTransaction trans, String s) {

        // Stages a replacement in the given transaction but does not commit it. A null argument
        // gets a fresh transaction from getFragmentManager().
        if (trans == null) {
            trans = getFragmentManager().beginTransaction();
        }

        // Storing the key blocks further category clicks in onFragClick until the back path clears
        // it.
        Hdyl.Now_Radio = s;
        // province opens the province fragment. Any other string, such as a category, hot, love or
        // an area name, becomes the key of a new RadioInfoFragment. Both are pushed on the back
        // stack.
        if ("province".equals(s)) {
            trans.replace(R.id.id_fl_radio_group1_new,
                    RadioProvinceFragment.newInstance("province"));
            trans.addToBackStack(null);
        } else {
            fragment = RadioInfoFragment.newInstance(s);
            trans.replace(R.id.id_fl_radio_group1_new, fragment);
            trans.addToBackStack(null);
        }
    }

    /**
     * 跳转到其他界面
     *
     * @param frag
     */
    public void addContent(Fragment frag) {
        // Only a RadioPlayFragment is pushed on the back stack, so back returns from the play page
        // to the list. Any other fragment replaces the area without a back-stack entry.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.id_fl_radio_group1_new, frag);
        if (frag instanceof RadioPlayFragment) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    private void localOnClick() {
        String local = tv_local.getText().toString();
        // For a two-character province the label has 6 characters, and substring(3, 5) returns the
        // province, which matches and opens that list at once. The failure text also has 6
        // characters, so its slice at 3 to 5 is compared instead. A null province never matches.
        // Any mismatch leads to the popup.
        if (local.substring(3, local.length() - 1).equals(InCarApplication.myProvince)) {
            // Uses the transaction that onFragClick began and left uncommitted for this button.
            createRadioInfoFragment(transcation, InCarApplication.myProvince);
            transcation.commit();
            container_group2.setVisibility(View.GONE);

        } else {
            popup = LayoutInflater.from(RadioChanAcitivity.this).inflate(
                    R.layout.dialog_radio_localwindow, null);
            TextView tv = (TextView) popup.findViewById(R.id.dialog_radio_tv_local);
            Button btn_popup_yes = (Button) popup.findViewById(R.id.id_radio_localwindows_yes);
            Button btn_popup_no = (Button) popup.findViewById(R.id.id_radio_localwindows_no);
            ImageButton ibtn_popup_finish = (ImageButton) popup.findViewById(R.id.id_radio_localwindows_finish);
            tv.setText(InCarApplication.myProvince == null ? "" : InCarApplication.myProvince);
            initpopupwindow();

            /**
             * 以下为弹出的popupwindow中元素的点击监听事件
             */
            btn_popup_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes opens the list for the application's province when one is known, and
                    // rewrites the label so the next local click matches directly. Without a
                    // province it only sets the failure text. All three buttons dismiss the popup.
                    if (!android.text.TextUtils.isEmpty(InCarApplication.myProvince)) {
                        createRadioInfoFragment(transcation, InCarApplication.myProvince);
                        transcation.commit();
                        container_group2.setVisibility(View.GONE);
                        tv_local.setText("本地（" + InCarApplication.myProvince + "）");
                    } else {
                        tv_local.setText("获取位置失败");
                    }
                    popupWindow.dismiss();

                }
            });
            btn_popup_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();


                }
            });
            ibtn_popup_finish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();


                }
            });

        }
    }

    private void initpopupwindow() {
        // The last argument makes the window focusable, so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(popup, 600, 300,
                true);
        popupWindow.setOutsideTouchable(true);

        // Shown centred over the fragment area, and only if that area was bound.
        if (container_group1 != null) {
            // 显示popWindow窗口
            popupWindow.showAtLocation(container_group1, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 动态显示播放信息
     *
     * @param info
     */
    public void updateBottonPlayInfo(RadioInfoBean info) {
        // The bean's icon path is appended to a fixed file host. The play page is updated as well,
        // but only while it is visible. The button shows the stop icon because a station was just
        // chosen.
        GlideLoading.into(this, "http://file.media.example/" + info.getIcon(), 0, R.drawable.ic_launcher, playLogo, null);
        tv_currplay.setText(info.getChannelName());
        if (fragmentPlay != null && fragmentPlay.isVisible()) {
            fragmentPlay.setPlayInfo(info);
        }
        play2Stop.setImageResource(R.drawable.music_stop);
    }

    /**
     * 动态显示播放信息
     *
     * @param
     */
    public void updateBottonPlayInfo(RadioInfo info) {
        // Null is ignored. Unlike the bean overload, this one also records radio statistics and
        // the program name, and it takes a complete icon URL.
        if (info != null) {
            StatisticUtils.setType(StatisticUtils.TYPE_RADIO);
            StatisticUtils.setParams(String.valueOf(info.getRadioid()));

            GlideLoading.into(this, info.getIconUrl(), 0, R.drawable.ic_launcher, playLogo, null);
            tv_currplay.setText(info.getRadioName());
            tv_currprogram.setText(info.getProgramName());
            play2Stop.setImageResource(R.drawable.music_stop);
        }
    }

    @Override
    public void onItemClickListener(int pos) {
        // pos must index RadioMediaPlayer.infoCurrentLists. It becomes currPlayPos before playback
        // starts, so the bar, the handler and prev/next all read the same entry. Each tap builds a
        // new play page and pushes it through addContent.
        RadioMediaPlayer.currPlayPos = pos;
        RadioInfoBean radioInfoBean = RadioMediaPlayer.infoCurrentLists.get(pos);
        String urlPlay = radioInfoBean.getPlay_url();
        Logger.v(radioInfoBean.toString() + "    " + radioInfoBean.getId());
        RadioMediaPlayer.playRadio(urlPlay, radioInfoBean.getId());
        updateBottonPlayInfo(RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos));
        fragmentPlay = RadioPlayFragment.newInstance(radioInfoBean);
        addContent(fragmentPlay);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with topbar.start in onResume.
        topbar.stop();
    }

    @Override
    protected void onDestroy() {
        play2Stop.setImageResource(R.drawable.music_start);

        // Clearing the handler drops the animListener loop and any pending refresh messages. The
        // null value also makes later network callbacks skip their refresh.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        ChannelManager.setLastChannelId(ChannelManager.NET_RADIO);
        // The position is saved under radioPos. showCurrPlay separately stores radioposition,
        // which is the key applyLastPlayInfo reads.
        PlayerManager.saveInt("radioPos", RadioMediaPlayer.currPlayPos, true);
        PlayerManager.removeLastChannel();
        // Unregisters before super, matching the registration in onStart.
        if (HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }


    public void showCurrPlay() {
        // currPlayPos must index infoCurrentLists on entry, because the id is read at once; the -1
        // check below guards only the saving. The schedule request starts first. Then KEY, VALUE,
        // the position and ISLOVE are saved for applyLastPlayInfo, and any exception while saving
        // is swallowed.
        channelID = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos).getId();
        getRadioProgram("http://api.media.example//1/getepg", channelID);
        try {
            if (RadioMediaPlayer.currPlayPos != -1) {
                PreferenceUtils.setPrefString(RadioChanAcitivity.this,
                        "radiokey", KEY);
                PreferenceUtils.setPrefString(RadioChanAcitivity.this,
                        "radiovalue", VALUE);
                PreferenceUtils.setPrefInt(RadioChanAcitivity.this,
                        "radioposition", RadioMediaPlayer.currPlayPos);// 最后一条记录播放的电台
                PreferenceUtils.setPrefBoolean(RadioChanAcitivity.this, "radioisLove",
                        ISLOVE);
            }
        } catch (Exception e) {
        }

    }

    public void getRadioProgram(String url, int chanId) {
        // Posts the channel id and parses the data array into RadioProgramBeans. On status 1,
        // programLists is refilled in place and message 1 goes to MyHandler, which redraws the bar
        // on the main thread; a destroyed activity has a null handler and skips this. Any other
        // status keeps the old schedule.
        Net.post(url,
                new RequestParams("channelid", "" + chanId),
                new ListParser<RadioProgramBean>("data") {
                }, new Net.Callback<List<RadioProgramBean>>() {
                    @Override
                    public void callback(Result<List<RadioProgramBean>> result) {
                        if (result.getStatus() == 1) {
                            programLists.clear();
                            programLists.addAll(result.getResult());
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(1);
                            }

                        }
                    }
                }, "getRadioProgram_1");
    }

    /**
     * 获取当前正在播出的节目名
     *
     * @return
     */
    public String getCurrProgram(ArrayList<RadioProgramBean> plists) {
        // Returns the name of the first slot whose start and end enclose the current time in
        // UTC+8, or an empty string. Both sides are in milliseconds from midnight: the current
        // time through the modulo below, and each bound by parsing HH:mm onto 1 January 1970.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // SimpleTimeZone takes its raw offset in milliseconds, so parsed bounds sit 8 ms below the
        // plain clock value. The eight hours for the current time are added by hand below.
        sdf.setTimeZone(new SimpleTimeZone(8, "GMT"));
        Date date = new Date();
        for (int i = 0; i < plists.size(); i++) {
            String start = plists.get(i).getStart();
            String end = plists.get(i).getEnd();
            try {

                long millisPerDay = 24 * 60 * 60 * 1000;
                // 东八区当天已过的毫秒数
                long current = (date.getTime() + 8 * 60 * 60 * 1000) % millisPerDay;

                long st = sdf.parse(start).getTime();

                long en = sdf.parse(end).getTime();

                // Example at 10:15 in UTC+8: current is 36,900,000, and a slot from 10:00 to 11:00
                // gives bounds of about 36,000,000 and 39,600,000, so it matches. The comparisons
                // are strict, and a slot running past midnight, with its end below its start,
                // never matches.
                if (current > st && current < en) {
                    return plists.get(i).getProgramname();
                }
            } catch (ParseException e) {
                // An unparsable slot is logged and skipped, and the search continues with the next
                // slot.
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 动态显示当前播出节目名称
     */
    public void setCurrProgram(String program) {
        tv_currprogram.setText(program);
    }

    // 应用启动时加载上次播放信息
    private void applyLastPlayInfo() {
        // Restores the list named by the saved keys. That is the favourites if radioisLove was
        // true, otherwise the KEY/VALUE rows from the database. If either key is empty, nothing is
        // restored.
        ISLOVE = PreferenceUtils.getPrefBoolean(RadioChanAcitivity.this,
                "radioisLove", false);
        KEY = PreferenceUtils.getPrefString(RadioChanAcitivity.this, "radiokey", "");
        VALUE = PreferenceUtils.getPrefString(RadioChanAcitivity.this, "radiovalue",
                "");
        RadioMediaPlayer.currPlayPos = PreferenceUtils.getPrefInt(this, "radioposition",
                -1);// 最后一条记录播放的电台

        if (ISLOVE) {
            RadioMediaPlayer.infoCurrentLists.clear();
            RadioMediaPlayer.infoCurrentLists.addAll(DataBaseUtil.getRadioInfos("love",
                    "1"));

        } else {
            if ("".equals(KEY) || "".equals(VALUE)) {
                return;
            } else {
                if (!"hot".equals(KEY)) {
                    RadioMediaPlayer.infoCurrentLists.clear();
                    RadioMediaPlayer.infoCurrentLists.addAll(DataBaseUtil.getRadioInfos(KEY,
                            VALUE));
                } else {
                    // A hot list has to come from the network. getHotList starts that request, and
                    // initHotLast plays once the list arrives.
                    getHotList();
                }
            }
        }
        // Plays the saved position only if it falls inside the restored list; for example,
        // position 4 needs at least 5 entries. Hot is skipped here and played by initHotLast after
        // its request.
        if (RadioMediaPlayer.currPlayPos >= 0
                && RadioMediaPlayer.currPlayPos < RadioMediaPlayer.infoCurrentLists.size()) {
            if (!"hot".equals(KEY)) {
                lastInfo = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos); // 启动时播放的电台
                RadioMediaPlayer.playRadio(lastInfo.getPlay_url(), lastInfo.getId());
                channelID = lastInfo.getId();
                getRadioProgram("http://api.media.example//1/getepg", channelID);
            }
        }
    }

    /**
     * Without the super call, the framework writes no view or fragment state into outState, so a
     * recreated activity starts from its layout.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {

        // Hdyl entries close the whole activity, pausing playback, once their first screen is
        // showing. For the province entry that means isProvinceViewNow is set; for any other named
        // entry, isChannelListViewNow is set.
        if (enterFromHdylRadioKind.equals("enterFromHdylRadioProvince") && isProvinceViewNow) {
            if (PlayerManager.isPlaying()) {
                PlayerManager.pause();
            }
            finish();
        } else if (!enterFromHdylRadioKind.equals("") && !enterFromHdylRadioKind.equals("enterFromHdylRadioProvince") && isChannelListViewNow) {
            if (PlayerManager.isPlaying()) {
                PlayerManager.pause();
            }
            finish();
        } else if (PlayerManager.RADIO_FRAGMENT_CURRENT == 1) {
            container_group2.setVisibility(View.VISIBLE);
            PlayerManager.RADIO_FRAGMENT_CURRENT = 0;
            isShowProvinceFragement = false;
            //p5quick电台快捷入口隐藏左上角返回按钮
            if (isShortcutEnter) {
                ll_back.setVisibility(View.INVISIBLE);
            }
            super.onBackPressed();
        } else if (PlayerManager.RADIO_FRAGMENT_CURRENT == 2) {
            PlayerManager.RADIO_FRAGMENT_CURRENT = 1;
            super.onBackPressed();
        } else if (PlayerManager.RADIO_FRAGMENT_CURRENT == 0) {
            if (isShortcutEnter) {//包括了快捷入口左上角返回按钮在内,直接退出activity
                if (!isShowProvinceFragement) {
                    exitActivity();
                } else {
                    ll_back.setVisibility(View.INVISIBLE);
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * 确认退出对话框
     */
    private void exitActivity() {
        dialog.show2buttom(this, null, "确定退出车载电台？", this.getString(R.string.Cancel),
                this.getString(R.string.Confirm),
                new dialog.OnDialogB2ClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View dislogView,
                                        TextView titleView, TextView promptView, TextView btn1View,
                                        TextView btn2View) {
                        RadioMediaPlayer.pause();
                        dialog.dismiss();
                        // When this is the last activity, the current media's position is recorded
                        // for analysis and the whole application exits. Otherwise a
                        // ResetMediaEvent is posted, playback is paused and only this screen
                        // finishes.
                        if (ActivityCollector.getActivityCount() == 1) {

                            mediaiteminfo item = PlayerManager.getCurrentMedia();
                            if (item != null) {
                                int duration = 7200; //大于2个小时的音频不上分析数据
                                // The position is divided by 1000 to give seconds. For example,
                                // 5,400,000 gives 5400 and is added, while 7,500,000 gives 7500
                                // and is not.
                                if (PlayerManager.getCurrentPosition() / 1000 < duration) {
                                    MediaAnalysisInfo mediaInfo = new MediaAnalysisInfo(PlayerManager.getChannelId(), item.id, PlayerManager.getCurrentPosition() / 1000);
                                    PlayerManager.mediaDataList.add(mediaInfo);
                                }
                            }
                            InCarApplication app = (InCarApplication) getApplication();
                            app.exit();
                        } else {
                            HermesEventBus.getDefault().post(new ResetMediaEvent(true));
                            if (PlayerManager.isPlaying())
                                PlayerManager.pause();
                            RadioChanAcitivity.this.finish();
                        }
                    }
                }, null);

    }

    public List<RadioInfoBean> getCurrPlayList() {
        // Returns the shared static list itself, so callers see later rebuilds of it.
        return RadioMediaPlayer.infoCurrentLists;
    }

    public int getCurrPlayPositon() {

        return RadioMediaPlayer.currPlayPos;
    }

    // 获取hot列表
    public void getHotList() {
        // A fresh hotLists is created before each request. On status 1 it is filled and
        // initHotLast rebuilds the list and plays; otherwise the user gets a network error note.
        hotLists = new ArrayList<HotRadioBean.HotlistBean>();
        Net.post(
                "http://api.media.example//system/gethotredio.php",
                new RequestParams(),
                new ListParser<HotRadioBean.HotlistBean>("hotlist") {
                }, new Net.Callback<List<HotRadioBean.HotlistBean>>() {
                    @Override
                    public void callback(Result<List<HotRadioBean.HotlistBean>> result) {
                        if (result.getStatus() == 1) {
                            hotLists.clear();
                            hotLists.addAll(result.getResult());

                            initHotLast();
                        } else {
                            common.shownote("网络请求失败，请检查网络后重试。");
                        }
                    }
                }, "getHotList");
    }

    /**
     * RadioMediaPlayer.infoCurrentLists刷hot表
     */
    private void initHotLast() {
        // Rebuilds the shared station list from hotLists, keeping their order. Each entry's love
        // flag comes from the first database row with the same channel name, or 0 when there is
        // none. Ids must be numeric strings for Integer.parseInt.
        RadioMediaPlayer.infoCurrentLists.clear();
        for (HotRadioBean.HotlistBean hot : hotLists) {
            if (DataBaseUtil.getRadioInfos("channelName", hot.getChannelName())
                    .size() > 0) {// 库中已有该频道
                int isLove = DataBaseUtil.getRadioInfos("channelName",
                        hot.getChannelName()).get(0).getLove();
                RadioMediaPlayer.infoCurrentLists.add(new RadioInfoBean(hot.getChannelName(), hot
                        .getPlay_url(), null, hot.getIcon(), Integer.parseInt(hot
                        .getId()), isLove, hot.getPlay_url()));
            } else {
                RadioMediaPlayer.infoCurrentLists.add(new RadioInfoBean(hot.getChannelName(), hot
                        .getPlay_url(), null, hot.getIcon(), Integer.parseInt(hot
                        .getId()), 0, hot.getPlay_url()));
            }
        }
        // Plays the saved position if it fits the new list, otherwise falls back to position 0.
        // The fallback needs at least one hot entry.
        if (RadioMediaPlayer.currPlayPos >= 0
                && RadioMediaPlayer.currPlayPos < RadioMediaPlayer.infoCurrentLists.size()) {
            lastInfo = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos); // 启动时播放的电台
            RadioMediaPlayer.playRadio(lastInfo.getPlay_url(), lastInfo.getId());
            channelID = lastInfo.getId();
            getRadioProgram("http://api.media.example//1/getepg", channelID);
        } else {
            RadioMediaPlayer.currPlayPos = 0;
            lastInfo = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos); // 启动时播放的电台
            RadioMediaPlayer.playRadio(lastInfo.getPlay_url(), lastInfo.getId());
            channelID = lastInfo.getId();
            getRadioProgram("http://api.media.example//1/getepg", channelID);

        }

    }

    /**
     * 电台节目单是否显示返回箭头
     *
     * @param isShow
     */
    public void isShowBackButton(boolean isShow) {
        if (isShow) {
            ll_back.setVisibility(View.VISIBLE);
        } else {
            ll_back.setVisibility(View.INVISIBLE);
        }
    }

    private void loadDataRadios() {
        // Requests the station database file, passing DataBaseUtil.dataPath as the path argument,
        // and logs the outcome. Nothing is reloaded afterwards.
        Net.post("http://api.media.example//cache/radios.db", 0L,
                DataBaseUtil.dataPath, "loadDataRadios", null,
                new Net.Callback<Response>() {

                    @Override
                    public void callback(Result<Response> result) {
                        if (result.getStatus() == 1)
                            Logger.d("load===onSuccess"
                                    + "http://api.media.example//cache/radios.db" + result.getMsg());
                        else
                            Logger.d("load===onFailure"
                                    + "http://api.media.example//cache/radios.db" + result.getMsg());
                    }
                });

    }

    /**
     * 更新数据库
     */
    private void updateDataBaseVersion() {
        // Favourites are read before the old file is deleted, so they can be written back into the
        // new database; this order must stay.
        final List<RadioInfoBean> loveLists = DataBaseUtil.getRadioInfos("love", "1");
        File dataBaseFileOld = new File(DataBaseUtil.dataPath);
        dataBaseFileOld.delete();
        Net.post("http://api.media.example//cache/radios.db", 0L,
                DataBaseUtil.dataPath, "loadDataRadios", null,
                new Net.Callback<Response>() {

                    @Override
                    public void callback(Result<Response> result) {
                        if (result.getStatus() == 1) {
                            Logger.d("load===onSuccess"
                                    + "http://api.media.example//cache/radios.db" + result.getMsg());
                            // After a successful download, isMove is set. If update() then reports
                            // success, each saved favourite's love value is written back by id. A
                            // failed download only logs, and by then the old file has already been
                            // deleted.
                            DataBaseUtil.isMove = true;
                            if (DataBaseUtil.update()) {// 有之前的库&&表更新成功
                                if (loveLists.size() != 0) {
                                    for (int i = 0; i < loveLists.size(); i++) {
                                        DataBaseUtil.updataLove(loveLists.get(i).getId(), loveLists
                                                .get(i).getLove());

                                    }
                                }
                            }
                        } else
                            Logger.d("load===onFailure"
                                    + "http://api.media.example//cache/radios.db" + result.getMsg());
                    }
                });
    }

    /**
     * Sticky and delivered on the main thread. A null or empty list is ignored, so a blank event
     * cannot wipe a loaded schedule; otherwise programLists is refilled and message 1 redraws the
     * bar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCurrentMediaListEvent(RadioProgramListEvent event) {
        if (event != null && event.list != null && !event.list.isEmpty()) {
            if (programLists == null) {
                programLists = new ArrayList<>();
            } else {
                programLists.clear();
            }
            programLists.addAll(event.list);

            if (mHandler != null) {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Restores the screen from the player's current media once per instance. Only an event with
     * the radio action and a radioInfo is handled, and isRestoreRadio is then cleared, so later
     * sticky deliveries are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCurrentMediaEvent(CurrentMediaEvent event) {
        Log.d(TAG, "onCurrentMediaEvent() called with: event = [" + event.mediaType + "]" + isRestoreRadio);
        if (isRestoreRadio && event != null && event.mediaType.equals("com.beltevik.RADIO_ACTION") && event.radioInfo != null) {

            Log.e(TAG, "onCurrentMediaEvent: " + event.radioInfo);

            radioId = event.radioInfo.getRadioid();
            updateBottonPlayInfo(event.radioInfo);

            if (programLists == null || programLists.isEmpty()) {//如果节目单没数据，就请求更新一下
                getRadioProgram("http://api.media.example//1/getepg", event.radioInfo.getRadioid());
            }

            // The radio type decides how the shared list is rebuilt. The list is cleared first, or
            // created if null, and a null type leaves it empty.
            String type = event.radioInfo.getRadioType();
            if (RadioMediaPlayer.infoCurrentLists != null) {
                RadioMediaPlayer.infoCurrentLists.clear();
            } else {
                RadioMediaPlayer.infoCurrentLists = new ArrayList<>();
            }

            if (type != null) {
                switch (type) {
                    case "love":
                        //我的收藏
                        RadioMediaPlayer.infoCurrentLists.addAll(DataBaseUtil
                                .getRadioInfos("love", "1"));
                        ISLOVE = true;
                        break;

                    // Hot stations arrive asynchronously. initHot appends them and sets
                    // currPlayPos itself, because the list is still empty when the search below
                    // runs.
                    case "hot":
                        //hot
                        initHot();
                        KEY = "hot";

                        break;
                    // These five category strings query the typeName column. Any other type is
                    // taken as an area name.
                    case "综合台":
                    case "音乐台":
                    case "经济台":
                    case "曲艺台":
                    case "新闻台":
                        RadioMediaPlayer.infoCurrentLists.addAll(DataBaseUtil.getRadioInfos(
                                "typeName", type));
                        KEY = "typeName";
                        break;
                    default:
                        //本地
                        RadioMediaPlayer.infoCurrentLists.addAll(DataBaseUtil.getRadioInfos(
                                "areaName", type));
                        KEY = "areaName";
                        break;
                }
            }

            if (RadioMediaPlayer.infoCurrentLists != null) {
                Log.e(TAG, "onCurrentMediaEvent: 3");

                int size = RadioMediaPlayer.infoCurrentLists.size();
                // Finds the event's station by id. The first match sets currPlayPos; with no
                // match, the old position stays.
                for (int i = 0; i < size; i++) {
                    if (radioId == RadioMediaPlayer.infoCurrentLists.get(i).getId()) {
                        RadioMediaPlayer.currPlayPos = i;
                        Log.e(TAG, "onCurrentMediaEvent: 4 -------" + RadioMediaPlayer.currPlayPos);
                        break;
                    }
                }
            }

            isRestoreRadio = false;

        }
    }

    private void initHot() {
        // Appends without clearing. onCurrentMediaEvent clears the list just before calling this,
        // so each index i in hotLists equals the entry's index in the list and can be stored as
        // currPlayPos. Nothing is played here, and a failed request leaves the list empty.
        Net.post(
                "http://api.media.example//system/gethotredio.php",
                new RequestParams(),
                new ListParser<HotRadioBean.HotlistBean>("hotlist") {
                }, new Net.Callback<List<HotRadioBean.HotlistBean>>() {
                    @Override
                    public void callback(Result<List<HotRadioBean.HotlistBean>> result) {
                        if (result.getStatus() == 1) {
                            if (hotLists != null) {
                                hotLists.clear();
                            } else {
                                hotLists = new ArrayList<>();
                            }

                            hotLists.addAll(result.getResult());

                            if (hotLists.size() != 0) {
                                int size = hotLists.size();
                                for (int i = 0; i < size; i++) {
                                    HotRadioBean.HotlistBean hot = hotLists.get(i);
                                    List<RadioInfoBean> listRadio = DataBaseUtil
                                            .getRadioInfos("channelName",
                                                    hot.getChannelName());
                                    // A hot channel missing from the local database is still
                                    // added, with love 0.
                                    boolean inDb = listRadio != null && listRadio.size() > 0;
                                    // 遍历hotlist集合，添加频道播放地址，并将加载的hot列表添加到RadioMediaPlayer.infoCurrentLists
                                    if (inDb && listRadio.get(0) != null) {// 库中已有该频道
                                        int isLove = DataBaseUtil.getRadioInfos("channelName",
                                                hot.getChannelName()).get(0).getLove();
                                        RadioMediaPlayer.infoCurrentLists
                                                .add(new RadioInfoBean(hot.getChannelName(), hot
                                                        .getPlay_url(), null, hot.getIcon(), Integer
                                                        .parseInt(hot.getId()), isLove, hot
                                                        .getPlay_url()));

                                    } else {
                                        RadioMediaPlayer.infoCurrentLists
                                                .add(new RadioInfoBean(hot.getChannelName(), hot
                                                        .getPlay_url(), null, hot.getIcon(), Integer
                                                        .parseInt(hot.getId()), 0, hot.getPlay_url()));
                                    }

                                    // Every matching id overwrites currPlayPos, so the last match
                                    // wins.
                                    if (radioId == Integer.parseInt(hot.getId())) {
                                        RadioMediaPlayer.currPlayPos = i;
                                    }

                                }
                            }
                        }
                    }
                }, "getHotList");
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity alive.
     * Messages for an activity that was collected or destroyed are dropped.
     */
    private static class MyHandler extends Handler {

        final WeakReference<RadioChanAcitivity> mActivity;

        MyHandler(RadioChanAcitivity acitivity) {
            mActivity = new WeakReference<RadioChanAcitivity>(acitivity);
        }

        /**
         * isDestroyed needs API 17, which is what the annotation records.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            RadioChanAcitivity theActivity = mActivity.get();
            if (theActivity != null && !theActivity.isDestroyed()) {

                // Message 1 redraws the bar from the entry at currPlayPos, and only when that
                // index fits the list. It updates the icon, the channel name, the program now
                // airing, the detail schedule, and the list fragment's play animation while that
                // fragment is visible.
                if (msg.what == 1) {
                    if (RadioMediaPlayer.currPlayPos >= 0) {
                        if (RadioMediaPlayer.infoCurrentLists != null && RadioMediaPlayer.infoCurrentLists
                                .size() > RadioMediaPlayer.currPlayPos) {

                            StatisticUtils.setType(StatisticUtils.TYPE_RADIO);
                            StatisticUtils.setParams(String.valueOf(theActivity.channelID));
                            GlideLoading.into(theActivity, "http://file.media.example/" +
                                            RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos).getIcon(),
                                    R.drawable.channelicon_default, R.drawable.channelicon_default,
                                    theActivity.playLogo, null);
                            theActivity.currentChannelName = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos).getChannelName();
                            theActivity.tv_currplay.setText(theActivity.currentChannelName);
                            theActivity.setCurrProgram(theActivity.getCurrProgram(theActivity.programLists));

                            if (theActivity.tvDeatilFragment != null) {
                                theActivity.tvDeatilFragment.setProgramLists(theActivity.programLists);
                            }
                            if (theActivity.fragment != null && theActivity.fragment.isVisible()) {
                                theActivity.fragment.updatePlayAnim();
                            }
                        }
                    }
                } else if (msg.what == 2) {
                    // Message 2 carries a hot-list string in obj. It is parsed into hotLists, and
                    // initHotLast rebuilds the list and plays.
                    theActivity.hotLists.clear();
                    theActivity.hotLists.addAll(HotRadioBean.getHotLists((String) msg.obj));
                    theActivity.initHotLast();
                }
            }
        }
    }

    /**
     * Runs on the main thread while posted. It syncs the button icon and both fragments'
     * animations with PlayerManager, running them only while radio is the source and playing.
     * Start is guarded by isRunning so a running animation is not restarted; stop is called every
     * time.
     */
    private final Runnable animListener = new Runnable() {
        @Override
        public void run() {
            if (PlayerManager.isPlaying() && PlayerManager.isPlayRadio()) {
                contiueAnim();
                if (fragment != null) {
                    if (fragment.animationDrawable != null && !fragment.animationDrawable.isRunning()) {
                        fragment.animationDrawable.start();
                    }
                }

                if (tvDeatilFragment != null) {
                    if (tvDeatilFragment.animationDrawable != null && !tvDeatilFragment.animationDrawable.isRunning()) {
                        tvDeatilFragment.animationDrawable.start();
                    }
                }

            } else {
                pauseAnim();
                if (fragment != null) {
                    if (fragment.animationDrawable != null) {
                        fragment.animationDrawable.stop();
                    }
                }

                if (tvDeatilFragment != null) {
                    if (tvDeatilFragment.animationDrawable != null) {
                        tvDeatilFragment.animationDrawable.stop();
                    }
                }
            }

            // Reposts itself, so the loop continues until the handler's callbacks are removed.
            mHandler.postDelayed(this, 500);
        }
    };
    /**
     * The field initialiser runs while the activity is constructed on the main thread. The handler
     * therefore uses the main looper, and the network callbacks rely on that to update views.
     */
    private MyHandler mHandler = new MyHandler(RadioChanAcitivity.this);
    /**
     * Measured height of the fragment area, set by the global-layout listener in onResume. Being
     * static, it keeps the last measured value.
     */
    public static int CONTAINER_HEIGHT;

}
