package com.beltevik.chat;

import com.alibaba.fastjson.JSON;
import android.view.ViewGroup;
import android.widget.EditText;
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

/** A chat invite the peer (another client of the server) refuses; quick match and its tag editor from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ChatRefuseTest {

    /** a tap on save, as a user (taps closer than 600 ms are dropped) */
    static void save(android.app.Dialog editor) {
        ChatApp.userPause();
        editor.findViewById(R.id.hdyl_dialog_edittag_iv_save).performClick();
    }

    @Test
    public void refusedInviteShowsRefusedThenQuickMatchAndTagEditor() {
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
        android.app.Dialog match = ChatApp.shownDialog();

        // the match dialog's tag editor: a sensitive word is not added, a clean one is, and saving sends it
        assertTrue(ChatApp.clickText(match, "更多标签"));
        app.driver.run(1500);
        android.app.Dialog editor = ChatApp.shownDialog();
        EditText edit = editor.findViewById(R.id.hdyl_dialog_edittag_edit);
        ViewGroup diy = editor.findViewById(R.id.hdyl_dialog_edittag_diy_flowLayout);
        int before = diy.getChildCount();
        edit.setText("违禁词");
        save(editor);
        app.driver.run(1000);
        assertEquals("a sensitive tag was added", before, diy.getChildCount());
        edit.setText("自驾");
        save(editor);
        app.driver.run(1000);
        assertEquals(before + 1, diy.getChildCount());
        android.widget.CheckBox added = diy.getChildAt(before).findViewById(R.id.hdyl_dialog_diytag_cBox);
        assertEquals("自驾", added.getText().toString());
        added.performClick();
        peer.post("/hdyl/room", "act", "updmyinfo", "tags", "自驾");
        edit.setText("");
        save(editor);
        app.driver.run(1500);
        assertFalse(editor.isShowing());
        String me = com.beltevik.model.Myself.get().getId();
        assertTrue("tags not saved on the server", peer.post("/hdylv2_4/chat", "act", "getinfo_new", "to", me)
                .getJSONObject("info").getString("tags").contains("自驾"));

        // the grid now holds the users with the saved tag: the peer, who carries it too
        at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (peer.uid.equals(((LiveInfoJson) grid.getAdapter().getItem(i)).getUid())) at = i;
        assertTrue("the peer is not among the matches", at >= 0);
        grid.performItemClick(null, at, at);
        app.driver.run(1500);
        assertEquals(peer.uid, Hdyl.infoOne.getUid());
        assertTrue("no card of the picked user: " + ChatApp.texts(ChatApp.shownDialog()), ChatApp.texts(ChatApp.shownDialog()).contains("邀请"));
        peer.close();
    }
}
