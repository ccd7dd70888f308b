/*
 * home() launches the app through the splash to MainActivity. The tests then check what the log-in
 * leaves in static holders (session token, gift, head and background lists, profile, follow list),
 * the stopped TemporaryService, and the banner, category grid and recommendation pager. They also
 * check that home buttons and SkipEvent link ids start the expected activity, show a dialog or
 * swap the main_frame fragment, that the offline dialog shows the server's message, and that the
 * back key brings up the quit prompt. The @After method destroys every activity the driver
 * created, clears sticky EventBus events and resets Glide's ViewTarget statics, since all of them
 * outlive a single test.
 */
package com.beltevik.start;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.meline.main.MelineMainActivity;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MovieColumnActivity;
import com.beltevik.activity.RadioActivity;
import com.beltevik.activity.MusicListActivity;
import com.beltevik.activity.VideoActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.status;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.model.event.OfflineInfoEvent;
import com.beltevik.fragment.HdylNewDirectRemindFragment;
import com.beltevik.fragment.HdylNewMediaClassificationFragment;
import com.beltevik.fragment.HdylNewMediaClassifyFragment;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.model.Myself;
import com.beltevik.model.event.SkipEvent;
import com.beltevik.service.TemporaryService;

import org.junit.After;
import org.junit.Test;
import com.bumptech.glide.request.target.ViewTarget;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import xiaofei.library.hermeseventbus.HermesEventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's home and what reaches it, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class HomeTest {
    private AppDriver driver;

    /** Glide keeps its view tag id in statics that outlive the test; the next start sets it again. */
    @After
    public void forgetGlideTag() throws Exception {
        // the next test's app must not meet this one's screens and sticky events on the bus
        for (org.robolectric.android.controller.ActivityController<?> c : driver == null
                ? new java.util.ArrayList<org.robolectric.android.controller.ActivityController<?>>() : driver.activities) {
            // Each controller the driver keeps that is not yet destroyed is taken through pause,
            // stop and destroy, in that order.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            java.lang.reflect.Field f = ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            // f.getType() picks the value: the boolean field is reset to FALSE and the
            // object-typed tagId to null.
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    private MainActivity home() {
        driver = new AppDriver();
        driver.print = false;
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        MainActivity main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(3000);
        return main;
    }

    @Test
    public void homeIsFilledFromTheServerAfterLogin() {
        MainActivity main = home();
        // log-in: token, gifts, heads, backgrounds, profile, follow list; TemporaryService stopped
        assertNotNull(sessioninfo.token);
        assertEquals("鲜花", Hdyl.giftlist.get(0).getTitle());
        assertFalse(Hdyl.girllist.isEmpty());
        assertFalse(Hdyl.bigbacklist.isEmpty());
        assertEquals("车友0001", Myself.get().getNickName());
        assertNotNull(Hdyl.myConternsList);
        assertTrue(Hdyl.isLoginSuccess);
        // The first service the application recorded as stopped must be TemporaryService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(TemporaryService.class.getName(), stopped.getComponent().getClassName());
        // banner: 6 banners, 3 a page
        ViewPager banner = main.findViewById(R.id.vp_hot);
        // 6 banners at 3 a page gives 6 / 3 = 2 pages.
        assertEquals(2, banner.getAdapter().getCount());
        // the category grid shows its entries side by side
        RecyclerView tabs = main.findViewById(R.id.hdyl_new_media_main_tabs);
        assertEquals(7, tabs.getAdapter().getItemCount());
        // More than one child laid out means several entries show at once, not one full-width
        // item.
        assertTrue(tabs.getChildCount() > 1);
        // recommendations: the server's tab titles and the first tab's content
        ViewPager pager = main.findViewById(R.id.hdyl_new_media_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("流行", pager.getAdapter().getPageTitle(0));
        // Child 0 of the pager is the first tab's RecyclerView.
        RecyclerView first = (RecyclerView) pager.getChildAt(0);
        assertTrue(first.getAdapter().getItemCount() > 0);
    }

    @Test
    public void homeButtonsAndSkipEventsOpenTheirTargets() {
        MainActivity main = home();
        Object[][] buttons = {
                {R.id.ll_setting, HdylPlusPersonCenterActivity.class}, {R.id.ll_meline, MelineMainActivity.class},
                {R.id.ll_map, HdylMapAcitivity.class},
        };
        for (Object[] b : buttons) {
            main.findViewById((Integer) b[0]).performClick();
            // The main looper is idled so the activity start posted by the click is recorded
            // before it is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // button's start.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
        }
        Object[][] routes = {
                {"46", HdylNewYearDayActivity.class}, {"50", VideoActivity.class},
                {"54", HdylPlusPersonCenterActivity.class}, {"56", MusicListActivity.class},
                {"57", MovieColumnActivity.class}, {"58", VideoActivity.class},
        };
        for (Object[] r : routes) {
            // No idle here: each route's start must already be recorded by the time post returns.
            HermesEventBus.getDefault().post(new SkipEvent(link((String) r[0])));
            Intent next = shadowOf(main).getNextStartedActivity();
            // The link id is the failure message, naming the failing route.
            assertEquals((String) r[0], ((Class<?>) r[1]).getName(), next.getComponent().getClassName());
        }
        HermesEventBus.getDefault().post(new SkipEvent(link("44")));
        // Link 44 needs the main looper idled before its RadioActivity start is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(RadioActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        HermesEventBus.getDefault().post(new SkipEvent(link("51")));
        // Link 51 shows an HdylDialog instead of starting an activity, and it is dismissed before
        // the fragment routes run.
        assertTrue(ShadowDialog.getLatestDialog() instanceof HdylDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Object[][] frags = {
                {"52", HdylNewDirectRemindFragment.class}, {"53", HdylNewDirectRemindFragment.class},
                {"55", HdylNewMediaClassificationFragment.class}, {"42", HdylNewMediaClassifyFragment.class},
                {"43", HdylNewMediaClassifyFragment.class}, {"101", HdylNewMediaClassifyFragment.class},
        };
        for (Object[] r : frags) {
            HermesEventBus.getDefault().post(new SkipEvent(link((String) r[0])));
            // 300 ms of d.run before findFragmentById, so the fragment in main_frame is the one
            // this link put there.
            driver.run(300);
            Fragment f = main.getFragmentManager().findFragmentById(R.id.main_frame);
            assertEquals((String) r[0], r[1], f.getClass());
        }
    }

    @Test
    public void offlineDialogShowsTheServersMessage() {
        MainActivity main = home();
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        status s = new status();
        // Status code -1 with a message; the dialog must show the message text exactly as given.
        s.setStatuscode(-1);
        s.setMsg("您的账号已在别处登录");
        HermesEventBus.getDefault().post(new OfflineInfoEvent(s));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof HdylDialog && d.isShowing());
        assertEquals("您的账号已在别处登录", ((TextView) d.findViewById(R.id.dialog_offline_msg)).getText().toString());
        d.findViewById(R.id.dialog_offline_confirm).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void backKeyAsksBeforeQuitting() {
        MainActivity main = home();
        // onKeyDown is called directly with a back key-down event rather than through
        // onBackPressed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(main.getString(R.string.quit_Xingle),
                ((TextView) d.findViewById(R.id.common_dialog_2b_prompt)).getText().toString());
        // cancel keeps the app
        d.findViewById(R.id.common_dialog_2b_btn1).performClick();
        driver.run(300);
        assertFalse(d.isShowing());
        // Cancel leaves the activity running: it is not finishing after the dialog closes.
        assertFalse(main.isFinishing());
    }

    /**
     * Builds an HdylSplendid for SkipEvent that carries only a link id; every other field stays at
     * its default.
     */
    private static HdylSplendid link(String id) {
        HdylSplendid s = new HdylSplendid();
        s.setLink_id(id);
        return s;
    }
}
