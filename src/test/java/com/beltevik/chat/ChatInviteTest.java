package com.beltevik.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.beltevik.R;
import com.beltevik.activity.HdylChatActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.hdyl.utils.Hdyl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sending a chat invite from a user card; the peer (another client of the server) answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatInviteTest {

    @Test
    public void acceptedInviteOpensChatAndLeavingShowsCostSummary() {
        ChatApp app = new ChatApp();
        Peer peer = new Peer("chat-peer-accepts");
        app.signInAndInvite(peer.uid);
        String invite = peer.waitFor("0x101");
        assertNotNull("the invite never reached the peer", invite);
        String crid = JSON.parseObject(invite.substring(5)).getString("crid");
        assertEquals(0, peer.post("/hdyl/act", "act", "ltaccept", "crid", crid).getJSONObject("status").getIntValue("statuscode"));

        HdylChatActivity chat = app.driver.runUntil(HdylChatActivity.class, 5000);
        assertNotNull("no chat screen after the accept", chat);
        app.driver.run(3000);
        assertTrue(Hdyl.isNowChatting);
        assertNull("the peer was told the accepted invite was cancelled", peer.waitFor("0x104"));

        app.driver.click(R.id.chat_exit);
        assertTrue(ChatApp.clickText(ChatApp.shownDialog(), "确定"));
        app.driver.run(4000);
        assertTrue(app.driver.current() instanceof MainActivity);
        List<String> summary = ChatApp.texts(ChatApp.shownDialog());
        assertTrue("no cost summary: " + summary, summary.contains("0 乐币") && summary.toString().matches(".*00:00:\\d\\d.*"));
        peer.close();
    }
}
