/*
 * Moves the car by system properties that the app reads as its location fix and city. The car
 * starts in Beijing, then jumps to Langfang once the map is open. The test checks the map's
 * centre, the car's own marker and the city the server now holds for the user. The @After method
 * clears both properties so that later tests see no fixed location.
 */
package com.beltevik.map;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.beltevik.common.webapi.sessioninfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The car moves: the location fixes move the map and the car's own marker, and a new city is sent to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class FollowCarTest {

    @After
    public void parkTheCar() {
        System.clearProperty("beltevik.location");
        System.clearProperty("beltevik.location.city");
    }

    @Test
    public void mapFollowsTheCarIntoAnotherCity() {
        // The Beijing city is set before the app starts, so the later city is a change.
        System.setProperty("beltevik.location.city", "北京市,北京市,东城区,131,北京市东城区");
        MapApp app = new MapApp();
        System.setProperty("beltevik.location", "39.5237,116.7035");
        // The new position and city are set only after the map is open, so they arrive as a move.
        System.setProperty("beltevik.location.city", "河北省,廊坊市,广阳区,191,河北省廊坊市广阳区");
        app.driver.run(6000);

        LatLng target = app.baiduMap.getMapStatus().target;
        // The tolerance of 1e-6 degrees allows rounding in the map's coordinates.
        assertEquals(39.5237, target.latitude, 1e-6);
        assertEquals(116.7035, target.longitude, 1e-6);
        boolean own = false;
        for (Marker m : app.markers()) {
            // own becomes true if any marker sits at the new place; other users' markers leave it
            // false.
            own |= Math.abs(m.getPosition().latitude - 39.5237) < 1e-6 && Math.abs(m.getPosition().longitude - 116.7035) < 1e-6;
        }
        assertTrue("no marker of the car at its new place", own);
        // The server is asked with the app's own session token, so the city is the one the app
        // sent for this user.
        String city = MapApp.post("/hdylv2_4/user_center", "token", sessioninfo.token, "act", "get_uinfo")
                .getJSONObject("userinfo").getString("city");
        assertEquals("廊坊市", city);
    }
}
