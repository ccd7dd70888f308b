package com.beltevik.ads;

import android.app.Dialog;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.HdylPlusSettingActivity;
import com.beltevik.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps the update tests share: the start to the about page, and its update check. */
final class Ads {
    private Ads() {
    }

    /** From the launcher through the person centre's settings to the about page. */
    static AppDriver openAbout() {
        AppDriver d = new AppDriver();
        d.grantAll();
        d.launch();
        d.passSplash();
        assertNotNull(d.runUntil(MainActivity.class, 20000));
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(
                new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        d.run(2000);
        assertTrue(d.click(R.id.ll_setting));
        assertNotNull(d.runUntil(HdylPlusPersonCenterActivity.class, 3000));
        d.run(1000);
        assertTrue(d.click(R.id.ll_privacy));
        assertNotNull(d.runUntil(HdylPlusSettingActivity.class, 3000));
        d.run(500);
        assertTrue(d.click(R.id.ll_aboutUs));
        d.run(2000);
        return d;
    }

    /** The update button's check: the dialog it shows. */
    static Dialog check(AppDriver d) {
        assertTrue(d.click(R.id.update));
        d.run(3000);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertNotNull(dlg);
        assertTrue(dlg.isShowing());
        return dlg;
    }

    /** What a new start of the app's process opens anew (the app's own exit ends its process): the disk cache
     * common.isCached opens once per process, which sees only the images saved before it was opened. */
    static void newProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field f = com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        f.setAccessible(true);
        f.set(null, null);
    }

    static String text(Dialog dlg, int id) {
        return ((TextView) dlg.findViewById(id)).getText().toString();
    }
}
