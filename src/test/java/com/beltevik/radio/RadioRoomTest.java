/*
 * Starts HdylPlusRadioActivity directly with launcher 1 and follows one session in it, each step
 * relying on the state the step before left. First come the room title, station 63 playing and
 * Hdyl.CUR_lIVE_ID set to r63. Then the subscribe label changes from 订阅 to 已订阅, and a group text
 * message received through TIMManager for that id shows in the visible chat list. Last, a gift
 * first leads to ScanCodeDialogActivity, returns to the room after
 * DiffDevOAuthFactory.confirmScan, and costs one coin on a second tap.
 */
package com.beltevik.radio;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusRadioActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.hdyl.im.message.TextMessage;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.Myself;
import com.beltevik.util.RadioMediaPlayer;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The radio room, started from outside the app with launcher=1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class RadioRoomTest {

    @Test
    public void roomPlaysItsStationInItsGroupSubscribesAndSendsAGift() throws Exception {
        // This class has no @Before, so the debounce flag and the media info are set at the top of
        // the test.
        RadioNewTest.enableClicks();
        // Every data source gets a 600000 ms duration and a zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        AppDriver d = new AppDriver();
        d.grantAll();
        // Permissions held from an earlier run: the application's start-up sets up its managers then.
        if (!common.isInitSomeMethod) common.initSomeMethod();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HdylPlusRadioActivity.class);
        i.putExtra("launcher", 1);
        HdylPlusRadioActivity room = (HdylPlusRadioActivity) d.start(i);
        d.run(3000);
        assertEquals("车友互动电台", ((TextView) room.findViewById(R.id.hdyl_include_topbar_nick)).getText().toString());
        assertEquals(63, RadioMediaPlayer.radioInfo.getRadioid());
        assertTrue(PlayerManager.isPlayRadio() && PlayerManager.isPlaying());
        // The message below is sent to Hdyl.CUR_lIVE_ID, the same r63 id checked here.
        assertEquals("r63", Hdyl.CUR_lIVE_ID);

        TextView focus = room.findViewById(R.id.hdyl_include_topbar_addconcern);
        assertEquals("订阅", focus.getText().toString());
        d.click(R.id.hdyl_include_topbar_addconcern);
        d.run(500);
        assertEquals("已订阅", focus.getText().toString());

        // another listener writes in the station's group: the message shows in the room's chat, on the screen
        TIMManager.receive(TIMConversationType.Group, Hdyl.CUR_lIVE_ID, "20002", "阿杰", new TextMessage("一起听").getMessage());
        d.run(1000);
        d.show(room);
        View chat = room.findViewById(R.id.hdyl_pluslive_list_groupMsg);
        assertTrue(AppDriver.texts(chat, new java.util.ArrayList<>()).toString().contains("一起听"));
        // getGlobalVisibleRect returns false when the view is wholly clipped or not attached, so
        // this checks the chat is on screen.
        assertTrue(chat.getGlobalVisibleRect(new Rect()));

        // A gift asks for the QR sign-in first; once the phone confirms, the gift is paid from the coins.
        d.click(R.id.hdyl_include_menu_gift);
        Dialog gifts = ShadowDialog.getLatestDialog();
        GridView gv = gifts.findViewById(R.id.hdyl_giftdialog_gv);
        View root = gifts.getWindow().getDecorView();
        // The dialog window is measured and laid out by hand at 1024x600 so the GridView creates
        // its cells; getChildAt(0) would be null without this.
        root.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1024, 600);
        // Coin count before any gift is paid.
        long coins = Myself.get().getCoin();
        // This first tap comes before sign-in and must lead to the QR sign-in, not a payment.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        d.run(3000);
        assertTrue(d.current() instanceof ScanCodeDialogActivity);
        // Confirms the scan for the QR content the factory holds now; six seconds of d.run let the
        // sign-in finish and the scan activity close.
        DiffDevOAuthFactory.confirmScan(DiffDevOAuthFactory.getQrcodeContent(), true);
        d.run(6000);
        assertEquals(room, d.current());
        // The same cell is tapped again, now signed in, and this tap pays for the gift.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        d.run(1500);
        // Exactly one coin less than before the first tap, so the unsigned tap charged nothing.
        assertEquals(coins - 1, Myself.get().getCoin());
    }
}
