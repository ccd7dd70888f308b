/*
 * Each test starts the app through AppDriver to MainActivity, scrolls the category tabs to
 * position 5, checks that it is the radio entry, taps it and waits for RadioActivity. Before that,
 * setUp fixes the default time zone and the beltevik.location.city property, so the schedules and
 * the local province come out the same on every run. The helpers rows, tapRow, text and back read
 * and drive that activity's station ListView, and rows calls d.show first so its children exist.
 * enableClicks and resetGlide are static and are also called from the other radio tests.
 */
package com.beltevik.radio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.RadioActivity;
import com.beltevik.common.PlayerManager;
import com.beltevik.service.MediaPlayerService;

import com.bumptech.glide.request.target.ViewTarget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The new radio (RadioActivity), opened from the home screen's radio category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", shadows = ShadowBackActivity.class)
public class RadioNewTest {
    /**
     * Set fresh in setUp for every test; every helper reads ra.
     */
    private AppDriver d;
    private RadioActivity ra;

    @Before
    public void setUp() throws Exception {
        // Reset before any click, because a previous test may have ended with ButterKnife's
        // debounce still off.
        enableClicks();
        // A car in China: schedules are in Beijing time; the location reports Shanghai.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // The provinces test expects the local button to name Shanghai, which rests on this value.
        System.setProperty("beltevik.location.city", "上海市,上海市,浦东新区,289,上海市浦东新区");
        // Every data source gets media info with a 600000 ms duration and a zero preparation
        // delay, so any station the app plays prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        d = new AppDriver();
        d.grantAll();
        d.launch();
        d.passSplash();
        // Up to 20 s of d.run for the splash to hand over to MainActivity; null means it never
        // did.
        MainActivity main = d.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        d.run(1000);
        RecyclerView tabs = main.findViewById(R.id.hdyl_new_media_main_tabs);
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // list is scrolled and then shown before the lookup.
        tabs.scrollToPosition(5);
        d.show(main);
        RecyclerView.ViewHolder radio = tabs.findViewHolderForAdapterPosition(5);
        // Checking the label catches a changed tab order before the click lands on the wrong
        // category.
        assertTrue(AppDriver.texts(radio.itemView, new ArrayList<>()).contains("广播电台"));
        radio.itemView.performClick();
        ra = d.runUntil(RadioActivity.class, 5000);
        assertNotNull(ra);
        d.run(500);
    }

    /** Glide keeps its view-tag id in statics across the tests of this class; the next start sets it again. */
    @After
    public void tearDown() throws Exception {
        resetGlide();
    }

    /** ButterKnife's click debounce is a static flag a main-looper post sets back; a test may end before it runs. */
    static void enableClicks() throws Exception {
        // Private static field: setAccessible is needed, and null is passed as the target because
        // the field is static.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static void resetGlide() throws Exception {
        // Both statics are cleared, because ViewTarget.setTagId refuses to run once either is set.
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
        Field id = ViewTarget.class.getDeclaredField("tagId");
        id.setAccessible(true);
        id.set(null, null);
    }

    /**
     * Only child views are read, so this returns the rows laid out on screen, not every adapter
     * item.
     */
    private List<String> rows() {
        d.show(ra);
        ListView lv = ra.findViewById(R.id.id_radio_info_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            names.add(((TextView) lv.getChildAt(i).findViewById(R.id.item_radio_detail_lv_tv_detail)).getText().toString());
        }
        return names;
    }

    private void tapRow(String name) {
        ListView lv = ra.findViewById(R.id.id_radio_info_lv);
        // Child index i is also used as the adapter position, which holds only while the first
        // visible row is item 0.
        int i = rows().indexOf(name);
        lv.performItemClick(lv.getChildAt(i), i, lv.getItemIdAtPosition(i));
        d.run(1500);
    }

    private String text(int id) {
        return ((TextView) ra.findViewById(id)).getText().toString();
    }

    private void back() {
        // ShadowBackActivity, set in the class's Config, pops the fragment back stack here before
        // it would finish the activity.
        ra.onBackPressed();
        d.run(300);
    }

