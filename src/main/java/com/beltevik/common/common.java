/*
 * Holds the app's shared static state and helper calls for a media player: a static holder set up
 * once from the Application and then used by other classes for playback commands, identity values,
 * waiting dialogs and log uploads. Initialize has to run first, because most helpers read App or
 * the InCarApplication context. It stores the network type, IMEI, IMSI and device id, and runs
 * initSomeMethod only when storage write permission is already granted. Playback is never driven
 * directly: the send methods pack an action code, a media id or URL and a position into a
 * broadcast Intent for the player service to receive. Identity values are cached in static fields
 * and also kept as files in both the config directory and internal storage.
 */
package com.beltevik.common;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.okhttp3.ServerRedirect;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.util.Constant;
import com.beltevik.common.util.md5util;
import com.beltevik.common.webapi.channelinfo;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.Myself;
import com.beltevik.service.LongRunningService;
import com.beltevik.util.AES;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.Rotate;
import com.beltevik.util.VersionUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Almost everything here is static; the one instance, sInstance, only carries the weak reference
 * to the current activity.
 */
public class common {
    private static final String TAG = "common";
    /**
     * Device-type codes. getCurrentDeviceType returns the same value as ZXKJ01, and the version
     * checks below compare that fixed code against these constants or against literal codes, so
     * each check has one result per build.
     */
    public final static String DNJ001 = "DNJ001";
    public static final String HBS001 = "HBS001";
    public static final String HBST03 = "HBST03";
    public static final String YKHBS1 = "YKHBS1";
    public static final String ZH0001 = "ZH0001";
    public static final String XDL001 = "XDL001";
    public static final String SH0001 = "SH0001";
    public static final String ZDKJ01 = "ZDKJ01";
    public static final String ZXKJ01 = "ZXKJ01";
    public static final String TZDZ01 = "TZDZ01";
    public static final String CWDZ01 = "CWDZ01";
    public static final String RLDZ01 = "RLDZ01";
    public static final String LC0001 = "LC0001";
    public static final String GENERAL = "GENERAL";
    /**
     * Separator used by isXFormat to find the last extension in a file name.
     */
    static String point = ".";
    public static boolean debug = false;
    /**
     * Read only by genUID. While it stays false, a stored did file is returned before any value is
     * computed. Nothing in this class sets it to true.
     */
    private static boolean isSave = false;
    private static long mElapsedAtPause = 0;
    /**
     * One Toast shared by shownote and showTest, so a new message replaces the text of the one on
     * screen instead of queueing behind it.
     */
    private static Toast mToast;
    /**
     * Play-button animation field.
     */
    private static ObjectAnimator main_play_anim = null;//播放按钮动画
    /**
     * Volatile, so a change made on one thread is seen by loops on other threads without extra
     * locking.
     */
    public static volatile boolean runing = true;
    /**
     * Held weakly so that remembering the current activity does not keep a destroyed activity in
     * memory; getCurrentActivity then returns null.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;
    public static Application App;
    public static float scaledDensity = 1.0f;
    /**
     * Guard shared by the three show methods so only one waiting dialog is opened at a time; only
     * the two dismiss methods clear it.
     */
    private static boolean isWaitingShow = false;// 等待框是否正在显示
    public static String nowTitle = "";
    public static String nowSinger = "";
    public static String nowSongPath = "";
    public static int musicId = 0;
    public static mediaiteminfo getCurMediaInfo;// 当前歌曲信息
    public static boolean lockMode = true;
    public static int isRandom = 0;
    public static boolean isPlay = true;
    public static boolean isSound = true;
    public static int screenWidth = 0;//屏幕宽度
    public static int screenHeight = 0;//屏幕高度
    public static boolean startFlag = false;
    public static boolean startReadyFlag = false;
    public static boolean playBackMusic = true;
    public static boolean showMapORMain = false;
    public static float progress;
    public static boolean isShowDirect = false;

    public static boolean isChannlCollect = false;
    public static boolean isShowAds = false;
    public static final int NETWORK_TYPE_UNKNOWN = 0;//网络类型不确定
    public static final int NETWORK_TYPE_GPRS = 1;//GPRS网
    public static final int NETWORK_TYPE_EDGE = 2;//EDGE网
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;
    public static final int NETWORK_TYPE_GSM = 16;
    public static final int NETWORK_TYPE_TD_SCDMA = 17;
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes.
     */
    public static long TotalSize = 200 * 1024 * 1024;
    /**
     * Starts as a default config; checkConfigFiles replaces it only when loading from storage
     * succeeds.
     */
    public static Localconfig LocalConfig = new Localconfig();
    public static int nowPoi = 0;
    public static int nowID = 0;//当前播放的歌曲id
    public static String CURRENT_NET_TYPE;
    public static int playMode = 0;//播放模式
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static common sInstance = new common();
    public static boolean isInitSomeMethod = false;
    /**
     * Created when the class loads and bound to the Looper of that thread. shownote and showTest
     * post through it so the Toast is touched on that thread.
     */
    public static Handler handle = new Handler();
    private static UpdateMainMsgsHandler onUpdateMainMsgs = null;
    /**
     * Accumulator filled by findXFormat, which only appends to it. Callers must clear it before a
     * fresh scan if they don't want earlier results kept.
     */
    public static List<SongsInfo> sortedList = new ArrayList<SongsInfo>();// alter sample list
    public static String IMSI;
    public static String IMEI;
    public static final String ACT_LOGIN = "login";
    public static final String ACT_ACK = "ack";
    public static final String ACT_LOGOUT = "logout";
    /**
     * Lazy caches for getCheck and getCheckmd5; resetCheck sets both back to null so they are
     * rebuilt on the next call.
     */
    public static String Checks = null, Checkmd5 = null;//checks
    /**
     * Current play-button rotation. setupPlayAnimator replaces it on every call.
     */
    public static Rotate anim;
    /**
     * Elapsed time saved from the previous rotation so the new one can carry on from the same
     * angle.
     */
    public static long time;

