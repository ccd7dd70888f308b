/*
 * A started, unbound service that runs a repeating 10-second tick on the main thread. On song-FJT
 * builds, it also scans /mnt/sdcard for songs on a background thread and hands the list back to
 * the main thread to be saved. Each tick exits the app when no activities are tracked and saves
 * the last play info when phone-state permission is missing. Every fourth tick it reposts the
 * open-drive-mode event while drive mode and the modeIncar preference are on, unless the one-shot
 * reset flag skips that post. The counters and flags are public statics, so other code can read
 * and set them.
 */
package com.beltevik.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.beltevik.bean.SongsInfo;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.OpenDriveModeEvent;
import com.beltevik.main.ActivityCollector;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;

import java.io.File;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 后台服务
 */
public class LongRunningService extends Service {

    private final static String TAG = "LongRunningService";

    /**
     * Cycles through 1 and 2 and then resets to 0, and is only used in the log line.
     */
    private static int iCount = 0;
    /**
     * Counts ticks from 1 to 4 and then resets to 0, so the modulo check in doSomething fires once
     * every four ticks, which is about 40 seconds.
     */
    public static int iDriveModeCount = 0;

    public static boolean bDriveMode = false;
    /**
     * When set, the next due drive-mode post is skipped and the flag is cleared.
     */
    public static boolean bResetDriveMode = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any pending tick is removed first, so one chain runs however often the service is
        // started. onDestroy removes all pending posts of it.
        handler.removeCallbacks(timerunnable);
        handler.post(timerunnable);
        Log.e("cccc", "----Service是否执行了呢-------");
        // The scan clears sortedList first and posts message 102 only when findXFormat returns a
        // non-null list, so the save runs on the main thread.
        if (common.isSongFJTVersion()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File("/mnt/sdcard");
                    File[] files = file.listFiles();
                    common.sortedList.clear();
                    List<SongsInfo> mData = null;
                    mData = common.findXFormat(files);
                    if (mData != null) {
                        Message msg = Message.obtain();
                        msg.obj = mData;
                        msg.what = 102;
                        mHandler.sendMessage(msg);

                    }


                }
            }).start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created without a looper argument during field initialization, so it is bound to the main
     * thread that constructs the service, and the ticks run there.
     */
    Handler handler = new Handler();
    Runnable timerunnable = new Runnable() {
        @Override
        public void run() {
            doSomething();
            // 重新设置定时
            if (handler != null) {
                // Rescheduled only after the work finishes, so the period is 10 seconds plus the
                // run time of doSomething.
                handler.postDelayed(this, 10000);
            }
        }
    };

    /**
     * Handles 102 by saving the scanned list and dismissing the waiting dialog. Returning false
     * lets the Handler's own no-op handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 102://保存本地音乐
                    List<SongsInfo> mList = (List<SongsInfo>) msg.obj;
                    common.saveStorageToSDCard(LongRunningService.this, mList);
                    common.dismissWaitingDialog();
                    break;
            }

            return false;
        }
    });

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timerunnable);
        super.onDestroy();

    }

    /**
     * Every exception is caught here, so the tick always returns normally and reschedules itself.
     */
    private void doSomething() {
        try {
            android.util.Log.d(TAG, "run: longrun start icount=" + iCount);

            iCount++;
            iDriveModeCount++;

            android.util.Log.e("saveLastPlayInfo", " 7");
            // Exits the whole app once no tracked activities remain.
            if (ActivityCollector.activities.size() == 0) {
                InCarApplication.getInstance().exit();
            }

            if (ActivityCompat.checkSelfPermission(InCarApplication.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PlayerManager.saveLastPlayInfo();
            }
            // Trace: ticks 1 to 3 skip this block, and tick 4 gives 4 % 4 == 0, so the event may
            // be posted before the counter is reset to 0 below.
            if (iDriveModeCount % 4 == 0) {
                if (bDriveMode) {
                    if (PreferenceUtils.getPrefBoolean(InCarApplication.getContext(), "modeIncar", false)) {
                        if (!bResetDriveMode) {
                            HermesEventBus.getDefault().post(new OpenDriveModeEvent(true));
                        } else {
                            bResetDriveMode = false;
                        }
                    }
                }
            }

            // Resetting keeps both counters small, so they cannot overflow however long the
            // service runs.
            if (iCount >= 2)
                iCount = 0;

            if (iDriveModeCount >= 4)
                iDriveModeCount = 0;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
