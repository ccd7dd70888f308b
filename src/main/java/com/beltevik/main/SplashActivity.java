/*
 * Runs the app's launch screen: it shows a fading logo and version label, optionally shows a timed
 * advert, optionally shows a three-page first-run guide, and then opens the home screen and
 * finishes. Control goes from onCreate to a SHOWAD message on MyHandler 1.5 s later. That message
 * either calls getADComplete, which may send TIME to start the 6 s TimeCount, or goes straight to
 * startViewPager. Skipping, the countdown ending and every no-advert fallback lead back to
 * startViewPager, which calls enterHome unless the guide is shown. The handler, the timer,
 * intentCode and adBean are shared by these paths, and onDestroy clears the handler and cancels
 * the timer so queued work stops.
 */
package com.beltevik.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.activity.HdylLeaderActivity;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.RadioChanAcitivity;
import com.beltevik.activity.WebActivity;
import com.beltevik.adManager.AdBean;
import com.beltevik.adManager.GetLatestAdMessage;
import com.beltevik.common.FileManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.MsgManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.webapi.advertsinfo;
import com.beltevik.common.webapi.msginfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.util.GetRadioPlayerType;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PermissionUtils;
import com.beltevik.util.VersionUtil;
import com.beltevik.util.statistic.AdsClickUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页，从这里开始
 */
public class SplashActivity extends BaseActivity {
    /**
     * Extra key that is read into intentCode and passed unchanged to the home activity under the
     * same key.
     */
    private static final String ACTION_INTENT = "ACTION_INTENT";
    /**
     * ALL 全部
     */
    private static final String ALL = "ALL";
    /**
     * Advert type value for which a tap on the advert opens its link_id in WebActivity.
     */
    private static final String NUMBER_TWELVE = "12";
    /**
     * Preference key kept through PlayerManager; once it reads true the guide pager is skipped,
     * and only the checkbox on the last guide page writes it.
     */
    private static final String FIRST_LEAD = "first_lead";
    /**
     * Message code that onCreate queues with a 1500 ms delay to start the advert decision.
     */
    private static final int SHOWAD = 100;
    private static final int ONE_THOUSAND_ONE_HUNDRED_AND_ELEVEN = 1111;
    private static final String CLEANDATABASES = "cleanDatabases";
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private ArrayList<View> viewContainter = new ArrayList<>();
    private StringBuilder stringBuilder;
    private RelativeLayout rlShow;
    private TextView verCode;
    private ImageView ivSplash;
    private ArrayList<msginfo> mList;
    /**
     * Set to null in onDestroy, which is why the code checks it for null before each use.
     */
    private MyHandler mHandler = new MyHandler(this);
    private RelativeLayout rlStartAdvertisement;
    private ImageView ivAdvertisement;
    private Button btIdTime;
    /**
     * Advert chosen in getADComplete and read by the click handler; it stays null when no advert
     * cover was cached.
     */
    private AdBean adBean;
    /**
     * 时间业务
     */
    private static final int TIME = 0;
    /**
     * Single countdown instance; it is cancelled on skip, on advert navigation and in onDestroy so
     * that onFinish cannot call startViewPager after the screen has moved on.
     */
    private final TimeCount timeCount = new TimeCount();
    /**
     * Launch code from the starting intent, or -1 when the extra is absent.
     */
    private int intentCode;

