package com.beltevik.voice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.presenters.LiveHelper;
import com.bumptech.glide.request.target.ViewTarget;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's way to the go-live page (home, 全部分类, 正在直播, person centre, sign in by QR). */
final class Voice {
    private Voice() {
    }

    static HdylPlusPersonCenterActivity goLivePage(AppDriver driver) {
        driver.grantAll();
        ShadowSettings.setCanDrawOverlays(true);
        driver.launch();
        driver.passSplash();
        MainActivity main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        driver.run(2000);
        tap(driver, (RecyclerView) main.findViewById(R.id.hdyl_new_media_main_tabs), 6);
        RecyclerView classes = main.findViewById(R.id.recyclerview_oneclass_activity);
        for (int t = 0; t < 50 && classes.getAdapter().getItemCount() < 2; t++) {
            driver.run(100);
        }
        tap(driver, classes, 1);
        assertNotNull(driver.runUntil(HdylNewYearDayActivity.class, 5000));
        driver.run(2000);
        assertTrue(driver.click(R.id.ll_personCenter));
        HdylPlusPersonCenterActivity pc = driver.runUntil(HdylPlusPersonCenterActivity.class, 5000);
        assertNotNull(pc);
        driver.run(1000);
        assertTrue(driver.click(R.id.ll_money));
        driver.run(1000);
        assertTrue(driver.click(R.id.login_prompt_ll));
        ScanCodeDialogActivity scan = driver.runUntil(ScanCodeDialogActivity.class, 5000);
        assertNotNull(scan);
        for (int t = 0; t < 50 && DiffDevOAuthFactory.getQrcodeContent() == null; t++) {
            driver.run(100);
        }
        assertTrue(DiffDevOAuthFactory.confirmScan(DiffDevOAuthFactory.getQrcodeContent(), true));
        for (int t = 0; t < 100 && !scan.isFinishing(); t++) {
            driver.run(100);
        }
        shadowOf(pc).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        driver.run(1000);
        return pc;
    }

    private static void tap(AppDriver driver, RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + 1024, rv.getTop() + 600);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        driver.run(300);
    }

    /** Forgets what the app left in static places, as at a process's end. */
    static void endProcess(AppDriver driver) throws Exception {
        System.clearProperty("beltevik.speech");
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : driver.activities) {
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            java.lang.reflect.Field f = ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
        }
        EventBus bus = EventBus.getDefault();
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
        bus.removeAllStickyEvents();
        LiveHelper.hasObervers = false;
    }
}
