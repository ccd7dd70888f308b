package com.beltevik.live;

import com.beltevik.AppDriver;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.Myself;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The live home: a tap on a live enters its room as a listener. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LiveHomeTest {

    @After
    public void endProcess() throws Exception {
        Live.endProcess();
    }

    @Test
    public void tapOnALiveEntersItsRoomAsListener() {
        AppDriver driver = new AppDriver();
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        driver.show(room);
        assertEquals("20001", CurLiveInfo.hostID);
        assertEquals(601, CurLiveInfo.roomNum);
        assertEquals(0, Myself.get().getIdStatus());
    }
}
