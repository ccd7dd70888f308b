/*
 * Opens home-screen items as the home does, through HdylMRLPresenter.pickupInfomation, and checks
 * the player through the sticky EventBus events it posts and through MediaPlayerService. setUp
 * makes every server media address and every existing storage file playable for one minute, then
 * launches to MainActivity; each test opens items and waits on the driver's clock. The static
 * helpers deviceMedia, forgetGlideTag and item are also used by LocalSongTest. Each test starts
 * from a fresh launch, while state kept on the server side, such as collections and the place a
 * list was left at, carries across the opens within one test.
 */
package com.beltevik.music;

import android.app.Activity;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MusicListActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.lrc.CLrcCtrl;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.PaidMediaEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.PlayTimeEvent;
import com.beltevik.hdyl.utils.SaveHistoryUtils;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.service.MediaPlayerService;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The music player screens, from the home screen's items through MediaPlayerService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MusicPlayTest {
    /**
     * Set in setUp before each test; every test drives the app and opens items through these two.
     */
    private AppDriver driver;
    private MainActivity main;

    /** The device plays what the server serves and the files on storage: one minute each. */
    @Before
    public void setUp() {
        // The media provider is set before launch so any player the app makes at start-up already
        // uses it.
        deviceMedia(60000);
        driver = new AppDriver();
        driver.print = false;
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(2000);
    }

    /** The device plays, for the given milliseconds each, what the server serves and the files on storage. */
    public static void deviceMedia(int duration) {
        // Robolectric calls this for each data source a player is given and uses the returned info
        // for that source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String path = sourceOf(ds);
            boolean known = path.startsWith("http://" + System.getProperty("beltevik.server") + "/media/")
                    || new File(path.replaceFirst("^file://", "")).isFile();
            // MediaInfo takes the duration and a preparation delay of 100 ms; any other source
            // gets no media info.
            return known ? new ShadowMediaPlayer.MediaInfo(duration, 100) : null;
        });
    }

    /** Glide keeps its view tag id in statics that outlive the test; the next start sets it again. */
    @After
    public void tearDown() throws ReflectiveOperationException {
        forgetGlideTag();
    }

    static void forgetGlideTag() throws ReflectiveOperationException {
        // Both statics are reset: the boolean to false and the tag id to null, so Glide accepts a
        // new tag id at the next start.
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field f = ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    static String sourceOf(Object dataSource) {
        try {
            // The data-source object keeps its path in a private field named dataSource;
            // String.valueOf turns a null field into "null", which matches neither kind in
            // deviceMedia.
            Field f = dataSource.getClass().getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(dataSource));
        } catch (ReflectiveOperationException e) {
            // The reflection failure is rethrown unchecked so the media info lambda can call this.
            throw new IllegalStateException(e);
        }
    }

    /** A home screen item. */
    static HdylSplendid item(String type, String linkId) {
        HdylSplendid item = new HdylSplendid();
        item.setType(type);
        item.setId(linkId);
        // Id and link id both take linkId, and the res is "Mediafile", the form the presenter
        // receives from the home screen.
        item.setLink_id(linkId);
        item.setRes("Mediafile");
        return item;
    }

    /** Opens an item as the home screen does. */
    private Activity open(String type, String linkId) {
        new HdylMRLPresenter(main).pickupInfomation(item(type, linkId), true);
        driver.run(3000);
        // Returns whatever activity is on top after three seconds, which need not be the player;
        // callers check it with instanceof.
        return driver.current();
    }

    private static CurrentMediaEvent playing() {
        // A sticky event is the last one posted, so after next or previous it names the new song.
        return EventBus.getDefault().getStickyEvent(CurrentMediaEvent.class);
    }

    @Test
    public void channelListPlaysAndMovesWithNextAndPrevious() {
        assertTrue(open("1", "101") instanceof MusicPlayActivity);
        // Channel 101 starts with its first item, 10011.
        assertEquals(10011, playing().mediaItem.id);
        List<HdylSplendid> history = SaveHistoryUtils.getHistories();
        assertEquals("路况早知道", history.get(history.size() - 1).getTitle());
        driver.run(2000);
        PlayTimeEvent time = EventBus.getDefault().getStickyEvent(PlayTimeEvent.class);
        // The duration is the 60000 ms from deviceMedia, and two seconds of driver time move the
        // position above zero.
        assertEquals(60000, time.duration);
        assertTrue(time.currentPosition > 0);

        // Next moves to 10012 and the previous-item button (the "last" id) back to 10011.
        assertTrue(driver.click(R.id.hdyl_include_menu_next));
        driver.run(1000);
        assertEquals(10012, playing().mediaItem.id);
        assertTrue(driver.click(R.id.hdyl_include_menu_last));
        driver.run(1000);
        assertEquals(10011, playing().mediaItem.id);
    }

    @Test
    public void albumSongShowsItsLyrics() throws InterruptedException {
        Activity play = open("9", "301");
        assertTrue(play instanceof MusicPlayActivity);
        assertEquals(3011, playing().mediaItem.id);
        CLrcCtrl lrc = play.findViewById(R.id.music_play_lrc);
        // The lyrics load off the main thread, so each round sleeps 100 ms of real time and runs
        // 100 ms of driver time; at most 20 rounds, about two seconds, end as soon as a line has
        // text.
        for (int i = 0; i < 20 && lrc.curLrc.text.isEmpty(); i++) {
            Thread.sleep(100);
            driver.run(100);
        }
        assertTrue(lrc.curLrc.text, lrc.curLrc.text.contains("清晨的路"));
    }

    @Test
    public void collectedSongsShowAndPlayInCollection() {
        assertTrue(open("9", "301") instanceof MusicPlayActivity);
        // Collects 3011, moves to 3012 and collects that too, so the collection holds both songs
        // before the player closes.
        assertTrue(driver.click(R.id.play_now_music_collect));
        assertTrue(driver.click(R.id.hdyl_include_menu_next));
        driver.run(1000);
        assertEquals(3012, playing().mediaItem.id);
        assertTrue(driver.click(R.id.play_now_music_collect));
        assertTrue(driver.click(R.id.music_play_close));
        driver.run(1000);

        // the home's song-list item opens the collection, which plays it
        assertTrue(open("14", "56") instanceof MusicListActivity);
        List<String> texts = AppDriver.texts(driver.current().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("清晨的路") && texts.contains("海边公路"));
        int first = playing().mediaItem.id;
        // The collection's order is not fixed, so it may start with either song, and next must
        // then give the other, e.g. 3012 first means 3011 next.
        assertTrue(first == 3011 || first == 3012);
        assertTrue(driver.click(R.id.hdyl_include_menu_next));
        driver.run(1000);
        assertEquals(first == 3011 ? 3012 : 3011, playing().mediaItem.id);
    }

    @Test
    public void sumListPlaysAndPaidSongIsRefused() {
        assertTrue(open("sum", "301") instanceof MusicPlayActivity);
        assertEquals(3011, playing().mediaItem.id);
        assertTrue(MediaPlayerService.isPlaying());
        assertTrue(driver.click(R.id.music_play_close));
        driver.run(1000);

        // album 302 is paid: the service names the song and does not play it
        assertTrue(open("sum", "302") instanceof MusicPlayActivity);
        driver.run(1000);
        // For the paid album the service posts a PaidMediaEvent naming 3021 and leaves the play
        // state false.
        assertEquals(3021, EventBus.getDefault().getStickyEvent(PaidMediaEvent.class).mediaItem.id);
        assertFalse(EventBus.getDefault().getStickyEvent(PlayPauseEvent.class).isPlaying);
        assertFalse(MediaPlayerService.isPlaying());
    }

    @Test
    public void sumListResumesTheSongItLeftAt() {
        assertTrue(open("sum", "301") instanceof MusicPlayActivity);
        assertTrue(driver.click(R.id.hdyl_include_menu_next));
        driver.run(1000);
        assertEquals(3012, playing().mediaItem.id);
        assertTrue(driver.click(R.id.music_play_close));
        driver.run(1000);

        // Reopening album 301 resumes at 3012, the song it was left at, not at its first song.
        assertTrue(open("sum", "301") instanceof MusicPlayActivity);
        assertEquals(3012, playing().mediaItem.id);
    }

    @Test
    public void diyChannelPlaysItsProgrammes() {
        HdylSplendid diy = item("diy", "102");
        // A diy item also needs its cid set, here the same 102, before its programmes start at
        // 10021.
        diy.setCid("102");
        new HdylMRLPresenter(main).pickupInfomation(diy, true);
        driver.run(3000);
        assertTrue(driver.current() instanceof MusicPlayActivity);
        assertEquals(10021, playing().mediaItem.id);
    }
}
