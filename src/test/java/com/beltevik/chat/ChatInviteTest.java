package com.beltevik.chat;

import com.beltevik.AppDriver;
import com.beltevik.activity.HdylChatActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.LiveInfoJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatInviteTest {

    static boolean clickText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    @org.junit.Before
    public void media() {
        // bindService creates the service and hands its onBind binder to the caller, as the platform does
        System.setProperty("robolectric.bindRealServices", "true");
        // the device plays any sound it is given (Robolectric's player needs to be told the length)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void explore() {
        AppDriver driver = new AppDriver();
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        MainActivity main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(6000);
        System.out.println("XX services " + driver.services.keySet() + " token " + sessioninfo.token + " login " + Hdyl.isLoginSuccess);
        Peer peer = new Peer("peer-1");
        Hdyl.infoOne = new LiveInfoJson();
        Hdyl.infoOne.setUid(peer.uid);
        main.mBaseChatHelper.sendChatInvited(1);
        driver.run(2000);
        System.out.println("XX dialog " + main.mHdylDialog + " " + (main.mHdylDialog != null && main.mHdylDialog.isShowing()));
        assertTrue(clickText(main.mHdylDialog.getWindow().getDecorView(), "邀请"));
        driver.run(2000);
        System.out.println("XX current " + driver.current());
        if (driver.current() instanceof com.beltevik.activity.ScanCodeDialogActivity) {
            driver.run(2000);
            String qr = com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory.getQrcodeContent();
            System.out.println("XX qr " + qr);
            com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory.confirmScan(qr, true);
            driver.run(3000);
            System.out.println("XX current " + driver.current());
            for (org.robolectric.android.controller.ActivityController<?> c : driver.activities) if (c.get() == main) c.pause().resume();
            main.mBaseChatHelper.sendChatInvited(1);
            driver.run(2000);
            assertTrue(clickText(main.mHdylDialog.getWindow().getDecorView(), "邀请"));
            driver.run(2000);
        }
        System.out.println("XX bg " + Hdyl.isAppBackground() + " main " + com.beltevik.main.ActivityCollector.isActivityExist(MainActivity.class) + " cur " + com.beltevik.common.common.getInstance().getCurrentActivity());
        String invite = peer.waitFor("0x101");
        System.out.println("XX peer got " + invite);
        String crid = com.alibaba.fastjson.JSON.parseObject(invite.substring(5)).getString("crid");
        System.out.println("XX accept " + peer.post("/hdyl/act", "act", "ltaccept", "crid", crid));
        HdylChatActivity chat = driver.runUntil(HdylChatActivity.class, 5000);
        System.out.println("XX chat " + chat + " current " + driver.current());
        driver.run(5000);
        if (chat != null) driver.show(chat);
        System.out.println("XX chatting " + Hdyl.isNowChatting + " svc " + Hdyl.chatService);
        if (chat != null) { driver.click(com.beltevik.R.id.chat_exit); clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"); driver.run(8000); driver.show(driver.current()); for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing()) System.out.println("XX dialog " + AppDriver.texts(d.getWindow().getDecorView(), new java.util.ArrayList<>())); System.out.println("XX after back " + driver.current()); driver.show(driver.current()); }
    }
}
