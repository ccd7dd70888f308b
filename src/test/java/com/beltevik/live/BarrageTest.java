package com.beltevik.live;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.model.Myself;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A barrage in a live room costs the sender coins and shows in the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class BarrageTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void endProcess() throws Exception {
        Live.endProcess(driver);
    }

    private Dialog write(String text) {
        assertTrue(driver.click(R.id.hdyl_include_menu_keyset));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext_dialog_baseactivity)).setText(text);
        d.findViewById(R.id.button_dialog_danmu).performClick();
        return d;
    }

    @Test
    public void barrageIsPaidFromTheBalance() {
        HdylPlusILiveActivity room = Live.enterRoom(driver);
        // without an account the app asks for the QR sign-in first
        write("前方畅通");
        Live.signIn(driver, room);
        // the signed-in user comes back to the hub (the room refreshes by closing) and enters again
        HdylNewYearDayActivity hub = driver.runUntil(HdylNewYearDayActivity.class, 5000);
        assertNotNull(hub);
        driver.run(4000);
        room = Live.enterRoom(driver, hub);
        long coin = Myself.get().getCoin();
        write("前方畅通");
        driver.run(2000);
        assertEquals(coin - 1, Myself.get().getCoin());
        // the server hands the paid text back and the room sends it to its group as a barrage
        ListView lv = room.findViewById(R.id.hdyl_pluslive_list_groupMsg);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Live.allTexts(lv.getAdapter().getView(i, null, lv), texts);
        }
        assertTrue(texts.toString(), texts.toString().contains("前方畅通"));
    }
}
