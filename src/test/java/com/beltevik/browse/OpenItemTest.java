package com.beltevik.browse;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.beltevik.R;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.fragment.HdylNewDirectRemindFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        Intent player = f.startedWithin(5000);
        assertEquals(MusicPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("沿途 1", ((HdylSplendid) player.getSerializableExtra("HdylSplendid")).getTitle());

        f.tap(list, R.id.hdyl_new_media_classify_programlist, 1); // 收听历史
        Fragment history = f.page();
        assertTrue(history instanceof HdylNewDirectRemindFragment);
        assertTrue(BrowseFlow.texts(history.getView()).toString(), BrowseFlow.texts(history.getView()).contains("沿途 1"));
    }
}
