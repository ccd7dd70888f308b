/*
 * Checks that every user the map holds gets a non-empty marker icon file in the app's folder,
 * waiting up to 5 s (50 × 100 ms) for each file.
 */
package com.beltevik.map;

import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.mapicon.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The heads of the users on the map are downloaded in the background as their marker icons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class IconsTest {

    @Test
    public void mapDownloadsTheUsersHeadsAsIcons() {
        MapApp app = new MapApp();
        // An empty list would let the loop below pass without checking anything.
        assertFalse(app.infos().isEmpty());
        for (LiveInfoJson u : app.infos()) {
            File icon = new File(u.getLocalUrlMarkerIconPath());
            // The icon may still be downloading, so up to 50 steps of 100 ms of clock time are
            // run.
            for (int t = 0; t < 50 && !icon.exists(); t++) app.driver.run(100);
            assertTrue("no icon of " + u.getNick(), icon.length() > 0 && icon.getParent().equals(Utils.getAppPath()));
        }
    }
}
