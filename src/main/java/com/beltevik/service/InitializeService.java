/*
 * An IntentService that runs the app's one-time startup work on its worker thread when it receives
 * its init action. The work records screen size into shared static fields and loads the cached
 * user. It then sets up crash reporting with channel, device and user data, and initializes files,
 * common state, network login, logging, screen info, speech and the drive-mode alarm. start()
 * sends the intent with the action that onHandleIntent checks, and intents without that action do
 * nothing.
 */
package com.beltevik.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.beltevik.R;
import com.beltevik.common.FileManager;
import com.beltevik.common.common;
import com.beltevik.common.screenInfo;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.Myself;
import com.beltevik.util.PreferenceUtils;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import io.agora.rtc.internal.DeviceUtils;

public class InitializeService extends IntentService {

    /**
     * Only intents carrying this action reach performInit.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.beltevik.service.ACTION_INIT";
    private String TAG = getClass().getSimpleName();

    public InitializeService() {
        super("InitializeService");
    }

    public InitializeService(String name) {
        super(name);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    public static void stop(Context context){
        Intent intent = new Intent(context, InitializeService.class);
        context.stopService(intent);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent is ignored, so no startup work runs for it.
        if (intent == null){
            return;
        }

        final String action = intent.getAction();
        if (ACTION_INIT_WHEN_APP_CREATE.equals(action))
            performInit();
    }

    private void performInit(){
        Log.d(TAG,"InitializeService  performInit called-------");
        InCarApplication app = InCarApplication.getInstance();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width always gets the longer side, whatever the current orientation; for example, a
        // portrait 1080x1920 display stores screenWidth 1920 and screenHeight 1080.
        if (dm.widthPixels > dm.heightPixels) {
            common.screenWidth = dm.widthPixels;
            common.screenHeight = dm.heightPixels;
        } else {
            common.screenWidth = dm.heightPixels;
            common.screenHeight = dm.widthPixels;
        }
        common.scaledDensity = dm.scaledDensity;

        // Any exception while setting up crash reporting is only printed, so the file, common and
        // network setup below still run.
        try {
            // Loads the cached user first, because its id and nickname are read into the crash
            // report data below.
            Myself.get().getCache(app);

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);

            strategy.setAppChannel(getChannelName(app)); //设置渠道
            strategy.setDeviceID(DeviceUtils.getDeviceId());

            CrashReport.setUserId(this, Myself.get().getId());
            // 用户自定义数据
            CrashReport.putUserData(this, "nickname", Myself.get().getNickName());
            CrashReport.putUserData(this, "app", "ZXKJ01");
            CrashReport.putUserData(this, "ver", "5.19");
            CrashReport.putUserData(this, "ver_code", String.valueOf(81));
            // Picks the Bugly app id by build variant: only-XL builds use the develop id,
            // non-INCAR builds use the release id, and the rest use the debug id. The strategy
            // must be fully filled in before init.
            if(common.isOnlyXLVersion()){
                Bugly.init(app, app.getString(R.string.BUGLY_APP_ID_develop), false, strategy);
            }else if(!common.isINCARVersion()){
                Bugly.init(app, app.getString(R.string.BUGLY_APP_ID_release_new), false, strategy);
            }else {
                Bugly.init(app, app.getString(R.string.BUGLY_APP_ID_debug), false, strategy);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        FileManager.Initialize(app);
        common.Initialize(app);
        // Records whether the network was reachable at startup, and tries a login only when it was
        // reachable and the app is not yet activated.
        if (!NetUtils.isConnectingToInternet()) {//没网...
            InCarApplication.firstEnterIsConnected = false;
        } else {
            InCarApplication.firstEnterIsConnected = true;
            if (!InCarApplication.isActivation) {
                webutils_andnet.DoLogin(false);
            }
        }
        Logger.init("BelteVik");

        screenInfo.Initialize(app);
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.Ifly_appid));
        // The drive-mode alarm is set only when the "modeIncar" preference is true, and that
        // preference defaults to false.
        if (PreferenceUtils.getPrefBoolean(InCarApplication.getContext(), "modeIncar", false)) {
            common.setDriveModeAlarm();
        }
    }

    /**
     * Returns the UMENG_CHANNEL manifest meta-data value as a string. It returns null for a null
     * context, a null package manager or application info, absent meta-data, or a
     * NameNotFoundException. Because the value is concatenated with "", a missing key inside
     * existing meta-data yields the text "null", and a numeric value becomes its text.
     */
    public static String getChannelName(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.get("UMENG_CHANNEL") + "";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }

}