    /**
     * One listener serves both the skip button and the advert image, and it dispatches on the
     * clicked view's id.
     */
    private final NoDoubleClickListener onNoDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.id_advertisement:
                    // Every tap on a chosen advert is counted, but the app only leaves for type
                    // "12" adverts with a non-empty link; otherwise the advert stays and the
                    // countdown keeps running.
                    if (adBean != null) {
                        AdsClickUtils.click(adBean.getId());
                        if (NUMBER_TWELVE.equals(adBean.getType()) && adBean.getLink_id() != null && !TextUtils.isEmpty(adBean.getLink_id())) {
                            intent = new Intent(SplashActivity.this, WebActivity.class);
                            intent.putExtra("url", adBean.getLink_id());
                            startActivity(intent);
                            // Cancel before finishing so the countdown's onFinish does not also
                            // navigate.
                            timeCount.cancel();
                            finish();
                        }
                    }
                    break;
                case R.id.id_time:
                    if (mHandler != null) {
                        // Dropping pending messages keeps a still-queued SHOWAD or TIME from
                        // starting a second navigation after the skip.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    timeCount.cancel();
                    startViewPager(intentCode);
                    break;
            }
        }
    };
    /**
     * Set when the app was launched from a shortcut; when non-null, enterHome routes by this value
     * instead of the normal path.
     */
    private String shortcutType;
    /**
     * Placeholder and error both use the launch logo, so a failed or slow load still shows the
     * logo.
     */
    private GlideOptions option = GlideOptions.skipMemoryCacheOf(false)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.logo_starts)
            .error(R.drawable.logo_starts);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent getIntent = getIntent();
        shortcutType = getIntent.getStringExtra("shortcutType");
        // When an existing task is brought forward the splash closes at once instead of replaying
        // over the running app; onStart repeats this check.
        if ((getIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            initView();
            intentCode = getIntent.getIntExtra(ACTION_INTENT, -1);
            // On the checkSDK branch SHOWAD is queued only after the permission result arrives,
            // whatever the granted value is; otherwise it is queued at once, with the same 1500 ms
            // delay in both cases.
            if (PermissionUtils.checkSDK()) {
                PermissionUtils.requestAllPermissions(this, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        mHandler.sendEmptyMessageDelayed(SHOWAD, 1500);
                    }
                });
            } else {
                mHandler.sendEmptyMessageDelayed(SHOWAD, 1500);
            }
        }
    }

    @Override
    protected void initVariable() {

    }


    @Override
    protected void initViews(Bundle saveInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void openDrawerListener() {

    }

    private void initView() {
        // Static flag raised here; nothing in this class lowers it.
        InCarApplication.isSplash = true;

        stringBuilder = new StringBuilder();
        if (viewContainter == null) {
            viewContainter = new ArrayList<>();
        }
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        GlideLoading.into(ivSplash, R.drawable.logo_starts, option, null);
        verCode = (TextView) findViewById(R.id.verCode);
        // The builder is created fresh just above, so the label is "当前版本：" followed by the version
        // name, with no duplicate text.
        verCode.setText(stringBuilder.append("当前版本：").append(VersionUtil.getVersionName(this)));
        viewPager = (ViewPager) findViewById(R.id.id_viewpager_sl);
        rlShow = (RelativeLayout) findViewById(R.id.id_rl_show);
        indicator = (CircleIndicator) findViewById(R.id.id_indicator_view);
        rlStartAdvertisement = (RelativeLayout) findViewById(R.id.start_advertisement);
        ivAdvertisement = (ImageView) findViewById(R.id.id_advertisement);
        btIdTime = (Button) findViewById(R.id.id_time);

        btIdTime.setOnClickListener(onNoDoubleClickListener);
        ivAdvertisement.setOnClickListener(onNoDoubleClickListener);
        // Fades the root from 20% to full opacity over 2 s, so the fade is still running when
        // SHOWAD arrives at 1.5 s.
        AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
        aa.setDuration(2000);
        findViewById(R.id.splash).startAnimation(aa);

    }

    /**
     * Picks the next screen and then finishes the splash in every case, even when no activity was
     * started, for example with an unknown shortcutType.
     */
    private void enterHome(int code) {
        // For a normal launch an activity starts only when isXLVersion holds: network type 0 opens
        // the leader screen with Hdyl.isLeader cleared, and any other type opens the map or the
        // main activity according to isMapOrMain.
        if (shortcutType == null) {
            if (common.isXLVersion()) {
                Intent intent;
                if (NetUtils.getNetWorkType(this) == 0) {
                    Hdyl.isLeader = false;
                    intent = new Intent(this, HdylLeaderActivity.class);
                } else {
                    if (common.isMapOrMain()) {
                        intent = new Intent(this, HdylMapAcitivity.class);
                    } else {
                        intent = new Intent(this, MainActivity.class);
                    }
                }
                intent.putExtra(ACTION_INTENT, code);
                startActivity(intent);
            }
        } else {
            // For a shortcut launch the launch code is not forwarded; the radio shortcut opens
            // only when the local radio player kind is "3", and in any other case the splash just
            // closes.
            if ("HdylMainActivity".equals(shortcutType)) {
                Intent intent = new Intent(this, HdylMapAcitivity.class);
                intent.putExtra("isShortcutEnter", true);
                startActivity(intent);
            } else if ("RadioChanAcitivity".equals(shortcutType)) {
                Intent intent = null;
                if ("3".equals(new GetRadioPlayerType(this).getLocalRadioPlayerKind())) {
                    intent = new Intent(this, RadioChanAcitivity.class);
                }
                if (intent != null) {
                    intent.putExtra("isShortcutEnter", true);
                    startActivity(intent);
                }
            }
        }
        finish();
    }

    /**
     * Shared endpoint of the SHOWAD, TIME, skip, countdown-end and advert-fallback paths; it
     * decides between the first-run guide and enterHome.
     */
    private void startViewPager(final int codeIntent) {
        Log.e(TAG, "startViewPager: " + PlayerManager.readBoolean(FIRST_LEAD, false));
        // The isNWD check bypasses the guide entirely, whatever FIRST_LEAD holds.
        if (common.isNWD()) {
            enterHome(codeIntent);
            return;
        }
        // First run: the logo and version are hidden and the guide container shown, but if
        // showNoImage holds the app still goes straight home.
        if (!PlayerManager.readBoolean(FIRST_LEAD, false)) {
            ivSplash.setVisibility(View.GONE);
            verCode.setVisibility(View.GONE);
            rlShow.setVisibility(View.VISIBLE);
            if (common.showNoImage()) {
                Log.e(TAG, "startViewPager: ");
                enterHome(codeIntent);
            } else {
                ViewGroup mViewGroup = (ViewGroup) getRootView(this);
                // The closing page is inflated on every call; it holds the opt-out checkbox and
                // the only button in this class that leaves the guide.
                View view = LayoutInflater.from(this).inflate(R.layout.tab3, mViewGroup, false);
                ImageView imageView3 = view.findViewById(R.id.iv_tab3);
                GlideLoading.into(this, R.drawable.banner3, 0, 0, imageView3, null);
                CheckBox radiobutton = view.findViewById(R.id.radioButton_close);
                radiobutton.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes the checkbox state as it changes, so unchecking writes false
                        // again and the guide shows on the next launch.
                        if (isChecked) {
                            PlayerManager.saveBoolean(FIRST_LEAD, true, true);
                        } else {
                            PlayerManager.saveBoolean(FIRST_LEAD, false, true);
                        }

                    }
                });
                view.findViewById(R.id.id_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterHome(codeIntent);
                    }
                });
                // The pages are rebuilt only when the list does not hold exactly three, in the
                // order tab1, tab2, then the closing page.
                if (viewContainter.size() != 3) {
                    viewContainter.clear();
                    View tab1 = LayoutInflater.from(this).inflate(R.layout.tab1, mViewGroup, false);
                    View tab2 = LayoutInflater.from(this).inflate(R.layout.tab2, mViewGroup, false);
                    ImageView imageView1 = tab1.findViewById(R.id.iv_tab1);
                    ImageView imageView2 = tab2.findViewById(R.id.iv_tab2);
                    GlideLoading.into(this, R.drawable.banner1, 0, 0, imageView1, null);
                    GlideLoading.into(this, R.drawable.banner2, 0, 0, imageView2, null);
                    viewContainter.add(tab1);
                    viewContainter.add(tab2);
                    viewContainter.add(view);
                }

                // The adapter uses the stored View objects as page keys: instantiateItem adds and
                // returns the view, isViewFromObject compares identity, and destroyItem only
                // detaches it, leaving it in the list for reuse.
                viewPager.setAdapter(new PagerAdapter() {

                    @Override
                    public int getCount() {
                        return viewContainter.size();
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position,
                                            Object object) {
                        container.removeView(viewContainter.get(position));
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        container.addView(viewContainter.get(position));
                        return viewContainter.get(position);
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }
                });
                // Bound after the adapter is set, so the indicator can read the page count.
                indicator.setViewPager(viewPager);
                indicator.setVisibility(View.VISIBLE);
            }
        } else {
            enterHome(codeIntent);
        }
    }

    //判断服务是否开启
    public boolean isServiceWork(Context mContext, String serviceName) {
        // Checks at most 40 running services and needs an exact match on the full class name; it
        // returns false when there is no ActivityManager or the list is empty.
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (myAM == null) {
            return false;
        }

        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        int size = myList.size();
        for (int i = 0; i < size; i++) {
            String mName = myList.get(i).service.getClassName();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    private void startActivityFromOut() {
        if (mHandler != null) {
            // After 2 s, flattens every message list in MsgManager.msgs into mList and walks the
            // image messages not yet marked as seen, stopping at the first one that compareInfo
            // accepts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MsgManager.msgs.size() <= 0) {

                    } else {
                        mList = new ArrayList<>();
                        for (Iterator it = MsgManager.msgs.values().iterator(); it.hasNext(); ) {
                            // Each map value is cast to a message list; a value of another type
                            // would throw ClassCastException here.
                            ArrayList<msginfo> infos = (ArrayList<msginfo>) it.next();
                            mList.addAll(infos);
                        }
                        int size = mList.size();
                        for (int i = 0; i < size; i++) {
                            msginfo info = mList.get(i);
                            if (info != null && info.m_t != null && "image".equals(info.m_t)) {
                                if (PlayerManager.readMsg(info.id)) {//判断是否是看过的图片信息
                                    continue;
                                }
                                boolean dutation = compareInfo(info);
                                if (dutation) {
                                    break;

                                }
                            }
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * Returns true only when now lies strictly between s_d and e_d, both parsed as yyyy-MM-dd at
     * local midnight; so on the end day itself now is already after e_d and the message is
     * rejected.
     */
    private boolean compareInfo(msginfo info) {
        Date dd = new Date();
        String date1 = info.s_d;
        String date2 = info.e_d;
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = df2.parse(date1);
            d2 = df2.parse(date2);
        } catch (Exception e) {
            //解析异常处理
        }
        if (dd.after(d1) && dd.before(d2)) {
            //判断版本中的库是否包含这个库
            String baseUrl = "http://api.media.example/";
            // The literal URL has no "dev" in it, so s resolves to 正式版 and range must contain that
            // label.
            String s = baseUrl.contains("dev") ? "测试版" : "正式版";
            // These are substring tests, so any c_t containing ALL or ZXKJ01 passes, as does any
            // range containing the label.
            if ((info.c_t.contains(ALL) || info.c_t.contains("ZXKJ01"))) {
                if (info.range.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same date, channel and edition rule as the message overload, applied to advert info.
     */
    private boolean compareInfo(advertsinfo info) {
        Date dd = new Date();
        String date1 = info.s_d;
        String date2 = info.e_d;
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = df2.parse(date1);
            d2 = df2.parse(date2);
        } catch (Exception e) {
            //解析异常处理
        }
        if (dd.after(d1) && dd.before(d2)) {
            //判断版本中的库是否包含这个库
            String baseUrl = "http://api.media.example/";
            String s = baseUrl.contains("dev") ? "测试版" : "正式版";
            if ((info.c_t.contains(ALL) || info.c_t.contains("ZXKJ01"))) {
                if (info.range.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static, and holding the activity weakly, so that delayed messages do not keep a closed
     * splash alive; messages are ignored once the activity is gone, finishing or destroyed.
     */
    static class MyHandler extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isDestroyed needs API 17, so below that level every message is dropped and the
            // screen never moves on through this handler.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                if (mActivity.get() != null && !mActivity.get().isFinishing() && !mActivity.get().isDestroyed()) {
                    switch (msg.what) {
                        case SHOWAD:
                            // SHOWAD goes to the advert path only when the advert JSON is
                            // non-empty; otherwise it hides the advert area and moves on.
                            if (!TextUtils.isEmpty(Hdyl.HDYLAD_NEW)) {
                                mActivity.get().getADComplete();
                                break;
                            } else {
                                mActivity.get().rlStartAdvertisement.setVisibility(View.GONE);
                                mActivity.get().startViewPager(mActivity.get().intentCode);
                            }
                            break;
                        case TIME://开始时间业务执行
                            // With adverts enabled, TIME swaps the logo for the advert area and
                            // starts the 6 s countdown; otherwise it moves on as with no advert.
                            if (InCarApplication.isShowAd) {
                                mActivity.get().ivSplash.setVisibility(View.GONE);
                                mActivity.get().verCode.setVisibility(View.GONE);
                                mActivity.get().rlStartAdvertisement.setVisibility(View.VISIBLE);
                                mActivity.get().timeCount.start();//6s倒计时开始
                            } else {
                                mActivity.get().rlStartAdvertisement.setVisibility(View.GONE);
                                mActivity.get().startViewPager(mActivity.get().intentCode);
                            }
                            break;
                    }
                }
            }

        }
    }

    /**
     * Reads the advert list under key "1" from Hdyl.HDYLAD_NEW, shuffles it and shows the first
     * advert whose cover is already cached. Example: a shuffled order B, A, C with only A cached
     * starts background downloads for B and C, and shows A.
     */
    private void getADComplete() {
        try {
            JSONObject obj = new JSONObject(Hdyl.HDYLAD_NEW);
            if (obj.has("1")) {
                //只操作时间广告
                String str = obj.getJSONObject("1").getJSONArray("list").toString();
                Gson gson = new Gson();
                ArrayList<AdBean> list = gson.fromJson(str, new TypeToken<ArrayList<AdBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    Collections.shuffle(list);
                    boolean isSet = false;
                    for (int i = 0; i < list.size(); i++) {
                        final AdBean ad = list.get(i);
                        // The loop continues after an advert is set so that every uncached cover
                        // starts downloading for a later launch.
                        if (!common.isCached(this, UrlParse.Parse(ad.getCover()))) {
                            // Each uncached cover gets its own thread, because submit().get()
                            // blocks until the download completes or fails; a failure is only
                            // logged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        GlideApp.with(SplashActivity.this)
                                                .downloadOnly()
                                                .load(UrlParse.Parse(ad.getCover()))
                                                .submit()
                                                .get();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        } else if (!isSet) {
                            isSet = true;
                            adBean = list.get(i);
                            // adBean is set from the same entry that is displayed, so a click
                            // counts and opens the advert the user sees.
                            GlideApp.with(this).load(UrlParse.Parse(ad.getCover())).into(ivAdvertisement);
                        }

                    }

                    if (isSet && mHandler != null) {
                        // Clears any other pending message and sends TIME at once; the return
                        // skips the no-advert fallback below.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessage(TIME);
                        return;
                    }
                }
            }
            // Reached when key "1" is absent, the list is empty, or no cover was cached.
            rlStartAdvertisement.setVisibility(View.GONE);
            startViewPager(intentCode);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed advert JSON takes the same fallback, so the launch is never stuck on the
            // splash.
            rlStartAdvertisement.setVisibility(View.GONE);
            startViewPager(intentCode);
        }
    }


    public void syncFav() {
        //获取最新的广告数据
        GetLatestAdMessage getLatestAdMessage = new GetLatestAdMessage("", getApplicationContext());
        getLatestAdMessage.getLatestAdMessage();
        String sourceName = getLatestAdMessage.randomGetLocalResourceAd("1", "");
        if (sourceName != null) {
            File files = new File(sourceName);
            if (files.exists()) {
                final Uri uriAd = Uri.parse("file://" + sourceName);
                GlideApp.with(this).asBitmap()
                        .load(uriAd)
                        .centerCrop()
                        .into(new ImageViewTarget<Bitmap>(ivAdvertisement) {
                            @Override
                            protected void setResource(@Nullable Bitmap resource) {
                                // Recycled or null bitmaps are skipped, which leaves the previous
                                // image in place.
                                if (resource != null && !resource.isRecycled()) {
                                    ivAdvertisement.setImageBitmap(resource);
                                }
                            }
                        });
            } else {
                // A missing file or path drops any pending TIME, so the countdown cannot start,
                // and then moves on.
                rlStartAdvertisement.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.removeMessages(TIME);
                }
                startViewPager(intentCode);
            }
        } else {
            rlStartAdvertisement.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.removeMessages(TIME);
            }
            startViewPager(intentCode);
        }
    }

    private String readLoaclInfo() {
        // Returns the contents of AnalysisData.json from the media list folder, or an empty string
        // when the file is absent or reading it throws.
        String s = "";
        File playInfo = new File(FileManager.MediaListFilesDir + "AnalysisData.json");
        if (!playInfo.exists()) {
            return s;
        }
        try {
            s = FileManager.getFileContent(playInfo);
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same brought-to-front check as onCreate, run on every start.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Inner countdown of 6000 ms with a tick every 1000 ms; it reads the activity's button and
     * launch code directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount() {
            super(6000, 1000);
        }

        @Override
        public void onFinish() {   //计时完毕时触发
            // Runs only when the countdown was not cancelled, so skip and advert navigation never
            // reach it.
            if (btIdTime != null) {
                btIdTime.setVisibility(View.GONE);
            }
            startViewPager(intentCode);
        }

        @Override
        public void onTick(long millisUntilFinished) {//这里展示给客户一个倒计时显示，提示用户可以跳过
            //倒计时显示，单位换成了秒
            btIdTime.setText("  跳过" + millisUntilFinished / 1000 + "s  ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ivSplash != null) {
            // Dropping the drawable releases the logo image with the view.
            ivSplash.setImageDrawable(null);
        }
        if (mHandler != null) {
            // Clears all queued messages and nulls the handler, so the null checks elsewhere skip
            // posting; the timer is then cancelled so no tick or finish runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        timeCount.cancel();
    }
}
