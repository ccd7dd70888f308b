/*
 * Puts a 4096-byte file in a folder on the emulated storage card, registers a duration and a title
 * for it with the metadata shadow, and lets the media player shadow play it; then drives the app
 * from launch. The test checks that the start-up scan found the file, signs in through the
 * player's subscribe button, opens the person centre's song list, adds the local songs, plays the
 * first row and checks the service plays that path. The @After step deletes the file and folder
 * and clears Glide's statics so the next test's application can set its tag id again.
 */
package com.beltevik.music;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.presenters.HdylMRLPresenter;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.common;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.service.MediaPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A song on the storage card: LongRunningService's scan, the local list dialogs, the service plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LocalSongTest {
    /** The folder the scan reads, as the code names it. */
    private final File dir = new File("/mnt/sdcard/beltevik-test");
    /**
     * This path is the key the metadata shadow is given and the value the scan result and the
     * playing path are compared with.
     */
    private final File song = new File(dir, "road.mp3");

    @Before
    public void putSong() throws IOException {
        // The folder must exist before the stream opens, or the write fails.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(song)) {
            // The bytes stay zero: playability comes from the path in deviceMedia and duration and
            // title from the metadata shadow.
            out.write(new byte[4096]);
        }
        // 120000 ms is two minutes, the same length passed to deviceMedia below, so scan and
        // player agree on the song's length.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "路边");
        // Media info is set before launch so any player made at start-up already uses it.
        MusicPlayTest.deviceMedia(120000);
    }

    @After
    public void removeSong() throws ReflectiveOperationException {
        // The file goes first because File.delete removes a directory only when it is empty.
        song.delete();
        dir.delete();
        MusicPlayTest.forgetGlideTag();
    }

    @Test
    public void songOnStoragePlays() {
        AppDriver driver = new AppDriver();
        driver.print = false;
        driver.grantAll();
        // the user allowed the app to draw over other apps (its waiting dialog)
        ShadowSettings.setCanDrawOverlays(true);
        driver.launch();
        driver.passSplash();
        MainActivity main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(2000);
        // LongRunningService scanned the card at the start
        List<SongsInfo> found = common.getStorageEntities(main);
        // The file must be the first song the scan reports, so another song sorted before it on
        // the card would fail this check.
        assertEquals(song.getPath(), found.get(0).getPath());

        // the live page's song list needs a signed-in user: the player's subscribe button signs in
        new HdylMRLPresenter(main).pickupInfomation(MusicPlayTest.item("1", "101"), true);
        // Item type "1" with link "101" opens the player, as in MusicPlayTest; three seconds let
        // it start.
        driver.run(3000);
        // The player is kept because the scan dialog's result is handed to it by hand below.
        Activity play = driver.current();
        assertTrue(driver.click(R.id.music_play_sub));
        ScanCodeDialogActivity scan = driver.runUntil(ScanCodeDialogActivity.class, 3000);
        driver.run(1000);
        // The phone side agrees to the code the sign-in dialog shows; four seconds let the sign-in
        // finish.
        assertTrue(DiffDevOAuthFactory.confirmScan(DiffDevOAuthFactory.getQrcodeContent(), true));
        driver.run(4000);
        // The dialog's result code and intent go to the player as the platform would return them
        // to the activity that asked.
        shadowOf(play).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        driver.run(2000);

        driver.start(new Intent(main, HdylPlusPersonCenterActivity.class).putExtra("type", 6).putExtra("selectColorPos", 2));
        driver.run(1000);
        // The song-list button opens a dialog whose local-music image opens the local song dialog.
        assertTrue(driver.click(R.id.ll_musicList));
        ShadowDialog.getLatestDialog().findViewById(R.id.img_localmusic_nusic_list_dialog).performClick();
        driver.run(1000);
        Dialog local = ShadowDialog.getLatestDialog();
        // The title from the metadata shadow is listed, not the file name, so the list reads
        // metadata.
        assertTrue(AppDriver.texts(local.getWindow().getDecorView(), new ArrayList<>()).contains("路边"));
        local.findViewById(R.id.allin_musiclist_musiclocal).performClick();
        // All local songs are selected and then added with the confirm button.
        local.findViewById(R.id.true_add_musiclocal).performClick();
        driver.run(1000);

        Dialog ready = ShadowDialog.getLatestDialog();
        RecyclerView rows = ready.findViewById(R.id.recyclerView_musiclist_dialog111);
        // The ready dialog shows one of two recycler views; the second is used when the first is
        // not on screen.
        if (!rows.isShown()) {
            rows = ready.findViewById(R.id.recyclerView_musiclist_dialog2);
        }
        rows.getChildAt(0).performClick();
        driver.run(2000);
        assertEquals(song.getPath(), common.nowSongPath);
        // The sticky PlayPauseEvent, the service state and a position above zero after two seconds
        // together show playback really runs.
        assertTrue(EventBus.getDefault().getStickyEvent(PlayPauseEvent.class).isPlaying);
        assertTrue(MediaPlayerService.isPlaying());
        assertTrue(MediaPlayerService.getCurrentPosition() > 0);
    }
}
