/*
 * Checks the short-video screen's playlist by recording every MediaPlayer the app creates and
 * reading back which known media each was given. A create listener set in @Before fills the player
 * list in creation order, and played() turns it into names. One test reaches the screen from a
 * home tab and checks that the list moves on when an item ends and when it fails; the other opens
 * it by posting a SkipEvent and checks that the first kid video starts and the QR panel shows.
 */
package com.beltevik.video;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.VideoActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.model.event.SkipEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Short videos: the home's 搞笑视频 (50) and a kid's videos (SkipEvent 58). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class VideoTest {
    /** The addresses the players were given, in order. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final AppDriver d = new AppDriver();

    @Before
    public void recordPlayers() {
        // Appends the shadow of each MediaPlayer the app creates, in creation order, which is what
        // played() reports.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void newProcess() throws Exception {
        // Cleared first so later tests do not keep adding players to this instance's list.
        ShadowMediaPlayer.setCreateListener(null);
        MovieTest.endProcess(d);
    }

    /**
     * Walks players in creation order and names each by its current data source; players with
     * other sources add nothing. Three players on v402, v403 and v402 give "v402 v403 v402", and
     * trim drops the last space.
     */
    private String played() {
        StringBuilder b = new StringBuilder();
        for (ShadowMediaPlayer p : players) {
            for (String name : new String[]{"v402", "v403", "k801"}) {
                if (DataSource.toDataSource(media(name)).equals(p.getDataSource())) {
                    b.append(name).append(' ');
                }
            }
        }
        return b.toString().trim();
    }

    private static String media(String name) {
        return "http://127.0.0.1:" + AppDriver.server().getPort() + "/media/" + name + ".mp3";
    }

    @Test
    public void channelPlaysFirstAndMovesOnAtEndAndOnError() {
        // A 3000 ms clip with a 200 ms preparation delay, so it ends within the 3000 ms run that
        // follows the first check.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("v402")), new ShadowMediaPlayer.MediaInfo(3000, 200));
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3000, 200);
        // v403 fails 1500 ms into playback, which with its 200 ms preparation falls inside the
        // 2000 ms run below.
        failing.scheduleErrorAtOffset(1500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("v403")), failing);
        MovieTest.home(d);
        MovieTest.tap(d, R.id.hdyl_new_media_main_tabs, 4);
        Dialog info = ShadowDialog.getLatestDialog();
        // Tab 4 first shows a dialog; its second button leads on to the video screen.
        info.findViewById(R.id.common_dialog_2b_btn2).performClick();
        VideoActivity v = d.runUntil(VideoActivity.class, 2000);
        assertNotNull(v);
        d.run(1000);
        assertEquals("[搞笑, 汽车]", MovieTest.texts(d, R.id.hdyl_new_media_classify_classifylist).toString());
        assertTrue(MovieTest.tabsReadable(v.findViewById(R.id.hdyl_new_media_classify_classifylist)));
        d.show(v);
        assertEquals("v402", played());
        d.run(3000);    // v402 ends → v403
        assertEquals("v402 v403", played());
        d.run(2000);    // v403 fails → wraps to v402
        assertEquals("v402 v403 v402", played());
    }

    @Test
    public void kidVideosPlayFirstAndShowTheQrPanel() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("k801")), new ShadowMediaPlayer.MediaInfo(60000, 200));
        MovieTest.home(d);
        HdylSplendid kid = new HdylSplendid();
        kid.setLink_id("58");
        // Opens the kid's videos without the home's tabs: a SkipEvent whose link_id is 58, posted
        // on the bus.
        HermesEventBus.getDefault().post(new SkipEvent(kid));
        VideoActivity v = d.runUntil(VideoActivity.class, 2000);
        assertNotNull(v);
        d.run(1500);
        assertEquals("[热门]", MovieTest.texts(d, R.id.hdyl_new_media_classify_classifylist).toString());
        assertEquals("k801", played());
        for (ShadowMediaPlayer p : players) {
            if (DataSource.toDataSource(media("k801")).equals(p.getDataSource())) {
                // Each player on k801 must be playing; the 60000 ms clip cannot end during the
                // 1500 ms run.
                assertEquals(ShadowMediaPlayer.State.STARTED, p.getState());
            }
        }
        assertTrue(d.shown(R.id.video_scancode_rl));
        assertEquals("[扫码看更多]", MovieTest.texts(d, R.id.video_scancode_rl).toString());
    }
}
