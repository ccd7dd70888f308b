/*
 * A home-screen widget provider whose layout opens the splash screen on tap. It handles
 * PLAY_STATE_179 broadcasts that carry an ACT_* code. When an app task id is recorded, the code
 * brings the task forward, toggles playback, or sends previous or next to the music service;
 * otherwise it launches the splash screen. RESET, boot completion and onEnabled redraw every
 * instance through the provider's component name, while onUpdate redraws each id it is given.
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
import android.widget.RemoteViews;

import com.beltevik.R;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.main.SplashActivity;

public class XingleWidgetProvider_179 extends AppWidgetProvider {

    private String TAG = getClass().getSimpleName();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int id : appWidgetIds) {
            updateDefault(context, appWidgetManager, null, id);
        }

    }


    /**
     * With a component name, the views are pushed to every instance of this provider and id is
     * ignored; without one, only the given id is updated.
     */
    private void updateDefault(Context context, AppWidgetManager widgetManager, ComponentName componentName, int id) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_179);
        Intent intent = new Intent(context, SplashActivity.class);
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across redraws
        // instead of creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, XingleWidgetConstant.ACT_CLICK, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The layout only sets the root click here; the play, pause and skip codes reach onReceive
        // through PLAY_STATE_179 broadcasts.
        remoteViews.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

        if (componentName != null) {
            widgetManager.updateAppWidget(componentName, remoteViews);
        } else {
            widgetManager.updateAppWidget(id, remoteViews);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive first dispatches the standard widget broadcasts to onUpdate, onEnabled
        // and the other callbacks, and then the custom actions are matched below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        AppWidgetManager widgetManager;
        ActivityManager manager;
        switch (action) {
            case XingleWidgetConstant.ACTION_PLAY_STATE_179:
                // A missing extra defaults to 0, which matches no ACT_* code, so nothing happens.
                int info = intent.getIntExtra(XingleWidgetConstant.PARAMS_STATE_INFO, 0);
                switch (info) {
                    case XingleWidgetConstant.ACT_CLICK:
                        // A task id of 0 is treated as no running app task, so the code falls back
                        // to launching the splash screen.
                        if (Hdyl.INCAR_TASK_ID != 0) {
                            manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            assert manager != null;
                            // MOVE_TASK_WITH_HOME brings the app's task forward with the home
                            // screen placed behind it.
                            manager.moveTaskToFront(Hdyl.INCAR_TASK_ID, ActivityManager.MOVE_TASK_WITH_HOME);
                        } else {
                            Intent i = new Intent(context, SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        break;
                    // ACT_PLAY and ACT_PAUSE both call playOrPause, so either code just toggles
                    // the current playback state.
                    case XingleWidgetConstant.ACT_PLAY:
                        if (Hdyl.INCAR_TASK_ID != 0) {
                            PlayerManager.playOrPause();
                        } else {
                            Intent i = new Intent(context, SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        break;
                    case XingleWidgetConstant.ACT_PAUSE:
                        if (Hdyl.INCAR_TASK_ID != 0) {
                            PlayerManager.playOrPause();
                        } else {
                            Intent i = new Intent(context, SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        break;
                    // Previous and next go through the music service as actions, not through
                    // PlayerManager directly.
                    case XingleWidgetConstant.ACT_PRE:
                        if (Hdyl.INCAR_TASK_ID != 0) {
                            common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
                        } else {
                            Intent i = new Intent(context, SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        break;
                    case XingleWidgetConstant.ACT_NEXT:
                        if (Hdyl.INCAR_TASK_ID != 0) {
                            common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
                        } else {
                            Intent i = new Intent(context, SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        break;
                }
                break;
            case XingleWidgetConstant.ACTION_RESET:
                widgetManager = AppWidgetManager.getInstance(context);
                // -1 is only a placeholder, since the component name makes updateDefault redraw
                // all instances.
                updateDefault(context, widgetManager, new ComponentName(context, getClass()), -1);
                break;
            // When this broadcast is delivered after a reboot, the widget is redrawn so its click
            // intent is attached again.
            case Intent.ACTION_BOOT_COMPLETED:
                widgetManager = AppWidgetManager.getInstance(context);
                updateDefault(context, widgetManager, new ComponentName(context, getClass()), -1);
                break;
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Runs when the first instance is added, and draws every instance with the default layout.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        updateDefault(context, widgetManager, new ComponentName(context, getClass()), -1);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
}
