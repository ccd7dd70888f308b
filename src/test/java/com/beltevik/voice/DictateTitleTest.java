/*
 * Opens the go-live page through Voice, sets the words the speech engine will return, switches to
 * voice input and taps the microphone. The recognised words must show in the dialog's result
 * field, and confirming must copy them into the page's title field.
 */
package com.beltevik.voice;

import android.app.Dialog;
import android.widget.EditText;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The go-live page's microphone: the spoken title is shown in the dialog and, confirmed, fills the title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class DictateTitleTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void endProcess() throws Exception {
        Voice.endProcess(driver);
    }

    @Test
    public void dictatedTitleFillsTheGoLiveTitle() {
        HdylPlusPersonCenterActivity pc = Voice.goLivePage(driver);
        // Set after the page is open and before the microphone tap; the engine returns these words
        // as the spoken result.
        System.setProperty("beltevik.speech", "晚高峰一起听");
        assertTrue(driver.click(R.id.rl_keyboard_switch));
        assertTrue(driver.click(R.id.tv_voice));
        driver.run(1000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("晚高峰一起听", ((EditText) d.findViewById(R.id.hdylmap_search_speech_tvresult)).getText().toString());
        // Confirming hands the result to the page; 300 ms of driven time lets the title field
        // update before it is read.
        d.findViewById(R.id.hdylmap_search_speech_confirm).performClick();
        driver.run(300);
        EditText title = pc.findViewById(R.id.tv_edit_title);
        assertTrue(title.isShown());
        assertEquals("晚高峰一起听", title.getText().toString());
    }
}
