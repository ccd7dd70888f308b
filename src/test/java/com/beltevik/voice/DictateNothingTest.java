/*
 * Opens the go-live page through Voice, clears the speech property so the engine hears nothing,
 * switches to voice input and taps the microphone. It checks that the speech dialog was the one
 * shown, that the engine's error appears as a toast and that the dialog has closed.
 */
package com.beltevik.voice;

import android.app.Dialog;

import com.beltevik.AppDriver;
import com.beltevik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The go-live page's microphone when nothing is said: the engine's error is shown and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class DictateNothingTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void endProcess() throws Exception {
        Voice.endProcess(driver);
    }

    @Test
    public void nothingSaidShowsTheErrorAndClosesTheDialog() {
        Voice.goLivePage(driver);
        // The property holds the words the speech engine returns and lives for the whole JVM, so
        // it is cleared here to stop an earlier test's words from being heard.
        System.clearProperty("beltevik.speech");
        assertTrue(driver.click(R.id.rl_keyboard_switch));
        assertTrue(driver.click(R.id.tv_voice));
        driver.run(1000);
        Dialog d = ShadowDialog.getLatestDialog();
        // The result field marks this as the speech dialog rather than some other latest dialog.
        assertNotNull(d.findViewById(R.id.hdylmap_search_speech_tvresult));
        assertEquals("您好像没有说话哦", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
    }
}
