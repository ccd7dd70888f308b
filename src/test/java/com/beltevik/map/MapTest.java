package com.beltevik.map;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.HdylPlusClusterActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.hdyl.utils.Hdyl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The map from the home: the server's nearby users as markers, and a cluster opening its grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MapTest {

    @Test
    public void mapShowsNearbyUsersAndClusterOpensGrid() {
        AppDriver driver = new AppDriver();
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        driver.runUntil(MainActivity.class, 20000);
        driver.click(R.id.ll_map);
        HdylMapAcitivity map = driver.runUntil(HdylMapAcitivity.class, 5000);
        assertNotNull(map);
        driver.run(3000);

        MapView view = map.findViewById(R.id.bdMapView);
        BaiduMap baiduMap = view.getMap();
        List<Marker> markers = new ArrayList<>();
        for (Object o : (List<?>) ReflectionHelpers.getField(baiduMap, "mOverlays")) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        assertFalse("no markers", markers.isEmpty());
        // a tap on each marker until one of them is a cluster of users
        for (Marker m : markers) {
            Point p = baiduMap.getProjection().toScreenLocation(m.getPosition());
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
            driver.run(500);
            if (driver.current() instanceof HdylPlusClusterActivity) {
                break;
            }
        }
        assertTrue("no cluster grid: " + driver.current(), driver.current() instanceof HdylPlusClusterActivity);
        assertTrue(Hdyl.liveLists.size() > 1);
        driver.run(1000);
        List<String> texts = AppDriver.texts(driver.current().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("小雨") && texts.contains("客服小安"));
    }
}
