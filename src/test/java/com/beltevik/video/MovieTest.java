/*
 * Drives the whole app through AppDriver against its local test server, from launch to home, into
 * the movie column, through the QR sign-in, the purchase dialog and playback with saved progress.
 * The static helpers home, tap, texts, tabsReadable, signedInColumn and endProcess build on one
 * another and are shared with VideoTest. Each test owns one AppDriver, and the @After step
 * destroys its screens and resets process-wide statics, so the next test starts as if in a new
 * process.
 */
package com.beltevik.video;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MovieColumnActivity;
import com.beltevik.activity.MoviePlayActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.SPUtils;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import com.bumptech.glide.request.target.ViewTarget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The movie catalogue from the home's category 57: grid, sign-in, purchase gate, playback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MovieTest {

    /** Glide's view-tag id may be set once per process; each test starts the app as a new process. */
    private final AppDriver d = new AppDriver();

    /**
     * Runs after every test, also after a failed one, so a broken test still leaves no live
     * screens behind for the next.
     */
    @After
    public void newProcess() throws Exception {
        endProcess(d);
    }

    /** Ends the run as the process's end would for its screens (they leave the event bus), so the next test starts afresh. */
    static void endProcess(AppDriver d) throws Exception {
        // Screens a test already finished are skipped; the rest go through pause, stop and destroy
        // in that lifecycle order, so their teardown code runs as it would on a real exit.
        for (ActivityController<? extends Activity> c : d.activities) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        resetGlideTag();
    }

    /**
     * Resets Glide's ViewTarget statics so the next app start may set its view-tag id again, and
     * sets MainActivity's static isFirstRunning back to true, the value a fresh process would
     * start with.
     */
    static void resetGlideTag() throws Exception {
        for (String f : new String[]{"isTagUsedAtLeastOnce", "tagId"}) {
            Field field = ViewTarget.class.getDeclaredField(f);
            field.setAccessible(true);
            // tagId is an object field and takes null; the other field is a primitive boolean and
            // needs false, because reflection throws IllegalArgumentException when null is set
            // into a primitive field.
            field.set(null, f.equals("tagId") ? null : false);
        }
        Field first = MainActivity.class.getDeclaredField("isFirstRunning");
        first.setAccessible(true);
        first.set(null, true);
    }

    /** From the program's start to the home screen. */
    static MainActivity home(AppDriver d) {
        // The assert fails the test if the home screen has not come up within 20000 ms of driven
        // time; the extra 1000 ms lets the home's lists fill before callers tap them.
        d.print = false;
        d.grantAll();
        d.launch();
        d.passSplash();
        MainActivity main = d.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        d.run(1000);
        return main;
    }

    /** Taps the list item at the adapter position, as a user's tap (the lists drop taps within 600 ms). */
    static void tap(AppDriver d, int listId, int position) {
        try {
            // Waits on the real clock so that more than the 600 ms in which the lists drop a tap
            // has passed since any earlier tap.
            Thread.sleep(650);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
        RecyclerView rv = d.current().findViewById(listId);
        // Scrolling first and letting 100 ms run makes the item laid out, since
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        rv.scrollToPosition(position);
        d.run(100);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, h);
        h.itemView.performClick();
        d.run(300);
    }

    /** Whether each shown tab's words, selected or not, stand out from its item's colour (contrast ratio 3 or more). */
    static boolean tabsReadable(RecyclerView tabs) {
        // Only laid-out children are checked, so an empty list passes; each background must be a
        // ColorDrawable or the cast throws. The ratio is (lighter + 0.05) / (darker + 0.05): white
        // text (1.0) on black (0.0) gives 1.05 / 0.05 = 21, well above 3.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.view.View item = tabs.getChildAt(i);
            int text = ((android.widget.TextView) item.findViewById(R.id.recyclerview_item_tv_lightgray)).getCurrentTextColor();
            int back = ((android.graphics.drawable.ColorDrawable) item.getBackground()).getColor();
            double a = luminance(text), b = luminance(back);
            if ((Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05) < 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Relative luminance of an sRGB colour: k = 0, 1, 2 shift out red, green and blue, alpha is
     * ignored, each channel is linearised and weighted. For grey 0xFF808080 each channel is
     * 128/255 ≈ 0.502, linearised to ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216, and the weights sum to
     * 1, so the result is about 0.216.
     */
    private static double luminance(int color) {
        double l = 0;
        double[] weight = {0.2126, 0.7152, 0.0722};
        for (int k = 0; k < 3; k++) {
            double c = ((color >> (16 - 8 * k)) & 0xff) / 255.0;
            l += weight[k] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    static List<String> texts(AppDriver d, int id) {
        // Collects the texts found under the view with this id on the current screen into a new
        // list, in the order AppDriver.texts visits them.
        return AppDriver.texts(d.current().findViewById(id), new ArrayList<String>());
    }

    /** Home → 影视专区 → the grid; the first tap of a movie asks for the QR sign-in, which the phone confirms. */
    static MovieColumnActivity signedInColumn(AppDriver d) {
        // The first movie tap opens the QR sign-in instead of playing; confirmScan confirms the
        // code the dialog currently shows, as a phone would.
        home(d);
        tap(d, R.id.hdyl_new_media_main_tabs, 0);
        MovieColumnActivity column = d.runUntil(MovieColumnActivity.class, 3000);
        assertNotNull(column);
        d.run(1500);
        tap(d, R.id.hdyl_new_media_classify_programlist, 0);
        assertNotNull(d.runUntil(ScanCodeDialogActivity.class, 2000));
        assertTrue(DiffDevOAuthFactory.confirmScan(DiffDevOAuthFactory.getQrcodeContent(), true));
        // Compared by identity: the sign-in must return to the same column instance, not a newly
        // created one.
        assertTrue(d.runUntil(MovieColumnActivity.class, 5000) == column);
        return column;
    }

    @Test
    public void gridSignInAndPaidMovieStaysUnpaid() {
        MovieColumnActivity column = signedInColumn(d);
        assertEquals("[电影, 纪录片]", texts(d, R.id.hdyl_new_media_classify_classifylist).toString());
        assertTrue(tabsReadable(column.findViewById(R.id.hdyl_new_media_classify_classifylist)));
        d.show(column);
        assertEquals("[免费, 长路漫漫, 付费, 极速追踪, 没有更多数据了]", texts(d, R.id.hdyl_new_media_classify_programlist).toString());

        // Position 1 is the paid movie; its tap opens the purchase dialog instead of playback.
        tap(d, R.id.hdyl_new_media_classify_programlist, 1);
        d.run(1000);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        List<String> dialogTexts = AppDriver.texts(buy.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(dialogTexts.toString(), dialogTexts.contains("极速追踪") && dialogTexts.contains("支付金币30"));
        // the payment page was fetched for this movie and the order stays unpaid
        JSONObject order = AppDriver.server().orders().get(AppDriver.server().orders().size() - 1);
        assertEquals("502", order.getString("mid"));
        assertFalse(order.getBooleanValue("paid"));
        // After 3000 ms more, the app must still be on the column with the badge unchanged, as
        // nothing paid the order.
        d.run(3000);
        assertTrue(d.current() == column);
        assertTrue(texts(d, R.id.hdyl_new_media_classify_programlist).contains("付费"));

        // the phone pays (test hook): the result arrives by the socket, the dialog closes, the badge turns bought
        assertTrue(AppDriver.server().setPaid(order.getString("id")));
        d.run(2000);
        assertFalse(buy.isShowing());
        assertTrue(texts(d, R.id.hdyl_new_media_classify_programlist).contains("已购买"));
    }

    @Test
    public void lastMovieResumesAtProgramStart() throws Exception {
        // Reset up front as well, so this test does not depend on what an earlier test in the same
        // JVM left in the statics.
        resetGlideTag();
        // what an earlier run of the player left behind
        String url = "http://127.0.0.1:" + AppDriver.server().getPort() + "/media/m501.mp3";
        // The fake media is 600000 ms long with a 500 ms preparation delay; 600000 ms is 600 s,
        // the saved maximum below, and the saved progress 130 is read in the same seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 500));
        // The stored last movie has the same id as lastMovieId, which is how the launch can pick
        // it up to resume.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "HistoryHdylSplendid",
                "{\"id\":\"501\",\"name\":\"长路漫漫\",\"play_url\":\"" + url + "\",\"type\":\"57\"}");
        SPUtils.put("lastMovieId", "501");
        SPUtils.put("lastMoviePlayProgress", 130);
        SPUtils.put("lastMovieMaxProgress", 600);

        d.print = false;
        d.grantAll();
        d.launch();
        d.passSplash();
        // The launch goes straight to the player rather than to the home screen.
        MoviePlayActivity play = d.runUntil(MoviePlayActivity.class, 20000);
        assertNotNull(play);
        d.run(3000);
        int at = ((SeekBar) play.findViewById(R.id.movie_play_seekbar)).getProgress();
        // 3000 ms of driven time less the 500 ms preparation leaves under 3 s of playback, so a
        // resume at 130 reads 130 to 133; the check allows up to 135.
        assertTrue("resumed at " + at, at >= 130 && at <= 135);
    }

    @Test
    public void freeMoviePlaysAndResumesAtSavedPosition() {
        signedInColumn(d);
        String url = "http://127.0.0.1:" + AppDriver.server().getPort() + "/media/m501.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 500));

        tap(d, R.id.hdyl_new_media_classify_programlist, 0);
        MoviePlayActivity play = d.runUntil(MoviePlayActivity.class, 2000);
        assertNotNull(play);
        // 21000 ms less the 500 ms preparation is about 20.5 s of playback; the window 15 to 21
        // allows the saved value to lag playback by a few seconds.
        d.run(21000);
        assertEquals("501", SPUtils.get("lastMovieId", ""));
        int saved = (int) SPUtils.get("lastMoviePlayProgress", 0);
        assertTrue("saved " + saved, saved >= 15 && saved <= 21);
        assertFalse("bars hide", d.shown(R.id.movie_play_topbar));
        // a media key pauses (127)
        play.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_BUTTON)
                .putExtra(android.content.Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MEDIA_PAUSE)));
        d.run(3000);
        int paused = ((SeekBar) play.findViewById(R.id.movie_play_seekbar)).getProgress();
        d.run(3000);
        // The bar not moving across 3000 ms more shows the media key really paused playback.
        assertEquals(paused, ((SeekBar) play.findViewById(R.id.movie_play_seekbar)).getProgress());

        assertTrue(d.click(R.id.activity_movie_txcloudvideoview));    // a tap on the picture shows the bars
        assertTrue(d.click(R.id.movie_play_back));
        saved = (int) SPUtils.get("lastMoviePlayProgress", 0);
        // Leaving saves the position again: it may lag the paused position by up to 3 but never
        // pass it.
        assertTrue("saved on leaving " + saved, saved >= paused - 3 && saved <= paused);
        tap(d, R.id.hdyl_new_media_classify_programlist, 0);
        MoviePlayActivity again = d.runUntil(MoviePlayActivity.class, 2000);
        // A new player instance, so the resume must come from the saved progress, not from the old
        // screen's state.
        assertTrue(again != play);
        d.run(3000);
        int at = ((SeekBar) again.findViewById(R.id.movie_play_seekbar)).getProgress();
        // Resumes at the saved position or up to 5 ahead, allowing for the playback during the
        // 3000 ms run.
        assertTrue("resumed at " + at + ", saved " + saved, at >= saved && at <= saved + 5);
    }
}
