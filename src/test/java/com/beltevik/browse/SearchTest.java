package com.beltevik.browse;

import android.app.Fragment;
import android.content.Intent;

import com.beltevik.R;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.fragment.HdylNewMediaSearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search from the home by voice and from the box: songs, albums and programs, each opening as its type; the page's microphone with nothing said. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SearchTest {

    private final BrowseFlow f = new BrowseFlow();

    @After
    public void quiet() throws Exception {
        System.clearProperty("beltevik.speech");
        com.beltevik.live.Live.endProcess(f.driver);   // the next test's screens alone hear the speech
        BrowseFlow.forgetGlide();
    }

    /** Home, 点我搜索, the spoken words: the search page with the results, counted. */
    static Fragment voiceSearch(BrowseFlow f, String words) {
        System.setProperty("beltevik.speech", words);
        f.home();
        f.tap(f.main.getWindow().getDecorView(), R.id.hdyl_new_media_main_tabs, 3);
        f.settle(3000);
        Fragment p = f.page();
        assertTrue("page " + p, p instanceof HdylNewMediaSearchFragment);
        return p;
    }

    @Test
    public void voiceSearchFindsSongAndOpensIt() {
        Fragment p = voiceSearch(f, "我想听隧道回声");
        assertTrue(BrowseFlow.texts(p.getView()).toString(), BrowseFlow.texts(p.getView()).contains("单曲（1）"));
        // the search page's microphone with nothing said: the user is told so and the dialog closes
        System.clearProperty("beltevik.speech");
        p.getView().findViewById(R.id.hdyl_new_media_search_search).performClick();
        f.settle(1000);
        assertEquals("您好像没有说话", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        f.tap(p.getView(), R.id.hdyl_new_media_search_recyclerview_result, 0);
        Intent player = f.startedWithin(5000);
        assertEquals(MusicPlayActivity.class.getName(), player.getComponent().getClassName());
        HdylSplendid s = (HdylSplendid) player.getSerializableExtra("HdylSplendid");
        assertEquals("8", s.getType());
        assertEquals("隧道回声", s.getSumlist().get(s.getSongid()).name);
    }

    @Test
    public void spokenSingerAndSongFindsTheSong() {
        Fragment p = voiceSearch(f, "播放陈默的高速晚风");
        java.util.List<String> texts = BrowseFlow.texts(p.getView());
        assertTrue(texts.toString(), texts.contains("单曲（1）") && texts.contains("高速晚风"));
    }
}
