/*
 * Drives a customer-service item through the presenter, first against a desk that a Peer already
 * holds and then against a desk id the server does not know. For the busy desk, the test reads the
 * calling dialog, cancels it and checks the server's wait status each time. For the unknown desk,
 * it accepts the recording offer, lets the countdown run on a 2048-byte recording file it places
 * itself, and sends. It then checks that exactly one message reached the server.
 */
package com.beltevik.chat;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.model.Myself;
import com.beltevik.presenters.HdylMRLPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

/** A customer-service item: toservice, the connecting dialog while the desk is busy, cancel; no desk: a recorded message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class CustomerServiceTest {

    /**
     * Builds only what pickupInfomation needs for this case: the type "service" and the desk id in
     * cid.
     */
    static HdylSplendid service(String sid) {
        HdylSplendid s = new HdylSplendid();
        s.setType("service");
        s.setCid(sid);
        return s;
    }

    @Test
    public void busyDeskShowsCallingUntilCancelledAndNoDeskTakesRecordedMessage() throws Exception {
        ChatApp app = new ChatApp();
        Peer first = new Peer("service-first-caller");
        // The first caller claims desk 9001, so the app's own request for the same desk has to
        // wait on the calling dialog.
        first.post("/hdyl/room", "act", "toservice", "sid", "9001");   // the desk is taken

        HdylMRLPresenter presenter = new HdylMRLPresenter(app.main);
        presenter.pickupInfomation(service("9001"), true);
        app.driver.run(1500);
        List<String> shown = ChatApp.texts(ChatApp.shownDialog());
        assertTrue("no calling dialog: " + shown, shown.contains("正在呼叫客服"));
        // The app's own wid keys its wait on the server, so the Peer can query that wait directly.
        String wid = Myself.get().getWid();
        assertEquals("the wait is not open", 0, first.post("/hdyl/room", "act", "getmyser", "wid", wid).getJSONObject("status").getIntValue("statuscode"));

        // Tapping cancel must both close the dialog and move the server's wait to status 2, as the
        // two checks below require.
        assertTrue(ChatApp.clickText(ChatApp.shownDialog(), "取消"));
        app.driver.run(1000);
        assertNull(ChatApp.shownDialog());
        assertEquals("the wait was not cancelled", 2, first.post("/hdyl/room", "act", "getmyser", "wid", wid).getJSONObject("status").getIntValue("statuscode"));

        ChatApp.userPause();
        // A desk id the server has no entry for makes the app offer a recorded message instead of
        // the calling dialog.
        presenter.pickupInfomation(service("no-such-desk"), true);
        app.driver.run(1500);
        // The button text is matched with its surrounding spaces, so the label must keep them.
        assertTrue("no leave-a-message dialog", ChatApp.clickText(ChatApp.shownDialog(), "  是  "));
        // the recorder writes what the user says, counting down from 30 s; sending uploads it for the desk
        Files.write(new File(app.main.getCacheDir(), "chat_record.m4a").toPath(), new byte[2048]);
        // After 4.5 s of driven time on the 30 s countdown, the dialog is expected to show 25.
        app.driver.run(4500);
        assertTrue(ChatApp.texts(ChatApp.shownDialog()).toString(), ChatApp.texts(ChatApp.shownDialog()).contains("25"));
        ChatApp.userPause();
        assertTrue(ChatApp.clickText(ChatApp.shownDialog(), "确认发送"));
        app.driver.run(1000);
        assertNull(ChatApp.shownDialog());
        List<JSONObject> left = AppDriver.server().messages();
        // The server's message list must hold exactly one entry, for the unknown desk and this
        // user. Its size of 2048 equals the zero-filled bytes written to the recording file above.
        assertEquals("no message for the desk: " + left, "[{\"sid\":\"no-such-desk\",\"uid\":\"" + Myself.get().getId() + "\",\"size\":2048}]", left.toString());
        first.close();
    }
}
