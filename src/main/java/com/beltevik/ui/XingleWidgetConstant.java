/*
 * Constants shared by the widget providers and the code that broadcasts to them. They are
 * broadcast action names, extra keys and the action codes carried in the state extra, plus a
 * helper that opens the splash screen.
 */
package com.beltevik.ui;

import android.content.Context;
import android.content.Intent;

import com.beltevik.main.SplashActivity;

public class XingleWidgetConstant {

	public static final String ACTION_PLAYINFO = "com.beltevik.xinglewidget.action.PLAYINFO";
	public static final String ACTION_RESET = "com.beltevik.xinglewidget.action.RESET";
	public static final String PARAMS_INFO = "info";
	/**
	 * The ACT_* codes are values of the PARAMS_STATE_INFO extra. ACT_CLICK also serves as the
	 * request code of the widget's click PendingIntent.
	 */
	public static final int ACT_CLICK = 100;
	public static final int ACT_PLAY = 200;
	public static final int ACT_PAUSE = 300;
	public static final int ACT_PRE = 400;
	public static final int ACT_NEXT = 500;

	/**
	 * Each PLAY_STATE action targets one widget variant; the _179 provider handles only
	 * ACTION_PLAY_STATE_179.
	 */
	public static final String ACTION_PLAY_STATE_ca163a = "com.beltevik.xinglewidget.action.PLAY_STATE_ca163a";//点击事件
	public static final String ACTION_PLAY_STATE_191m = "com.beltevik.xinglewidget.action.PLAY_STATE_191m";//191小屏 点击事件
	public static final String ACTION_PLAY_STATE_h191 = "com.beltevik.xinglewidget.action.PLAY_STATE_h191";//h191 点击事件
	public static final String ACTION_PLAY_STATE_179 = "com.beltevik.xinglewidget.action.PLAY_STATE_179";
	public static final String PARAMS_STATE_INFO = "state_info";
	public static final String ACTION_FYT_APP_RUNING_END1 = "com.fyt.boot.ACCOFF";
	public static final String ACTION_FYT_APP_RUNING_END2 = "com.glsx.boot.ACCOFF";
    public static final String ACTION_APP_RUNING_END = "com.nwd.ACTION_APP_RUNNING_END";

	//启动应用
	public static void launcherApp(Context context) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the context may be a receiver or another
		// non-activity context.
		Intent i = new Intent(context, SplashActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
