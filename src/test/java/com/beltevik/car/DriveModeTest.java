/*
 * Starts the app with drive mode already switched on in the preferences, drives it from the splash
 * to the home screen, and plays a channel item to reach the player screen. The test reports that
 * screen as the top of the app's task, lets 45 s of playback pass, and expects the drive-mode
 * drawer to have opened by itself. With the drawer open, its middle button pauses playback and its
 * right button moves to another media item, compared through the sticky CurrentMediaEvent. A tap
 * on the drawer's clock then closes it.
 */
package com.beltevik.car;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.util.PreferenceUtils;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drive mode: its drawer opens by itself on the player's screen, drives the player, and the clock closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class DriveModeTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    private static long playingId() {
        return EventBus.getDefault().getStickyEvent(CurrentMediaEvent.class).mediaItem.id;
    }

    /** A drawn frame, as the platform draws one: the drawer's slide moves on in it and settles after. */
    private static void frame(AppDriver driver, MusicPlayActivity play) {
        driver.show(play);
        // The 100 ms run lets the drawer's slide animation reach its end after the shown frame;
        // without it the open or closed check could see the drawer mid-slide.
        driver.run(100);
    }

    @Test
    public void driveModeDrawerOpensDrivesThePlayerAndTheClockClosesIt() {
        // Each data source reports a 60000 ms duration and a 100 ms preparation delay, so playback
        // starts and keeps running through the 45 s wait below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // drive mode was turned on in the settings before this start
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "modeIncar", true);
        AppDriver driver = new AppDriver();
        driver.print = false;
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        MainActivity main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(2000);

        HdylSplendid item = new HdylSplendid();
        item.setType("1");
        item.setId("101");
        item.setLink_id("101");
        item.setRes("Mediafile");
        // The same channel item and call the CarTest helper uses to open a channel as a tap on the
        // home screen would.
        new HdylMRLPresenter(main).pickupInfomation(item, true);
        MusicPlayActivity play = driver.runUntil(MusicPlayActivity.class, 3000);
        assertNotNull(play);
        driver.run(2000);
        // the platform names the screen on top of the app's task
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(play, MusicPlayActivity.class);
        // The shadow ActivityManager now returns a single running task whose top activity is the
        // player screen.
        shadowOf((ActivityManager) play.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        DrawerLayout drawer = play.findViewById(R.id.drawlayout_musicplay);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The drawer is expected to open on its own within this idle period of playback.
        driver.run(45000);
        frame(driver, play);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        assertTrue(PlayerManager.isPlaying());
        // The player is playing here, so the middle button pauses it.
        assertTrue(driver.click(R.id.id_btn_mode_mid));
        assertFalse(PlayerManager.isPlaying());
        long first = playingId();
        // The 1500 ms run gives the next item time to start and post a new sticky event before its
        // id is read.
        assertTrue(driver.click(R.id.id_btn_mode_right));
        driver.run(1500);
        assertTrue(first != playingId());

        // The 1000 ms run and the frame after it let the drawer's close slide settle before the
        // check.
        assertTrue(driver.click(R.id.modeincarview_textclock));
        driver.run(1000);
        frame(driver, play);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }
}
