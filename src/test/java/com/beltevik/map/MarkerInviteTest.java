package com.beltevik.map;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.hdyl.utils.Hdyl;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A user's marker tapped twice opens the user's card; its invite reaches the user through the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MarkerInviteTest {

    @Test
    public void markerTappedTwiceInvitesTheUser() {
        JSONObject other = MapApp.userAt("map-invitee", 39.9150, 116.4063);
        List<String> pushes = MapApp.listen(other.getString("token"));
        // the user allowed overlays (the invite card is one); the device plays any ringtone it is given
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MapApp app = new MapApp();
        Marker m = app.markerOf(other.getString("id"));
        assertNotNull("no marker of the user: " + app.users(), m);
        app.tap(m);
        app.tap(app.markerOf(other.getString("id")));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue("no card", card.isShowing());
        assertEquals(other.getString("id"), Hdyl.infoOne.getUid());

        // the invite asks for the account first: the sign-in screen's QR code is scanned and agreed
        assertTrue(MapApp.clickText(card.getWindow().getDecorView(), "邀请"));
        assertTrue(app.driver.runUntil(ScanCodeDialogActivity.class, 3000) != null);
        app.driver.run(1000);
        assertTrue(DiffDevOAuthFactory.confirmScan(DiffDevOAuthFactory.getQrcodeContent(), true));
        app.driver.run(2000);
        for (ActivityController<?> c : app.driver.activities) if (c.get() == app.map) c.pause().resume();
        app.driver.run(2000);

        app.tap(app.markerOf(other.getString("id")));
        // the marker is still the opened one: one tap brings the card back
        card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertTrue(MapApp.clickText(card.getWindow().getDecorView(), "邀请"));
        app.driver.run(2000);
        assertTrue("no invite reached the user: " + pushes, pushes.stream().anyMatch(p -> p.startsWith("0x101")));
    }
}
