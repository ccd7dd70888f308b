/*
 * Sets the connectivity state under the running home screen and broadcasts it, as the platform
 * does, then checks the top bar. With no active network it must show the no-network text and hide
 * the network icon; with a connected Wi-Fi network it must show the icon and hide the no-network
 * group.
 */
package com.beltevik.ads;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BroadcastManager's callbacks: the network's state, as the platform broadcasts it, in the home's top bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class NetBroadcastTest {

    @Test
    public void theTopBarShowsTheNetworkLostAndBack() {
        AppDriver d = new AppDriver();
        d.grantAll();
        d.launch();
        d.passSplash();
        MainActivity main = d.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        // Lets the home screen finish its startup work before the network state changes.
        d.run(2000);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The new state is set first and then announced, so the receiver reads it when the
        // broadcast arrives.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the main looper so the broadcast is delivered and the views update.
        d.run(500);
        TextView none = main.findViewById(R.id.common_topbar_nowang);
        assertTrue(none.isShown());
        assertEquals("无网络", none.getText().toString());
        assertFalse(main.findViewById(R.id.common_topbar_wang).isShown());

        // A connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        d.run(500);
        assertTrue(main.findViewById(R.id.common_topbar_wang).isShown());
        // The container of the no-network text is checked here, so the whole group must be hidden,
        // not only its text.
        assertFalse(main.findViewById(R.id.common_topbar_nowang_ll).isShown());
    }
}
