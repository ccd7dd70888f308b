package com.beltevik.person;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.HdylPlusSettingActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.model.Myself;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the person-centre tests share: the start to the person centre, and the QR sign-in. */
final class Person {
    private Person() {
    }

    /** From the launcher to the home screen, then the settings button to the person centre. */
    static HdylPlusPersonCenterActivity openCentre(AppDriver d) {
        d.grantAll();
        d.launch();
        d.passSplash();
        assertNotNull(d.runUntil(MainActivity.class, 20000));
        // the platform tells a receiver registered for connectivity changes the current state
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(
                new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        d.run(2000);
        assertTrue(d.click(R.id.ll_setting));
        HdylPlusPersonCenterActivity pc = d.runUntil(HdylPlusPersonCenterActivity.class, 3000);
        assertNotNull(pc);
        d.run(1000);
        return pc;
    }

    /** The home screen's settings button again, to a new person centre. */
    static HdylPlusPersonCenterActivity reopenCentre(AppDriver d) {
        assertNotNull(d.runUntil(MainActivity.class, 3000));
        assertTrue(d.click(R.id.ll_setting));
        HdylPlusPersonCenterActivity pc = d.runUntil(HdylPlusPersonCenterActivity.class, 3000);
        assertNotNull(pc);
        d.run(1000);
        return pc;
    }

    /** The person centre's settings tab. */
    static HdylPlusSettingActivity openSettings(AppDriver d) {
        assertTrue(d.click(R.id.ll_privacy));
        HdylPlusSettingActivity set = d.runUntil(HdylPlusSettingActivity.class, 3000);
        assertNotNull(set);
        d.run(500);
        return set;
    }

    /** The wallet's recharge card, to the recharge page. */
    static void openRecharge(AppDriver d, HdylPlusPersonCenterActivity pc) {
        walletCard(pc, R.id.iv_charges).performClick();
        d.run(1000);
        assertNotNull(pc.findViewById(R.id.recharge_grid));
    }

    /** The wallet card (a page of the wallet's pager) that holds the view with the id. */
    static android.view.View walletCard(HdylPlusPersonCenterActivity pc, int id) {
        android.view.View card = pc.findViewById(id);
        while (!(card.getParent() instanceof android.support.v4.view.ViewPager)) {
            card = (android.view.View) card.getParent();
        }
        return card;
    }

    /** Taps a coin pack and waits for the payment QR dialog. */
    static android.app.Dialog rechargeOne(AppDriver d, HdylPlusPersonCenterActivity pc, int pack) {
        android.widget.GridView grid = pc.findViewById(R.id.recharge_grid);
        grid.performItemClick(grid.getChildAt(pack), pack, pack);
        d.run(2000);
        android.app.Dialog qr = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(qr);
        return qr;
    }

    /** Taps the login prompt, scans the shown code with the phone, and hands the result back. */
    static ScanCodeDialogActivity signIn(AppDriver d, HdylPlusPersonCenterActivity pc) {
        assertTrue(d.click(R.id.login_prompt_ll));
        ScanCodeDialogActivity scan = d.runUntil(ScanCodeDialogActivity.class, 3000);
        assertNotNull(scan);
        d.run(1000);
        assertTrue(DiffDevOAuthFactory.confirmScan(DiffDevOAuthFactory.getQrcodeContent(), true));
        d.run(4000);
        // the platform hands the dialog's result to the fragment that asked
        shadowOf(pc).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        d.run(2000);
        return scan;
    }

    /**
     * The application is made anew for each test in the same class loader, and its onCreate sets
     * Glide's view tag id, which Glide allows once per process: clear it after each test.
     */
    static void clearGlideTagId() {
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                java.lang.reflect.Field f = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String nick() {
        return Myself.get().getNickName();
    }
}
