/*
 * Handles chat-invite broadcasts on API 19 and above. When an invite arrives and no invite view
 * has been added, it wakes the screen. For "callChatInvitView" it calls chatChat(1) on the
 * receiving context, so that context must be an HdylBaseActivity.
 */
package com.beltevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.beltevik.activity.HdylBaseActivity;

import java.util.Objects;

public class ChatInvitReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // java.util.Objects, used on the next line, exists only from API 19, so older devices
        // ignore every action.
        if (Build.VERSION.SDK_INT >= 19) {
            // Objects.equals returns false on a null action instead of throwing.
            if (Objects.equals(intent.getAction(), "showReceiveChatInvitView")) {
                // The screen is woken only while GetReceiveView reports that no invite view has
                // been added yet.
                if (!GetReceiveView.isAddView) {
                    // This turns the screen on. The lock is released right after it is acquired.
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // The tag "23" only labels the lock; with ON_AFTER_RELEASE the screen stays
                    // lit for a while after the release.
                    @SuppressWarnings("deprecation")
                    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "23");
                    wl.acquire();
                    wl.release();
                }
            } else if (intent.getAction().equals("removeReceiveChatInvitView")) {
            } else if (intent.getAction().equals("callChatInvitView")) {
                ((HdylBaseActivity)context).chatChat(1);
            }
        }
    }

}
