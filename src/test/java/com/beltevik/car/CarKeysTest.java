/*
 * Starts the app to MainActivity with its own AppDriver and opens a type 1 item with link id 101
 * through HdylMRLPresenter, so that MusicPlayActivity plays. The test then sends the car key
 * broadcast with key type 2 and PlayerManager.NEXT. It checks that the sticky CurrentMediaEvent
 * now names a different media id. setUp builds a fresh driver for each test, and tearDown resets
 * Glide's ViewTarget static fields, as BrowseFlow.forgetGlide does.
 */
package com.beltevik.car;

import android.content.Intent;

import com.beltevik.AppDriver;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The car's own keys and the network's return, as their broadcasts reach the app while it plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class CarKeysTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        // Every media source reports a 60000 ms duration and a 100 ms preparation delay, so
        // playback can start under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        driver = new AppDriver();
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
        new HdylMRLPresenter(main).pickupInfomation(item, true);
        // Waits up to 3 s for the player screen, then 2 s more so that a song is playing before
        // the tests read its id.
        assertNotNull(driver.runUntil(MusicPlayActivity.class, 3000));
        driver.run(2000);
    }

    @After
    public void tearDown() {
        // Only the two static fields are reset here; unlike forgetGlide, Glide.tearDown isn't
        // called.
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    private static long playingId() {
        // Throws if no CurrentMediaEvent has been posted, so it relies on setUp having started
        // playback.
        return EventBus.getDefault().getStickyEvent(CurrentMediaEvent.class).mediaItem.id;
    }

    @Test
    public void steeringKeyNextMovesThePlayingListOn() {
        long first = playingId();
        Intent key = new Intent("com.nwd.action.ACTION_KEY_VALUE");
        // The cast stores the key type as a byte extra, not an int.
        key.putExtra("extra_key_type", (byte) 2);
        key.putExtra("extra_key_value", PlayerManager.NEXT);
        RuntimeEnvironment.getApplication().sendBroadcast(key);
        driver.run(1500);
        // Only a change of song is checked, not which song came next.
        assertTrue(first != playingId());
    }
}
