/*
 * Sets up a single-process-aware Application that runs full startup only in the process named
 * after the package, and keeps app-wide state in static fields that other code reads. Lifecycle
 * callbacks keep a list of live activities, a started-activity count for foreground detection, and
 * the most recently resumed activity. A location listener overwrites the static coordinates and
 * address fields on each accepted fix and posts a map-follow event. The video cache proxy is built
 * lazily on first request. Shutdown runs exit, then appDestroy, then exitAPP2, which finishes the
 * tracked activities and ends the process with System.exit.
 */
package com.beltevik.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.request.target.ViewTarget;
import com.danikula.videocache.HttpProxyCacheServer;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.okhttp3.Okhttp3Stack;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.FileManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.CrashHandler;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.location.Utils;
import com.beltevik.meline.main.MelineService;
import com.beltevik.meline.util.LatLngConvert;
import com.beltevik.model.event.MapFollowCarEvent;
import com.beltevik.service.HdylHeartService;
import com.beltevik.service.InitializeService;
import com.beltevik.service.LocationService;
import com.beltevik.service.LongRunningService;
import com.beltevik.service.MediaPlayerService;
import com.beltevik.service.TemporaryService;
import com.beltevik.util.MediaFileNameGenerator;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.RadioMediaPlayer;
import com.beltevik.util.misc;
import com.orhanobut.logger.Logger;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.tencent.bugly.beta.Beta;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import xiaofei.library.hermes.Hermes;
import xiaofei.library.hermes.HermesService;
import xiaofei.library.hermeseventbus.HermesEventBus;

