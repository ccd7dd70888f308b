/*
 * Runs one earlier chat to its end, then fakes a locked screen and sends two invites from a second
 * Peer. Faking the lock means a locked keyguard plus the app's process reported as sleeping at the
 * top. The first invite is refused and the second accepted, both from the lock screen. The checks
 * confirm that each answer goes only to the Peer that sent that invite, and that the chat then
 * opens with that Peer.
 */
package com.beltevik.chat;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.widget.ImageView;

import com.beltevik.AppDriver;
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

/** Invites pushed over the heart socket while the screen is locked, after an earlier chat: the lock screen answers each to its own caller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LockScreenTest {

    @Test
    public void afterAChatInvitesOnTheLockScreenAreRefusedAndAcceptedToTheirOwnCaller() {
        ChatApp app = new ChatApp();
        String me = Myself.get().getId();
        // an earlier chat: a peer calls, the user accepts on the invite card and later leaves the chat
        Peer earlier = new Peer("chat-peer-calls-first");
        // An lt_new act sent to the app's user id arrives in the app as an invite card.
        earlier.post("/hdylv2_4/act", "act", "lt_new", "to", me, "road", "1");
        app.driver.run(1500);
        assertTrue(ChatApp.clickText(ChatApp.shownDialog(), "接受"));
        assertNotNull("no earlier chat", app.driver.runUntil(HdylChatActivity.class, 5000));
        app.mainCovered(true);
        app.driver.run(2000);
        // Leaving the chat needs the exit button and then a confirm. After that the chatting flag
        // must be false, so the next invites start from a chat that has ended.
        app.driver.click(R.id.chat_exit);
        assertTrue(ChatApp.clickText(ChatApp.shownDialog(), "确定"));
        app.driver.run(4000);
        app.mainCovered(false);
        assertFalse(Hdyl.isNowChatting);

        // the screen is locked: the keyguard is up and the app's top screen sleeps (paused) under it
        app.mainCovered(true);
        KeyguardManager km = (KeyguardManager) app.main.getSystemService(Context.KEYGUARD_SERVICE);
        // Both keyguard flags are set, so the app finds the screen locked whichever of the two it
        // reads.
        shadowOf(km).setinRestrictedInputMode(true);
        shadowOf(km).setKeyguardLocked(true);
        ActivityManager am = (ActivityManager) app.main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(app.main.getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_TOP_SLEEPING on the app's own process, set as the only running process, makes
        // the app believe its top screen is asleep.
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING;
        shadowOf(am).setProcesses(Collections.singletonList(proc));

        // the new caller has a head of its own (the earlier caller has the new users' one)
        Peer peer = new Peer("chat-peer-calls-locked");
        // A distinct head image lets the lock screen's picture be tied to this caller and not to
        // the earlier one.
        peer.post("/hdylv2_4/user_center", "act", "save_uinfo", "head", "head20003.png");
        assertEquals(0, peer.post("/hdylv2_4/act", "act", "lt_new", "to", me, "road", "1")
                .getJSONObject("status").getIntValue("statuscode"));
        LockScreenActivity first = app.driver.runUntil(LockScreenActivity.class, 3000);
        assertNotNull("no lock screen for the invite", first);
        // glideModel returns what the image view was asked to load, so the check is on the
        // requested path suffix and not on decoded pixels.
        Object head = AppDriver.glideModel((ImageView) first.findViewById(R.id.common_dialog_image2b_img));
        assertTrue("the lock screen shows " + head, String.valueOf(head).endsWith("/img/head20003.png"));
        // The first lock-screen button is expected to refuse the invite.
        assertTrue(app.driver.click(R.id.common_dialog_image2b_btn1));
        assertNotNull("the caller was not told of the refusal", peer.waitFor("0x103"));
        // waitFor searches all pushes the earlier Peer ever received, so any push with that head,
        // including one from the first chat, fails this check. When the check passes, it costs the
        // full 5 s wait.
        assertNull("the earlier chat's caller was told", earlier.waitFor("0x103"));

        assertEquals(0, peer.post("/hdylv2_4/act", "act", "lt_new", "to", me, "road", "1")
                .getJSONObject("status").getIntValue("statuscode"));
        LockScreenActivity lock = app.driver.runUntil(LockScreenActivity.class, 3000);
        assertNotNull("no lock screen for the second invite", lock);
        // The second button is expected to accept. The app should then send the accept push and
        // move from the lock screen to the chat screen.
        assertTrue(app.driver.click(R.id.common_dialog_image2b_btn2));
        assertNotNull("the peer got no accept", peer.waitFor("0x102"));
        HdylChatActivity chat = app.driver.runUntil(HdylChatActivity.class, 5000);
        assertNotNull("no chat screen after accepting on the lock screen", chat);
        app.driver.run(2000);
        assertTrue(Hdyl.isNowChatting);
        // from_id must be the second caller's uid, which rules out the earlier caller still being
        // set from the first chat.
        assertEquals(peer.uid, Hdyl.from_id);
        assertTrue(lock.isFinishing() || lock.isDestroyed());
        earlier.close();
        peer.close();
    }
}
