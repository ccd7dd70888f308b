package com.beltevik.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MovieColumnActivity;
import com.beltevik.activity.ScanCodeDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The movie catalogue from the home's category 57: grid, sign-in, purchase gate, playback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MovieTest {

    static MainActivity home(AppDriver d) {
        d.grantAll();
        d.launch();
        d.passSplash();
        MainActivity main = d.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        d.run(2000);
        return main;
    }

    /** Taps the list item at the adapter position, as a user's tap. */
    static void tap(AppDriver d, int listId, int position) {
        RecyclerView rv = d.current().findViewById(listId);
        rv.scrollToPosition(position);
        d.run(100);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, h);
        h.itemView.performClick();
        d.run(300);
    }

    @Test
    public void movieGridShows() {
        AppDriver d = new AppDriver();
        home(d);
        tap(d, R.id.hdyl_new_media_main_tabs, 0);
        MovieColumnActivity m = d.runUntil(MovieColumnActivity.class, 3000);
        assertNotNull(m);
        d.run(3000);
        d.show(m);
        View grid = m.findViewById(R.id.hdyl_new_media_classify_programlist);
        System.out.println(AppDriver.texts(grid, new ArrayList<>()));
        tap(d, R.id.hdyl_new_media_classify_programlist, 0);
        d.run(1000);
        d.show(d.current());
        assertTrue(com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory.confirmScan(com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory.getQrcodeContent(), true));
        d.run(4000);
        System.out.println("current " + d.current());
        d.show(d.current());
        tap(d, R.id.hdyl_new_media_classify_programlist, 1);
        d.run(2000);
        System.out.println("current " + d.current() + " orders " + AppDriver.server().orders());
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + dlg + " " + (dlg == null ? null : AppDriver.texts(dlg.getWindow().getDecorView(), new ArrayList<>())));
        RecyclerView rv = d.current().findViewById(R.id.hdyl_new_media_classify_programlist);
        System.out.println("holder0 " + rv.findViewHolderForAdapterPosition(0) + " token " + com.beltevik.util.PreferenceUtils.getPrefString(d.current(), "accountToken", null));
        tap(d, R.id.hdyl_new_media_classify_programlist, 0);
        d.run(3000);
        System.out.println("current " + d.current());
        for (Object c : d.activities) System.out.println("act " + ((org.robolectric.android.controller.ActivityController) c).get());
    }
}
