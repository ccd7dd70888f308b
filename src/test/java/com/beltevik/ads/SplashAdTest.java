package com.beltevik.ads;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.main.SplashActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The splash ad from the list the server serves at log-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SplashAdTest {

    /** the click count the server holds for the splash ad with the id */
    private static int count(String id) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + AppDriver.server().getPort() + "/ad/getAdList").build())
                .execute().body().string();
        for (Object o : JSON.parseObject(body).getJSONObject("vers").getJSONObject("1").getJSONArray("list"))
            if (id.equals(((JSONObject) o).getString("id"))) return ((JSONObject) o).getIntValue("cnt");
        throw new AssertionError("no ad " + id);
    }

    /** Glide keeps its view tag id in statics that outlive the test; the next start sets it again. */
    @After
    public void forgetGlideTag() throws ReflectiveOperationException {
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field f = ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    /** The first start of the app, as far as its home, then the user leaves and starts it again. */
    private static AppDriver startTwice() throws ReflectiveOperationException {
        // a Glide set up by an earlier test in this JVM keeps that test's cache folder
        Glide.tearDown();
        Ads.newProcess();
        AppDriver d = new AppDriver();
        d.grantAll();
        d.launch();
        d.passSplash();
        assertNotNull(d.runUntil(MainActivity.class, 20000));
        d.run(2000);
        for (ActivityController<?> c : d.activities)
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        Ads.newProcess();
        d.launch();
        d.run(2500);
        return d;
    }

    /** The first start downloads the listed cover; the next start of the app shows it and counts its click. */
    @Test
    public void theNextStartShowsTheListedAdAndCountsItsClick() throws Exception {
        AppDriver d = startTwice();
        assertTrue(d.current() instanceof SplashActivity);
        assertTrue(d.shown(R.id.start_advertisement));
        assertNotNull(((ImageView) d.current().findViewById(R.id.id_advertisement)).getDrawable());
        int before = count("701");
        assertTrue(d.click(R.id.id_advertisement));
        d.run(1000);
        assertEquals(before + 1, count("701"));
    }
}
