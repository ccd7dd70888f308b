/*
 * Holds one WebSocket to MelineConstant.MELINE_WEBSOCKET_URI while the service runs.
 * onStartCommand opens it if none exists. On open the listener sends a login frame carrying
 * sessioninfo.melineUUID. Each received text is parsed into a MelineMessage and posted on
 * HermesEventBus. After a close or a failure, connect is queued on mHandler for five seconds
 * later. isDestroyed and the removal of that pending runnable in onDestroy end the retry loop.
 */
package com.beltevik.meline.main;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.meline.base.MelineConstant;
import com.beltevik.meline.base.MelineLog;
import com.beltevik.meline.base.MelineMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 附近车友的 websocket：连上后用 uuid 登录，收到的消息以 MelineMessage 发出，
 * 每条收发都记一行 MelineLog(1, ..)；断开后 5 秒重连，服务停止时关闭。
 */
public class MelineService extends Service {

    private static final String TAG = MelineService.class.getSimpleName();
    /**
     * The WebSocket status code for a normal closure, used both when closing our socket and when
     * answering the server's close.
     */
    private static final int NORMAL_CLOSURE_STATUS = 1000;

    private OkHttpClient mOkHttpClient;
    private WebSocket mWebSocket;
    /**
     * Set in onDestroy. The close and failure callbacks check it so that no reconnect is queued
     * once the service is gone.
     */
    private boolean isDestroyed;
    /**
     * Takes the looper of the thread that creates the service, so reconnect runs there instead of
     * on OkHttp's callback thread.
     */
    private final Handler mHandler = new Handler();

    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // A read timeout of 0 disables the timeout, so a quiet but open socket is kept. The 30 s
        // ping keeps the link alive and lets OkHttp detect a dead one, which then arrives as
        // onFailure.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new com.beltevik.andnet.okhttp3.ServerRedirect())
                .readTimeout(0, TimeUnit.SECONDS)
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // mWebSocket is only nulled in onDestroy, so after the first start, later starts never
        // open a second socket, even if the first has failed. Recovery is left to the delayed
        // reconnect. START_NOT_STICKY means the system does not restart the service by itself
        // after killing it.
        if (mWebSocket == null) {
            connect();
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void connect() {
        Request request = new Request.Builder().url(MelineConstant.MELINE_WEBSOCKET_URI).build();
        // Replaces mWebSocket at once. newWebSocket returns immediately, and the result arrives
        // later through the listener.
        mWebSocket = mOkHttpClient.newWebSocket(request, new MelineWebSocketListener());
    }

    private void log(String msg) {
        Log.d(TAG, msg);
        HermesEventBus.getDefault().post(new MelineLog(1, msg));
    }

    @Override
    public void onDestroy() {
        // The flag is set and the pending reconnect removed before closing, so the onClosed this
        // close triggers cannot queue a new connection.
        isDestroyed = true;
        mHandler.removeCallbacks(reconnect);
        if (mWebSocket != null) {
            mWebSocket.close(NORMAL_CLOSURE_STATUS, null);
            mWebSocket = null;
        }
        super.onDestroy();
    }

    private class MelineWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Map<String, String> map = new HashMap<>();
            map.put("act", "login");
            // melineUUID is read at each open, so every reconnect logs in with whatever value it
            // holds at that moment.
            map.put("uuid", sessioninfo.melineUUID);
            String login = JSON.toJSONString(map);
            webSocket.send(login);
            log("连接成功，发送 " + login);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // The raw text is logged before parsing, so malformed frames still appear in the log.
            log("收到 " + text);
            try {
                MelineMessage message = JSON.parseObject(text, MelineMessage.class);
                // Frames that parse to null or have no act are dropped. Parse exceptions are only
                // printed, so one bad frame does not stop later ones.
                if (message != null && message.getAct() != null) {
                    HermesEventBus.getDefault().post(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Replying with our own close completes the closing handshake, after which OkHttp
            // calls onClosed.
            webSocket.close(NORMAL_CLOSURE_STATUS, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            log("连接关闭 " + code + " " + reason);
            if (!isDestroyed) {
                // A failed connect reports onFailure, which queues the next attempt, so retries
                // repeat every 5000 ms until the service is destroyed.
                mHandler.postDelayed(reconnect, 5000);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            log("连接失败 " + t.getMessage());
            if (!isDestroyed) {
                mHandler.postDelayed(reconnect, 5000);
            }
        }
    }
}
