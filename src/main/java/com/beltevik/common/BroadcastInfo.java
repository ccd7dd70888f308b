/*
 * Dispatches local broadcasts to handlers keyed by action name through one receiver on the shared
 * LocalBroadcastManager. Handlers are added with add, then register builds the filter from the
 * keys present at that moment, so a handler added later is not reached until register is called
 * again; unregister detaches the receiver.
 */
package com.beltevik.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.beltevik.main.InCarApplication;

import java.util.HashMap;
import java.util.Map;

public class BroadcastInfo {
    private HashMap<String, BroadcastHandler> handlers = new HashMap<String, BroadcastHandler>();
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgname = intent.getAction();
            // Looks up the handler for this action; an exception it throws is logged and not
            // rethrown, so delivery continues.
            BroadcastHandler current = handlers.get(msgname);
            if (current != null) {
                try {
                    current.onMessage(msgname, context, intent);
                } catch (Exception ex) {
                    Log.e("BroadcastInfo", "Handler failed for " + msgname, ex);
                }
            }
        }
    };

    public BroadcastInfo() {
        // Creates the shared manager if BroadcastManager.initialize has not set it yet.
        if (BroadcastManager.localBroadcastManafer == null)
            BroadcastManager.localBroadcastManafer = LocalBroadcastManager.getInstance(InCarApplication.getContext());

    }

    public void add(String msg, BroadcastHandler handler) {
        // A second handler for the same action replaces the first.
        handlers.put(msg, handler);
    }

    public void unregister() {
        BroadcastManager.localBroadcastManafer.unregisterReceiver(messageReceiver);
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        for (Map.Entry<String, BroadcastHandler> entry : handlers.entrySet()) {
            filter.addAction(entry.getKey());
        }
        BroadcastManager.localBroadcastManafer.registerReceiver(messageReceiver, filter);
    }

    public interface BroadcastHandler {
        public void onMessage(String msgname, Context context, Intent intent);
    }
}
