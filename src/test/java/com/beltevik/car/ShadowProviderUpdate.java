package com.beltevik.car;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The platform's widget host applies an update by provider to each of that provider's widgets;
 * Robolectric's AppWidgetManager shadow has only the update by widget id.
 */
@Implements(AppWidgetManager.class)
public class ShadowProviderUpdate extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
