package com.beltevik.live;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.hdyl.im.message.CustomMessage;
import com.beltevik.model.CurLiveInfo;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A listener's room from the live home: the quick phrases, and the host leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ListenerRoomTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void endProcess() throws Exception {
        Live.endProcess(driver);
    }

    @Test
    public void quickPhraseIsSentAsChat() {
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        assertTrue(driver.click(R.id.hdyl_include_menu_keyset));
        TextView first = ShadowDialog.getLatestDialog().findViewById(R.id.tv_1);
        // the room's preset lines (phraselistV1) show by their tags; a tap sends the line itself
        assertEquals("问候", first.getText().toString());
        first.performClick();
        driver.run(1000);
        ListView lv = room.findViewById(R.id.hdyl_pluslive_list_groupMsg);
        ListAdapter a = lv.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            Live.allTexts(a.getView(i, null, lv), texts);
        }
        assertTrue(texts.toString(), texts.contains("你好呀"));
    }

    @Test
    public void hostLeavingShowsTheSleepDialogWhoseHotListOpensAnotherLive() {
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        // the host's app leaves the room: its exit command reaches the room's group
        TIMManager.receive(TIMConversationType.Group, "L601", "20001", "小雨", new CustomMessage(2, "").getMessage());
        driver.run(1000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // the host comes back: the server calls its room "live", the app re-enters it and the dialog goes
        TIMManager.receive(TIMConversationType.Group, "L601", "20001", "小雨", new CustomMessage(1, "").getMessage());
        driver.run(7000);
        assertFalse(d.isShowing());
        // and leaves again
        TIMManager.receive(TIMConversationType.Group, "L601", "20001", "小雨", new CustomMessage(2, "").getMessage());
        driver.run(1000);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // the hot list: the open lives, the other one among them
        RecyclerView hot = d.findViewById(R.id.recyclerView_dialog_live_sleep);
        int at = 0;
        while (at < hot.getAdapter().getItemCount() - 1 && !Live.texts(hot, at).contains("一起听歌")) {
            at++;
        }
        assertTrue(Live.texts(hot, at).contains("一起听歌"));
        Live.tap(driver, hot, at);
        for (int t = 0; t < 30 && CurLiveInfo.roomNum != 602; t++) {
            driver.run(100);
        }
        assertTrue(room.isFinishing() || room.isDestroyed());
        assertEquals("20002", CurLiveInfo.hostID);
        assertEquals(602, CurLiveInfo.roomNum);
        // the new room opens with its host and stays open (its reconnect must not end the session)
        HdylPlusILiveActivity next = driver.runUntil(HdylPlusILiveActivity.class, 5000);
        driver.run(5000);
        assertTrue(next != room && !next.isFinishing());
        assertEquals("阿杰", ((TextView) next.findViewById(R.id.hdyl_include_topbar_nick)).getText().toString());
    }
}
