package com.beltevik.chat;

import com.alibaba.fastjson.JSON;
import com.beltevik.activity.HdylChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.*;

/** A chat invite the peer (another client of the server) refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatRefuseTest {

    @Test
    public void refusedInviteShowsRefused() {
        ChatApp app = new ChatApp();
        Peer peer = new Peer("chat-peer-refuses");
        app.signInAndInvite(peer.uid);
        String crid = JSON.parseObject(peer.waitFor("0x101").substring(5)).getString("crid");
        peer.post("/hdyl/act", "act", "ltrefuse", "crid", crid);
        app.driver.run(2000);
        List<String> shown = ChatApp.texts(ChatApp.shownDialog());
        assertTrue("not shown as refused: " + shown, shown.toString().contains("对方拒绝了您的请求"));
        assertFalse(app.driver.current() instanceof HdylChatActivity);
        peer.close();
    }
}
