/*
 * Drives the home through BrowseFlow to the category grid, opens one category's list and checks
 * its paging by item count. The first load shows 11 rows, counting the loading row. Scrolling to
 * that row brings a second page, giving 14 rows. Scrolling to the end shows the no-more-data text,
 * and the count stays at 14.
 */
package com.beltevik.browse;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.beltevik.R;
import com.beltevik.fragment.HdylNewMediaClassificationFragment;
import com.beltevik.fragment.HdylNewMediaClassifyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category grid from the home, and a category's list with its load-more paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class BrowseCategoryTest {

    /**
     * Runs after every test so that the next test's Application can set Glide up again in the same
     * class loader.
     */
    @After
    public void forget() {
        BrowseFlow.forgetGlide();
    }

    @Test
    public void categoryGridOpensListThatPages() {
        BrowseFlow f = new BrowseFlow();
        f.home();
        // BrowseFlow.tap lays the window out at 1024x600, scrolls to the position, waits 650 ms of
        // real time so the tap isn't dropped, clicks, then lets 1500 ms of looper time pass.
        f.tap(f.main.getWindow().getDecorView(), R.id.hdyl_new_media_main_tabs, 6); // 全部分类
        Fragment grid = f.page();
        assertTrue(grid instanceof HdylNewMediaClassificationFragment);
        assertTrue(BrowseFlow.texts(grid.getView()).contains("路上"));

        f.tap(grid.getView(), R.id.recyclerview_oneclass_activity, 7); // five fixed tabs, then 流行, 怀旧, 路上
        Fragment list = f.page();
        assertTrue(list instanceof HdylNewMediaClassifyFragment);
        RecyclerView rv = list.getView().findViewById(R.id.hdyl_new_media_classify_programlist);
        // The count must be read after tap has settled, otherwise the first page may not have been
        // bound yet.
        assertEquals("first page and the loading row", 11, rv.getAdapter().getItemCount());
        assertTrue(BrowseFlow.texts(rv).contains("路况网页"));

        // Position 10 is the loading row; laying the list out binds it, and the test expects this
        // to ask for the next page.
        rv.scrollToPosition(10);
        BrowseFlow.layout(rv);
        // waitFor polls every 100 ms of looper time for up to 5 s, so a page that never arrives
        // fails the next assertion instead of hanging the test.
        f.waitFor(() -> rv.getAdapter().getItemCount() > 11, 5000);
        assertEquals("second page added", 14, rv.getAdapter().getItemCount());
        // 13 is the last row once the second page is in; binding it should bring the end-of-data
        // answer.
        rv.scrollToPosition(13);
        BrowseFlow.layout(rv);
        f.waitFor(() -> BrowseFlow.texts(rv).contains("没有更多数据了"), 5000);
        // The end-of-data answer adds no row: the count stays where the second page left it.
        assertEquals(14, rv.getAdapter().getItemCount());
        assertTrue(BrowseFlow.texts(rv).contains("没有更多数据了"));
    }
}
