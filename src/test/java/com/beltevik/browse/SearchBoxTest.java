/*
 * Gets to the search page through SearchTest.voiceSearch, which sets the beltevik.speech property
 * and opens the page. It then types three keywords into the page's box and submits each one with
 * the keyboard's search action. Each round settles for 3 s, may switch between the album and
 * program tabs, taps the first result, and checks the started intent. The box, the page and the
 * result list are reused for every round, so each new search replaces the earlier results in the
 * same RecyclerView.
 */
package com.beltevik.browse;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beltevik.R;
import com.beltevik.activity.HdylPlusMediaActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.bean.HdylSplendid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new keyword from the search box: albums and programs with counts, each opening as its type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SearchBoxTest {

    @After
    public void quiet() {
        // voiceSearch set this property, and it must not reach the next test's speech input.
        System.clearProperty("beltevik.speech");
        BrowseFlow.forgetGlide();
    }

    @Test
    public void keywordFromBoxFindsAlbumsAndProgramsThatOpenAsTheirTypes() {
        BrowseFlow f = new BrowseFlow();
        // The voice search only brings up the search page; the keyword typed next replaces it.
        Fragment p = SearchTest.voiceSearch(f, "隧道回声");
        EditText box = p.getView().findViewById(R.id.hdyl_new_media_search_edittext);
        box.setText("公路");
        // Calling onEditorAction with IME_ACTION_SEARCH stands for pressing the keyboard's search
        // key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        f.settle(3000);
        assertTrue(BrowseFlow.texts(p.getView()).toString(), BrowseFlow.texts(p.getView()).contains("专辑（1）"));

        // The album tab must be chosen before the tap, so that position 0 is the album.
        p.getView().findViewById(R.id.hdyl_new_media_search_result_special).performClick();
        f.tap(p.getView(), R.id.hdyl_new_media_search_recyclerview_result, 0);
        HdylSplendid album = (HdylSplendid) f.startedWithin(5000).getSerializableExtra("HdylSplendid");
        // The album opens with type 9 and link id 301, the same album that OpenTypesTest opens as
        // type 1.
        assertEquals("9", album.getType());
        assertEquals("301", album.getLink_id());

        box.setText("路况");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        f.settle(3000);
        // Switches to the program tab, so that position 0 of the same list is a program.
        p.getView().findViewById(R.id.hdyl_new_media_search_result_program).performClick();
        RecyclerView rv = p.getView().findViewById(R.id.hdyl_new_media_search_recyclerview_result);
        assertTrue(BrowseFlow.texts(rv).toString(), BrowseFlow.texts(rv).contains("路况早知道"));
        f.tap(p.getView(), R.id.hdyl_new_media_search_recyclerview_result, 0);
        Intent channel = f.startedWithin(5000);
        assertEquals(MusicPlayActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("101", ((HdylSplendid) channel.getSerializableExtra("HdylSplendid")).getLink_id());

        // a channel is listed once, as the channel search gives it: 车载故事会 opens in the channel player
        box.setText("故事");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        f.settle(3000);
        // Collections.frequency counts exact text matches, so this checks there is exactly one row
        // with that name and no duplicate.
        assertEquals(BrowseFlow.texts(rv).toString(), 1, Collections.frequency(BrowseFlow.texts(rv), "车载故事会"));
        f.tap(p.getView(), R.id.hdyl_new_media_search_recyclerview_result, 0);
        // The comment above calls HdylPlusMediaActivity the channel player.
        assertEquals(HdylPlusMediaActivity.class.getName(), f.startedWithin(5000).getComponent().getClassName());
    }
}
