/*
 * Listens for an app-ended broadcast and an ACC-off broadcast, and may send the widget reset
 * action for either one. For the app-ended case, the reset goes out only when the package-name
 * extra equals this app's package.
 */
package com.beltevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MyNwdReceiver extends BroadcastReceiver {
    private static final String TAG = "MyNwdReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.nwd.ACTION_APP_RUNNING_END":
                Bundle bundle = intent.getExtras();
                if (bundle!=null){
                    String pkgname = bundle.getString("extra_pkg_name");
                    // equals is called on this app's own package name, so a missing extra_pkg_name
                    // simply compares false.
                    if (context.getPackageName().equals(pkgname)){
                        Intent resetIntent = new Intent("com.beltevik.xinglewidget.action.RESET");
                        context.sendBroadcast(resetIntent);
                    }
                }
                // Re-sends the received intent once as an ordered broadcast, including when there
                // are no extras; the ordered copy, which reaches this receiver too, is not re-sent.
                if (!isOrderedBroadcast()) {
                    context.sendOrderedBroadcast(intent,null);
                }
                break;
            // ACC off always sends the reset broadcast, with no package check.
            case "com.glsx.boot.ACCOFF":
                Intent resetIntent = new Intent("com.beltevik.xinglewidget.action.RESET");
                context.sendBroadcast(resetIntent);
                Log.e(TAG, "onReceive: 111");
                break;
        }
    }
}