    /**
     * Builds a new endless, linear rotation around the image centre and starts it, handing over
     * the time saved from the previous rotation so the spin goes on from where it was.
     */
    public static void setupPlayAnimator(final ImageView imageView) {

        // Only a positive current time is kept. If the old animation reports zero, time keeps the
        // value saved by an earlier call.
        if (anim != null && anim.getCurrentTime() > 0) {
            time = anim.getCurrentTime();
        }
        // Pivot at 0.5 of the view's own width and height, so the image spins about its centre.
        anim = new Rotate(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        LinearInterpolator in = new LinearInterpolator();
        anim.setInterpolator(in);
        // 120 * 60 = 7,200 ms for one full turn of 360 degrees.
        anim.setDuration(120 * 60);
        anim.setRepeatCount(Animation.INFINITE);
        // Keeps the last transformation applied after the animation ends, so the image does not
        // snap back to 0 degrees.
        anim.setFillAfter(true);
        if (imageView.getAnimation() != anim) {
            // The saved time goes to the new rotation before startAnimation so the first frame
            // already uses it.
            anim.setFirst(time);
            imageView.startAnimation(anim);
        }
    }

    /**
     * Private, so sInstance is the only instance.
     */
    private common() {
    }

    public static common getInstance() {
        return sInstance;
    }

    /**
     * Returns null when no activity was ever set or when the one set has since been
     * garbage-collected.
     */
    public Activity getCurrentActivity() {
        Activity currentActivity = null;

        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }

        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }

    /**
     * Order matters: App must be assigned first, because getIMEI and getIMSI return null while App
     * is null. BroadcastManager is set up every time, but the heavier manager setup waits until
     * write permission is held.
     */
    public static void Initialize(Application app) {
        App = app;
        CURRENT_NET_TYPE = NetUtils.getNetType(App);
        IMEI = getIMEI();
        IMSI = getIMSI();
        PhoneInfo phoneInfo = new PhoneInfo(App);
        sessioninfo.deviceId = phoneInfo.getDeviceID();
        BroadcastManager.initialize(app);

        // isInitSomeMethod stops the manager setup from running twice. If the permission is
        // missing now, initSomeMethod has to be called later, once it is granted.
        if (common.checkPermission(App, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !isInitSomeMethod) {
            initSomeMethod();
        }
    }

    /**
     * The flag is set before any work, so a second call through Initialize is skipped even if a
     * manager below throws. The config is loaded before the managers that may read it, and
     * Initialized runs only after all five are set up.
     */
    public static void initSomeMethod() {
        isInitSomeMethod = true;
        checkConfigFiles();
        UrlParse.Initialize(App);
        ChannelManager.Initialize(App);
        PlayerManager.Initialize(App);
        PluginManager.Initialize(App);
        MsgManager.Initialize(App);
        Initialized();
    }

    /**
     * Follow-up steps that depend on every manager from initSomeMethod being initialized: player
     * state first, then the plugin file check.
     */
    private static void Initialized() {
        PlayerManager.Initialized();
        PluginManager.CheckAndUpdatePluginFiles();
    }

    /**
     * When Localconfig.Initliaze returns null, the default object created with the field stays in
     * place.
     */
    private static void checkConfigFiles() {
        Localconfig config = Localconfig.Initliaze(App);
        if (config != null) {
            LocalConfig = config;
        }
    }

    /**
     * Compares the fixed device code with two other codes, so the result is constant for a build.
     * getNetworkClass uses it to report 3G network types as 4G.
     */
    public static boolean isFJTLVersion() {
        return "ZXKJ01".equals("FJTIL1") || "ZXKJ01".equals("FJTL01");
    }

    /**
     * Can be called from any thread: the work is posted to handle. The shared Toast is created on
     * first use with the application context and reused after that.
     */
    public static void shownote(final String ss) {
        common.handle.post(new Runnable() {
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(InCarApplication.getContext(), ss, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(ss);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            }
        });
    }

    /**
     * Always returns true.
     */
    public static boolean showNoIntoGroup() {
        return true;
    }

    /**
     * Rereads the "log" preference on every call and copies it into Log.writetofile as a side
     * effect, so file logging follows the setting even when no toast is shown. The toast appears
     * only when that setting is on.
     */
    public static void showTest(final String ss) {
        Log.writetofile = PreferenceUtils.getPrefBoolean(InCarApplication.getContext(), "log", false);
        if (Log.writetofile) {
            common.handle.post(new Runnable() {
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(App, ss, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(ss);
                        mToast.setDuration(Toast.LENGTH_SHORT);
                    }
                    mToast.show();
                }
            });
        }
    }

    /**
     * Returns null when App is not set, when no TelephonyManager is available, or when
     * READ_PHONE_STATE has not been granted. Otherwise it returns the platform device id.
     */
    public static String getIMEI() {
        String strIMEI = null;
        TelephonyManager telephonyManager = null;
        if (App != null) {
            telephonyManager = (TelephonyManager) App.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (ActivityCompat.checkSelfPermission(App, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    strIMEI = telephonyManager.getDeviceId();
                }
            }
        }
        return strIMEI;
    }

    /**
     * Same checks as getIMEI. When all pass, it returns the subscriber id from the SIM; otherwise
     * null.
     */
    public static String getIMSI() {
        String strIMSI = null;
        if (App != null) {
            TelephonyManager mTelephonyMgr =
                    (TelephonyManager) App.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                if (ActivityCompat.checkSelfPermission(App, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    strIMSI = mTelephonyMgr.getSubscriberId();
                }
            }
        }
        return strIMSI;
    }

