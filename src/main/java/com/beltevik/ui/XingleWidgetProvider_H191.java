/*
 * Drives a home-screen music widget with two looks: an idle view whose whole surface opens
 * SplashActivity, and a playing view that shows the song name plus play/pause, next and previous
 * buttons. Both views also carry a date line. onReceive routes each broadcast by its action. The
 * reset, boot and app-running-end actions rebuild the idle view, the play-info action rebuilds the
 * playing view, and the play-state action carries a button code in the "state_info" extra that
 * becomes a player command. Each rebuild makes a fresh RemoteViews from widget_layout_h191 and
 * replaces the whole widget. Button commands depend on the shared Hdyl.INCAR_TASK_ID: when it is
 * 0, the app is launched instead.
 */
package com.beltevik.ui;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.beltevik.R;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.main.SplashActivity;
import com.beltevik.service.MediaPlayerService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XingleWidgetProvider_H191 extends AppWidgetProvider {

    private String TAG = getClass().getSimpleName();

    /**
     * The pattern gives year-month-day, three spaces, then the short day-of-week name in the
     * default locale. This instance belongs to the provider object and is used by both update
     * methods.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   E");

    /**
     * 更新小部件
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each id the host passes is redrawn in the idle view. A null componentName makes
        // updateDefault address that single widget by its id.
        for (int i : appWidgetIds) {
            updateDefault(context, appWidgetManager, null, i);
        }
    }

    /**
     * Builds the idle view: the play controls row is hidden and a tap anywhere on the root opens
     * SplashActivity. When componentName is non-null, every instance of this provider is replaced
     * and id is not read; otherwise only the widget with that id is replaced.
     */
    private void updateDefault(Context context, AppWidgetManager appWidgetManager, ComponentName componentName, int id) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_h191);
        Intent intent;
        intent = new Intent(context, SplashActivity.class);
        remoteViews.setViewVisibility(R.id.widget_ll_play, View.GONE);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent already held under request code ACT_CLICK
        // and refreshes its extras, rather than creating another one on each rebuild.
        PendingIntent pi = PendingIntent.getActivity(context, XingleWidgetConstant.ACT_CLICK, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_root, pi);
        // The date is stamped from the current clock at each rebuild, so it changes only when
        // updateDefault or updatePlayInfo runs again.
        remoteViews.setTextViewText(R.id.widget_time, sdf.format(new Date(System.currentTimeMillis())));
        if (componentName != null) {
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        } else {
            appWidgetManager.updateAppWidget(id, remoteViews);
        }
    }

    /**
     * Builds the playing view and pushes it to every instance of this provider. The play/pause
     * icon and command are chosen from PlayerManager.isPlaying() at the moment of the call, so a
     * later change in player state shows up only when this method runs again.
     */
    private void updatePlayInfo(Context context, String songname) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_h191);
        Intent intent;
        remoteViews.setViewVisibility(R.id.widget_ll_play, View.VISIBLE);
        // The date is set here too because each rebuild replaces the whole view. Without it, the
        // date text would fall back to whatever the layout defines.
        remoteViews.setTextViewText(R.id.widget_time, sdf.format(new Date(System.currentTimeMillis())));
        //显示的Textview的内容
        remoteViews.setTextViewText(R.id.widget_tv_songname, songname == null ? "" : songname);

        intent = new Intent(context, SplashActivity.class);
        // In the playing view the root tap still opens SplashActivity, here under request code
        // 200.
        PendingIntent pi = PendingIntent.getActivity(context, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_root, pi);

        // All four button broadcasts share this one intent and differ only in the "state_info"
        // extra. Extras do not make PendingIntents distinct, so each getBroadcast uses its own
        // request code (300, 400, 500, 600). With a single code, FLAG_UPDATE_CURRENT would fold
        // them into one PendingIntent, and every button would send ACT_PRE, the last extra
        // written.
        Intent stateIntent = new Intent("com.beltevik.xinglewidget.action.PLAY_STATE_h191");
        // While playing, the button shows music_stop and sends ACT_PAUSE. While stopped, it shows
        // music_start and sends ACT_PLAY.
        if (PlayerManager.isPlaying()) {//播放状态
            stateIntent.putExtra("state_info", XingleWidgetConstant.ACT_PAUSE);
            PendingIntent playPausePi = PendingIntent.getBroadcast(context, 300, stateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_iv_playpause, playPausePi);
            remoteViews.setImageViewResource(R.id.widget_iv_playpause, R.drawable.music_stop);
        } else {
            stateIntent.putExtra("state_info", XingleWidgetConstant.ACT_PLAY);
            PendingIntent playPausePi = PendingIntent.getBroadcast(context, 400, stateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_iv_playpause, playPausePi);
            remoteViews.setImageViewResource(R.id.widget_iv_playpause, R.drawable.music_start);
        }
        // getBroadcast takes the extra present at its call, so each putExtra must come right
        // before its own getBroadcast. That is why the same key can be overwritten for next and
        // then previous.
        stateIntent.putExtra("state_info", XingleWidgetConstant.ACT_NEXT);
        PendingIntent nextPi = PendingIntent.getBroadcast(context, 500, stateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_iv_next, nextPi);
        stateIntent.putExtra("state_info", XingleWidgetConstant.ACT_PRE);
        PendingIntent previousPi = PendingIntent.getBroadcast(context, 600, stateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_iv_previous, previousPi);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The update is addressed by ComponentName because this method has no widget id, so every
        // placed instance gets the same view.
        appWidgetManager.updateAppWidget(new ComponentName(context, XingleWidgetProvider_H191.class), remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive first dispatches the standard widget broadcasts to onUpdate, onEnabled,
        // onDeleted and the other callbacks. The switch below then handles this app's own actions,
        // and any other action gets nothing more.
        super.onReceive(context, intent);
        String intent_state = intent.getAction();
        switch (intent_state) {
            // Reset, boot completed and the running-end action all restore the idle view on every
            // instance. The -1 id is not read because the ComponentName takes precedence.
            case "com.beltevik.xinglewidget.action.RESET":
                //重置状态
                updateDefault(context, AppWidgetManager.getInstance(context), new ComponentName(context, getClass()), -1);
                break;
            // The song name comes from the "info" extra. A missing extra gives null, which
            // updatePlayInfo shows as an empty string.
            case "com.beltevik.xinglewidget.action.PLAYINFO":
                //播放消息
                updatePlayInfo(context, intent.getStringExtra("info"));
                break;
            // This action matches the one updatePlayInfo puts on the button intents, so it carries
            // a button code.
            case "com.beltevik.xinglewidget.action.PLAY_STATE_h191":
                // Unless MediaPlayerService.isLongNoPoint is set, any press first brings the task
                // in Hdyl.INCAR_TASK_ID to the front with home, provided the id is non-zero. This
                // happens before the command below runs.
                if (!MediaPlayerService.isLongNoPoint) {
                    if (Hdyl.INCAR_TASK_ID != 0) {//如果外部软件已经打开过
                        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        assert am != null;
                        am.moveTaskToFront(Hdyl.INCAR_TASK_ID, ActivityManager.MOVE_TASK_WITH_HOME);
                    }
                }
                //广播播放状态
                switch (intent.getIntExtra("state_info", 0)) {
                    //广播播放按钮控制
                    case XingleWidgetConstant.ACT_CLICK:
                        // A missing "state_info" extra reads as 0 and does nothing unless a
                        // constant equals 0. Each case checks Hdyl.INCAR_TASK_ID first: 0 calls
                        // XingleWidgetConstant.launcherApp instead of the command. For a root
                        // click with a known task, the task is brought forward, possibly a second
                        // time.
                        if (Hdyl.INCAR_TASK_ID == 0) {//如果外部没打开应该启动应用
                            XingleWidgetConstant.launcherApp(context);
                        } else {
                            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            assert am != null;
                            am.moveTaskToFront(Hdyl.INCAR_TASK_ID, ActivityManager.MOVE_TASK_WITH_HOME);
                        }
                        break;
                    // ACT_PLAY and ACT_PAUSE both call the playOrPause toggle, so the result
                    // follows the player's state when the press arrives, not the icon drawn on the
                    // button.
                    case XingleWidgetConstant.ACT_PLAY:
                        if (Hdyl.INCAR_TASK_ID == 0) {//如果外部没打开应该启动应用
                            XingleWidgetConstant.launcherApp(context);
                        } else {
                            PlayerManager.playOrPause();
                        }
                        break;
                    case XingleWidgetConstant.ACT_PAUSE:
                        if (Hdyl.INCAR_TASK_ID == 0) {//如果外部没打开应该启动应用
                            XingleWidgetConstant.launcherApp(context);
                        } else {
                            PlayerManager.playOrPause();
                        }
                        break;
                    case XingleWidgetConstant.ACT_NEXT:
                        if (Hdyl.INCAR_TASK_ID == 0) {//如果外部没打开应该启动应用
                            XingleWidgetConstant.launcherApp(context);
                        } else {
                            common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
                        }
                        break;
                    case XingleWidgetConstant.ACT_PRE:
                        if (Hdyl.INCAR_TASK_ID == 0) {//如果外部没打开应该启动应用
                            XingleWidgetConstant.launcherApp(context);
                        } else {
                            common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                //开机广播接收
                updateDefault(context, AppWidgetManager.getInstance(context), new ComponentName(context, getClass()), -1);
                break;
            // The idle view is restored only when the "extra_pkg_name" extra equals this app's
            // package name. A broadcast with no extras, or one naming another package, is ignored.
            case "com.nwd.ACTION_APP_RUNNING_END":
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (context.getPackageName().equals(bundle.getString("extra_pkg_name"))) {
                        updateDefault(context, AppWidgetManager.getInstance(context), new ComponentName(context, getClass()), -1);
                    }
                }
                break;
        }
    }

    @Override
    public void onDeleted(Context context, int[] ints) {
        super.onDeleted(context, ints);
        // Logged at error level under TAG. onDeleted, onDisabled, onAppWidgetOptionsChanged and
        // onRestored only log after the base call, so they leave the views unchanged.
        Log.e(TAG, "onDeleted: ");

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.e(TAG, "onDisabled: ");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // When the provider becomes enabled, every instance is set to the idle view with a fresh
        // date before the log line.
        updateDefault(context, AppWidgetManager.getInstance(context), new ComponentName(context, getClass()), -1);
        Log.e(TAG, "onEnabled: ");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.e(TAG, "onAppWidgetOptionsChanged: ");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.e(TAG, "onRestored: ");
    }
}
