package com.beltevik.start;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltevik.AppDriver;
import com.beltevik.activity.HdylLeaderActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.event.NetDelayEvent;
import com.beltevik.common.player.OpenDriveModeEvent;
import com.beltevik.service.LongRunningService;
import com.beltevik.util.PreferenceUtils;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the start-up runs beside the screens: the offline guide, the 10-s tick and the network probe. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartServicesTest {
    private AppDriver driver;

    /** Glide keeps its view tag id in statics that outlive the test; the next start sets it again. */
    @After
    public void forgetGlideTag() throws Exception {
        // the next test's app must not meet this one's screens and sticky events on the bus
        for (org.robolectric.android.controller.ActivityController<?> c : driver == null
                ? new java.util.ArrayList<org.robolectric.android.controller.ActivityController<?>>() : driver.activities) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            java.lang.reflect.Field f = ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    public static class Heard {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(NetDelayEvent e) {
            // the heart service probes too: only the tick's probe (TemporaryService) is heard
            if (java.util.Arrays.toString(new Throwable().getStackTrace()).contains("TemporaryService")) {
                events.add(e);
            }
        }

        @Subscribe
        public void on(OpenDriveModeEvent e) {
            events.add(e);
        }

        /** The probe's delay when it reached the server: below the 3000 ms it reports on a failure. */
        boolean probeReachedServer() {
            for (Object o : new ArrayList<>(events)) {
                if (o instanceof NetDelayEvent && ((NetDelayEvent) o).getMsg() == 11 && ((NetDelayEvent) o).getTime() < 3000) {
                    return true;
                }
            }
            return false;
        }

        boolean has(Class<?> cls) {
            for (Object o : new ArrayList<>(events)) {
                if (cls.isInstance(o)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void noNetworkShowsTheGuideUntilANetworkComes() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        Hdyl.isLoginSuccess = false; // as in a new process: an earlier test's log-in lives on in the static
        // the guide's endless hint animation: frames come with the clock instead of at once
        ShadowChoreographer.setPaused(true);
        driver = new AppDriver();
        driver.print = false;
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        assertNotNull(driver.runUntil(HdylLeaderActivity.class, 20000));
        shadowOf(cm).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNotNull(driver.runUntil(MainActivity.class, 5000));
    }

    @Test
    public void tickPostsDriveModeAndProbeReportsDelay() throws InterruptedException {
        Heard heard = new Heard();
        HermesEventBus.getDefault().register(heard);
        LongRunningService.bDriveMode = true;
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "modeIncar", true);
        driver = new AppDriver();
        driver.print = false;
        driver.grantAll();
        driver.launch();
        for (int i = 0; i < 450 && !(heard.has(OpenDriveModeEvent.class) && heard.probeReachedServer()); i++) {
            driver.run(100);
            Thread.sleep(5);
        }
        HermesEventBus.getDefault().unregister(heard);
        assertTrue(heard.has(OpenDriveModeEvent.class));
        assertTrue(heard.probeReachedServer());
    }
}
