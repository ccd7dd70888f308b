/*
 * Checks two settings pages, each reached through Person.openCentre and then Person.openSettings.
 * The drive-mode test registers a DriveModeEvents subscriber on HermesEventBus, presses lowTune
 * and highTune, and after 45 seconds of d.run each checks the modeIncar preference and whether an
 * OpenDriveModeEvent with isOpen true arrived. The subscriber is unregistered in finally even when
 * an assertion fails. The about test checks that the iv_weixin image has a drawable, taps
 * incar_about six times 200 ms apart, and expects a DevCenterFragment in the fragment container.
 */
package com.beltevik.person;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusSettingActivity;
import com.beltevik.common.player.OpenDriveModeEvent;
import com.beltevik.fragment.DevCenterFragment;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.PreferenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings pages reached from the person centre's settings tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingsTest {

    @After
    public void tearDown() {
        Person.clearGlideTagId();
    }

    /** Hears the drive-mode events the long-running service's tick posts. */
    public static class DriveModeEvents {
        /**
         * Every isOpen value received, in arrival order; the test clears it between the on and off
         * phases.
         */
        final List<Boolean> opened = new ArrayList<>();

        @Subscribe
        public void onEvent(OpenDriveModeEvent e) {
            opened.add(e.isOpen);
        }
    }

    @Test
    public void driveModeTurnsTheDriveModeTickOnAndOff() {
        AppDriver d = new AppDriver();
        Person.openCentre(d);
        Person.openSettings(d);
        assertTrue(d.click(R.id.ll_setting));
        DriveModeEvents events = new DriveModeEvents();
        // Registered after the settings screen is open, so only events from the lowTune click
        // onward are recorded.
        HermesEventBus.getDefault().register(events);
        try {
            assertTrue(d.click(R.id.lowTune));
            assertTrue(PreferenceUtils.getPrefBoolean(InCarApplication.getContext(), "modeIncar", false));
            // The 45-second run gives the periodic tick time to post; contains(true) passes if any
            // one event was an open event.
            d.run(45000);
            assertTrue(events.opened.contains(true));

            assertTrue(d.click(R.id.highTune));
            // Cleared after the highTune click, so only events from the following 45 seconds
            // decide whether the tick stopped.
            events.opened.clear();
            d.run(45000);
            // The default here is true, so this passes only if modeIncar was written false, not
            // merely left absent.
            assertFalse(PreferenceUtils.getPrefBoolean(InCarApplication.getContext(), "modeIncar", true));
            assertFalse(events.opened.contains(true));
        } finally {
            // HermesEventBus.getDefault is shared, so a subscriber left registered would keep
            // collecting events after this test.
            HermesEventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aboutShowsQrImagesAndSixTapsOpenTheDevCentre() {
        AppDriver d = new AppDriver();
        Person.openCentre(d);
        HdylPlusSettingActivity set = Person.openSettings(d);
        assertTrue(d.click(R.id.ll_aboutUs));
        d.run(2000);
        d.show(set);
        assertNotNull(((ImageView) set.findViewById(R.id.iv_weixin)).getDrawable());
        // Six clicks, each followed by 200 ms of d.run, and then a further second before the
        // fragment is looked up.
        for (int i = 0; i < 6; i++) {
            set.findViewById(R.id.incar_about).performClick();
            d.run(200);
        }
        d.run(1000);
        d.show(set);
        // Read through the framework fragment manager; ip_1 being shown confirms that the dev
        // centre's layout is on screen.
        assertTrue(set.getFragmentManager().findFragmentById(R.id.ll_fragmentContainer) instanceof DevCenterFragment);
        assertTrue(d.shown(R.id.ip_1));
    }
}
