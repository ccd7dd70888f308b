/*
 * Goes live as host and works the room's two host tools. For the mic queue, a second account made
 * over HTTP asks for the mic, and the test polls until that account shows in the queue, then takes
 * it. For the music list, the test places a song file on storage with Robolectric metadata, adds
 * it from the local list and plays it. The song should show as the room's current song and among
 * its group messages.
 */
package com.beltevik.live;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.model.CurLiveInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The host's room after going live: the mic queue and the music list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class HostRoomTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void endProcess() throws Exception {
        Live.endProcess(driver);
    }

    /**
     * Lays the queue out by hand and collects every text in it, so the queue can be read without
     * the activity being shown.
     */
    private static List<String> queue(HdylPlusILiveActivity room) {
        RecyclerView q = room.findViewById(R.id.hdyl_live_mic_connectuser_users);
        // A measure spec of 0 is UNSPECIFIED in both directions, so the queue sizes itself to its
        // content before layout.
        q.measure(0, 0);
        q.layout(0, 0, q.getMeasuredWidth(), q.getMeasuredHeight());
        return Live.allTexts(q, new ArrayList<String>());
    }

    @Test
    public void hostTakesAListenerFromTheMicQueue() {
        HdylPlusILiveActivity room = Live.goLive(driver);
        // another listener's app asks for the mic as the room's mic button does
        JSONObject listener = Live.post("/system/dologin_token", "deviceidnew", "mic-listener").getJSONObject("data");
        String token = listener.getString("token");
        // The nick comes from the server's own card for this account, so the queue text is
        // compared with what the app will receive.
        String nick = Live.post("/hdylv2_4/chat", "token", token, "act", "getinfo", "to", listener.getString("id")).getJSONObject("info").getString("nick");
        // on_wheat is sent for the room number that going live stored in CurLiveInfo.
        Live.post("/hdylv2_4/mic", "token", token, "act", "on_wheat", "avid", String.valueOf(CurLiveInfo.roomNum));
        // The loop polls up to 100 times, 100 ms of driven time each and 10 s in all, and stops as
        // soon as the queue has any text.
        for (int t = 0; t < 100 && queue(room).isEmpty(); t++) {
            driver.run(100);
        }
        // The queue must hold exactly this listener: its nick followed by the waiting label.
        assertEquals("[" + nick + ", 等待中]", queue(room).toString());
        // the host takes the listener on the mic
        Live.tap(driver, (RecyclerView) room.findViewById(R.id.hdyl_live_mic_connectuser_users), 0);
        // the result card shows the listener (the queue's 连麦中 shows only when the server's answer reaches the app before its push)
        TextView onMic = room.findViewById(R.id.hdyl_live_mic_connect_result_nick);
        // The same 10 s poll, this time until the result card's nick matches.
        for (int t = 0; t < 100 && !nick.equals(onMic.getText().toString()); t++) {
            driver.run(100);
        }
        assertEquals(nick, onMic.getText().toString());
    }

    @Test
    public void hostAddsASongOnStorageToTheMusicListAndPlaysIt() throws Exception {
        // a song on the storage card, found by the app's scan at its start
        File dir = new File("/mnt/sdcard/beltevik-live-test");
        // The song goes under /mnt/sdcard so that the app's storage scan at start finds it. The
        // scan starts inside Live.goLive, after this setup.
        File song = new File(dir, "wind.mp3");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[5000]);
        }
        // The retriever shadow answers with this duration in milliseconds and this title and
        // artist for the path, because 5000 zero bytes carry no readable tags.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "晚风");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "小林");
        // Registering media info for the path lets the player shadow prepare it, with a 180 s
        // duration and 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        try {
            HdylPlusILiveActivity room = Live.goLive(driver);
            // the music list is empty: its "local" button lists the songs on storage; one is added
            assertTrue(driver.click(R.id.hdyl_include_menu_musiclist));
            ShadowDialog.getLatestDialog().findViewById(R.id.img_localmusic_nusic_list_dialog).performClick();
            driver.run(1000);
            Dialog local = ShadowDialog.getLatestDialog();
            RecyclerView songs = local.findViewById(R.id.recyclerview_music_local_dialog);
            // The first row of the local list is expected to show three texts, ending with the
            // song's title and artist.
            assertEquals("[音乐, 晚风, 小林]", Live.texts(songs, 0).toString());
            Live.tap(driver, songs, 0);
            local.findViewById(R.id.true_add_musiclocal).performClick();
            driver.run(1000);
            // Dismissing the list dialog means the next tap on the music button opens the list
            // fresh.
            ShadowDialog.getLatestDialog().dismiss();
            // opened again, the list comes from songslist.json; a tap plays the song into the room
            assertTrue(driver.click(R.id.hdyl_include_menu_musiclist));
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_musiclist_dialog1);
            // The reopened list now holds the added song, with its title and artist as the row's
            // texts.
            assertEquals("[晚风, 小林]", Live.texts(list, 0).toString());
            Live.tap(driver, list, 0);
            driver.run(2000);
            // Playing the song must update the room's now-playing text and also put the same line
            // among the group messages.
            assertEquals("当前播放:晚风 小林", ((TextView) room.findViewById(R.id.pay_song)).getText().toString());
            ListView lv = room.findViewById(R.id.hdyl_pluslive_list_groupMsg);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Live.allTexts(lv.getAdapter().getView(i, null, lv), texts);
            }
            assertTrue(texts.toString(), texts.contains("当前播放:晚风 小林"));
        } finally {
            // The song is deleted first, because File.delete removes a directory only when it is
            // empty.
            song.delete();
            dir.delete();
        }
    }
}
