package com.beltevik.chat;

import android.app.Dialog;
import android.content.ContextWrapper;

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

/** Sending a chat invite from a user card; the peer (another client of the server) answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatInviteTest {

    @Test
    public void acceptedInviteOpensChatThroughNetworkLossAndLeavingShowsCostSummary() {
        ChatApp app = new ChatApp();
        Peer peer = new Peer("chat-peer-accepts");
        peer.post("/hdylv2_4/user_center", "act", "private", "cost", "1", "num", "2");   // the peer charges 2 a minute
        HdylChatActivity chat = app.chatWith(peer);
        String auto = String.valueOf(Hdyl.auto_id);
        assertTrue(Hdyl.isNowChatting);
        assertNull("the peer was told the accepted invite was cancelled", peer.waitFor("0x104"));

        // the network drops during the chat: the reconnecting dialog counts its tries, then offers the
        // settings; it comes back: the dialog goes
        app.network(false);
        app.driver.run(1000);
        Dialog offline = ChatApp.shownDialog();
        assertTrue("no reconnecting dialog: " + ChatApp.texts(offline), ChatApp.texts(offline).toString().contains("1/3次"));
        assertSame("the dialog is not on the chat screen", chat, ((ContextWrapper) offline.getContext()).getBaseContext());
        app.driver.run(30000);
        assertNotNull("no settings offer after the tries", ChatApp.shownDialog().findViewById(R.id.tv_jump));
        app.network(true);
        app.driver.run(1000);
        assertNull("the offline dialog stayed", ChatApp.shownDialog());

        app.driver.click(R.id.chat_exit);
        assertTrue(ChatApp.clickText(ChatApp.shownDialog(), "确定"));
        app.driver.run(4000);
        app.mainCovered(false);
        assertTrue(app.driver.current() instanceof MainActivity);
        List<String> summary = ChatApp.texts(ChatApp.shownDialog());
        // the user paid for the started minute: a cost; the peer's summary shows it earned
        assertTrue("no cost summary: " + summary, summary.contains("-2 乐币") && summary.toString().matches(".*00:00:\\d\\d.*"));
        assertEquals(2, peer.post("/hdyl/act", "act", "room_order", "auto_id", auto).getIntValue("talk_price"));
        peer.close();
    }
}
