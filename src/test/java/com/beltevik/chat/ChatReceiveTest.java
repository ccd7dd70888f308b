/*
 * Has a second server client post a chat invite addressed to this device's own user id, as the
 * server pushes it over the heart socket. The first invite is left unanswered to check that its
 * card closes on a timer. A second one is accepted from its card. The test then expects the peer
 * to receive an accept message, the chat screen to open, and the app to mark itself as chatting.
 */
package com.beltevik.chat;

import com.beltevik.activity.HdylChatActivity;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.Myself;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.*;

/** An invite pushed over the heart socket: the card with accept / refuse and its 20 s close, then the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatReceiveTest {

    @Test
    public void pushedInviteShowsCardAndAcceptingOpensChat() {
        ChatApp app = new ChatApp();
        Peer peer = new Peer("chat-peer-calls");
        String me = Myself.get().getId();
        // an invite nobody answers: its card closes by itself after 20 s
        peer.post("/hdylv2_4/act", "act", "lt_new", "to", me, "road", "1");
        // The 1500 ms run lets the pushed invite arrive and its card show.
        app.driver.run(1500);
        assertTrue(ChatApp.texts(ChatApp.shownDialog()).contains("接受"));
        // A 20000 ms run covers the card's own close timer.
        app.driver.run(20000);
        assertNull("the unanswered card stayed", ChatApp.shownDialog());

        // A status code of 0 means the server accepted the second invite.
        assertEquals(0, peer.post("/hdylv2_4/act", "act", "lt_new", "to", me, "road", "1")
                .getJSONObject("status").getIntValue("statuscode"));
        app.driver.run(1500);
        List<String> card = ChatApp.texts(ChatApp.shownDialog());
        assertTrue("no invite card: " + card, card.toString().contains("想和你聊天") && card.contains("接受"));

        assertTrue(ChatApp.clickText(ChatApp.shownDialog(), "接受"));
        assertNotNull("the peer got no accept", peer.waitFor("0x102"));
        HdylChatActivity chat = app.driver.runUntil(HdylChatActivity.class, 5000);
        assertNotNull("no chat screen after accepting", chat);
        app.driver.run(2000);
        assertTrue(Hdyl.isNowChatting);
        // Closes the peer's own client.
        peer.close();
    }
}
