/* Stand-in for the WeChat open SDK (not the vendor's code): a QR sign-in service in this process.
 * auth() opens a sign-in with a new ticket, draws its QR code (content
 * "https://qrconnect.example/confirm?appid=<appId>&ticket=<ticket>", PNG made with zxing) and reports
 * it through onAuthGotQrcode. The "phone" is whoever calls
 *   DiffDevOAuthFactory.getQrcodeContent()            the content of the QR code now shown, or null
 *   DiffDevOAuthFactory.confirmScan(content, agree)   scans it: onQrcodeScanned, then onAuthFinish with
 *       WechatAuth_Err_OK and the auth code (agree) or WechatAuth_Err_Cancel (refused); false when no
 *       open sign-in shows that content.
 * The auth code is the first 32 hex digits of SHA-256("<appId>:<ticket>"). stopAuth() closes the open
 * sign-in. Callbacks run on the main looper. */
package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DiffDevOAuthFactory {
    private static final DiffDevOAuth sOAuth = new DiffDevOAuth();

    public static IDiffDevOAuth getDiffDevOAuth() {
        return sOAuth;
    }

    public static String getQrcodeContent() {
        return sOAuth.content;
    }

    public static boolean confirmScan(String qrcodeContent, boolean agree) {
        return sOAuth.scan(qrcodeContent, agree);
    }

    private static class DiffDevOAuth implements IDiffDevOAuth {
        private final List<OAuthListener> listeners = new ArrayList<>();
        private String appId, ticket, content;

        @Override
        public synchronized boolean auth(String appId, String scope, String noncestr, String timestamp, String signature, OAuthListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            this.appId = appId;
            ticket = UUID.randomUUID().toString().replace("-", "");
            content = "https://qrconnect.example/confirm?appid=" + appId + "&ticket=" + ticket;
            final String shown = content;
            final byte[] png = qrcodePng(content);
            post(new Runnable() {
                @Override
                public void run() {
                    for (OAuthListener l : listeners()) {
                        l.onAuthGotQrcode(shown, png);
                    }
                }
            });
            return true;
        }

        @Override
        public synchronized boolean stopAuth() {
            ticket = null;
            content = null;
            return true;
        }

        @Override
        public synchronized void removeAllListeners() {
            listeners.clear();
        }

        synchronized boolean scan(String qrcodeContent, final boolean agree) {
            if (content == null || !content.equals(qrcodeContent)) {
                return false;
            }
            final String authCode = agree ? sha256(appId + ":" + ticket).substring(0, 32) : null;
            ticket = null;
            content = null;
            post(new Runnable() {
                @Override
                public void run() {
                    for (OAuthListener l : listeners()) {
                        l.onQrcodeScanned();
                    }
                    for (OAuthListener l : listeners()) {
                        l.onAuthFinish(agree ? OAuthErrCode.WechatAuth_Err_OK : OAuthErrCode.WechatAuth_Err_Cancel, authCode);
                    }
                }
            });
            return true;
        }

        private synchronized List<OAuthListener> listeners() {
            return new ArrayList<>(listeners);
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        private static byte[] qrcodePng(String text) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
                int w = matrix.getWidth(), h = matrix.getHeight();
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return out.toByteArray();
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String sha256(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
