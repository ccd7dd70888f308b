/*
 * A single test of the map's user cards, on a map reached through MapApp. The small pager must
 * list the nearby users from the server and not the far one. "返回" then swaps in the looping
 * adapter, whose big cards advance on a timer. A tap on 阿杰's card opens his room, which is shown
 * by the host id in CurLiveInfo.
 */
package com.beltevik.map;

import android.support.v4.view.ViewPager;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.adapter.HdylMapLiveUserAdapter;
import com.beltevik.adapter.HdylMapLiveUserLoopAdapter;
import com.beltevik.model.CurLiveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The map's cards: the users the server places near the car, in the small grid pager and the big looping one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class CardsTest {

    @Test
    public void cardsPagerListsNearbyUsers() {
        // The constructor launches the app, taps the home's map button and waits three seconds on
        // the map.
        MapApp app = new MapApp();
        ViewPager pager = app.map.findViewById(R.id.hdyl_map_liveuser_viewpager);
        app.driver.show(app.map);
        assertTrue(pager.getAdapter() instanceof HdylMapLiveUserAdapter);
        List<String> grid = AppDriver.texts(pager, new ArrayList<>());
        assertTrue(grid.toString(), grid.containsAll(List.of("小雨", "阿杰", "路上的风", "客服小安")));
        // 晴天 is placed away from the car, so a card for him means the distance filter let him
        // through.
        assertFalse("a user far away on a card: " + grid, grid.contains("晴天"));

        // "返回" turns to the big cards, one user a page, nearest first, moving on every 15 s
        app.driver.click(R.id.hdyl_map_liveuser_tv_return);
        app.driver.show(app.map);
        assertTrue(pager.getAdapter() instanceof HdylMapLiveUserLoopAdapter);
        // The page is recorded before the clock runs, so one timer step can be seen as exactly +1.
        int page = pager.getCurrentItem();
        assertTrue(AppDriver.texts(pager, new ArrayList<>()).contains("客服小安---一路平安"));
        // 15 s of the interval plus 500 ms of margin allow one advance and not two.
        app.driver.run(15500);
        app.driver.show(app.map);
        assertEquals(page + 1, pager.getCurrentItem());
        assertTrue(AppDriver.texts(pager, new ArrayList<>()).contains("阿杰---一路平安"));

        // 阿杰 hosts an open room: his card opens it
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View card = pager.getChildAt(i);
            if ("阿杰---一路平安".contentEquals(((android.widget.TextView) card.findViewById(R.id.tv_item_map_liveuser_enter)).getText())) {
                // performClick returns true only when a click listener handled the tap.
                assertTrue(card.findViewById(R.id.rl_recyclerview_item_map_liveuser_perosn_enter).performClick());
            }
        }
        assertNotNull(app.driver.runUntil(HdylPlusILiveActivity.class, 5000));
        assertEquals("20002", CurLiveInfo.hostID);
    }
}
