package com.beltevik.live;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;
import com.bumptech.glide.request.target.ViewTarget;
import com.beltevik.R;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.presenters.LiveHelper;
import com.beltevik.util.PreferenceUtils;
import com.tencent.TIMGroupManager;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's way to the live rooms, shared by the tests of this package. */
public final class Live {
    private Live() {
    }

    /** From the launcher: the home screen, "全部分类", then "正在直播" opens the live hub. */
    public static HdylNewYearDayActivity openHub(AppDriver driver) {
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
        HdylNewYearDayActivity hub = driver.runUntil(HdylNewYearDayActivity.class, 5000);
        assertNotNull(hub);
        driver.run(2000);
        return hub;
    }

    /** Taps the live "早安，路上的你" (host 20001, room 601) on the hub's grid and waits for its room. */
    static HdylPlusILiveActivity enterRoom(AppDriver driver) {
        return enterRoom(driver, openHub(driver));
    }

    static HdylPlusILiveActivity enterRoom(AppDriver driver, HdylNewYearDayActivity hub) {
        RecyclerView grid = hub.findViewById(R.id.mRecyclerView1);
        for (int t = 0; t < 50 && grid.getAdapter().getItemCount() == 0; t++) {
            driver.run(100);
        }
        int at = 0;
        while (at < grid.getAdapter().getItemCount() - 1 && !texts(grid, at).contains("早安，路上的你")) {
            at++;
        }
        tap(driver, grid, at);
        HdylPlusILiveActivity room = driver.runUntil(HdylPlusILiveActivity.class, 5000);
        assertNotNull(room);
        driver.run(3000);
        return room;
    }

    /** From the hub's person centre: the QR sign-in, a title, and "go live"; waits for the room as host. */
    static HdylPlusILiveActivity goLive(AppDriver driver) {
        openHub(driver);
        driver.click(R.id.ll_personCenter);
        HdylPlusPersonCenterActivity pc = driver.runUntil(HdylPlusPersonCenterActivity.class, 5000);
        driver.run(1000);
        driver.click(R.id.ll_money);
        driver.run(1000);
        driver.click(R.id.login_prompt_ll);
        signIn(driver, pc);
        ((EditText) pc.findViewById(R.id.tv_edit_title)).setText("晚高峰一起听");
        assertTrue(driver.click(R.id.ll_goLive));
        HdylPlusILiveActivity room = driver.runUntil(HdylPlusILiveActivity.class, 5000);
        assertNotNull(room);
        driver.run(3000);
        return room;
    }

    /** Another user's app: a form post to the replacement server, its JSON answer. */
    public static JSONObject post(String path, String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        Request r = new Request.Builder().url("http://127.0.0.1:" + AppDriver.startServer() + path).post(b.build()).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            return JSON.parseObject(res.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in on the QR screen the app opened: the phone scans its code and agrees. */
    public static void signIn(AppDriver driver, Activity caller) {
        ScanCodeDialogActivity scan = driver.runUntil(ScanCodeDialogActivity.class, 5000);
        assertNotNull(scan);
        for (int t = 0; t < 50 && DiffDevOAuthFactory.getQrcodeContent() == null; t++) {
            driver.run(100);
        }
        assertTrue(DiffDevOAuthFactory.confirmScan(DiffDevOAuthFactory.getQrcodeContent(), true));
        for (int t = 0; t < 100 && !scan.isFinishing(); t++) {
            driver.run(100);
        }
        assertNotNull(PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "accountToken", null));
        // the platform hands the sign-in screen's result back to the screen that asked for it
        shadowOf(caller).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        driver.run(1000);
    }

    /**
     * The tests share one JVM, a real app one process per run: forget what a test's app left in
     * static places (Glide's view tag id, the event bus's subscribers and sticky events, the live
     * helper's registration flag, the IM stand-in's groups, which live in the process).
     */
    public static void endProcess(AppDriver driver) throws Exception {
        // the screens still open end as at the process's end: their timers stop with them
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : driver.activities) {
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        // so does the heart socket
        android.app.Service heart = driver.services.get(com.beltevik.service.HdylHeartService.class);
        if (heart != null) heart.onDestroy();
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
        java.lang.reflect.Field groups = TIMGroupManager.class.getDeclaredField("instance");
        groups.setAccessible(true);
        groups.set(null, null);
    }

    static List<String> texts(RecyclerView rv, int position) {
        layout(rv, position);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? new ArrayList<String>() : allTexts(h.itemView, new ArrayList<String>());
    }

    private static void layout(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + 1024, rv.getTop() + 600);
    }

    static void tap(AppDriver driver, RecyclerView rv, int position) {
        layout(rv, position);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        h.itemView.performClick();
        driver.run(300);
    }

    /** Every text under a view, shown or not. */
    static List<String> allTexts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                allTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
