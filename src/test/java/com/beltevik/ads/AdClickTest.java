/*
 * Checks that tapping the first home banner raises that banner's click count on the replacement
 * server by one. The count is read from the server over HTTP before and after the tap, so the test
 * sees what the app reported to the server rather than what the screen shows.
 */
package com.beltevik.ads;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The click counting of the ads the app shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AdClickTest {

    /** the click count the server holds for the home banner with the id */
    private static int count(String id) throws Exception {
        // Fetches the banner list from the replacement server's port, bypassing the app.
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + AppDriver.server().getPort() + "/ad/getBanner?act=getBanner").build())
                .execute().body().string();
        for (Object o : JSON.parseObject(body).getJSONArray("lists"))
            if (id.equals(((JSONObject) o).getString("id"))) return ((JSONObject) o).getIntValue("cnt");
        // Reached when no entry in lists carries the id.
        throw new AssertionError("no banner " + id);
    }

    @Test
    public void aHomeBannerClickIsCountedByTheServer() throws Exception {
        AppDriver d = new AppDriver();
        d.grantAll();
        d.launch();
        d.passSplash();
        Activity main = d.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        d.run(3000);
        ViewPager hot = main.findViewById(R.id.vp_hot);
        assertNotNull(hot.getAdapter());
        // The pager's first page is taken to be a GridView, and it must already hold laid-out
        // items for the tap.
        GridView gv = (GridView) hot.getChildAt(0);
        assertTrue(gv.getChildCount() > 0);
        int before = count("1");
        // Taps the image inside the first grid item, the view that carries the click handler.
        gv.getChildAt(0).findViewById(R.id.img_item_thefirst_recommend).performClick();
        // Gives the app's report time to reach the server before the count is read again.
        d.run(2000);
        assertEquals(before + 1, count("1"));
    }
}
