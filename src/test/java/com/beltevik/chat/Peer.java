/*
 * Acts as a second user against the test server started through AppDriver. The constructor signs
 * in a device id over HTTP, keeps the returned token and id, and opens a WebSocket that sends the
 * token as soon as it opens. Every text frame on that socket is appended to pushes. Tests read
 * pushes through waitFor, call acts with post, and must call close to end the socket.
 */
package com.beltevik.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Another user of the replacement server: signs in as a new device, keeps a heart socket, calls acts. */
class Peer {
    /**
     * The 5 s read timeout bounds every post, so a server that never answers fails the test with
     * an IllegalStateException instead of hanging it.
     */
    final OkHttpClient http = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
    final String base = "http://127.0.0.1:" + AppDriver.startServer();
    /**
     * The socket listener appends on OkHttp's thread while waitFor reads on the test thread. The
     * copy-on-write list lets both happen without locking.
     */
    final List<String> pushes = new CopyOnWriteArrayList<>();
    String token, uid;
    WebSocket ws;

    /**
     * The sign-in post runs while token is still null, so it carries no token field. Every later
     * post carries the token returned here.
     */
    Peer(String device) {
        JSONObject d = post("/system/dologin_token", "deviceidnew", device).getJSONObject("data");
        token = d.getString("token");
        uid = d.getString("id");
        // The socket has to be opened after token is set, because onOpen sends the token.
        open();
    }

    private void open() {
        ws = http.newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + AppDriver.startServer())
                .header("X-Original-Host", "dev.service.example").build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket w, Response r) {
                w.send("{\"act\":\"lg\",\"token\":\"" + token + "\"}");
            }

            @Override
            public void onMessage(WebSocket w, String text) {
                pushes.add(text);
            }
        });
        // Blocks for up to 5 s until a push starting with "ok:" arrives. If none comes,
        // construction still finishes, with null as the result.
        waitFor("ok:");
    }

    /**
     * The arguments are alternating field names and values. An odd count throws
     * ArrayIndexOutOfBoundsException on the last name. The HTTP status is not checked; the body is
     * parsed as JSON whatever the status.
     */
    JSONObject post(String path, String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        if (token != null) b.add("token", token);
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        try (Response r = http.newCall(new Request.Builder().url(base + path).post(b.build()).build()).execute()) {
            return JSON.parseObject(r.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the newest push that starts with the head, waiting up to 5 s; null when none came */
    String waitFor(String head) {
        // 50 rounds of 100 ms sleeps give about 5 s of wall-clock time. An interrupt restores the
        // flag and keeps polling, so the loop still runs all of its rounds.
        for (int t = 0; t < 50; t++) {
            // The search runs from the newest push backwards, so with several matches the latest
            // one is returned.
            for (int i = pushes.size() - 1; i >= 0; i--) if (pushes.get(i).startsWith(head)) return pushes.get(i);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    void close() {
        // Close code 1000 is the WebSocket normal closure.
        ws.close(1000, null);
    }
}
