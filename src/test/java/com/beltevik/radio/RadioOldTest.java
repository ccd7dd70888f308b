/*
 * Starts the old radio through SplashActivity with a shortcutType extra naming RadioChanAcitivity,
 * and checks its lists against the shipped station database. ShadowMediaPlayer is wired to served,
 * which fetches each data source URL from the beltevik.server host. It accepts only audio, or an
 * HLS playlist whose last line resolves to served audio, so a station plays only if its address
 * leads to audio there. The tests cover a type list playing with its on-air programme, every
 * database station sent through sendRadioActionToService, favourites, and the province grid with
 * the exit prompt on back.
 */
package com.beltevik.radio;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.RadioChanAcitivity;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.main.SplashActivity;
import com.beltevik.service.MediaPlayerService;
import com.beltevik.util.db.DataBaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old radio (RadioChanAcitivity) over the shipped station database, opened by the launcher's radio shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", shadows = ShadowBackActivity.class)
public class RadioOldTest {
    private AppDriver d;
    private RadioChanAcitivity ra;

    @Before
    public void setUp() {
        // The schedule check below compares the hour with 12, and SimpleDateFormat formats in this
        // default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        ShadowSettings.setCanDrawOverlays(true);
        // the device plays what the replacement server serves as audio, and nothing else
        ShadowMediaPlayer.setMediaInfoProvider(ds -> served(ReflectionHelpers.getField(ds, "dataSource")) ? new ShadowMediaPlayer.MediaInfo(600000, 0) : null);
        d = new AppDriver();
        d.grantAll();
        // Permissions held from an earlier run: the application's start-up sets up its managers then.
        if (!com.beltevik.common.common.isInitSomeMethod) com.beltevik.common.common.initSomeMethod();
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        shortcut.putExtra("shortcutType", "RadioChanAcitivity");
        // The shortcutType extra names the activity the splash routes to; runUntil then waits for
        // that activity.
        d.start(shortcut);
        d.passSplash();
        ra = d.runUntil(RadioChanAcitivity.class, 20000);
        assertNotNull(ra);
        d.run(500);
    }

    @After
    public void tearDown() throws Exception {
        RadioNewTest.resetGlide();
    }

    /** A server address of audio, or of a live playlist whose segment is served audio. */
    private static boolean served(String url) {
        if (!url.startsWith("http://" + System.getProperty("beltevik.server") + "/")) return false;
        // A blocking OkHttp call on the test thread; try-with-resources closes the response
        // whichever branch returns.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            // String.valueOf turns a missing header into the text null, so the equals and
            // startsWith checks fail instead of throwing.
            if (r.isSuccessful() && String.valueOf(r.header("Content-Type")).equals("application/vnd.apple.mpegurl")) {
                String[] lines = r.body().string().split("\n");
                return lines[0].equals("#EXTM3U") && served(r.request().url().resolve(lines[lines.length - 1]).toString());
            }
            return r.isSuccessful() && String.valueOf(r.header("Content-Type")).startsWith("audio/");
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private List<String> rows() {
        d.show(ra);
        ListView lv = ra.findViewById(R.id.id_radio_info_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            names.add(((TextView) lv.getChildAt(i).findViewById(R.id.item_radio_detail_lv_tv_detail)).getText().toString());
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) ra.findViewById(id)).getText().toString();
    }

