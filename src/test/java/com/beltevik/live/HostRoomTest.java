package com.beltevik.live;

import android.support.v7.widget.RecyclerView;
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

    private static List<String> queue(HdylPlusILiveActivity room) {
        RecyclerView q = room.findViewById(R.id.hdyl_live_mic_connectuser_users);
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
        String nick = Live.post("/hdylv2_4/chat", "token", token, "act", "getinfo", "to", listener.getString("id")).getJSONObject("info").getString("nick");
        Live.post("/hdylv2_4/mic", "token", token, "act", "on_wheat", "avid", String.valueOf(CurLiveInfo.roomNum));
        for (int t = 0; t < 30 && queue(room).isEmpty(); t++) {
            driver.run(100);
        }
        assertEquals("[" + nick + ", 等待中]", queue(room).toString());
        // the host takes the listener on the mic
        Live.tap(driver, (RecyclerView) room.findViewById(R.id.hdyl_live_mic_connectuser_users), 0);
        for (int t = 0; t < 30 && !queue(room).contains("连麦中"); t++) {
            driver.run(100);
        }
        assertEquals("[" + nick + ", 连麦中]", queue(room).toString());
        assertEquals(nick, ((TextView) room.findViewById(R.id.hdyl_live_mic_connect_result_nick)).getText().toString());
    }
}
