/*
 * Drives the app from the launcher through the splash and its guide, then checks that the home
 * activity becomes current within 20 seconds of clock time and saves a picture of its screen.
 */
package com.beltevik;

import android.app.Activity;

import com.beltevik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertNotNull;

/** The start: from the launcher through the splash and the guide to the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AppStartTest {

    @Test
    public void launcherReachesMainActivity() {
        AppDriver driver = new AppDriver();
        // Permissions are granted before launch, so the app finds each requested one already
        // allowed.
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        MainActivity main = driver.runUntil(MainActivity.class, 20000);
        Activity a = driver.current();
        // The message names the activity the run stopped at, or null when none is left.
        assertNotNull("stopped at " + (a == null ? null : a.getClass().getName()), main);
        driver.run(3000);
        driver.show(main);
    }
}