    @Test
    public void hotStationPlaysThroughServiceWithItsSchedule() {
        d.click(R.id.id_btn_radio_hot);
        d.run(1000);
        // Exact content and order of the hot list as served.
        assertEquals("[城市交通广播, 滨海之声]", rows().toString());
        tapRow("滨海之声");
        // A non-null entry in d.services shows that the row click started MediaPlayerService.
        assertNotNull(d.services.get(MediaPlayerService.class));
        assertTrue(PlayerManager.isPlayRadio() && PlayerManager.isPlaying());
        assertEquals("滨海之声", text(R.id.id_iv_radio_play_name));
        assertEquals("海风电台", text(R.id.id_iv_program_play_name));

        // The logo switches the same ListView id to the playing station's schedule, whose rows use
        // the item_radio_tvdetail views.
        d.click(R.id.id_iv_radio_play_logo);
        d.run(1000);
        d.show(ra);
        ListView lv = ra.findViewById(R.id.id_radio_info_lv);
        // One programme in the schedule; its item_radio_tvdetail_lv_iv_boxing view being shown
        // marks it as on air.
        assertEquals(1, lv.getCount());
        View row = lv.getChildAt(0);
        assertEquals("海风电台", ((TextView) row.findViewById(R.id.item_radio_tvdetail_lv_tv_detail)).getText().toString());
        assertTrue(row.findViewById(R.id.item_radio_tvdetail_lv_iv_boxing).isShown());

        // Next moves from 滨海之声 to 城市交通广播, the other hot station, and prev returns to it.
        d.click(R.id.id_iv_radio_play_next);
        d.run(1000);
        assertEquals("城市交通广播", text(R.id.id_iv_radio_play_name));
        d.click(R.id.id_iv_radio_play_prev);
        d.run(1000);
        assertEquals("滨海之声", text(R.id.id_iv_radio_play_name));
        // The same pause id works both ways: the first press stops playback and the second resumes
        // it.
        d.click(R.id.id_iv_radio_play_pause);
        d.run(500);
        assertFalse(PlayerManager.isPlaying());
        d.click(R.id.id_iv_radio_play_pause);
        d.run(500);
        assertTrue(PlayerManager.isPlaying());
    }

    @Test
    public void favouriteTogglesAndShowsUnderFavourites() {
        d.click(R.id.id_btn_radio_hot);
        d.run(1000);
        ListView lv = ra.findViewById(R.id.id_radio_info_lv);
        // Called for its d.show, so getChildAt(0) has a view.
        rows();
        View row = lv.getChildAt(0);
        // The label changes to 取消 straight after the click, with no d.run.
        row.findViewById(R.id.item_radio_detail_lv_ll_col).performClick();
        assertEquals("取消", ((TextView) row.findViewById(R.id.item_radio_detail_lv_tv_col)).getText().toString());
        // Pops the hot list, so the category buttons can be clicked again.
        back();
        d.click(R.id.id_btn_radio_my);
        d.run(500);
        assertEquals("[城市交通广播]", rows().toString());
        lv = ra.findViewById(R.id.id_radio_info_lv);
        // Clicking the favourite area again on the my list removes the favourite, and after 300 ms
        // the list is empty.
        lv.getChildAt(0).findViewById(R.id.item_radio_detail_lv_ll_col).performClick();
        d.run(300);
        assertEquals("[]", rows().toString());
    }

    @Test
    public void provincesTypesAndTheLocalProvinceShowTheirStations() {
        d.click(R.id.id_btn_radio_province);
        d.run(1000);
        d.show(ra);
        // The province grid is the ViewPager's first child; two provinces, with 上海 at index 1.
        GridView gv = (GridView) ((android.support.v4.view.ViewPager) ra.findViewById(R.id.id_vp_radio_province)).getChildAt(0);
        assertEquals(2, gv.getCount());
        assertEquals("上海", ((TextView) gv.getChildAt(1)).getText().toString());
        // Position and id are both 1, for the second cell.
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        d.run(1000);
        assertEquals("[滨海之声]", rows().toString());
        // The first back leaves the station list and the second leaves the province grid, before
        // the music button is clicked.
        back();
        back();
        d.click(R.id.id_btn_radio_music);
        d.run(1000);
        assertEquals("[城市音乐广播]", rows().toString());
        back();
        assertEquals("本地（上海）", text(R.id.id_btn_radio_local_tv));
        d.click(R.id.id_btn_radio_local);
        d.run(1000);
        assertEquals("[滨海之声]", rows().toString());
    }
}
