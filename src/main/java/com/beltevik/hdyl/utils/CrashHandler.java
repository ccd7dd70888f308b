/*
 * A process-wide uncaught exception handler. init installs the singleton once and keeps the
 * previous default handler. Each crash is logged, written as a timestamped text file under
 * FileManager.BaseFilesDir when that directory is set, and then passed on to the previous handler.
 */
package com.beltevik.hdyl.utils;

import android.content.Context;
import android.util.Log;

import com.beltevik.common.FileManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把异常写到FileManager.BaseFilesDir下的error-时间.txt（登录后上传），再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The identity check stops a second init from saving this handler as its own predecessor,
        // which would make a crash recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String trace = Log.getStackTraceString(ex);
        Log.e(TAG, "uncaughtException: " + trace);
        if (FileManager.BaseFilesDir != null) {
            // File names have one-second resolution, so two crashes within the same second produce
            // the same file name.
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            FileManager.SaveFileContent(trace, FileManager.BaseFilesDir + "error-" + time + ".txt");
        }
        // Delegating lets the previous handler still run its own handling after the file is
        // written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
