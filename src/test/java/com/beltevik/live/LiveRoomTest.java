/*
 * Tests of a live room that is entered as a listener through Live.enterRoom, with native graphics
 * so that views lay out and clip as on a device. They type chat text in the input dialog, inject
 * another user's message through TIMManager, send gifts from the gift dialog, open the audience
 * and profile dialogs, join the mic queue and swipe to the next live. The room's list is read back
 * by building each item's view from its adapter. Live.endProcess runs after each test so that the
 * next room starts from clean static state.
 */
package com.beltevik.live;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.hdyl.im.message.TextMessage;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.Myself;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In a room opened from the live home: chat, gifts and the audience. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LiveRoomTest {

    /**
     * This is a new driver for each test method, because JUnit makes a new instance for each one.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Each adapter position gets a newly built view, so messages scrolled out of the window are
     * found too. The texts come in list order, one entry for each non-empty TextView.
     */
    private static List<String> messages(HdylPlusILiveActivity room) {
        ListView lv = room.findViewById(R.id.hdyl_pluslive_list_groupMsg);
        ListAdapter a = lv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            Live.allTexts(a.getView(i, null, lv), out);
        }
        return out;
    }

    @After
    public void endProcess() throws Exception {
        // The rooms' timers and the heart service end here, so nothing of this room runs into the
        // next test.
        Live.endProcess(driver);
    }

    @Test
    public void sentAndReceivedTextsShowInTheRoomList() {
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        // The keyset button opens the text input dialog, which is the latest dialog shown.
        assertTrue(driver.click(R.id.hdyl_include_menu_keyset));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext_dialog_baseactivity)).setText("hello room");
        d.findViewById(R.id.button_dialog_baseactivity).performClick();
        driver.run(1000);
        // another listener in the same room writes
        TIMManager.receive(TIMConversationType.Group, "L" + CurLiveInfo.roomNum, "20002", "阿杰",
                new TextMessage("一起听").getMessage());
        driver.run(1000);
        List<String> texts = messages(room);
        // The check is a substring of the joined texts, so it still passes when an item shows the
        // text together with other words.
        assertTrue(texts.toString(), texts.toString().contains("hello room"));
        assertTrue(texts.toString(), texts.toString().contains("一起听"));
        // the user's first message lies within the window, and so does the audience the room asks for every minute
        driver.run(60000);
        driver.show(room);
        ListView lv = room.findViewById(R.id.hdyl_pluslive_list_groupMsg);
        View first = null;
        // Only laid-out children are searched, unlike in messages(), so first stays null if the
        // message lies outside the window, and assertWhole then fails.
        for (int i = 0; i < lv.getChildCount() && first == null; i++) {
            if (Live.allTexts(lv.getChildAt(i), new ArrayList<String>()).toString().contains("hello room")) first = lv.getChildAt(i);
        }
        assertWhole(first);
        // Child 0 is the first avatar of the audience bar at the top.
        assertWhole(((RecyclerView) room.findViewById(R.id.hdyl_include_topbar_users)).getChildAt(0));
    }

    /** The view is shown whole within the window. */
    private static void assertWhole(View v) {
        Rect r = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible.
        assertTrue(v != null && v.getGlobalVisibleRect(r));
        // The sizes are compared as one "WxH" string so that a failure shows both: 200x40 against
        // 200x25 means 15 px are cut off.
        assertEquals(v.getWidth() + "x" + v.getHeight(), r.width() + "x" + r.height());
    }

    @Test
    public void giftBeyondTheBalanceIsRefusedAndOneWithinShowsInTheRoom() throws InterruptedException {
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        assertTrue(driver.click(R.id.hdyl_include_menu_gift));
        GridView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.hdyl_giftdialog_gv);
        // without an account the app asks for the QR sign-in first
        gifts.performItemClick(null, 1, 1);
        // The room is passed as the caller, so the sign-in screen's result goes back to it.
        Live.signIn(driver, room);
        // signed in, the listener leaves the room and the app logs in again: back in from the hub
        HdylNewYearDayActivity hub = driver.runUntil(HdylNewYearDayActivity.class, 5000);
        driver.run(4000);
        // The room from before the sign-in is gone, so the test enters again from the hub and
        // works on the new room.
        room = Live.enterRoom(driver, hub);
        // The balance is read after the new login, so the refused gift must leave exactly this
        // value.
        long coin = Myself.get().getCoin();
        assertTrue(driver.click(R.id.hdyl_include_menu_gift));
        gifts = ShadowDialog.getLatestDialog().findViewById(R.id.hdyl_giftdialog_gv);
        // Item 1 is the one tapped below, and it must be the gift that costs more than the
        // balance.
        assertEquals("跑车", ((com.beltevik.model.LiveGiftsInfo) gifts.getAdapter().getItem(1)).getTitle());
        gifts.performItemClick(null, 1, 1);
        driver.run(2000);
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals(coin, Myself.get().getCoin());
        // A refused gift leaves the gift dialog open for another choice.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // "鲜花" (1 coin) is within it: the server's gift push shows it in the room's list
        Thread.sleep(650);   // a user's pause: the grid drops taps closer than 600 ms
        gifts.performItemClick(null, 0, 0);
        driver.run(2000);
        // The flower costs exactly 1 coin, so the balance drops by one.
        assertEquals(coin - 1, Myself.get().getCoin());
        // This is an exact item text, unlike the substring check in the chat test.
        assertTrue(messages(room).toString(), messages(room).contains("送出了 鲜花"));
    }

    @Test
    public void audienceListShowsWhoIsInTheRoomAndATapShowsTheirCard() {
        Live.enterRoom(driver);
        assertTrue(driver.click(R.id.hdyl_include_topbar_alluser));
        driver.run(1000);
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = d.findViewById(R.id.gridView_allaudience_dialog);
        int me = 0;
        // The search stops at the last index, so if the nickname is missing, me ends as count − 1
        // (2 with three items) and the next assert fails with that item's texts.
        while (me < grid.getAdapter().getCount() - 1
                && !Live.allTexts(grid.getAdapter().getView(me, null, grid), new ArrayList<String>()).contains(Myself.get().getNickName())) {
            me++;
        }
        List<String> texts = Live.allTexts(grid.getAdapter().getView(me, null, grid), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains(Myself.get().getNickName()));
        grid.performItemClick(null, me, me);
        driver.run(1000);
        Dialog card = ShadowDialog.getLatestDialog();
        // The card must be a new dialog, not the audience dialog that is still latest if the tap
        // did nothing.
        assertTrue(card != d && card.isShowing());
        assertEquals(Myself.get().getNickName(), ((TextView) card.findViewById(R.id.tv_audience_nick)).getText().toString());
    }

    @Test
    public void listenerJoinsTheMicQueue() {
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        assertTrue(driver.click(R.id.hdyl_include_menu_eventMai));
        driver.run(1000);
        // in the queue the mic button gives way to "取消"
        assertFalse(driver.shown(R.id.hdyl_include_menu_eventMai));
        assertEquals("取消", ((TextView) room.findViewById(R.id.hdyl_include_menu_tv_lianMaiqueue)).getText().toString());
    }

    @Test
    public void swipeSwitchesToAnotherLive() {
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        // All four events share the same down time t, as one gesture does.
        long t = SystemClock.uptimeMillis();
        float[] xs = {700, 600, 400, 200};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last is UP, and the ones between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The finger goes from x 700 to 200 at y 300 in 20 ms steps: a 500 px leftward swipe
            // over 60 ms.
            room.onTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 300, 0));
        }
        driver.run(2000);
        assertEquals("20002", CurLiveInfo.hostID);
        // The live id is "L" plus the room number, so the next live is room 602 of host 20002.
        assertEquals("L602", com.beltevik.hdyl.utils.Hdyl.CUR_lIVE_ID);
    }
}
