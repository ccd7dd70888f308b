/*
 * Reaches the listening-history page from the category list through OpenItemTest.category and
 * opens its subscriptions tab. With no subscriptions the app shows a one-click follow dialog.
 * Accepting it fills the list, and a long press, once confirmed, removes one entry.
 * ShadowDialog.getLatestDialog returns the dialog most recently shown, so each lookup must come
 * right after the action that opens its dialog.
 */
package com.beltevik.browse;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.beltevik.R;
import com.beltevik.fragment.HdylNewDirectRemindFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The subscriptions tab on the home: one-click following when empty, removal by long press. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SubscriptionsTest {

    @After
    public void forget() {
        BrowseFlow.forgetGlide();
    }

    @Test
    public void emptySubscriptionsOfferOneClickFollowAndLongPressRemoves() {
        BrowseFlow f = new BrowseFlow();
        View list = OpenItemTest.category(f);
        // the platform's sticky connectivity broadcast, which a device hands each new receiver
        f.main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the receiver handle the broadcast before the history page is opened.
        f.settle(500);
        f.tap(list, R.id.hdyl_new_media_classify_programlist, 1); // 收听历史
        Fragment remind = f.page();
        assertTrue(remind instanceof HdylNewDirectRemindFragment);
        f.tap(remind.getView(), R.id.hdyl_new_media_classify_classifylist, 0); // 订阅频道

        Dialog offer = ShadowDialog.getLatestDialog();
        // The message lists the page's texts, so a missing dialog shows what the page held
        // instead.
        assertTrue("no offer: " + BrowseFlow.texts(remind.getView()), offer != null && offer.isShowing());
        // The offer must hold at least two channels, so that one can be removed and one kept.
        assertTrue(((GridView) offer.findViewById(R.id.one_click_concern_gv)).getAdapter().getCount() >= 2);
        offer.findViewById(R.id.one_click_concern).performClick();
        // Gives the follow request and the list's reload time to finish before the texts are read.
        f.settle(1500);
        RecyclerView rv = remind.getView().findViewById(R.id.hdyl_new_media_classify_programlist);
        assertTrue(BrowseFlow.texts(rv).toString(), BrowseFlow.texts(rv).contains("路况早知道"));

        // The holder only exists once the list is laid out; without layout
        // findViewHolderForAdapterPosition returns null here.
        BrowseFlow.layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The latest dialog is now the confirmation that the long press opened, not the follow
        // offer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        f.settle(1500);
        assertFalse(BrowseFlow.texts(rv).toString(), BrowseFlow.texts(rv).contains("路况早知道"));
        // Only the pressed entry goes: the other followed channel stays.
        assertTrue(BrowseFlow.texts(rv).contains("车载故事会"));
    }
}
