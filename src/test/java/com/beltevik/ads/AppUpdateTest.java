/*
 * Opens the about page, has the server publish release 1.1, taps the update button and checks the
 * offer dialog's texts. Tapping its confirm button must close the dialog and leave a download
 * progress entry for the package.
 */
package com.beltevik.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.main.InCarApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The manual update check from the about page, against a release the server publishes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AppUpdateTest {

    @Test
    public void aboutOffersTheReleaseAndDownloadsItsPackage() throws Exception {
        AppDriver d = Ads.openAbout();
        // Published after the about page is open, so only the manual check can see it.
        AppDriver.server().release("1.1", 1);
        assertTrue(d.click(R.id.update));
        d.run(3000);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertNotNull(dlg);
        assertTrue(dlg.isShowing());
        assertEquals("发现新版本：1.1", ((TextView) dlg.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("更新包大小：64KB", ((TextView) dlg.findViewById(R.id.tv_updateSize)).getText().toString());
        assertEquals("关闭", ((TextView) dlg.findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals("立即更新", ((TextView) dlg.findViewById(R.id.tv_ok)).getText().toString());

        // Confirming starts the download of the offered package.
        dlg.findViewById(R.id.tv_ok).performClick();
        d.run(3000);
        assertFalse(dlg.isShowing());
        // The default of -1 tells a missing entry from a stored 0, so 0 shows that the app
        // recorded progress under the version's key.
        assertEquals(0, InCarApplication.getContext().getSharedPreferences("downloadProgress", Context.MODE_PRIVATE).getLong("1.1_apk", -1));
    }
}
