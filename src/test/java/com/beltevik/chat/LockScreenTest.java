package com.beltevik.chat;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.beltevik.R;
import com.beltevik.activity.HdylChatActivity;
import com.beltevik.activity.LockScreenActivity;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.Myself;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An invite pushed over the heart socket while the screen is locked: the lock screen, accepting opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LockScreenTest {

    @Test
    public void inviteWhileLockedShowsLockScreenAndAcceptingOpensChat() {
        ChatApp app = new ChatApp();
        Peer peer = new Peer("chat-peer-calls-locked");
        // the screen is locked: the keyguard is up and the app's top screen sleeps (paused) under it
        app.mainCovered(true);
        KeyguardManager km = (KeyguardManager) app.main.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(km).setinRestrictedInputMode(true);
        shadowOf(km).setKeyguardLocked(true);
        ActivityManager am = (ActivityManager) app.main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.main.getPackageName(), android.os.Process.myPid(), null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING;
        shadowOf(am).setProcesses(Collections.singletonList(me));

        assertEquals(0, peer.post("/hdylv2_4/act", "act", "lt_new", "to", Myself.get().getId(), "road", "1")
                .getJSONObject("status").getIntValue("statuscode"));
        LockScreenActivity lock = app.driver.runUntil(LockScreenActivity.class, 3000);
        assertNotNull("no lock screen for the invite", lock);

        assertTrue(app.driver.click(R.id.common_dialog_image2b_btn2));
        assertNotNull("the peer got no accept", peer.waitFor("0x102"));
        HdylChatActivity chat = app.driver.runUntil(HdylChatActivity.class, 5000);
        assertNotNull("no chat screen after accepting on the lock screen", chat);
        app.driver.run(2000);
        assertTrue(Hdyl.isNowChatting);
        assertTrue(lock.isFinishing() || lock.isDestroyed());
        peer.close();
    }
}
