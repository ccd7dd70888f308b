package com.beltevik.browse;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.service.MediaPlayerService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user's way through the home: from the start to MainActivity, taps on list items, the shown page. */
final class BrowseFlow {
    final AppDriver driver = new AppDriver();
    MainActivity main;

    /** From the launcher through the splash to the home screen; the device plays what the server serves. */
    MainActivity home() {
        com.beltevik.music.MusicPlayTest.deviceMedia(60000);
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        main = driver.runUntil(MainActivity.class, 20000);
        assertNotNull("stopped at " + driver.current(), main);
        driver.run(2000);
        return main;
    }

    /**
     * Lets the next test's Application set up Glide again: the process starts once on a device, but
     * here each test creates the Application in the same class loader.
     */
    static void forgetGlide() {
        com.bumptech.glide.Glide.tearDown();
        try {
            Class<?> c = com.bumptech.glide.request.target.ViewTarget.class;
            java.lang.reflect.Field f = c.getDeclaredField("tagId");
            f.setAccessible(true);
            f.set(null, null);
            f = c.getDeclaredField("isTagUsedAtLeastOnce");
            f.setAccessible(true);
            f.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the clock and the server's answers run without starting the screens the app asks for. */
    void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the app run until the condition holds, or the time is up. */
    void waitFor(java.util.function.BooleanSupplier done, long millis) {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
            settle(100);
        }
    }

    /** The screen the app asks for within the time (the last one), or null. */
    android.content.Intent startedWithin(long millis) {
        waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null, millis);
        settle(200);
        return started();
    }

    /** The screen the app asked for last since the previous call, or null. */
    android.content.Intent started() {
        android.content.Intent i, last = null;
        while ((i = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null) {
            last = i;
        }
        return last;
    }

    /** The id of the song the player plays, 0 when it plays nothing. */
    static int playing() {
        CurrentMediaEvent e = EventBus.getDefault().getStickyEvent(CurrentMediaEvent.class);
        return e == null || e.mediaItem == null || !MediaPlayerService.isPlaying() ? 0 : e.mediaItem.id;
    }

    /**
     * Opens the player the app asked for, as the platform would: it plays the first song and its next
     * button moves on to the second (unless 0); then the player is closed.
     */
    void plays(android.content.Intent player, int first, int second) {
        plays(player, first, second, a -> { });
    }

    /** As plays, and the check looks at the player while the first song plays. */
    void plays(android.content.Intent player, int first, int second, java.util.function.Consumer<android.app.Activity> check) {
        android.app.Activity a = driver.start(player);
        waitFor(() -> playing() == first, 5000);
        assertEquals(first, playing());
        check.accept(a);
        if (second != 0) {
            assertTrue(driver.click(R.id.hdyl_include_menu_next));
            waitFor(() -> playing() == second, 3000);
            assertEquals(second, playing());
        }
        assertTrue(driver.click(R.id.music_play_close));
        driver.run(1000);
    }

    /** The page shown in the home's frame. */
    Fragment page() {
        return main.getFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Taps the item at the position of the list with the id in the view, as a user. */
    void tap(View root, int listId, int position) {
        RecyclerView rv = root.findViewById(listId);
        layout(rv);
        rv.scrollToPosition(position);
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position + " in list of " + rv.getAdapter().getItemCount(), h);
        try {
            Thread.sleep(650); // a user's pace: the lists and the presenter drop taps within 600 ms
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        h.itemView.performClick();
        settle(1500);
    }

    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1024, 600);
    }

    /** The texts shown under a view. */
    static List<String> texts(View v) {
        layout(v);
        return AppDriver.texts(v, new ArrayList<String>());
    }
}
