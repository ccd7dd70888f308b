package com.beltevik.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltevik.AppDriver;
import com.beltevik.activity.HdylChatActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.LiveInfoJson;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat tests' start: the app up to its home screen with its heart socket open, and the user's taps. */
final class ChatApp {
    final AppDriver driver = new AppDriver();
    MainActivity main;
    private NetworkInfo network;

    ChatApp() {
        // the device plays any sound it is given (Robolectric's player needs to be told the length)
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // bindService creates the service and hands its onBind binder to the caller, as the platform does
        System.setProperty("robolectric.bindRealServices", "true");
        // the user allowed the app to draw over other apps (the invite and cost cards are overlays)
        ShadowSettings.setCanDrawOverlays(true);
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull("stopped at " + driver.current(), main);
        driver.run(3000);
    }

    /** Opens the user card of the user (as a tap on the map does) and taps its invite button. */
    void tapInvite(String uid) {
        Hdyl.infoOne = new LiveInfoJson();
        Hdyl.infoOne.setUid(uid);
        main.mBaseChatHelper.sendChatInvited(1);
        driver.run(1000);
        userPause();
        assertTrue("no user card", clickText(main.mHdylDialog, "邀请"));
        driver.run(1000);
    }

    /** The invite asks for the account first: the sign-in screen's QR code is scanned and agreed. */
    void signInAndInvite(String uid) {
        tapInvite(uid);
        assertTrue("no sign-in screen", driver.current() instanceof ScanCodeDialogActivity);
        driver.run(1000);
        assertTrue(DiffDevOAuthFactory.confirmScan(DiffDevOAuthFactory.getQrcodeContent(), true));
        driver.run(2000);
        // the platform resumes the screen under the finished sign-in screen
        mainCovered(true);
        mainCovered(false);
        tapInvite(uid);
    }

    /** Invites the peer from its user card; the peer accepts through the server: the chat screen. */
    HdylChatActivity chatWith(Peer peer) {
        signInAndInvite(peer.uid);
        if (Hdyl.infoOne.getCost() != 0) assertTrue("no call offer", clickText(shownDialog(), "呼叫"));   // a priced peer: the user agrees to pay
        String invite = peer.waitFor("0x101");
        assertNotNull("the invite never reached the peer", invite);
        String crid = JSON.parseObject(invite.substring(5)).getString("crid");
        assertEquals(0, peer.post("/hdyl/act", "act", "ltaccept", "crid", crid).getJSONObject("status").getIntValue("statuscode"));
        HdylChatActivity chat = driver.runUntil(HdylChatActivity.class, 5000);
        assertNotNull("no chat screen after the accept", chat);
        mainCovered(true);
        driver.run(3000);
        return chat;
    }

    /** The platform pauses the home screen while another screen covers it and resumes it after (the driver does neither). */
    void mainCovered(boolean covered) {
        for (ActivityController<?> c : driver.activities) if (c.get() == main) {
            if (covered) c.pause();
            else c.resume();
        }
    }

    /**
     * The device loses its network or gets it back, as the platform tells it: the active network,
     * the sticky connectivity broadcast, and nothing the app sends reaches the server while it is down.
     */
    void network(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!up) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(up ? network : null);
        int port = AppDriver.server().getPort();
        if (!up) {
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
                port = closed.getLocalPort();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("beltevik.server", "127.0.0.1:" + port);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (!up) change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        app.sendStickyBroadcast(change);
    }

    /** A user's pause between taps: the app drops taps closer than 600 ms (real time). */
    static void userPause() {
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The newest dialog that is showing, or null. */
    static Dialog shownDialog() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).isShowing()) return all.get(i);
        return null;
    }

    static List<String> texts(Dialog d) {
        return d == null ? new ArrayList<>() : AppDriver.texts(d.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Taps the shown view with the text in the dialog, as a user; false if none. */
    static boolean clickText(Dialog d, String text) {
        return d != null && clickText(d.getWindow().getDecorView(), text);
    }

    static boolean clickText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
