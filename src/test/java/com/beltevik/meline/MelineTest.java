/*
 * Drives the app from launch through the home screen into the meline screen and checks it against
 * the local server: the device's own id is among the screen's texts, the two nearby drivers show
 * with no ripple, a message sent from a second websocket client lights exactly one ripple and
 * shows in the websocket drawer, and the speak dialog's QR image decodes to the share address
 * ending in that id. The helper speaking() is read before and after the push, so the same ripple
 * count shows the change. All waits run on the AppDriver's clock, so each step only sees work the
 * previous run() let finish.
 */
package com.beltevik.meline;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.MainActivity;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.meline.main.MelineMainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Meline from the home: the device's id and nearby drivers, a pushed message, the QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MelineTest {

    /** How many drivers around show the speaking ripple, of how many. */
    private static List<Integer> speaking(MelineMainActivity meline) {
        // Each child of this layout stands for one user; a child counts as a driver only if it
        // holds a ripple view, so any other child is skipped.
        android.view.ViewGroup home = meline.findViewById(R.id.activity_meline_main_rootuser);
        int shown = 0, drivers = 0;
        for (int i = 0; i < home.getChildCount(); i++) {
            android.view.View ripple = home.getChildAt(i).findViewById(R.id.meline_main_user_rippleview);
            drivers += ripple != null ? 1 : 0;
            // isShown is true only if the ripple and every ancestor are visible, so a ripple
            // hidden by its row counts as not speaking.
            shown += ripple != null && ripple.isShown() ? 1 : 0;
        }
        // A list so the test can compare its string form, e.g. one speaker of two drivers gives
        // "[1, 2]".
        return java.util.Arrays.asList(shown, drivers);
    }

    @Test
    public void melineShowsDriversMessagesAndQrCode() throws Exception {
        AppDriver driver = new AppDriver();
        // Permissions are granted before launch so the start-up checks do not stop on a permission
        // request.
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        driver.runUntil(MainActivity.class, 20000);
        driver.click(R.id.ll_meline);
        MelineMainActivity meline = driver.runUntil(MelineMainActivity.class, 5000);
        assertNotNull(meline);
        // Four seconds let the screen fetch the device id and the nearby drivers before its texts
        // are read.
        driver.run(4000);
        List<String> texts = AppDriver.texts(meline.getWindow().getDecorView(), new java.util.ArrayList<>());
        assertTrue(texts.toString(), texts.contains(sessioninfo.melineUUID));
        // the server's two meline devices stand near the stand-in's position; nobody speaks yet
        assertEquals("[0, 2]", speaking(meline).toString());

        // another driver speaks: its message comes to the app over the websocket
        String port = System.getProperty("beltevik.server").split(":")[1];
        // The port comes from the beltevik.server property, read as host:port, and the client
        // connects to the loopback address on it, with the X-Original-Host header the request
        // needs there.
        WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + port + "/")
                .header("X-Original-Host", "chat.example").build(), new WebSocketListener() { });
        // The login comes first so the server knows which device sends; the following minisay then
        // belongs to m-20001, the uuid the later checks look for.
        other.send("{\"act\":\"login\",\"uuid\":\"m-20001\"}");
        other.send("{\"act\":\"minisay\",\"type\":\"A\",\"url\":\"rtmp://m-20001\",\"uni\":\"u1\"}");
        // Two seconds let the pushed message reach the app and be shown before the client closes
        // with the normal close code 1000.
        driver.run(2000);
        other.close(1000, null);
        // only the one who speaks shows the ripple
        assertEquals("[1, 2]", speaking(meline).toString());
        driver.show(meline);
        driver.click(R.id.meline_main_drawlayout_websocket);
        texts = AppDriver.texts(meline.getWindow().getDecorView(), new java.util.ArrayList<>());
        // Any drawer text that contains the sender's uuid passes, so extra wording around it does
        // not matter.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("m-20001")));

        driver.click(R.id.activity_meline_main_speak);
        // The speak button opens a dialog whose image view holds the QR code as a bitmap drawable.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_meline_main_qrcode_iv);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Pixels are copied as ARGB ints row by row with a stride of the bitmap width, the layout
        // RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // read as the pure code it is: the finder search alone misses some ids' codes
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // PURE_BARCODE makes the reader take the whole image as the code, and the text must be
        // exactly the share prefix followed by the device id.
        assertEquals("https://share.example/id=" + sessioninfo.melineUUID, decoded);
    }
}
