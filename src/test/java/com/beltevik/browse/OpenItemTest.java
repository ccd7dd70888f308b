/*
 * Walks a user through the home's category list and its banner to open content items, and checks
 * the screen each one asks for. A tapped item starts MusicPlayActivity with the item as its
 * HdylSplendid extra, and afterwards it shows on the history page. Each player intent is run
 * through BrowseFlow.plays, which waits for the expected song id, presses next when a second id is
 * given, and closes the player. The category helper is also used by SubscriptionsTest and
 * WebPageTest.
 */
package com.beltevik.browse;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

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

/** Opening content items: each type in the screen its code names, where it plays; history, web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class OpenItemTest {

    /** Home, 全部分类, the category 路上: its list holds the web page, the history skip and albums. */
    static View category(BrowseFlow f) {
        // home must come first: it sets f.main, which every later tap and page lookup reads.
        f.home();
        f.tap(f.main.getWindow().getDecorView(), R.id.hdyl_new_media_main_tabs, 6);
        // The view is read only after the second tap, so the view returned is the category's list
        // page, not the grid.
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
        // startedWithin drains every started intent and keeps the last, so an earlier request
        // can't be mistaken for this one.
        Intent player = f.startedWithin(5000);
        assertEquals(MusicPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("沿途 1", ((HdylSplendid) player.getSerializableExtra("HdylSplendid")).getTitle());
        // A second id of 0 means plays only checks the first song and presses no next button.
        f.plays(player, 3991, 0);

        // The same list view is tapped again after the player closed, so the category page must
        // still be the one in the home's frame.
        f.tap(list, R.id.hdyl_new_media_classify_programlist, 1); // 收听历史
        Fragment history = f.page();
        assertTrue(history instanceof HdylNewDirectRemindFragment);
        assertTrue(BrowseFlow.texts(history.getView()).toString(), BrowseFlow.texts(history.getView()).contains("沿途 1"));
    }

    @Test
    public void albumFromBannerSongListAndCategoryPlaysAndMovesOn() {
        BrowseFlow f = new BrowseFlow();
        f.home();
        // the home's banner 新歌速递 (type 11): the album 公路晨曲
        GridView banners = (GridView) ((ViewPager) f.main.findViewById(R.id.vp_hot)).getChildAt(0);
        banners.getChildAt(1).findViewById(R.id.img_item_thefirst_recommend).performClick();
        // 3011 must play first, and the next button must move on to 3012.
        f.plays(f.startedWithin(5000), 3011, 3012);

        // 全部分类, 精彩歌单: 公路晨曲 first
        f.tap(f.main.getWindow().getDecorView(), R.id.hdyl_new_media_main_tabs, 6);
        f.tap(f.page().getView(), R.id.recyclerview_oneclass_activity, 2);
        f.tap(f.page().getView(), R.id.hdyl_new_media_classify_programlist, 0);
        f.plays(f.startedWithin(5000), 3011, 3012);

        // back to 全部分类, the category 怀旧: the album 归途
        f.page().getView().findViewById(R.id.hdyl_new_media_classify_back).performClick();
        // Lets the switch back to the grid finish, so page() returns the grid and not the closing
        // list.
        f.settle(2000);
        // Position 6 of the grid is the category the comment above names; position 0 of its list
        // is that album.
        f.tap(f.page().getView(), R.id.recyclerview_oneclass_activity, 6);
        f.tap(f.page().getView(), R.id.hdyl_new_media_classify_programlist, 0);
        f.plays(f.startedWithin(5000), 3031, 3032);
    }
}
