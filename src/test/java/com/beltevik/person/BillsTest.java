/*
 * Signs in, makes ten recharge orders and has the server mark each one paid, then opens the
 * wallet's record page and checks its paging: the first page holds nine rows, the next page the
 * one left over, and going back shows nine again.
 */
package com.beltevik.person;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.HdylRecordActivity;
import com.beltevik.model.Myself;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Bills page forward and back, in a JVM of its own: the server keeps the orders of a JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class BillsTest {

    @Test
    public void billsPageForwardAndBack() {
        AppDriver d = new AppDriver();
        HdylPlusPersonCenterActivity pc = Person.openCentre(d);
        Person.signIn(d, pc);
        Person.openRecharge(d, pc);
        // Ten orders make a first page of nine and a second page of one.
        for (int i = 0; i < 10; i++) {
            // Each order opens the payment QR dialog for pack 0; it is cancelled before the next
            // tap on the grid.
            Person.rechargeOne(d, pc, 0).cancel();
            // the phone pays: only a test may do this
            assertTrue(AppDriver.server().setPaid(null));
        }
        d.run(1000);
        assertTrue(d.click(R.id.ll_personal));
        d.run(1000);
        // The tap goes to the wallet card that holds iv_wallet, found by walking up to the pager
        // page.
        Person.walletCard(pc, R.id.iv_wallet).performClick();
        HdylRecordActivity rec = d.runUntil(HdylRecordActivity.class, 3000);
        assertNotNull(rec);
        d.run(1000);
        RecyclerView rows = rec.findViewById(R.id.hdyl_asset_fragment_recyclerview);
        assertEquals(9, rows.getAdapter().getItemCount());
        assertTrue(d.click(R.id.hdyl_asset_fragment_btn_nextpage));
        d.run(500);
        // Next page shows the one remaining order out of ten.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(d.click(R.id.hdyl_asset_fragment_btn_lastpage));
        d.run(500);
        assertEquals(9, rows.getAdapter().getItemCount());
    }
}
