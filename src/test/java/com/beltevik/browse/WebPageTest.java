/*
 * Opens the web item at position 0 of the category list and starts the WebActivity it asks for
 * through the driver. It then checks that the first URL loaded carries the device id from Myself
 * and a login parameter. The shadow WebView records the URLs loaded but keeps no history, so the
 * test pushes history entries itself. Back keys reach the page through its own key listener: the
 * first goes back in the WebView and the second finishes the activity.
 */
package com.beltevik.browse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.beltevik.R;
import com.beltevik.activity.WebActivity;
import com.beltevik.model.Myself;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web item from a category list: its page with the placeholders filled, back through its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class WebPageTest {

    @After
    public void forget() {
        BrowseFlow.forgetGlide();
    }

    @Test
    public void webItemOpensItsPageAndGoesBackThroughHistory() {
        BrowseFlow f = new BrowseFlow();
        View list = OpenItemTest.category(f);
        f.tap(list, R.id.hdyl_new_media_classify_programlist, 0); // 路况网页
        Intent web = f.startedWithin(5000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = (WebActivity) f.driver.start(web);
        WebView wv = page.findViewById(R.id.webview);
        // Only the prefix is checked, because the value after login= isn't fixed by the test.
        String home = "http://news.media.example/road?dev=" + Myself.get().getId() + "&login=";
        assertTrue(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getLastLoadedUrl().startsWith(home));

        shadowOf(wv).pushEntryToHistory(shadowOf(wv).getLastLoadedUrl()); // as the engine records each page it shows
        // Calling the page's WebViewClient directly acts as a link tap; the assertion shows the
        // page loads the link in the same view.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://news.media.example/road/2");
        assertEquals("http://news.media.example/road/2", shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).pushEntryToHistory("http://news.media.example/road/2");
        back(wv);
        // With two entries in the history, the first back goes back in the WebView exactly once.
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(wv);
        // The second back finishes the page instead.
        assertTrue(page.isFinishing());
    }

    /** The back key as the page's key listener gets it (the WebView hands keys to its engine first). */
    private static void back(View v) {
        try {
            // mListenerInfo is a private field of View that holds its listeners; the key listener
            // set on the WebView is read from it by reflection.
            java.lang.reflect.Field f = View.class.getDeclaredField("mListenerInfo");
            f.setAccessible(true);
            Object info = f.get(v);
            java.lang.reflect.Field k = info.getClass().getDeclaredField("mOnKeyListener");
            k.setAccessible(true);
            ((View.OnKeyListener) k.get(info)).onKey(v, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of skipping the back key.
            throw new IllegalStateException(e);
        }
    }
}
