package com.beltevik.live;

import android.app.Activity;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LiveHomeTest {

    @Test
    public void probe() {
        AppDriver driver = new AppDriver();
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        MainActivity main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(3000);
        driver.show(main);
        RecyclerView rv = main.findViewById(R.id.hdyl_new_media_main_tabs);
        tap(driver, rv, 6);
        driver.run(2000);
        driver.show(main);
        tap(driver, (RecyclerView) main.findViewById(R.id.recyclerview_oneclass_activity), 1);
        Activity hub = driver.runUntil(com.beltevik.activity.HdylNewYearDayActivity.class, 5000);
        assertNotNull(hub);
        driver.run(3000);
        driver.show(hub);
        tap(driver, (RecyclerView) hub.findViewById(R.id.mRecyclerView1), 0);
        Activity room = driver.runUntil(com.beltevik.activity.HdylPlusILiveActivity.class, 5000);
        assertNotNull(room);
        driver.run(8000);
        driver.show(room);
        driver.click(R.id.hdyl_include_menu_keyset);
        driver.run(1000);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.edittext_dialog_baseactivity)).setText("hello room");
        d.findViewById(R.id.button_dialog_baseactivity).performClick();
        driver.run(2000);
        driver.show(room);
        driver.click(R.id.hdyl_include_topbar_alluser);
        driver.run(2000);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " " + AppDriver.texts(d.getWindow().getDecorView(), new java.util.ArrayList<String>()));
    }

    static void tap(AppDriver driver, RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + 1024, rv.getTop() + 600);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        h.itemView.performClick();
        driver.run(300);
    }
}
