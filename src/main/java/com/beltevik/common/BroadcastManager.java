/*
 * Passes arbitrary objects through local broadcasts by parking them in a map keyed by a random
 * UUID and sending only that UUID in the intent. Receivers call getBroadcastData during delivery
 * to take the object; sendBroadcastSync delivers on the main thread before the entry is removed,
 * so the data has to be fetched inside onReceive.
 */
package com.beltevik.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.UUID;

public class BroadcastManager {
    public static Application App;
    public static LocalBroadcastManager localBroadcastManafer;
    /**
     * Guarded by synchronizing on the map itself, since callers on any thread and the posted
     * main-thread runnables both change it.
     */
    private static final HashMap<UUID, Object> broadcastdata = new HashMap<UUID, Object>();

    public static void initialize(Application app) {
        App = app;
        localBroadcastManafer = LocalBroadcastManager.getInstance(App);
    }

    /**
     * Removes as it reads, so only the first caller per intent gets the object; later calls or an
     * intent without _dataid get null.
     */
    public static Object getBroadcastData(Intent intent) {
        synchronized (broadcastdata) {
            UUID dataid = (UUID) intent.getSerializableExtra("_dataid");
            return broadcastdata.remove(dataid);
        }
    }

    public static void sendCallbackBroadcast(final int apiid, Object obj) {
        final UUID dataid = UUID.randomUUID();
        // The action is the id in decimal, for example 42 becomes "42".
        final Intent intent = new Intent(apiid + "");
        intent.putExtra("_actionid", apiid);
        intent.putExtra("_action", "" + apiid);
        intent.putExtra("_dataid", dataid);
        synchronized (broadcastdata) {
            broadcastdata.put(dataid, obj);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                localBroadcastManafer.sendBroadcastSync(intent);
                synchronized (broadcastdata) {
                    broadcastdata.remove(dataid);
                }
            }
        });
    }

    public static void sendCallbackBroadcast(final String action, Object obj) {
        final UUID dataid = UUID.randomUUID();
        final Intent intent = new Intent(action);
        intent.putExtra("_actionid", 0);
        intent.putExtra("_action", action);
        intent.putExtra("_dataid", dataid);
        synchronized (broadcastdata) {
            broadcastdata.put(dataid, obj);
        }
        // Delivery needs a current activity's UI thread; with none, the parked data is removed and
        // nothing is sent.
        Activity act = common.getInstance().getCurrentActivity();
        if (act != null) act.runOnUiThread(new Runnable() {
            public void run() {
                if (localBroadcastManafer != null) {
                    localBroadcastManafer.sendBroadcastSync(intent);
                }
                synchronized (broadcastdata) {
                    broadcastdata.remove(dataid);
                }
            }
        });
        else {
            synchronized (broadcastdata) {
                broadcastdata.remove(dataid);
            }
        }
    }
}
