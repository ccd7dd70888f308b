package com.beltevik.map;

import com.beltevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Once the map has been touched (here: its location button), it asks for the users around every 15 s. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class PollTest {

    @Test
    public void userArrivingNearbyShowsWithin15s() {
        MapApp app = new MapApp();
        app.driver.click(R.id.hdyl_map_location);
        app.driver.run(2000);
        String uid = MapApp.userAt("map-poll-newcomer", 39.9160, 116.4050).getString("id");
        assertFalse(app.users().contains(uid));
        app.driver.run(15500);
        assertTrue("not fetched again: " + app.users(), app.users().contains(uid));
    }
}
