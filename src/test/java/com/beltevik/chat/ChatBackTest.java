package com.beltevik.chat;

import com.beltevik.activity.HdylChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** Going back to a running chat: the user taps the chat's peer again from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatBackTest {

    @Test
    public void tappingThePeerDuringTheChatOpensTheChatScreen() {
        ChatApp app = new ChatApp();
        Peer peer = new Peer("chat-peer-tapped-again");
        HdylChatActivity chat = app.chatWith(peer);
        // the user is on the home screen while the chat goes on, and taps the peer on the map
        app.mainCovered(false);
        app.main.mBaseChatHelper.sendChatInvited(1);
        app.driver.run(1000);
        assertTrue("no chat screen opened", app.driver.current() instanceof HdylChatActivity && app.driver.current() != chat);
        peer.close();
    }
}