public class InCarApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static String Type;

    /**
     * Set to this object in onCreate in every process, so getInstance returns null only before
     * onCreate has run.
     */
    private static InCarApplication InCarApp = null;
    private static Context context;
    private static final String TAG = "InCarApplication";

    /**
     * ------------地图位置服务------------
     */
    public static LocationService locationService;
    /**
     * Starting coordinates used until the listener accepts a fix; the listener stores BD09 values
     * here and derives the GCJ-02 pair below from them.
     */
    public static double myLongitude = 116.403973;    // 经度百度
    public static double myLatitude = 39.915047;      // 纬度百度
    public static double myLongitudegcj02 = 116.403973;    // 经度高德
    public static double myLatitudegcj02 = 39.915047;      // 纬度高德
    /**
     * Copy of the previous BD09 fix, taken just before each accepted update; stays 0.0 until the
     * first fix is accepted.
     */
    public static double myPreLongitude = 0.0;
    public static double myPreLatitude = 0.0;
    public static double directionAngle = 90;
    public static String myLocationAddr = "北京";
    public static String myProvince = "北京";
    public static String myCity = "北京";
    public static String myCityCode;
    public static String myDistrict = "海淀区";

    public static boolean isActivation = false;
    public static boolean isFileActivation = false;
    public static boolean isShow = false;
    public static boolean isSplash = false;


    /**
     * Raw list of every activity created and not yet destroyed, in creation order. It is only
     * assigned after the main-process check in onCreate, so showList and exitAppList must only run
     * in the main process.
     */
    public static LinkedList activityLinkedList;
    private static final String LOCKSCREENACTIVITY = "LockScreenActivity";


    private AudioManager sAudioManager;
    private static String sProcessName;
    private static String sPackageName;
    public static int sProcessId;

    /**
     * Number of activities that are started but not yet stopped; a change from 0 to 1 marks
     * foreground and a change from 1 to 0 marks background.
     */
    private static int activityCount = 0;

    public static boolean isShowAd = true;

    public static boolean firstEnterIsConnected = true;

    public static InCarApplication getInstance() {
        return (InCarApp);
    }

    public static Context getContext() {
        return context;
    }

    private HttpProxyCacheServer proxy;
    private JobManager mJobManager;
    private static boolean isForeground = false; // 是否在前台

    private static Activity currentActivity; // 当前处于前台的activity

    public JobManager getJobManager() {
        return this.mJobManager;
    }

    /**
     * attachBaseContext runs before onCreate, so MultiDex is installed before any class from a
     * secondary dex file is loaded, and the Tinker hook is installed at that same point.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        Beta.installTinker();
    }


    public static Activity getActivity() {
        Log.e(TAG, "getActivity: ------------>" + currentActivity);
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InCarApp = this;
        context = getApplicationContext();
        sPackageName = context.getPackageName();
        sProcessId = android.os.Process.myPid();
        // Reads the name from /proc/<pid>/cmdline, because each app process runs this same
        // onCreate.
        InCarApplication.sProcessName = getProcessName(sProcessId);
        // No readable /proc entry gives a null name: that process is taken as the main one.
        if (sProcessName == null) sProcessName = sPackageName;
        common.App = this;
        Log.d(TAG, "onCreate() called   " + sProcessName);
        // Every process of the app creates this Application. Only the process whose name equals
        // the package name goes on past here. Other processes keep just the statics set above.
        if (!sProcessName.equals(sPackageName)) {
            Log.d(TAG, "onCreate: " + sProcessName + " is not main process,Application Init exit!");
            return;
        }
        // Makes Glide store its request under a dedicated view tag id, which leaves
        // View.setTag(Object) free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
        AutoLayoutConifg.getInstance().useDeviceSize();
        initType();
        Utils.init(InCarApp);


        CrashHandler.getInstance().init(this);
        common.debug = PreferenceUtils.getPrefBoolean(context, "devCenter_netlog", false);
        Net.init(new Okhttp3Stack<>());
        InitializeService.start(this);
        HermesEventBus.getDefault().init(this);

        // Converts bytes to KB, e.g. 268435456 bytes / 1024 = 262144 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); // 获取当前应用程序的最大可用内存

        Logger.d("Max memory is " + maxMemory + "KB");

        // Created before the lifecycle callbacks are registered so that the first
        // onActivityCreated never sees a null list.
        activityLinkedList = new LinkedList();

        misc.setParameter();

        registerActivityLifecycleCallbacks(this);

        this.startService(new Intent(this, MediaPlayerService.class));
        this.startService(new Intent(this, LongRunningService.class));
        this.startService(new Intent(this, TemporaryService.class));
        Hermes.connect(getApplicationContext(), HermesService.HermesService1.class);

        // Background job queue keeps one to five consumer threads, adds a consumer for each 2
        // queued jobs, and lets idle extra consumers live for 120 seconds.
        Configuration netConfig = new Configuration.Builder(this)
                .minConsumerCount(1) // always keep at least one consumer alive
                .maxConsumerCount(5) // up to 5 consumers at a time
                .loadFactor(2) // 2 jobs per consumer
                .consumerKeepAlive(120) // wait 2 minute
                .id("JobManager")
                .customLogger(new CustomLogger() {
                    // Reports debug as enabled, but every log method below has an empty body, so
                    // all job queue log output is dropped.
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    public void d(String text, Object... args) {
                    }

                    public void e(Throwable t, String text, Object... args) {
                    }

                    public void e(String text, Object... args) {
                    }
                })
                .build();

        this.mJobManager = new JobManager(this, netConfig);
    }

    /**
     * The cast requires that the context's application object is an InCarApplication. The proxy is
     * built on first use; if newProxy returns null because the media directory is not yet known,
     * the field stays null and the next call tries again.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        InCarApplication app = (InCarApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    /**
     * Shuts down the running proxy before replacing it. The new value may be null if
     * FileManager.MediaFilesDir is null at this moment.
     */
    public void resetProxy() {
        if (this.proxy != null) this.proxy.shutdown();
        this.proxy = this.newProxy();
    }

    /**
     * Returns null when FileManager.MediaFilesDir is null. Otherwise the cache lives in that
     * directory, is limited to common.TotalSize, and names its files with MediaFileNameGenerator.
     */
    private HttpProxyCacheServer newProxy() {
        if (FileManager.MediaFilesDir == null)
            return null;
        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(new File(FileManager.MediaFilesDir))//缓存的文件存放目录
                .maxCacheSize(common.TotalSize)
                .fileNameGenerator(new MediaFileNameGenerator()) //自定义缓存的文件名
                .build();
    }

    /**
     * Stops the listed services from whichever process calls this. Only the main process then
     * saves play info, finishes activities, sends a logout post and calls appDestroy, which ends
     * the process.
     */
    public void exit() {
        this.stopService(new Intent(this, LongRunningService.class));
        this.stopService(new Intent(this, MediaPlayerService.class));
        this.stopService(new Intent(this, HdylHeartService.class));
        this.stopService(new Intent(this, TemporaryService.class));
        this.stopService(new Intent(this, MelineService.class));

        InitializeService.stop(this);

        if (InCarApplication.sProcessName != null && InCarApplication.sProcessName.equals(InCarApplication.sPackageName)) {
            PlayerManager.saveLastPlayInfo();
            ActivityCollector.finishAll();
            common.runing = false;
            HermesEventBus.getDefault().destroy();

            final String act = "logout";
            RequestParams params = new RequestParams("act", act);
            Net.post("http://api.media.example//system/doack", params, new NoParser(), new Net.Callback<String>() {
                public void callback(Result<String> result) {
                }
            }, act);

            this.appDestroy();
        } else {
            Log.d(TAG, "onExit: " + sProcessName + " is not main process,Application exit!");
        }
    }

    /**
     * ****************定位********************
     */
    public static void killLocationService() {
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    /**
     * Builds the service with the application context on first call. Registration and start only
     * happen when the client is not already started, so repeated calls do not add the listener
     * twice.
     */
    public static void startLocationService() {
        if (locationService == null) {
            locationService = new LocationService(context);
        }
        if (!locationService.getClient().isStarted()) {
            locationService.registerListener(mListener);
            locationService.start();
        }
    }

    /**
     * 定位监听
     **/
    public static BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            if (location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            // The threshold is 10^-10. A fix whose latitude magnitude is at or below it leaves
            // every stored field unchanged, but the follow event and log below still run.
            if (Math.abs(location.getLatitude()) > Math.pow(TEN, NEGATIVE_TEN)) {
                myPreLongitude = myLongitude;
                myPreLatitude = myLatitude;
                myLatitude = location.getLatitude();
                myLongitude = location.getLongitude();
                // Converts the new BD09 point to GCJ-02, read back from the "lat" and "lon" keys
                // of the returned map.
                Map<String, Double> map = LatLngConvert.bd09togcj02(myLongitude, myLatitude);
                myLatitudegcj02 = map.get("lat");
                myLongitudegcj02 = map.get("lon");
                myCityCode = location.getCityCode();
                // This check reads the stored city and province before the lines below overwrite
                // them, so it has to stay ahead of those assignments.
                if (myProvince != null && myCity != null && !myCity.equals(location.getCity()) && !myProvince.equals(location.getCity())) {
                    Hdyl.isMapLocation = true;
                }
                myLocationAddr = location.getAddrStr();
                myProvince = location.getProvince();
                myCity = location.getCity();
                myDistrict = location.getDistrict();
                // Removes exactly one trailing character when the province ends with either string
                // resource, whatever the length of that suffix, e.g. a three-character name
                // becomes two characters.
                if (myProvince != null && (myProvince.endsWith(InCarApplication.getContext().getString(R.string.province)) || myProvince.endsWith(InCarApplication.getContext().getString(R.string.city)))) {
                    myProvince = myProvince.substring(0, myProvince.length() - 1);
                }
            }

            //发送车机跟随地图
            HermesEventBus.getDefault().post(new MapFollowCarEvent(true));
            common.showTest("[ " + myLatitude + " , " + myLongitude + " ]");
            Log.d("BDLocation", "onReceiveLocation myLatitude　" + myLatitude + "===myLongitude " + myLongitude
                    + "\nmyLocationAdd==" + myLocationAddr + "  myProvinc==" + myProvince + "  myCit==" + myCity + "   myDistrict===" + myDistrict);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Releases the players and the location client, then calls exitAPP2, which ends the process;
     * nothing placed after this call in a caller will run.
     */
    public static void appDestroy() {
        PlayerManager.destory();
        RadioMediaPlayer.destory();
        if (locationService != null) {
            locationService.stop(); //停止定位服务
            locationService.unregisterListener(mListener); //注销掉监听
        }
        exitAPP2();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: " + activity.getLocalClassName());
        Log.d(TAG, "Pid: " + android.os.Process.myPid());
        activityLinkedList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted: " + activity.getLocalClassName());
        //如果当前activity计数为0，则当前activity位于前台
        if (activityCount == 0) {
            isForeground = true;
            Log.d(TAG, "isForeground，onActivityStarted: " + activity.toString() + ",activityCount=" + activityCount);
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resumed activity becomes currentActivity, but an activity whose simple class name
        // is LockScreenActivity is not passed to common.
        currentActivity = activity;
        if (!LOCKSCREENACTIVITY.equals(activity.getClass().getSimpleName())) {
            common.getInstance().setCurrentActivity(activity); // 获取当前活动的Activity实例
        }


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped: " + activity.getLocalClassName());
        activityCount--;
        if (activityCount == 0) {
            isForeground = false;
            Log.d(TAG, "isBackground，onActivityStopped: " + activity.toString() + ",activityCount=" + activityCount);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        // Activities save state when they may be destroyed, so the last play info is saved at each
        // such point.
        PlayerManager.saveLastPlayInfo();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed: " + activity.getLocalClassName());
        // Dropping the reference here keeps a destroyed activity out of the list and out of later
        // exitAppList calls.
        activityLinkedList.remove(activity); // 集合清楚引用
    }

    public static void showList() {

        int size = activityLinkedList.size();
        for (int i = 0; i < size; i++) {
            Activity activity = (Activity) activityLinkedList.get(i);
            Log.d(TAG, "showList: " + activity.getLocalClassName());
        }
    }

    /**
     * Calls finish on each tracked activity; the size is read once before the loop starts.
     */
    public static void exitAppList() {
        int size = activityLinkedList.size();
        for (int i = 0; i < size; i++) {
            Activity activity = (Activity) activityLinkedList.get(i);
            activity.finish();
        }
    }

    /**
     * Logs and finishes the tracked activities, then System.exit(0) ends the whole process, so any
     * pending work in it is dropped.
     */
    private static void exitAPP2() {
        InCarApp.showList();
        InCarApp.exitAppList();
        System.exit(0);
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isAppForeground() {
        return isForeground;
    }

    /**
     * cmdline separates its fields with NUL characters and has no newline, so readLine returns the
     * full buffer, and trim strips the trailing NULs because it removes every character up to and
     * including the space. Any failure to open or read returns null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * These are read only when a location arrives, not when mListener is built, so declaring them
     * after the listener does not matter.
     */
    private static int TEN = 10;
    private static int NEGATIVE_TEN = -10;

    /**
     * Writes the JVM default locale back into the resource configuration so that string lookups
     * follow it.
     */
    public void setLanguage() {
        Resources resources = this.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(Locale.getDefault());
        } else {
            configuration.locale = Locale.getDefault();
        }
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Reapplies the default locale after each configuration change, which would otherwise replace
     * the locale set in setLanguage.
     */
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setLanguage();
    }

    public void initType() {
        // The switch is on a fixed literal, so Type is always set by the case with the matching
        // label. Changing the literal selects another case, and a value that matches no case falls
        // to default.
        switch ("ZXKJ01") {
            case "HBS001":
                Type = "好帮手";
                break;
            case "HBST03":
                Type = "好帮手03";
                break;
            case "LC0001":
                Type = "路畅";
                break;
            case "LCL001":
                Type = "路畅wifi";
                break;
            case "SH0001":
                Type = "索航";
                break;
            case "DNJ001":
                Type = "迪恩杰";
                break;
            case "TZDZ01":
                Type = "通致电子";
                break;
            case "ZXKJ01":
                Type = "掌讯科技";
                break;
            case "ZH0001":
                Type = "众鸿";
                break;
            case "CWDZ01":
                Type = "创维电子";
                break;
            case "RLDZ01":
                Type = "睿霖电子";
                break;
            case "ZDKJ01":
                Type = "众大科技";
                break;
            case "XDL001":
                Type = "信利德";
                break;
            case "FJT001":
                Type = "福嘉太";
                break;
            case "FJTIL1":
                Type = "福嘉太ilive";
                break;
            case "FJTL01":
                Type = "福嘉太live";
                break;
            case "MWS001":
                Type = "美微视";
                break;
            case "FYT001":
                Type = "方翼通";
                break;
            case "HSJS01":
                Type = "航视界";
                break;
            case "ZHDZ01":
                Type = "志航电子";
                break;
            case "YKHBS1":
                Type = "翼卡好帮手";
                break;

            case "YKTY01":
                Type = "翼卡通用";
                break;

            case "YHD001":
                Type = "永浤达";
                break;
            case "YCD001":
                Type = "永畅达";
                break;
            case "KYD001":
                Type = "凯易德";
                break;
            case "KYDG01":
                Type = "凯易德4G版";
                break;

            case "KYDW01":
                Type = "凯易德wifi版";
                break;

            case "MTG001":
                Type = "魅途4G";
                break;
            case "NWD001":
                Type = "诺威达";
                break;
            case "BFD001":
                Type = "百福达";
                break;
            case "XINGLE":
                Type = "行乐";
                break;
            case "NWDQTY":
                Type = "诺威达全志通用";
                break;
            default:
                Type = "通用";
                break;
        }

    }
}
