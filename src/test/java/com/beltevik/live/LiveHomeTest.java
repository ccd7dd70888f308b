/*
 * Tests of the live hub that walk the app from launch to the hub and into rooms through the
 * helpers in Live. They judge each tap by the static CurLiveInfo fields that the opened room fills
 * in. After each test, Live.endProcess clears the app's static state so that the next test in the
 * same JVM starts as a fresh process would.
 */
package com.beltevik.live;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.Myself;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The live hub: its home grid and its nearby list; a tap on a live enters its room as a listener. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LiveHomeTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own driver and
     * its own list of opened screens.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void endProcess() throws Exception {
        // Without this, the event bus subscribers, Glide's tag id and the IM groups of one test
        // would still be there for the next test.
        Live.endProcess(driver);
    }

    @Test
    public void tapOnALiveEntersItsRoomAsListener() {
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        driver.show(room);
        // Live.enterRoom taps "早安，路上的你", so the room must be that of host 20001, room 601.
        assertEquals("20001", CurLiveInfo.hostID);
        assertEquals(601, CurLiveInfo.roomNum);
        // 0 is the id status the test expects for a user who came in by tapping, as a listener and
        // not as the host.
        assertEquals(0, Myself.get().getIdStatus());
    }

    @Test
    public void bannerShowsItsItemsAndATapOnALiveBannerOpensItsRoom() {
        HdylNewYearDayActivity hub = Live.openHub(driver);
        ViewPager banner = hub.findViewById(R.id.mViewPager);
        // With no smooth scroll, the pager is already on page 3 when the clock runs for a second.
        banner.setCurrentItem(3, false);   // "一起听歌", the live of 阿杰 (20002)
        driver.run(1000);
        View page = null;
        // A ViewPager keeps only the current page and its neighbours as children, in no set order,
        // so the page is found by its text and not by its index.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (Live.allTexts(banner.getChildAt(i), new ArrayList<String>()).contains("一起听歌")) page = banner.getChildAt(i);
        }
        assertNotNull("no banner page \"一起听歌\"", page);
        // its picture came: the spinner over it stops
        assertEquals(View.GONE, page.findViewById(R.id.iv_cover_loading).getVisibility());
        page.performClick();
        assertNotNull(driver.runUntil(HdylPlusILiveActivity.class, 5000));
        assertEquals("20002", CurLiveInfo.hostID);
    }

    @Test
    public void nearbyListsLivesNearestFirstAndATapEntersTheRoom() {
        HdylNewYearDayActivity hub = Live.openHub(driver);
        assertTrue(driver.click(R.id.ll_directRemind));
        driver.run(2000);
        driver.show(hub);
        GridView page = (GridView) ((ViewPager) hub.findViewById(R.id.viewPager)).getChildAt(0);
        // each card's picture came: the spinner over it stops
        assertEquals(2, page.getChildCount());
        for (int i = 0; i < page.getChildCount(); i++) {
            assertEquals(View.GONE, page.getChildAt(i).findViewById(R.id.iv_cover_loading).getVisibility());
        }
        List<String> texts = new ArrayList<>();
        // The adapter builds a fresh view for every item, cards off screen included, so the order
        // check covers the whole list.
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            Live.allTexts(page.getAdapter().getView(i, null, page), texts);
        }
        // For example, with "小雨" at index 2 and "阿杰" at index 5 the check passes; if "阿杰" is
        // absent its index is -1 and the check fails.
        assertTrue(texts.toString(), texts.indexOf("小雨") >= 0 && texts.indexOf("小雨") < texts.indexOf("阿杰"));
        // Position 1 is the second card, which after the order check above is 阿杰's (host 20002).
        page.performItemClick(null, 1, 1);
        assertNotNull(driver.runUntil(HdylPlusILiveActivity.class, 5000));
        assertEquals("20002", CurLiveInfo.hostID);
    }
}
