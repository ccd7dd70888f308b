package com.beltevik.live;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusMediaActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.model.Myself;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.PaidMediaEvent;
import com.beltevik.music.MusicPlayTest;
import com.beltevik.service.MediaPlayerService;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The channel player: a paid album's episodes, one bought from the balance and played, and a purchase the balance cannot pay; a free channel with a background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChannelPlayerTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void endProcess() throws Exception {
        Live.endProcess(driver);
    }

    /** From the launcher to the home screen. */
    private MainActivity home() {
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        MainActivity main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(2000);
        return main;
    }

    /** The home's list item of the type and id, opened as a tap on it does; waits for the channel player. */
    private HdylPlusMediaActivity open(MainActivity main, String type, String id) {
        HdylSplendid s = new HdylSplendid();
        s.setType(type);
        s.setLink_id(id);
        s.setId(id);
        new HdylMRLPresenter(main).pickupInfomation(s, true);
        HdylPlusMediaActivity player = driver.runUntil(HdylPlusMediaActivity.class, 5000);
        assertNotNull(player);
        driver.run(2000);
        return player;
    }

    @Test
    public void paidEpisodeBeyondTheBalanceShowsTheScanToPayImage() {
        MusicPlayTest.deviceMedia(60000);
        // the paid album "城市夜行" (302) as a home item opens it
        HdylPlusMediaActivity player = open(home(), "1", "302");
        ListView episodes = player.findViewById(R.id.lv_schedules_new);
        assertEquals(2, episodes.getAdapter().getCount());
        // the first episode lies whole within the window, beside the player's controls
        driver.show(player);
        Rect r = new Rect();
        assertTrue(episodes.getChildAt(0).getGlobalVisibleRect(r));
        assertEquals(episodes.getChildAt(0).getHeight(), r.height());
        episodes.performItemClick(null, 0, 0);
        driver.run(1000);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.dialog_ben_01).performClick();
        Live.signIn(driver, player);
        buy.findViewById(R.id.dialog_ben_01).performClick();
        driver.run(2000);
        // the first episode (5) is bought from the balance of 10
        assertEquals(5, Myself.get().getCoin());
        assertEquals("5", ((TextView) buy.findViewById(R.id.coin)).getText().toString());
        // and plays: the episode list the player asks for again answers it bought
        assertEquals(3021, EventBus.getDefault().getStickyEvent(PaidMediaEvent.class).mediaItem.id);
        assertTrue(MediaPlayerService.isPlaying());
        buy.dismiss();
        // the whole album (20) is beyond the rest: the scan-to-pay image instead
        episodes.performItemClick(null, 1, 1);
        driver.run(1000);
        buy = ShadowDialog.getLatestDialog();
        assertEquals("20乐币", ((TextView) buy.findViewById(R.id.dialog_quan)).getText().toString());
        buy.findViewById(R.id.dialog_quan_02).performClick();
        driver.run(2000);
        assertEquals(5, Myself.get().getCoin());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.rl2).getVisibility());
        assertNotNull(((ImageView) buy.findViewById(R.id.iv1)).getDrawable());
    }

    @Test
    public void freeChannelWithABackgroundPlaysTheProgrammeOnAir() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // the free channel "车载故事会" (102), which has a background, as a home item: the code's live kind
        MainActivity main = home();
        int before = onAir();
        HdylPlusMediaActivity player = open(main, "media", "102");
        assertEquals(View.VISIBLE, player.findViewById(R.id.live_bg).getVisibility());
        ListView programmes = player.findViewById(R.id.lv_schedules_new);
        assertEquals(2, programmes.getAdapter().getCount());
        // it plays the programme the server has on air (the clock may pass to the next one meanwhile)
        int id = EventBus.getDefault().getStickyEvent(CurrentMediaEvent.class).mediaItem.id;
        assertTrue(String.valueOf(id), id == 10020 + before || id == 10020 + onAir());
        // the channel's group chat: a quick phrase goes to its IM group and shows among the messages
        assertTrue(driver.click(R.id.hdyl_include_menu_keyset));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
        driver.run(1000);
        ListView chat = player.findViewById(R.id.hdyl_pluslive_list_groupMsg);
        assertEquals(1, chat.getAdapter().getCount());
        driver.show(player);
    }

    private static int onAir() {
        return Live.post("/hdylv2_4/live_anchor", "id", "102").getJSONObject("info").getIntValue("num");
    }
}
