package com.beltevik.ads;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.model.Myself;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.service.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The statistics the heart socket sends: what the user plays reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StatisticTest {

    @Test
    public void aPlayedChannelIsReportedOverTheHeartbeat() throws Exception {
        // the device plays what it is given (Robolectric's player needs to be told the length)
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        AppDriver d = new AppDriver();
        d.grantAll();
        d.launch();
        d.passSplash();
        MainActivity main = d.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        d.run(3000);
        // a channel as the server's lists give it (type media), opened as the home's lists open their items
        HdylSplendid channel = new HdylSplendid();
        channel.setType("media");
        channel.setCid("101");
        channel.setId("101");
        channel.setLink_id("101");
        channel.setRes("Mediafile");
        new HdylMRLPresenter(main).pickupInfomation(channel, true);
        d.run(3000);
        assertTrue(d.current() instanceof MusicPlayActivity);
        assertTrue(MediaPlayerService.isPlaying());
        // the heartbeat goes every 10 s once the server's ping (every 4 s) came since the last one
        JSONObject rec = null;
        for (int i = 0; i < 4 && (rec == null || !"101".equals(rec.getString("lid"))); i++) {
            Thread.sleep(1500);
            d.run(10000);
            rec = AppDriver.server().record(Myself.get().getId());
        }
        assertNotNull(rec);
        assertEquals("1", rec.getString("tp"));
        assertEquals("101", rec.getString("lid"));
    }
}
