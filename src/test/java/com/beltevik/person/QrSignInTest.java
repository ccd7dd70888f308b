/*
 * Drives the person centre through a QR sign-in and then a log-out, and checks the screen and the
 * stored accountToken at both ends. Before sign-in, only the login prompt shows. After it, the
 * token exists, the scan activity returned by Person.signIn is destroyed, and the profile shows
 * the nick Person.nick() gives. After log-out, the token is gone and the prompt is back.
 */
package com.beltevik.person;

import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** QR sign-in from the person centre's login prompt, and log-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class QrSignInTest {

    @After
    public void tearDown() {
        // Runs after the test whether it passed or failed, as in every test class of this package.
        Person.clearGlideTagId();
    }

    @Test
    public void scanGivesAccountTokenProfileOpensLogoutClears() {
        AppDriver d = new AppDriver();
        HdylPlusPersonCenterActivity pc = Person.openCentre(d);
        assertTrue(d.shown(R.id.login_prompt_ll));
        assertFalse(d.shown(R.id.fragment_person_center));

        ScanCodeDialogActivity scan = Person.signIn(d, pc);
        // The null default makes this fail when no token was written, and lets the check at the
        // end fail if one is left behind.
        assertNotNull(PreferenceUtils.getPrefString(InCarApplication.getContext(), "accountToken", null));
        assertTrue(scan.isDestroyed());
        assertTrue(d.shown(R.id.fragment_person_center));
        assertEquals(Person.nick(), ((TextView) pc.findViewById(R.id.tv_nick)).getText().toString());

        assertTrue(d.click(R.id.fragment_person_logout));
        // The click alone is not enough: the preference and the views are read only after d.run
        // has let a second of the app's work go by.
        d.run(1000);
        assertNull(PreferenceUtils.getPrefString(InCarApplication.getContext(), "accountToken", null));
        assertTrue(d.shown(R.id.login_prompt_ll));
        assertFalse(d.shown(R.id.fragment_person_center));
    }
}
