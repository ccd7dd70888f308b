package com.beltevik.car;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MusicListActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.broadcast.YKMusicReceiver;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.XingleWidgetConstant;
import com.beltevik.ui.XingleWidgetProvider_191M;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car's side: a home-screen widget, the media keys and the voice assistant's broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", shadows = ShadowProviderUpdate.class)
public class CarTest {
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        // the device plays whatever the server serves, one minute each
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        driver = new AppDriver();
        driver.print = false;
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(2000);
    }

    @After
    public void tearDown() {
        // Glide keeps its view tag id in statics; the next start in this JVM sets it again
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    /** Opens the home's channel item as a tap on it does. */
    private void playChannel() {
        HdylSplendid item = new HdylSplendid();
        item.setType("1");
        item.setId("101");
        item.setLink_id("101");
        item.setRes("Mediafile");
        new HdylMRLPresenter(main).pickupInfomation(item, true);
        driver.run(3000);
        assertTrue(driver.current() instanceof MusicPlayActivity);
    }

    private static long playingId() {
        return EventBus.getDefault().getStickyEvent(CurrentMediaEvent.class).mediaItem.id;
    }

    @Test
    public void widgetShowsTheSongAndItsButtonTogglesThePlayer() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        ShadowAppWidgetManager widgets = shadowOf(manager);
        int id = widgets.createWidget(XingleWidgetProvider_191M.class, R.layout.widget_layout_191m);
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_ll_play).getVisibility());

        playChannel();
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_ll_play).getVisibility());
        String song = ((TextView) view.findViewById(R.id.widget_tv_songname)).getText().toString();
        assertEquals(EventBus.getDefault().getStickyEvent(CurrentMediaEvent.class).mediaItem.name, song);

        assertTrue(PlayerManager.isPlaying());
        // Robolectric gives every activity task id 0; the home saved its task's id, which a device
        // never numbers 0
        Hdyl.INCAR_TASK_ID = 1;
        // the play button's broadcast while playing (Robolectric's PendingIntent keeps the provider's
        // live Intent, which the provider reuses for the other buttons, so the tap is sent as the
        // platform's copy of it)
        Intent tap = new Intent(XingleWidgetConstant.ACTION_PLAY_STATE_191m);
        tap.putExtra(XingleWidgetConstant.PARAMS_STATE_INFO, XingleWidgetConstant.ACT_PAUSE);
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        driver.run(1000);
        assertFalse(PlayerManager.isPlaying());
    }

    @Test
    public void mediaKeyNextMovesThePlayingListOn() {
        playChannel();
        long first = playingId();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON);
            key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_NEXT));
            RuntimeEnvironment.getApplication().sendBroadcast(key);
        }
        driver.run(1500);
        assertTrue(first != playingId());
    }

    @Test
    public void voiceAssistantSongSearchOpensTheServersSongs() {
        Intent search = new Intent(YKMusicReceiver.ACTION_MUSIC_RECEIVER_SEARCH);
        search.putExtra(YKMusicReceiver.ACTION_MUSIC_RECEIVER_CTL_ACTION, YKMusicReceiver.SEARCH_SONG);
        search.putExtra(YKMusicReceiver.MEDIA_ARTIST, "林晓");
        search.putExtra(YKMusicReceiver.MEDIA_NAME, "海边公路");
        RuntimeEnvironment.getApplication().sendBroadcast(search);
        Activity list = driver.runUntil(MusicListActivity.class, 5000);
        assertNotNull(list);
        driver.run(1000);
        List<String> texts = AppDriver.texts(list.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("海边公路"));
        // nothing collected yet: the current row still offers its collect button, and it collects
        android.support.v7.widget.RecyclerView rows = ReflectionHelpers.getField(list, "mediaPlayList");
        int current = ReflectionHelpers.getField(list, "curPos");
        android.widget.ImageView collect = rows.findViewHolderForAdapterPosition(current).itemView.findViewById(R.id.hdyl_medialist_item_collect);
        assertNotNull(collect.getDrawable());
        collect.performClick();
        assertEquals(1, Hdyl.collectmap.size());
    }

    @Test
    public void voiceAssistantRankAndRandomMusicComeFromTheSongs() throws InterruptedException {
        List<String> net = music(YKMusicReceiver.ACT_MEDIA_NET);
        List<String> rank = music(YKMusicReceiver.ACT_MEDIA_RANK);
        assertEquals("[高速晚风, 归途, 清晨的路, 隧道回声, 海边公路, 城市灯火, 夜色车窗, 雨刷节拍]", rank.toString());
        // random: the same songs, in another order at least once in five
        List<String> random = music(YKMusicReceiver.ACT_MEDIA_RANDOM);
        for (int i = 0; i < 4 && random.equals(net); i++) random = music(YKMusicReceiver.ACT_MEDIA_RANDOM);
        assertFalse(random.equals(net));
        assertEquals(new java.util.HashSet<>(net), new java.util.HashSet<>(random));
    }

    /** The song names of the list the voice assistant's music request opens. */
    private List<String> music(int act) throws InterruptedException {
        Thread.sleep(1100);   // the receiver drops a request within a second of the last
        int before = driver.activities.size();
        Intent i = new Intent(YKMusicReceiver.ACTION_MUSIC_RECEIVER_RANDOM);
        i.putExtra(YKMusicReceiver.ACTION_MUSIC_RECEIVER_CTL_ACTION, act);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        for (int t = 0; t < 50 && driver.activities.size() == before; t++) driver.run(100);
        Activity list = driver.activities.get(driver.activities.size() - 1).get();
        assertTrue(list instanceof MusicListActivity);
        List<String> names = new ArrayList<>();
        for (Object o : list.getIntent().getExtras().getParcelableArrayList("musiclist")) names.add(((com.beltevik.common.webapi.mediaiteminfo) o).name);
        return names;
    }
}
