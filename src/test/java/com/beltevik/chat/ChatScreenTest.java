package com.beltevik.chat;

import android.widget.GridView;

import com.beltevik.R;
import com.beltevik.activity.HdylChatActivity;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.AuditInfo;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.Myself;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import static org.junit.Assert.*;

/** In the chat: its two parties as the screen asks the server for them, a gift paid from the balance (and one beyond it), the mic toggle as the other end hears it, follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatScreenTest {

    /** Taps the gift with the title in the shown gift grid. */
    private static void tapGift(ChatApp app, String title) {
        app.driver.click(R.id.hdyl_include_menu_gift);
        GridView grid = ChatApp.shownDialog().findViewById(R.id.hdyl_giftdialog_gv);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((LiveGiftsInfo) grid.getAdapter().getItem(i)).getTitle())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                app.driver.run(1000);
                return;
            }
        }
        fail("no gift " + title);
    }

    @Test
    public void giftsMicAndFollow() {
        ChatApp app = new ChatApp();
        Peer peer = new Peer("chat-peer-gifts");
        HdylChatActivity chat = app.chatWith(peer);
        long coins = Myself.get().getCoin();
        // the chat screen's list of parties: the user, and the peer whose room it is
        List<AuditInfo> parties = Hdyl.auditInfos;
        assertEquals(2, parties.size());
        assertEquals(Myself.get().getId(), parties.get(0).getUid());
        assertEquals(0, parties.get(0).getAdmin());
        assertEquals(peer.uid, parties.get(1).getUid());
        assertEquals(1, parties.get(1).getAdmin());

        tapGift(app, "鲜花");
        assertNotNull("the peer saw no gift", peer.waitFor("0xG"));
        assertEquals(coins - 1, Myself.get().getCoin());
        ChatApp.userPause();
        tapGift(app, "跑车");   // beyond the balance: the recharge offer
        assertNotNull("no recharge offer", ChatApp.shownDialog().findViewById(R.id.dialog_quchongzhi_chongzhi));
        assertEquals(coins - 1, Myself.get().getCoin());
        ChatApp.userPause();
        ChatApp.shownDialog().findViewById(R.id.dialog_quchongzhi_cancel).performClick();

        // the other end's voice in the channel hears the mic go off
        List<Boolean> muted = new CopyOnWriteArrayList<>();
        RtcEngine other = RtcEngine.create(chat, "", new IRtcEngineEventHandler() {
            @Override
            public void onUserMuteAudio(int uid, boolean m) {
                if (String.valueOf(uid).equals(Myself.get().getId())) muted.add(m);
            }
        });
        other.joinChannel(null, "channel_" + CurLiveInfo.roomNum, "", Integer.parseInt(peer.uid));
        app.driver.run(500);
        ChatApp.userPause();
        app.driver.click(R.id.hdyl_include_menu_voice);
        assertEquals("[true]", muted.toString());

        ChatApp.userPause();
        app.driver.click(R.id.hdyl_include_other_userinfo_addconcern);
        app.driver.run(500);
        assertEquals("no follow", 1, peer.post("/hdyl/room", "act", "getmyinfo").getJSONObject("info").getIntValue("fans"));
        peer.close();
    }
}
