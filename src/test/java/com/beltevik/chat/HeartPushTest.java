/*
 * Starts the app with no user action and lets a Peer read the app user's card from the server. The
 * card should show the user as signed in on the heart socket, with the position the application
 * holds in its static latitude and longitude fields.
 */
package com.beltevik.chat;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.Myself;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/** HdylHeartService from the start: signed in on the heart socket, heartbeats, location uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class HeartPushTest {

    @Test
    public void heartSocketSignsInAndUploadsPosition() {
        ChatApp app = new ChatApp();
        // Two seconds of driven time give the heart service time to sign in and upload the
        // position before the card is read.
        app.driver.run(2000);
        String me = Myself.get().getId();
        Peer other = new Peer("heart-watcher");
        JSONObject card = other.post("/hdylv2_4/chat", "act", "getinfo_new", "to", me).getJSONObject("info");
        assertEquals("the app is not signed in on the heart socket", 0, card.getIntValue("status"));
        // The server stores longitude under "lot". Both coordinates are compared to within 1e-6 of
        // the application's values.
        assertEquals(InCarApplication.myLatitude, card.getDoubleValue("lat"), 1e-6);
        assertEquals(InCarApplication.myLongitude, card.getDoubleValue("lot"), 1e-6);

        other.close();
    }
}