    @Test
    public void typeListFromTheDatabasePlaysWithItsSchedule() {
        d.click(R.id.id_btn_radio_music);
        // The database's two music stations, in this order.
        assertEquals("[都市音乐台, 广东音乐之声]", rows().toString());
        assertTrue(!ra.findViewById(R.id.id_btn_radio_hot).isShown());
        ListView lv = ra.findViewById(R.id.id_radio_info_lv);
        lv.performItemClick(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
        d.run(1500);
        assertNotNull(d.services.get(MediaPlayerService.class));
        assertTrue(PlayerManager.isPlayRadio() && PlayerManager.isPlaying());
        assertEquals("都市音乐台", text(R.id.id_iv_radio_play_name));
        // Two-digit HH strings compare like numbers: at 09 "09".compareTo("12") < 0 gives 流行榜, and
        // at 12 or later it gives 经典回放.
        String now = new java.text.SimpleDateFormat("HH").format(new java.util.Date()).compareTo("12") < 0 ? "流行榜" : "经典回放";
        assertEquals(now, text(R.id.id_iv_program_play_name));

        d.click(R.id.id_iv_radio_play_logo);
        d.run(500);
        d.show(ra);
        lv = ra.findViewById(R.id.id_radio_info_lv);
        // Two programmes in the schedule, and exactly one of them must be marked.
        assertEquals(2, lv.getCount());
        // the schedule marks the programme now on air
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).findViewById(R.id.item_radio_tvdetail_lv_iv_boxing).getVisibility() == View.VISIBLE) {
                marked.add(((TextView) lv.getChildAt(i).findViewById(R.id.item_radio_tvdetail_lv_tv_detail)).getText().toString());
            }
        }
        assertEquals("[" + now + "]", marked.toString());

        // every station of the database plays its address as the app sends it to the player
        int id = 1;
        // Ids are tried from 1 upward until getRadioInfoById returns null, so the loop stops at
        // the first gap.
        for (RadioInfoBean station; (station = DataBaseUtil.getRadioInfoById(String.valueOf(id))) != null; id++) {
            // The raw play_url takes the app's own path to the player, so served decides whether
            // it plays.
            common.sendRadioActionToService(ConstUtil.ACT_PLAY, station.getPlay_url());
            d.run(500);
            // The channel name is the failure message, naming the station that did not play.
            assertTrue(station.getChannelName(), MediaPlayerService.isPlaying());
        }
        // Ending at 9 means ids 1 to 8 each existed and played.
        assertEquals(9, id);
    }

    @Test
    public void heartTogglesAFavouriteShownUnderFavourites() {
        d.click(R.id.id_btn_radio_zixun);
        assertEquals("[城市交通广播, 上海新闻广播]", rows().toString());
        // Row 1 is 上海新闻广播, the second station of the list.
        View row = ((ListView) ra.findViewById(R.id.id_radio_info_lv)).getChildAt(1);
        row.findViewById(R.id.item_radio_detail_lv_ll_col).performClick();
        assertEquals("取消", ((TextView) row.findViewById(R.id.item_radio_detail_lv_tv_col)).getText().toString());
        // Closes the type list and brings the category buttons back.
        d.click(R.id.ll_back);
        assertTrue(ra.findViewById(R.id.id_btn_radio_my).isShown());
        d.click(R.id.id_btn_radio_my);
        assertEquals("[上海新闻广播]", rows().toString());
        d.click(R.id.ll_back);
        d.click(R.id.id_btn_radio_hot);
        d.run(1000);
        // The hot list still shows both stations after a favourite is added.
        assertEquals("[城市交通广播, 滨海之声]", rows().toString());
    }

    @Test
    public void provinceShowsItsStationsAndBackAtTheTopAsksToLeave() {
        d.click(R.id.id_btn_radio_province);
        d.show(ra);
        GridView gv = (GridView) ((ViewPager) ra.findViewById(R.id.id_vp_radio_province)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < gv.getChildCount(); i++) names.add(((TextView) gv.getChildAt(i)).getText().toString());
        // The grid's five province cells in order; index 1 is 上海.
        assertEquals("[北京, 上海, 天津, 广东, 江苏]", names.toString());
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        d.run(500);
        // Shanghai's stations from the database, in list order.
        assertEquals("[滨海之声, 上海新闻广播]", rows().toString());
        d.click(R.id.ll_back);
        d.click(R.id.ll_back);
        // The first ll_back leaves the station list and the second leaves the province grid; at
        // the top level the arrow is hidden.
        assertTrue(!ra.findViewById(R.id.ll_back).isShown());
        ra.onBackPressed(); // the back key, with the shortcut's back arrow hidden
        d.run(300);
        // The exit prompt is the latest dialog after the key.
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("确定退出车载电台？", ((TextView) exit.findViewById(R.id.common_dialog_2b_prompt)).getText().toString());
        // Its confirm ends the process (System.exit); cancel keeps the radio.
        exit.findViewById(R.id.common_dialog_2b_btn1).performClick();
        d.run(300);
        // Both must hold: the dialog has closed and the activity has not started finishing.
        assertTrue(!exit.isShowing() && !ra.isFinishing());
    }
}
