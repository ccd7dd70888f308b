/*
 * Calls HdylMRLPresenter.pickupInfomation directly with hand-built HdylSplendid items, one per
 * type string, and checks which activity the app asks to start. For types 14 and add it checks the
 * fragment that the home frame then shows. Music items go through player, which asserts
 * MusicPlayActivity and hands the intent to BrowseFlow.plays. Other items go through open, which
 * turns the last started intent into a Class. The home has to be open first, because every
 * presenter is built on f.main.
 */
package com.beltevik.browse;

import android.content.Intent;
import android.widget.ImageView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.activity.HdylPlusMediaActivity;
import com.beltevik.activity.MoviePlayActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.activity.VideoActivity;
import com.beltevik.activity.WebActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.fragment.HdylNewMediaClassificationFragment;
import com.beltevik.fragment.HdylNewMediaClassifyFragment;
import com.beltevik.presenters.HdylMRLPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each type of HdylMRLPresenter.pickupInfomation reaches the screen its branch names; the music items play. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class OpenTypesTest {

    @After
    public void forget() {
        BrowseFlow.forgetGlide();
    }

    @Test
    public void eachTypeReachesItsScreen() {
        BrowseFlow f = new BrowseFlow();
        f.home();
        // an album shows its picture as the player's icon
        f.plays(player(f, item("1", "301")), 3011, 0, a -> {
            // The check runs while song 3011 plays. The Glide model loaded into the player's icon
            // must end with the picture path of album 301, the link id of the item.
            Object cover = AppDriver.glideModel((ImageView) a.findViewById(R.id.music_play_icon));
            assertTrue(String.valueOf(cover), String.valueOf(cover).endsWith("/img/album301.png"));
        });
        assertEquals("paid album", HdylPlusMediaActivity.class, open(f, item("1", "302")));
        // Type 8 carries its own one-song list. Song 3991 in that list is the id that plays waits
        // for.
        HdylSplendid song = item("8", null);   // a song list with a song whose path the player asks for
        song.setSumlist(new ArrayList<>(Collections.singletonList(new mediaiteminfo("Mediafile", 3991, "隧道回声", null, "沈言", null, null, null, null))));
        f.plays(player(f, song), 3991, 0);
        assertEquals(WebActivity.class, open(f, item("12", "http://news.media.example/a")));
        assertEquals(MoviePlayActivity.class, open(f, item("57", "701")));
        assertEquals(VideoActivity.class, open(f, item("58", "58")));
        assertEquals("live room", HdylPlusILiveActivity.class, open(f, item("5", "20001")));

        // These two types change the home's frame rather than starting a screen, so open's result
        // is ignored and page() is checked instead.
        open(f, item("14", "55"));
        assertTrue(f.page() instanceof HdylNewMediaClassificationFragment);
        open(f, item("add", null));
        assertTrue(f.page() instanceof HdylNewMediaClassifyFragment);
    }

    private static HdylSplendid item(String type, String linkId) {
        // The link id doubles as the id, so a null link gives a null id. The title is just "t" and
        // the type, for example "t12".
        HdylSplendid s = new HdylSplendid();
        s.setType(type);
        s.setLink_id(linkId);
        s.setId(linkId);
        s.setTitle("t" + type);
        return s;
    }

    /** The music player the app asks for when the item is tapped. */
    private static Intent player(BrowseFlow f, HdylSplendid s) {
        new HdylMRLPresenter(f.main).pickupInfomation(s, true);
        // Waits up to 3 s for the start request; the last one is the only one checked.
        Intent i = f.startedWithin(3000);
        assertEquals(MusicPlayActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The screen the app asks for when the item is tapped. */
    private static Class<?> open(BrowseFlow f, HdylSplendid s) {
        new HdylMRLPresenter(f.main).pickupInfomation(s, true);
        // A fixed settle rather than waitFor, because some types start no screen and there would
        // be no condition to wait for.
        f.settle(1500);
        // With no start request started returns null, open returns null, and assertEquals then
        // fails, naming the class it expected.
        Intent i = f.started();
        try {
            // Class.forName turns the component's name into a class, so the tests can compare it
            // with the activity classes directly.
            return i == null ? null : Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
