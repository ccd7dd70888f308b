package com.beltevik.chat;

import com.alibaba.fastjson.JSON;
import android.widget.GridView;

import com.beltevik.R;
import com.beltevik.activity.HdylChatActivity;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.LiveInfoJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.*;

/** A chat invite the peer (another client of the server) refuses; quick match from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatRefuseTest {

    @Test
    public void refusedInviteShowsRefusedAndQuickMatchFindsPeer() {
        ChatApp app = new ChatApp();
        Peer peer = new Peer("chat-peer-refuses");
        app.signInAndInvite(peer.uid);
        String crid = JSON.parseObject(peer.waitFor("0x101").substring(5)).getString("crid");
        peer.post("/hdyl/act", "act", "ltrefuse", "crid", crid);
        app.driver.run(2000);
        List<String> shown = ChatApp.texts(ChatApp.shownDialog());
        assertTrue("not shown as refused: " + shown, shown.toString().contains("对方拒绝了您的请求"));
        assertFalse(app.driver.current() instanceof HdylChatActivity);

        // "quick match" from the refusal: findbytag fills the grid; picking the peer opens its card
        assertTrue(ChatApp.clickText(ChatApp.shownDialog(), "快速匹配"));
        app.driver.run(3000);
        GridView grid = ChatApp.shownDialog().findViewById(R.id.gg);
        assertNotNull("no match dialog", grid);
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (peer.uid.equals(((LiveInfoJson) grid.getAdapter().getItem(i)).getUid())) at = i;
        assertTrue("the peer is not among the matches", at >= 0);
        grid.performItemClick(null, at, at);
        app.driver.run(1500);
        assertEquals(peer.uid, Hdyl.infoOne.getUid());
        assertTrue("no card of the picked user", ChatApp.texts(ChatApp.shownDialog()).contains("邀请"));
        peer.close();
    }
}
