package com.beltevik.browse;

import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.beltevik.R;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.activity.HdylPlusMediaActivity;
import com.beltevik.activity.MoviePlayActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.activity.VideoActivity;
import com.beltevik.activity.WebActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.fragment.HdylNewDirectRemindFragment;
import com.beltevik.fragment.HdylNewMediaClassificationFragment;
import com.beltevik.fragment.HdylNewMediaClassifyFragment;
import com.beltevik.model.Myself;
import com.beltevik.presenters.HdylMRLPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening content items: each type in the screen its code names, history, web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class OpenItemTest {

    /** Home, 全部分类, the category 路上: its list holds the web page, the history skip and albums. */
    static View category(BrowseFlow f) {
        f.home();
        f.tap(f.main.getWindow().getDecorView(), R.id.hdyl_new_media_main_tabs, 6);
        f.tap(f.page().getView(), R.id.recyclerview_oneclass_activity, 7);
        return f.page().getView();
    }

    @After
    public void forget() {
        BrowseFlow.forgetGlide();
    }

    @Test
    public void itemOpensInPlayerThenShowsUnderHistory() {
        BrowseFlow f = new BrowseFlow();
        View list = category(f);
        f.tap(list, R.id.hdyl_new_media_classify_programlist, 2); // 沿途 1
        Intent player = f.started();
        assertEquals(MusicPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("沿途 1", ((HdylSplendid) player.getSerializableExtra("HdylSplendid")).getTitle());

        f.tap(list, R.id.hdyl_new_media_classify_programlist, 1); // 收听历史
        Fragment history = f.page();
        assertTrue(history instanceof HdylNewDirectRemindFragment);
        assertTrue(BrowseFlow.texts(history.getView()).toString(), BrowseFlow.texts(history.getView()).contains("沿途 1"));
    }

    @Test
    public void webItemOpensItsPageAndGoesBackThroughHistory() {
        BrowseFlow f = new BrowseFlow();
        View list = category(f);
        f.tap(list, R.id.hdyl_new_media_classify_programlist, 0); // 路况网页
        Intent web = f.started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = (WebActivity) f.driver.start(web);
        WebView wv = page.findViewById(R.id.webview);
        String home = "http://news.media.example/road?dev=" + Myself.get().getId() + "&login=";
        assertTrue(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getLastLoadedUrl().startsWith(home));

        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://news.media.example/road/2");
        assertEquals("http://news.media.example/road/2", shadowOf(wv).getLastLoadedUrl());
        wv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertTrue(wv.getUrl(), wv.getUrl().startsWith(home));
        wv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    /** Each type of pickupInfomation reaches the screen its branch names. */
    @Test
    public void eachTypeReachesItsScreen() {
        BrowseFlow f = new BrowseFlow();
        f.home();
        assertEquals(MusicPlayActivity.class, open(f, item("1", "301")));
        assertEquals("paid album", HdylPlusMediaActivity.class, open(f, item("1", "302")));
        assertEquals(MusicPlayActivity.class, open(f, item("8", null)));
        assertEquals(WebActivity.class, open(f, item("12", "http://news.media.example/a")));
        assertEquals(MoviePlayActivity.class, open(f, item("57", "701")));
        assertEquals(VideoActivity.class, open(f, item("58", "58")));
        assertEquals("live room", HdylPlusILiveActivity.class, open(f, item("5", "20001")));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the ringtone while connecting
        HdylSplendid service = item("2", null);
        service.setCid("9001");
        assertEquals(null, open(f, service));
        assertNotNull("customer service connecting", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        open(f, item("14", "55"));
        assertTrue(f.page() instanceof HdylNewMediaClassificationFragment);
        open(f, item("add", null));
        assertTrue(f.page() instanceof HdylNewMediaClassifyFragment);
    }

    private static HdylSplendid item(String type, String linkId) {
        HdylSplendid s = new HdylSplendid();
        s.setType(type);
        s.setLink_id(linkId);
        s.setId(linkId);
        s.setTitle("t" + type);
        return s;
    }

    /** The screen the app asks for when the item is tapped. */
    private static Class<?> open(BrowseFlow f, HdylSplendid s) {
        new HdylMRLPresenter(f.main).pickupInfomation(s, true);
        f.settle(1500);
        Intent i = f.started();
        try {
            return i == null ? null : Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
