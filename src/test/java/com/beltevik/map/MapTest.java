package com.beltevik.map;

import com.baidu.mapapi.map.Marker;
import com.beltevik.AppDriver;
import com.beltevik.activity.HdylPlusClusterActivity;
import com.beltevik.hdyl.utils.Hdyl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The map from the home: the server's nearby users as markers, and a cluster opening its grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MapTest {

    @Test
    public void mapShowsNearbyUsersAndClusterOpensGrid() {
        MapApp app = new MapApp();
        List<Marker> markers = app.markers();
        assertFalse("no markers", markers.isEmpty());
        // a tap on each marker until one of them is a cluster of users
        for (Marker m : markers) {
            app.tap(m);
            if (app.driver.current() instanceof HdylPlusClusterActivity) {
                break;
            }
        }
        assertTrue("no cluster grid: " + app.driver.current(), app.driver.current() instanceof HdylPlusClusterActivity);
        assertTrue(Hdyl.liveLists.size() > 1);
        app.driver.run(1000);
        List<String> texts = AppDriver.texts(app.driver.current().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("小雨") && texts.contains("客服小安"));
    }
}
