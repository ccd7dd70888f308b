/*
 * Signs in through Person, opens the collection tab's subscriptions page, and checks that a
 * one-click follow adds as many list items as the dialog's grid offered. It then checks that a
 * long press plus confirm removes exactly one item. Both dialogs are taken from
 * ShadowDialog.getLatestDialog, so each lookup has to come right after the action that shows that
 * dialog.
 */
package com.beltevik.person;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The subscriptions page of the person centre's collection tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SubscriptionsTest {

    @After
    public void tearDown() {
        Person.clearGlideTagId();
    }

    @Test
    public void oneClickFollowThenLongPressUnfollowRemovesTheItem() {
        AppDriver d = new AppDriver();
        HdylPlusPersonCenterActivity pc = Person.openCentre(d);
        Person.signIn(d, pc);
        assertTrue(d.click(R.id.ll_social));
        d.run(2000);
        d.show(pc);
        // nothing followed yet: the page offers the default channels, all ticked, for one-click follow
        Dialog oneClick = ShadowDialog.getLatestDialog();
        assertTrue(oneClick.isShowing());
        // Captured before the follow click, so its count can be compared with the list afterwards.
        GridView offered = oneClick.findViewById(R.id.one_click_concern_gv);
        oneClick.findViewById(R.id.one_click_concern).performClick();
        d.run(2000);
        RecyclerView list = pc.findViewById(R.id.hdyl_new_media_classify_programlist);
        int n = list.getAdapter().getItemCount();
        // Every offered channel is expected to be followed; n is kept as the baseline for the
        // unfollow.
        assertEquals(offered.getCount(), n);

        // findViewByPosition returns null when row 0 has no laid-out view, so the list must
        // already show its first item.
        list.getLayoutManager().findViewByPosition(0).performLongClick();
        d.run(500);
        // The latest dialog is now the confirm dialog raised by the long press, not the one-click
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        d.run(2000);
        // The same adapter is read again, and it must hold exactly one item fewer than after the
        // follow.
        assertEquals(n - 1, list.getAdapter().getItemCount());
    }
}