    /**
     * Same checks as getIMEI, returning the SIM serial number, or null when a check fails.
     */
    public static String getICCID() {
        String strICCID = null;
        if (App != null) {
            TelephonyManager mTelephonyMgr =
                    (TelephonyManager) App.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                if (ActivityCompat.checkSelfPermission(App, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {// 权限问题
                } else {
                    strICCID = mTelephonyMgr.getSimSerialNumber();
                }
            }
        }
        return strICCID;
    }


    /**
     * Writes the encrypted id to two copies, one in the config directory and one in internal
     * storage, on a background thread. Each copy is written only if its file is missing, so a
     * stored value is never overwritten here. It does nothing while sessioninfo.NolyId is null.
     */
    public static void saveNolyId() {
        if (sessioninfo.NolyId == null) {
            return;
        }

        //保存到sd卡和手机内存
        final String sdSave = FileManager.ConfigFilesDir + "nol";
        // Both File objects are built on the caller's thread. The existence checks run later on
        // the worker thread, so a file created in between is still left alone.
        final File file = new File(sdSave);
        final File file2 = new File(InCarApplication.getContext().getFilesDir(), "nol");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!file.exists())//sd卡中不存在才会保存
                {
                    FileManager.SaveFileContent(AES.Encrypt(sessioninfo.NolyId), sdSave);//保存到sd卡中去
                }
                if (!file2.exists())//手机内存中不存在才会保存
                {
                    FileManager.savetoFile(AES.Encrypt(sessioninfo.NolyId), "nol");//保存到了手机内存中
                }
            }
        }).start();

    }

    /**
     * MD5 of dID + deviceIdNew + device type + version name, with the nol id added at the end when
     * getNolyId returns one. The result is cached until resetCheck, so a nol id that appears later
     * changes nothing until the cache is reset. App must be set, since its base context is used.
     */
    public static String getCheckmd5() {
        if (Checkmd5 == null) {
            Checkmd5 = md5util.GetMD5Code(getNolyId() == null
                    ? Constant.dID + Constant.deviceIdNew + getCurrentDeviceType() + VersionUtil.getVersionName(App.getBaseContext())
                    : Constant.dID + Constant.deviceIdNew + getCurrentDeviceType() + VersionUtil.getVersionName(App.getBaseContext())
                    + getNolyId());
        }
        return Checkmd5;
    }

    /**
     * Takes 2 + 2 + 5 + 2 = 11 characters from getCheckmd5, at ranges [5,7), [10,12), [15,20) and
     * [28,30), and hashes them again. getCheckmd5 must therefore be at least 30 characters long,
     * or substring throws.
     */
    public static String getCheck() {
        if (Checks == null) {
            Checks = md5util.GetMD5Code(getCheckmd5().substring(5, 7) + getCheckmd5().substring(10, 12)
                    + getCheckmd5().substring(15, 20) + getCheckmd5().substring(28, 30));
        }
        return Checks;
    }

    /**
     * Call this after any input of getCheckmd5 changes, such as the nol id, so both values are
     * rebuilt on the next call.
     */
    public static void resetCheck() {
        Checks = null;
        Checkmd5 = null;
    }

    //得到nolyId
    public static String getNolyId() {
        if (sessioninfo.NolyId != null) {
            return sessioninfo.NolyId;
        }

        //sd卡nol
        String sdSave = FileManager.ConfigFilesDir + "nol";
        File file = new File(sdSave);

        //手机内存nol
        File file2 = new File(InCarApplication.getContext().getFilesDir(), "nol");

        try {
            if (FileManager.getFileContent(FileManager.ConfigFilesDir + "nol") == null || FileManager.getFileContent(file2) == null) {
                return null;
            }

            //得到nol
            String content = file.exists() ? FileManager.getFileContent(FileManager.ConfigFilesDir + "nol").replaceAll("\r|\n", "") :
                    (file2.exists() ? FileManager.getFileContent(file2).replaceAll("\r|\n", "") : null);
            content = AES.Decrypt(content);
            sessioninfo.NolyId = content;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sessioninfo.NolyId;
    }

    /**
     * Unlike saveNolyId, this always overwrites both encrypted copies, on a background thread, so
     * the caller returns before the files are written.
     */
    public static void saveUid(final String uid) {
        final String sdSave = FileManager.ConfigFilesDir + "uid";
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileManager.SaveFileContent(AES.Encrypt(uid), sdSave);
                FileManager.savetoFile(AES.Encrypt(uid), "uid");
            }
        }).start();
    }

    /**
     * Falls back to sessioninfo.uid when either copy can't be read. When both can be read, the
     * decrypted file content replaces sessioninfo.uid, so the stored files take priority over the
     * in-memory value.
     */
    public static String getUid() {
        //保存到了sd卡
        String sdSave = FileManager.ConfigFilesDir + "uid";
        File file = new File(sdSave);

        File file2 = new File(InCarApplication.getContext().getFilesDir(), "uid");

        try {
            if (FileManager.getFileContent(FileManager.ConfigFilesDir + "uid") == null || FileManager.getFileContent(file2) == null) {
                return sessioninfo.uid;
            }

            //得到了uid
            String content = file.exists() ? FileManager.getFileContent(FileManager.ConfigFilesDir + "uid").replaceAll("\r|\n", "") :
                    (file2.exists() ? FileManager.getFileContent(file2).replaceAll("\r|\n", "") : null);
            sessioninfo.uid = AES.Decrypt(content);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sessioninfo.uid;
    }

    /**
     * Calls the static get(key, default) of the hidden android.os.SystemProperties class through
     * reflection. Any failure, such as the class or method not being found, leaves defaultValue as
     * the result.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return value;
    }

    /**
     * 检查本地是否缓存
     *
     * @param context
     * @param url
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isCached(Context context, String url) {
        boolean isCached = false;
        if (url != null) {
            DiskLruCacheWrapper instance = (DiskLruCacheWrapper) DiskLruCacheWrapper.get(
                    Glide.getPhotoCacheDir(context), 1024 * 1024 * 250);
            ObjectKey key = new ObjectKey(url);
            File file = instance.get(key);
            isCached = file != null;
        }
        return isCached;
    }

    /**
     * True only for the two listed device codes.
     */
    public static boolean isNWD() {
        return ("NWD001".equals(common.getCurrentDeviceType()) || "NWDQTY".equals(common.getCurrentDeviceType()));
    }

    /**
     * Returns 4 unless the device type is one of the six listed codes; only for those is the memo
     * value from Myself used. With the current code "ZXKJ01" none match, so the result is 4.
     */
    public static int isLowVersion() {
        return (!"NWD001".equals(common.getCurrentDeviceType()) && !"TYDT01".equals(common.getCurrentDeviceType())
                && !"HBSNL1".equals(common.getCurrentDeviceType()) && !"NWDQZG".equals(common.getCurrentDeviceType())
                && !"NWDGTG".equals(common.getCurrentDeviceType()) && !"NWDQTY".equals(common.getCurrentDeviceType())) ? 4
                : Myself.get().getMemo();
    }

    //判断是否是特定平台
    public static boolean qualcommVer() {
        // The "unknown" default means a device without this property gives false instead of an
        // error.
        String platform = getProperty("ro.product.nwd.platform", "unknown");
        return ("K30".equals(platform) || "K31".equals(platform) || "K32".equals(platform));
    }

    //是否不显示图片
    public static boolean showNoImage() {
        // Starts from the user's NOIMAGE preference (false by default). It is then forced to true
        // on the two NWD codes, or on HBSNL1 when the memo value is 5.
        boolean flag = PreferenceUtils.getPrefBoolean(InCarApplication.getContext(), "NOIMAGE", false);
        if (common.isNWD()) {
            flag = true;
        } else if (Myself.get().getMemo() == 5 && "HBSNL1".equals(common.getCurrentDeviceType())) {
            flag = true;
        }
        return flag;
    }

    //刷新主界面歌曲信息
    public static void setUpdateMainMsgsHandler(UpdateMainMsgsHandler handler) {
        onUpdateMainMsgs = handler;
    }

    /**
     * Does nothing when no handler is registered, so callers need not check.
     */
    public static void UpdateMainMsgs() {
        if (onUpdateMainMsgs != null) {
            onUpdateMainMsgs.Update();
        }
    }


    /**
     * The byte extra is inverted relative to the flag: recording sends 0 and not recording sends
     * 1. Receivers must read it as a byte under "isrecord".
     */
    public static void sendrecord(boolean isrecord) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.record");
        if (isrecord) {
            intent.putExtra("isrecord", (byte) 0);
        } else {
            intent.putExtra("isrecord", (byte) 1);
        }
        InCarApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Get the network info
     */
    public static int getNetworkClass(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_TD_SCDMA:
                // Build-wide override: on those builds every 3G type listed above is reported as
                // 4G.
                if (common.isFJTLVersion()) {
                    return NETWORK_CLASS_4_G;
                }
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    //发送广播改变播放状态
    public static void sendMusicActionToService(int action, int mediaid, int currentTime) {
        Logger.d("sendMusicToService");
        Intent intent = new Intent();
        intent.setAction("com.beltevik.MUSIC_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_ID", mediaid);
        intent.putExtra("com.beltevik.info.MEDIA_POS", currentTime);
        if (action == ConstUtil.ACT_PLAY) {
            PlayerManager.setPlayingBefore(true);
        }
        Log.d("sendMusicToService", "sendMusicToService: action=" + action + ",mediaid=" + mediaid + ",cueTime=" + currentTime);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Here MEDIA_ID carries a URL string instead of an int, so the receiver must read that key by
     * type according to the NETMEDIA action.
     */
    public static void sendMusicActionToServiceForSingle(int action, String url, int currentTime) {
        Logger.d("sendMusicToService");
        Intent intent = new Intent();
        intent.setAction("com.beltevik.NETMEDIA_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_ID", url);
        intent.putExtra("com.beltevik.info.MEDIA_POS", currentTime);
        if (action == ConstUtil.ACT_PLAY) {
            PlayerManager.setPlayingBefore(true);
        }
        Log.d("sendMusicActionToServiceForSingle", "sendMusicActionToServiceForSingle: action=" + action + ",link=" + url + ",cueTime=" + currentTime);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Same as the three-argument overload, but attaches the media item under MEDIA_ITEM when it
     * isn't null; a null item just leaves the extra out.
     */
    public static void sendMusicActionToServiceForSingle(int action, String url, int currentTime, mediaiteminfo island) {
        Logger.d("sendMusicToService");
        Intent intent = new Intent();
        intent.setAction("com.beltevik.NETMEDIA_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_ID", url);
        intent.putExtra("com.beltevik.info.MEDIA_POS", currentTime);
        if (island != null) {
            intent.putExtra("com.beltevik.info.MEDIA_ITEM", island);
        }
        if (action == ConstUtil.ACT_PLAY) {
            PlayerManager.setPlayingBefore(true);
        }
        Log.d("sendMusicActionToServiceForSingle", "sendMusicActionToServiceForSingle: action=" + action + ",link=" + url + ",cueTime=" + currentTime);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    //发送广播改变播放状态
    public static void sendMusicLocalActionToService(int action, final int mediaid, int currentTime) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.MUSIC_LOCAL_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_ID", mediaid);
        intent.putExtra("com.beltevik.info.MEDIA_POS", currentTime);
        Log.d("sendMusicLocalActionToService", "sendMusicToService: action=" + action + ",mediaid=" + mediaid + ",cueTime=" + currentTime);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    //发送广播改变播放状态
    public static void sendAssetsActionToService(int action, String filename) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.ASSETS_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_URL", filename);
        InCarApplication.getContext().sendBroadcast(intent);
        Log.d("MediaPlayerService", "playAssets: action=" + action + ",url=" + filename);
    }

    //发送广播改变播放状态
    public static void sendNetMediaActionToService(int action, String url, int currentTime) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.NETMEDIA_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_URL", url);
        intent.putExtra("com.beltevik.info.MEDIA_POS", currentTime);
        InCarApplication.getContext().sendBroadcast(intent);
        Log.d("MediaPlayerService", "playNetMedia: action=" + action + ",url=" + url);
    }

    //发送广播改变播放状态
    public static void sendNetMediaActionToService(int action, mediaiteminfo mCurrentItem, int currentTime) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.NETMEDIA_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_ITEM", mCurrentItem);
        intent.putExtra("com.beltevik.info.MEDIA_POS", currentTime);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Scans at most 100 running services for an exact class-name match. A false result can also
     * mean the service list was null or the ActivityManager was missing.
     */
    public static boolean isServiceRunning() {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) InCarApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
            if (serviceList != null) {
                for (ActivityManager.RunningServiceInfo info : serviceList) {
                    if (info.service.getClassName().equals("com.beltevik.service.MediaPlayerService")) {
                        isRunning = true;
                        break;
                    }
                }
            }
        }
        return isRunning;
    }

    /**
     * Get the API level.
     *
     * @return level
     */
    public static int getSDKVersion() {

        int retval = -1;
        Class<?> build_versionClass = null;

        try {
            build_versionClass = Class.forName("android.os.Build$VERSION");
        } catch (Exception ex) {
        }
        // If Class.forName failed, build_versionClass is null; the resulting exception is caught
        // and retval stays -1.
        try {
            retval = build_versionClass.getField("SDK_INT").getInt(build_versionClass);
        } catch (Exception e) {
        }


        if (retval == -1) {
            retval = 3;
        }

        return retval;
    }

    /**
     * Check whether the device has telephony.
     *
     * @param context Context
     * @return true Has telephony
     * false No telephony
     */
    public static boolean hasTelephony(Context context) {

        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {

            return false;
        }

        boolean retval = false;

        if (getSDKVersion() < 5) {

            retval = true;
        } else {

            PackageManager pm = context.getPackageManager();

            if (pm == null) {

                return false;
            }

            try {

                Class<?>[] parameters = new Class[1];
                parameters[0] = String.class;
                Method method = pm.getClass().getMethod("hasSystemFeature", parameters);
                Object[] parm = new Object[1];
                parm[0] = "android.hardware.telephony";
                Object retValue = method.invoke(pm, parm);

                if (retValue instanceof Boolean) {

                    retval = ((Boolean) retValue).booleanValue();
                }
            } catch (Exception ex) {
            }
        }
        return retval;
    }

    /*
     *	Replay last media .
     */
    public static void replayLastMedia(int ChannelID, int actionType) {
        int lastItemID = PlayerManager.getLastPlayMediaId(ChannelID);
        int lastItemPrecent = PlayerManager.getLastMediaPrecent(ChannelID);
        common.sendMusicActionToService(actionType, lastItemID, lastItemPrecent);
    }

    /**
     * Shortcut that sends -1 as the media id and -100 as the position, the same pair used by the
     * other shortcut overloads below.
     */
    public static void sendMusicActionToService(int action) {
        Logger.d("sendmusic", action + "--sendmusic");
        sendMusicActionToService(action, -1, -100);
    }

    /**
     * Sends exactly the same broadcast as sendMusicActionToService(int).
     */
    public static void sendMusicActionToServiceSingle(int action) {
        Logger.d("sendmusic", action + "--sendmusic");
        sendMusicActionToService(action, -1, -100);
    }

    /**
     * Uses a default delay of 1,800 ms before the waiting dialog is closed.
     */
    public static void sendDelayMusicActionToService(int action) {
        sendDelayMusicActionToService(action, 1800);
    }

    /**
     * Shows the waiting dialog, sends the command, then closes the dialog after delay ms. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, or the constructor throws.
     */
    public static void sendDelayMusicActionToService(int action, int delay) {
        showWaitingDialog();
        sendMusicActionToService(action, -1, -100);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissWaitingDialog();
            }
        }, delay);
    }

    /**
     * Sends the given media id with the -100 position used by the shortcuts.
     */
    public static void sendMusicActionToService(int action, int mediaid) {
        sendMusicActionToService(action, mediaid, -100);
    }

    /**
     * A seek carries no media id (-1) and puts the target time in the position extra.
     */
    public static void sendMusicSeekToService(int cueTime) {
        sendMusicActionToService(ConstUtil.ACT_SEEK, -1, cueTime);
    }

    /**
     * The URL is rewritten by ServerRedirect.url before it is put in the intent, while the log
     * line shows the URL as passed in.
     */
    public static void sendRadioActionToService(int action, String url) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.RADIO_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_URL", ServerRedirect.url(url));
        Log.d(TAG, "sendRadioToService: action=" + action + ",url=" + url);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Sends an empty URL, for actions such as stop or pause that need no stream.
     */
    public static void sendRadioActionToService(int action) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.RADIO_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_URL", "");
        Log.d(TAG, "sendRadioToService: action=" + action);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Sends the radio command 1,800 ms later on a Handler of the calling thread, which must have a
     * Looper. The URL is rewritten only when the delayed send runs.
     */
    public static void sendDelayRadioActionToService(final int action, final String url) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sendRadioActionToService(action, url);
            }
        }, 1800);
    }

    /**
     * Local-file playback; the file path travels in MEDIA_URL.
     */
    public static void sendLocalMediaActionToService(int action, String path) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.LOCALMEDIA_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_URL", path);
        Log.d(TAG, "sendLocalMediaToService: action=" + action + ",path=" + path);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Same action with an empty path, for commands that don't name a file.
     */
    public static void sendLocalMediaActionToService(int action) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.LOCALMEDIA_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", action);
        intent.putExtra("com.beltevik.info.MEDIA_URL", "");
        InCarApplication.getContext().sendBroadcast(intent);
    }

    //播放广告语音
    public static void playAdAudio(String url) {
        Intent intent = new Intent();
        intent.setAction("com.beltevik.AD_ACTION");
        intent.putExtra("com.beltevik.action.CTL_ACTION", ConstUtil.ACT_PLAY);
        intent.putExtra("com.beltevik.info.MEDIA_URL", url);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    //发送广播到下载器开始下载
    public static void sendBroadcastToDownloadService(mediaiteminfo info) {
        Intent intent = new Intent();
        intent.putExtra("downloadFile", (Serializable) info);
        Log.d(TAG, "sendBroadcastToDownloadService: info.id=" + info.id + ",info.name=" + info.name);
        InCarApplication.getContext().sendBroadcast(intent);
    }

    //显示等待框
    public static void showWaitingDialog() {
        if (!isWaitingShow && InCarApplication.isAppForeground() && !Hdyl.isMap) {
            WaitDialog.getInstance().showAutoHideWaitDialog();
            isWaitingShow = true;
        }
    }

    /**
     * Same guards as showWaitingDialog, but passes 1000 to the auto-hide variant.
     */
    public static void showNoAutoWaitingDialog() {
        if (!isWaitingShow && InCarApplication.isAppForeground() && !Hdyl.isMap) {
            WaitDialog.getInstance().showAutoHideWaitDialog(1000);
            isWaitingShow = true;
        }
    }

    //关闭等待框
    public static void dismissWaitingDialog() {
        WaitDialog.getInstance().dismissDialog();
        isWaitingShow = false;
    }

    //显示等待框 帐号正在 切换
    public static void showNoAutoWaitingDialog2() {
        if (!isWaitingShow && InCarApplication.isAppForeground() && !Hdyl.isMap) {
            WaitDialog.getInstance().showWaitDialog();
            isWaitingShow = true;
        }
    }

    //关闭等待框
    public static void dismissWaitingDialog2() {
        WaitDialog dispachDialog = new WaitDialog(InCarApplication.getContext());
        dispachDialog.dismissDialog2();
        isWaitingShow = false;
    }


    /**
     * @return true when the app is not in the foreground
     */
    public static boolean isBackgroundRunning() {
        return !InCarApplication.isAppForeground();
    }

    //判断当前版本适配哪类型版本
    public static String getCurrentDeviceType() {
        return "ZXKJ01";

    }

    /**
     * None of the three HBS codes equals the fixed code, so this gives false for this build.
     */
    public static boolean isHBSVersion() {
        return "ZXKJ01".equals(HBS001) || "ZXKJ01".equals(HBST03) || "ZXKJ01".equals(YKHBS1);
    }

    /**
     * Always true.
     */
    public static boolean isFJTVersion() {
        return true;

    }

    //是否是XL版本
    public static boolean isXLVersion() {
        return true;
    }

    //是否是纯XL版本
    public static boolean isOnlyXLVersion() {
        return "ZXKJ01".equals("XINGLE");
    }

    //是否是纯KLD版本
    public static boolean isOnlyKLDVersion() {
        return "ZXKJ01".equals("KLD001") || "FJT001".equals("ZXKJ01");
    }


    //是否是纯INCAR版本
    public static boolean isINCARVersion() {
        return "ZXKJ01".equals("INCAR");
    }

    //是否是4G版本
    public static boolean is4GVersion() {
        return "NWDQZG".equals("ZXKJ01");
    }

    /**
     * Schedules one wake-up alarm 10,000 ms after the current elapsed realtime that starts
     * LongRunningService. Request code 0 and flags 0 build a PendingIntent equal to the one in
     * cancelAlarm, which is what lets cancelAlarm find and remove it.
     */
    public static void setAlarm() {
        AlarmManager am = (AlarmManager) InCarApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        int tenSeconds = 10 * 1000; // 10秒
        long triggerAtTime = SystemClock.elapsedRealtime() + tenSeconds;
        Intent i = new Intent(InCarApplication.getContext(), LongRunningService.class);
        PendingIntent pi = PendingIntent.getService(InCarApplication.getContext(), 0, i, 0);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
    }

    /**
     * Only sets the flag read by LongRunningService; no alarm is scheduled here.
     */
    public static void setDriveModeAlarm() {
        LongRunningService.bDriveMode = true;
    }

    public static void cancelDriveModeAlarm() {
        LongRunningService.bDriveMode = false;
    }

    /**
     * Besides enabling drive mode, it asks the service to reset and sets the count back to 0.
     */
    public static void resetDriveModeAlarm() {
        LongRunningService.bDriveMode = true;
        LongRunningService.bResetDriveMode = true;
        LongRunningService.iDriveModeCount = 0;
    }

    /**
     * Builds the same service intent and request code as setAlarm, so the platform matches it to
     * the pending alarm and cancels it.
     */
    public static void cancelAlarm() {
        AlarmManager am = (AlarmManager) InCarApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(InCarApplication.getContext(), LongRunningService.class);
        PendingIntent pi = PendingIntent.getService(InCarApplication.getContext(), 0, i, 0);
        am.cancel(pi);
    }

    //检测授权
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    //上传日志
    public static void uploadLog(final String result, final String time, final String file) {
        if (sessioninfo.token != null) {
            RequestParams params = new RequestParams("log", result);
            params.add("time", time);
            params.add("ver", "5.19");
            params.add("pub", common.getCurrentDeviceType());
            Net.post("http://api.media-service.example//system/client_log", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        if (file != null) {
                            File f = new File(file);
                            f.delete();
                        }
                    }
                }
            }, "UpLoadLog");
        }
    }

    //上传日志
    public static void uploadlog() {

        if (!common.isFJTLVersion()) {
            for (int i = 0; i < ChannelManager.LocalChannels.size(); i++) {
                channelinfo channelinfo = ChannelManager.LocalChannels.get(i);
                if (channelinfo.subappid == ChannelManager.APP_SYSTEM) {
                    if (channelinfo.id != ChannelManager.NET_RADIO && channelinfo.id != ChannelManager.MY_FAVORITE) {
                        Logger.e("8-16--" + channelinfo.id + "--name--  " + channelinfo.name);
                        Net.post("http://api.media-service.example//hdylv2_4/find", new RequestParams().add("act", "concern").add("cid", Integer.valueOf(channelinfo.id)), new NoParser(), new Net.Callback<String>() {
                            @Override
                            public void callback(Result<String> result) {
                                if (result.getStatus() == 1) {
                                    FileManager.deleteFile(FileManager.ConfigFilesDir + "localchannels.json");
                                    isShowDirect = true;
                                }
                            }
                        }, "本地订阅上传");
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(FileManager.LogDir)) {
            File logdir = new File(FileManager.LogDir);
            if (logdir.exists() && logdir.isDirectory()) {
                File[] listfiles = logdir.listFiles();
                // An unreadable LogDir returns here, which also skips the BaseFilesDir pass below.
                if (listfiles == null) {
                    return;
                }
                for (int i = 0, count = listfiles.length; i < count; i++) {
                    File file = listfiles[i];
                    String result = FileManager.getFileContent(file);
                    String time = file.getName();
                    // Each upload is asynchronous, so the files are removed only as their
                    // callbacks report success.
                    uploadLog(result, time, file.getAbsolutePath());

                }
            }
            if (!TextUtils.isEmpty(FileManager.BaseFilesDir)) {
                File logdir1 = new File(FileManager.BaseFilesDir);
                if (logdir1.exists() && logdir1.isDirectory()) {
                    File[] listfiles = logdir1.listFiles();
                    if (listfiles != null) {
                        for (int i = 0, count = listfiles.length; i < count; i++) {
                            File file = listfiles[i];
                            String time = file.getName();
                            // Must be a regular file named error-*.txt, or any *.log. For example,
                            // "error-1.txt" and "app.log" are uploaded, but "crash.txt" is not.
                            if (file.isFile() && ((time.endsWith(".txt") && time.startsWith("error-")) || time.endsWith(".log"))) {
                                String result = FileManager.getFileContent(file);
                                uploadLog(result, time, file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Callback with a single Update method for refreshing the main channel view.
     */
    public interface UpdateMainChannelsViewHandler {
        void Update();
    }

    //判断网络是否连接
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    //字符串验证
    public static String validate(String value) {
        return value == null ? "" : value;
    }

    //md5加密
    public static String md5(final String str) {
        MessageDigest localMessageDigest;
        try {
            localMessageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        localMessageDigest.update(str.getBytes());
        byte arrayOfByte[] = localMessageDigest.digest();
        StringBuilder localStringBuilder = new StringBuilder();
        for (int i = 0; i < arrayOfByte.length; i++) {
            int val = arrayOfByte[i] & 0xff;
            // Pads bytes below 0x10 so each byte takes two digits; for example, 0x0a gives "0a"
            // and not "a".
            if (val < 0x10) {
                localStringBuilder.append("0");
            }
            localStringBuilder.append(Integer.toHexString(val));
        }
        return localStringBuilder.toString();
    }

    /**
     * First returns a stored did, trimmed of line breaks, from the config directory or else from
     * internal storage. Without one, it hashes the serial (or the Wi-Fi MAC when the serial is
     * null), the device id, manufacturer, model, brand and device name. The computed value is not
     * saved here.
     */
    public static String genUID() {
        String deviceId = "";
        String macAddress = "";
        String serialNum = "";
        String deviceManufacturer = "";
        String deviceModel = "";
        String deviceBrand = "";
        String device = "";

        String sdSave = FileManager.ConfigFilesDir + "did";
        File file = new File(sdSave);
        File file2 = new File(InCarApplication.getContext().getFilesDir(), "did");
        if (!isSave) {
            // The config-directory copy wins. The internal copy is read only when the config file
            // does not exist at all; if the config file exists but can't be read, the id is
            // computed instead.
            if (file.exists()) {
                android.util.Log.e("did", "did--sd");
                if (FileManager.getFileContent(sdSave) != null) {
                    return FileManager.getFileContent(sdSave).replaceAll("\r|\n", "");
                }
            } else if (file2.exists()) {
                android.util.Log.e("did", "did--data");
                if (FileManager.getFileContent(file2) != null) {

                    return FileManager.getFileContent(file2).replaceAll("\r|\n", "");
                }
            }
        }

        try {
            TelephonyManager tm = (TelephonyManager) InCarApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE, the device id stays empty and the hash uses only the other
            // fields.
            if (checkPermission(InCarApplication.getContext(), Manifest.permission.READ_PHONE_STATE)) {
                deviceId = tm.getDeviceId();
                tm.getSimSerialNumber();
            }
            WifiManager wifi = (WifiManager) InCarApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            macAddress = wifi.getConnectionInfo().getMacAddress();

            serialNum = android.os.Build.SERIAL;// 序列号

            deviceManufacturer = android.os.Build.MANUFACTURER;// 厂商名

            deviceModel = android.os.Build.MODEL;// 类型

            deviceBrand = android.os.Build.BRAND;// 品牌

            device = android.os.Build.DEVICE;// 设备

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Because the return is in finally, an exception partway still yields a hash of the
            // fields filled before it; empty fields add nothing.
            return md5(validate(serialNum == null ? macAddress : serialNum) + validate(deviceId) + validate(deviceManufacturer) + validate(deviceModel)
                    + validate(deviceBrand) + validate(device));
        }
    }

    //注销或者结束同时发送用户状态到server
    public static void sendUserStatusToServer(String act) {
        Net.post("http://api.media-service.example//system/doack", new RequestParams("act", ACT_LOGOUT),
                new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        InCarApplication.appDestroy();
                    }
                }, ACT_LOGOUT);
    }

    //模拟按返回键
    public static void pressBackButton() {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    Log.e("Exception when onBack", e.toString());
                }
            }
        }.start();
    }

    /**
     * Fixed comparison against eight codes, false for the current code.
     */
    public static boolean isXingLeLive() {
        return "ZXKJ01".equals("FJTIL1") ||
                "ZXKJ01".equals("FJTL01") ||
                "ZXKJ01".equals("KYD001") ||
                "ZXKJ01".equals("XINGLE") ||
                "ZXKJ01".equals("INCAR") ||
                "ZXKJ01".equals("ZHIDOU") ||
                "ZXKJ01".equals("KYDG01") ||
                "ZXKJ01".equals("KYDW01");

    }


    /**
     * Asks the search service for a playable link. On status 1, it parses a JSON object whose
     * "info" holds a required "link" and an optional "lrc" (empty when absent). The link is stored
     * in nowSongPath before the callback gets link and lyrics. A missing "info" or "link" means no
     * callback; any status other than 1 shows a toast instead.
     */
    public static void getNetMusicPath(final String songName, long songID, final GetMusicPath mGetMusicPath) {
        RequestParams params = new RequestParams("act", "getSongLink_new");
        params.add("res", songName);
        params.add("songid", songID);
        Net.post("http://sum.media-service.example/dev/search_new", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    if (result.getResult() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getResult());
                            if (jsonObject.has("info")) {
                                JSONObject objects = jsonObject.getJSONObject("info");
                                String link = objects.getString("link");
                                String lrc = "";
                                common.nowSongPath = link;
                                if (objects.has("lrc")) {
                                    lrc = objects.getString("lrc");
                                }

                                if (mGetMusicPath != null) {
                                    mGetMusicPath.getPath(link, lrc);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    common.shownote("链接已失效");
                }
            }
        }, "聚合搜索_播放");
    }

    /**
     * Callback that receives the resolved stream link and lyrics text from getNetMusicPath.
     */
    public interface GetMusicPath {
        void getPath(String link, String lrc);
    }

    /**
     * Callback registered through setUpdateMainMsgsHandler and run by UpdateMainMsgs.
     */
    public interface UpdateMainMsgsHandler {
        void Update();
    }

    /**
     * Always false.
     */
    public static boolean isMapOrMain() {
        return false;
    }

    /**
     * Always true.
     */
    public static boolean isSongFJTVersion() {
        return true;
    }


    /**
     * Walks the given files and their subdirectories depth-first and appends each qualifying audio
     * file to the static sortedList. It returns that same list, which is why the recursive calls
     * can ignore their result. A null array returns null and adds nothing.
     */
    public static List<SongsInfo> findXFormat(File[] mfiles) {
        if (mfiles == null) {
            return null;
        }
        for (int i = 0; i < mfiles.length; i++) {
            File temp = mfiles[i];
            if (temp.isDirectory()) {
                // listFiles returns null for an unreadable directory; the recursive call then
                // returns at once.
                File[] filess = temp.listFiles();
                findXFormat(filess);
            } else {
                if (isXFormat(temp)) {//找到音乐文件直接加入列表
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(temp.getPath());
                        String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        // A missing duration makes parseInt throw; the catch below skips that
                        // file.
                        int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        // Only tracks longer than 60 * 1000 = 60,000 ms are kept; for example, a
                        // 59-second clip is skipped.
                        if (duration > 60 * 1000) {
                            if (title != null) {
                                if (artist != null) {
                                    SongsInfo bean = null;
                                    // The file length is cast to int, so lengths above
                                    // Integer.MAX_VALUE wrap.
                                    bean = new SongsInfo((int) temp.length(), artist, null, temp.getAbsolutePath(), duration, 0, null, title, null);
                                    sortedList.add(bean);
                                } else {
                                    SongsInfo bean = null;
                                    bean = new SongsInfo((int) temp.length(), "未知", null, temp.getAbsolutePath(), duration, 0, null, title, null);
                                    sortedList.add(bean);
                                }
                            } else {
                                // Without a title tag, the file name with its extension becomes
                                // the title and the artist is set to the unknown label.
                                String filename;
                                File tempFile = new File(temp.getPath());
                                filename = tempFile.getName();
                                SongsInfo bean = new SongsInfo((int) temp.length(), "未知", null, temp.getAbsolutePath(), duration, 0, null, filename, null);
                                sortedList.add(bean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Released in finally so the native retriever is freed even when
                            // reading the metadata fails.
                            mmr.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return sortedList;
    }

    /**
     * Takes the text from the last dot to the end and matches it exactly. Only m4a is accepted in
     * both cases: "a.mp3" passes, "a.MP3" and names with no dot do not.
     */
    private static boolean isXFormat(File temp) {
        int index = temp.getName().lastIndexOf(point);
        int size = temp.getName().length();
        if (index != -1) {
            String indexName = temp.getName().substring(index, size);
            if (indexName.equals(".m4a") || indexName.equals(".M4A") || indexName.equals(".aac") || indexName.equals(".mp3")) {
                return true;
            }
        }
        return false;
    }

    //存储数据
    @SuppressLint("ApplySharedPref")
    public static void saveStorageToSDCard(Context context, List tArrayList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AlterSamplesList", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(tArrayList);
        editor.putString("alterSampleJson", json);
        editor.apply();
    }

    /**
     * Returns null when nothing was stored. Otherwise a TypeToken provides the generic
     * List<SongsInfo> type, so Gson builds SongsInfo elements and not maps.
     */
    public static List<SongsInfo> getStorageEntities(Context context) {
        List list = null;
        SharedPreferences prefs = context.getSharedPreferences("AlterSamplesList", Context.MODE_PRIVATE);
        String json = prefs.getString("alterSampleJson", null);
        if (json != null) {
            Gson gson = new Gson();
            // 解析Json数据所用
            Type type = new TypeToken<List<SongsInfo>>() {
            }.getType();
            list = new ArrayList<SongsInfo>();
            list = gson.fromJson(json, type);
        }
        return list;
    }


    /**
     * Prefixes "/mnt/sdcard" to url and creates an empty file if none exists. Parent directories
     * are not created, so a missing folder makes createNewFile throw; the error is printed and the
     * File is still returned.
     */
    public static File getFile(String url) {
        String sdCardPath = "/mnt/sdcard" + "";
        File file = new File(sdCardPath + url);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * The returned value always comes from a stored file. The config-directory copy wins when that
     * file exists; otherwise the internal-storage copy is used; with neither, the result is null.
     * Line breaks are stripped in each case.
     */
    public static String getDeviceIdNew() {
        String mDeviceIdNew = null;
        File sdFile = new File(FileManager.ConfigFilesDir + "deviceIdNew");
        File file2 = new File(InCarApplication.getContext().getFilesDir(), "deviceIdNew");
        if (sdFile == null || file2 == null) {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                mDeviceIdNew = md5util.GetMD5Code(Constant.deviceId + Constant.wm.getConnectionInfo().getMacAddress() + BluetoothAdapter.getDefaultAdapter().getAddress());
            } else {
                mDeviceIdNew = md5util.GetMD5Code(Constant.deviceId + Constant.wm.getConnectionInfo().getMacAddress());
            }
            return mDeviceIdNew;
        } else if (sdFile.exists()) {
            // Reads the file twice; null means getFileContent could not read it.
            mDeviceIdNew = FileManager.getFileContent(FileManager.ConfigFilesDir + "deviceIdNew") != null ? FileManager.getFileContent(FileManager.ConfigFilesDir + "deviceIdNew").replaceAll("\r|\n", "") : null;
            return mDeviceIdNew;
        }
        // only logged; the returned value comes from the internal-storage file below
        String deviceIdNew = null;
        if (!sdFile.exists() && !file2.exists()) {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                deviceIdNew = md5util.GetMD5Code(Constant.deviceId + Constant.wm.getConnectionInfo().getMacAddress() + BluetoothAdapter.getDefaultAdapter().getAddress());
            } else {
                deviceIdNew = md5util.GetMD5Code(Constant.deviceId + Constant.wm.getConnectionInfo().getMacAddress());
            }
        } else if (sdFile.exists()) {
            deviceIdNew = FileManager.getFileContent(FileManager.ConfigFilesDir + "deviceIdNew").replaceAll("\r|\n", "");
        } else if (file2.exists()) {
            deviceIdNew = FileManager.getFileContent(file2).replaceAll("\r|\n", "");
        }
        android.util.Log.e("common", "getDeviceIdNew: " + deviceIdNew);
        if (file2 != null && file2.exists()) {
            android.util.Log.e("common", "getDeviceIdNew: 6");
            // Reached only when the config-directory file does not exist, so this internal copy is
            // the one returned.
            mDeviceIdNew = FileManager.getFileContent(file2) != null ? FileManager.getFileContent(file2).replaceAll("\r|\n", "") : null;
        }
        return mDeviceIdNew;
    }

    /**
     * Looks through at most 100 tasks for one whose top or base activity belongs to the exact
     * package "com.beltevik". From API 21, getRunningTasks returns only the caller's own tasks.
     */
    public static boolean isRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        boolean isAppRunning = false;
        String MY_PKG_NAME = "com.beltevik";
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                // find it, break
                Log.i("ActivityService isRun()", info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        Log.i("ActivityService isRun()", "com.ad 程序  ...isAppRunning......" + isAppRunning);

        return isAppRunning;
    }

    /**
     * True only when the width is more than twice the height. For example, 1280x480 gives 1280 >
     * 960, which is true, while 960x480 gives false. With both sizes still 0 it is false.
     */
    public static boolean isWidth2Height() {
        if (screenWidth > screenHeight * 2) {
            return true;
        }
        return false;
    }
}
