/*
 * Keeps one OkHttp WebSocket open to a fixed server and drives a heartbeat from a main-thread
 * Handler, alongside a repeating TCP reachability probe and a position upload. onStartCommand
 * opens the socket. The listener logs in on open, starts a heartbeat tick on each "ok:" reply,
 * records server timestamps from "0xP" frames and forwards decoded frames over HermesEventBus.
 * Each tick compares the last two server timestamps: if none arrived since the previous tick it
 * reconnects, otherwise it sends the live id and a statistics record, uploads position and re-arms
 * itself. Longer frames are also routed by their first five characters to postMsg on the Handler,
 * or reposted as events, depending on which activity exists and whether the app is in the
 * background.
 */
package com.beltevik.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.LockScreenActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.okhttp3.ServerRedirect;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.ContentBean;
import com.beltevik.bean.hdylbean.HdylLianMaiBean;
import com.beltevik.bean.status;
import com.beltevik.common.common;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.main.ActivityCollector;
import com.beltevik.main.BaseActivity;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveGiftBean;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ChatEvent;
import com.beltevik.model.event.ContentEvent;
import com.beltevik.model.event.HdylConnMsgEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.NetDelayEvent;
import com.beltevik.model.event.OfflineInfoEvent;
import com.beltevik.model.event.ResetHeartEvent;
import com.beltevik.util.statistic.StatisticUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 心跳服务
 */

public class HdylHeartService extends Service {

    /**
     * Built from the runtime class, so every Log call here is tagged with the simple class name.
     */
    private String TAG = getClass().getSimpleName();

    private final String WS_URI = "ws://dev.service.example:7272";
    /**
     * Standard WebSocket close code for a normal shutdown, sent by closeWebSocket.
     */
    private final int NORMAL_CLOSURE_STATUS = 1000;

    /**
     * Created once in onCreate and reused by every connect(); each new socket shares its 5 s
     * timeouts and ServerRedirect interceptor.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * The current connection, or null when none. Listener callbacks compare their own socket
     * against this field, so events from an older, replaced socket cannot clear a newer one.
     */
    private WebSocket mWebSocket;

    /**
     * LAST holds the server time that was current at the previous heartbeat send, and CURRNET
     * holds the newest value from a "0xP" frame. Both are -1 until one arrives, and connect()
     * resets both to -1.
     */
    private long SOCKET_SERVER_TIME_LAST = -1;
    private long SOCKET_SERVER_TIME_CURRNET = -1;

    /**
     * A no-argument Handler binds to the looper of the constructing thread, which for a service is
     * the main thread, so every case below and every postMsg call runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Heartbeat tick, started by "ok:" replies and resetWebsocketHeart and re-armed at
                // the end of each successful pass.
                case 256: // 发送心跳
                    // 这个判断是个保险判断
                    try {
                        Log.e(TAG, "handleMessage: " + SOCKET_SERVER_TIME_CURRNET + "---" + SOCKET_SERVER_TIME_LAST);
                        // Example: a 0xP frame sets CURRNET to 500 while LAST is -1, so the tick
                        // sends and sets LAST to 500. If a 0xP frame with 510 arrives before the
                        // next tick, the tick sends again. If none arrives, 500 == 500, so
                        // connect() runs and the break skips uploadPos and the re-arm. The chain
                        // then restarts from the new connection's "ok:" reply. While CURRNET is
                        // still -1, no reconnect is forced.
                        if (SOCKET_SERVER_TIME_CURRNET != -1 && SOCKET_SERVER_TIME_CURRNET == SOCKET_SERVER_TIME_LAST) {
                            connect();
                            break;
                        } else {
                            // 的上一次的和当前的比较  如果相等  说明已断网 未收到服务器ping然后更新下一次的值
                            if (mWebSocket != null) {
                                // Id status 2 sends "0xDM" plus the live id without its first
                                // character; other statuses send "0xD" plus the full id. If the id
                                // is null or empty, the exception lands in the catch below and
                                // this tick does not re-arm.
                                if(Myself.get().getIdStatus()==2){
                                    mWebSocket.send("0xDM"+ Hdyl.CUR_lIVE_ID.substring(1));
                                    Log.d(TAG, "WebSocket HandlerMsg  0xD:M"+ Hdyl.CUR_lIVE_ID.substring(1)+" ["+SOCKET_SERVER_TIME_LAST+"] ["+SOCKET_SERVER_TIME_CURRNET+"]");
                                }else {
                                    mWebSocket.send("0xD" + Hdyl.CUR_lIVE_ID);
                                }
                                // Statistics record sent with every heartbeat. rid, tp and lid
                                // come from StatisticUtils only when a type is set and PARAMS is
                                // non-null; otherwise the "none" constants are sent and lid is
                                // omitted.
                                Map<String, String> map = new HashMap<>();
                                map.put("act", "record");
                                if (StatisticUtils.TYPE!=StatisticUtils.TYPE_NONE&&StatisticUtils.PARAMS!=null) {
                                    map.put("rid", String.valueOf(StatisticUtils.RES));
                                    map.put("tp", String.valueOf(StatisticUtils.TYPE));
                                    map.put("lid", StatisticUtils.PARAMS);
                                }else {
                                    map.put("rid", String.valueOf(StatisticUtils.RES_NONE));
                                    map.put("tp", String.valueOf(StatisticUtils.TYPE_NONE));
                                }
                                String s = JSON.toJSONString(map);
                                mWebSocket.send(s);
                                Log.d(TAG, "WebSocket HandlerMSG = " + s+" 0xD:"+Hdyl.CUR_lIVE_ID+" ["+SOCKET_SERVER_TIME_LAST+"] ["+SOCKET_SERVER_TIME_CURRNET+"]");
                                // Remembers the timestamp this tick acted on, so the next tick can
                                // tell whether the server has sent a fresh one.
                                SOCKET_SERVER_TIME_LAST = SOCKET_SERVER_TIME_CURRNET;
                            }
                        }
                        // Position upload runs on each successful tick but only sends when the
                        // coordinates or angle changed.
                        uploadPos();
                        if (mHandler != null) {
                            // Re-arms the tick 10 s later. An "ok:" reply also posts an immediate
                            // tick.
                            mHandler.sendEmptyMessageDelayed(256, 10 * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Result of the reachability probe. Calling net_connect first keeps the probe
                // looping: each result starts the next probe, whose result is delivered 4 s after
                // that probe finishes.
                case 768: // 网络延迟检测结果
                    net_connect();
                    // The worker thread stored a boxed long in milliseconds, capped at 3000.
                    long msgnet = (long) msg.obj;
                    HermesEventBus.getDefault().post(new NetDelayEvent(11, Hdyl.Connect_net, msgnet));
                    // 3000 is what ping returns on timeout, failure or no network. Any faster
                    // result while no socket exists reopens the connection; this is how the
                    // service recovers after onFailure nulls mWebSocket.
                    if (msgnet != 3000 && mWebSocket == null) {
                        connect();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private SimpleDateFormat sdf;
    private File mFile;
    /**
     * Directory under external storage; it is only combined into mFile here and is not created by
     * this class.
     */
    private final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/beltevik/mapIcon/logfile";

    @Override
    public void onCreate() {
        super.onCreate();
        // The file name embeds the start time to the minute, as in "InCar-<yyyy-MM-dd HH:mm>.log".
        mFile = new File(FILE_PATH, "InCar-" + getFileName() + ".log");
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Connect, read and write timeouts are all 5 s. Requests made by this client, including
        // the WebSocket handshake, go through the ServerRedirect interceptor.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ServerRedirect())
                .readTimeout(5000l, TimeUnit.MILLISECONDS)
                .writeTimeout(5000l, TimeUnit.MILLISECONDS)
                .connectTimeout(5000l, TimeUnit.MILLISECONDS)
                .build();
        // Enables the ResetHeartEvent and HdylEvent subscribers; onDestroy unregisters to match.
        HermesEventBus.getDefault().register(this);
        // Holds keys of "0xM" messages already delivered. It is created only here, so it spans
        // reconnects for the life of the service.
        lianmaiMsgLists = new ArrayList<>();
        // Used by postMsg to decide whether an invitation must start the lock-screen activity.
        km = (KeyguardManager) InCarApplication.getInstance().getSystemService(KEYGUARD_SERVICE);
    }

    /**
     * Set once, so repeated start commands reconnect the socket without starting a second probe
     * loop.
     */
    private boolean netProbeStarted;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command drops any current socket and opens a fresh one.
        closeWebSocket();
        connect();
        /** 首次启动主服务的同时也会进行网络连接,进行ping   防止后面websockt的断网,还能重连  **/
        if (!netProbeStarted) {
            netProbeStarted = true;
            net_connect();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    /**
     * 获取文件名
     */
    public String getFileName() {
        // Minute precision means two starts within the same minute produce the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(System.currentTimeMillis()));//当前时间

    }

    /**
     * Stops any pending tick and resets both timestamps to -1 so the first tick after reconnecting
     * cannot see a stale match. It then closes the old socket and starts a new one. newWebSocket
     * returns at once and connects in the background, so mWebSocket is set before the socket is
     * open. Exceptions are only printed.
     */
    public void connect() {
        try {
            Log.d(TAG, "WebSocket Connect: connect");
            if (mHandler != null) {
                mHandler.removeMessages(256);
            }
            SOCKET_SERVER_TIME_LAST = -1;
            SOCKET_SERVER_TIME_CURRNET = -1;
            closeWebSocket();
            Request request = new Request.Builder().url(WS_URI).build();
            mWebSocket = mOkHttpClient.newWebSocket(request, new HdylHeartService.MyWebSocketListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Handler's main thread. It acts on "0x101" (an incoming chat invitation) and
     * "0x104" (its cancellation); any other identifier falls through the switch and does nothing.
     */
    private void postMsg(final String identification, final String text) {

        Log.e(TAG, "WebSocket postMsg identification = [" + identification + "], payload = [" + text + "]");
        switch (identification) {
            case "0x101":
                // Skips the five-character identifier. The JSON fills the shared Hdyl fields and
                // CurLiveInfo.crid_vrid, and a missing key stops filling at that point, with the
                // exception printed.
                String json = text.substring(5, text.length());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Hdyl.from_id = jsonObject.getString("from");
                    Hdyl.nick = jsonObject.getString("nick");
                    Hdyl.head = jsonObject.getString("head");
                    Hdyl.tags = jsonObject.getString("tag");
                    Hdyl.sex = jsonObject.getInt("sex");
                    Hdyl.ltType = "" + jsonObject.getInt("lttype");
                    CurLiveInfo.crid_vrid = jsonObject.getString("crid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When the keyguard restricts input, LockScreenActivity is started from the
                // service context, which requires FLAG_ACTIVITY_NEW_TASK. Both inner branches then
                // broadcast the same "showReceiveChatInvitView" action.
                if (km.inKeyguardRestrictedInputMode()) {   // 黑屏

                    Intent alarmIntent = new Intent(InCarApplication.getContext(), LockScreenActivity.class);
                    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    InCarApplication.getContext().startActivity(alarmIntent);

                    if (km.isKeyguardLocked()) {// 亮屏
                        Log.e(TAG, "亮屏 弹出界面  ");
                        Intent intent = new Intent();
                        intent.setAction("showReceiveChatInvitView");
                        sendBroadcast(intent);
                    } else {
                        Log.e(TAG, "亮屏 打开屏幕（如果需要滑动 看是否有功能 直接打开主界面）没有 则需要弹出界面");
                        Intent intent = new Intent();
                        intent.setAction("showReceiveChatInvitView");
                        sendBroadcast(intent);
                    }

                } else {
                    // On an unlocked screen, the invitation view is broadcast and the full raw
                    // frame is also passed to the current activity's showLiveCost, cast to
                    // BaseActivity.
                    Log.e(TAG, "亮屏幕" +
                            ": ");
                    Intent intent = new Intent();
                    intent.setAction("showReceiveChatInvitView");
                    sendBroadcast(intent);

                    if (common.getInstance().getCurrentActivity() != null) {
                        ((BaseActivity) common.getInstance().getCurrentActivity()).showLiveCost(text);
                    }
                }
                break;
            // Cancellation: the invitation view is removed by broadcast, any Hdyl dialog on the
            // current activity is dismissed, and a toast-style note is shown.
            case "0x104":
                Intent intent = new Intent("removeReceiveChatInvitView");
                sendBroadcast(intent);
                if (common.getInstance().getCurrentActivity() != null) {
                    ((BaseActivity) common.getInstance().getCurrentActivity()).dismissHdylDialog();
                }
                common.shownote("对方已经取消了聊天邀请");
                break;
        }
    }

    KeyguardManager km;


    /**
     * Only drops the reference without sending a close frame; it is used after onFailure, when the
     * socket has already failed.
     */
    private void resetWebSocket() {
        synchronized (HdylHeartService.class) {
            Log.d(TAG, "WebSocket   resetWebSocket() called  ");
            mWebSocket = null;
        }
    }

    /**
     * 关闭WebSocket连接
     */
    public synchronized void closeWebSocket() {
        if (mWebSocket != null) {
            Log.d(TAG, "WebSocket   closeWebSocket() called  ");
            mWebSocket.close(NORMAL_CLOSURE_STATUS, null);
            mWebSocket = null;
        }
    }


    /**
     * 重置心跳：已连接则立即发送心跳，否则重新连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void resetWebsocketHeart(ResetHeartEvent event) {
        if (mWebSocket != null) {
            Log.d(TAG, "WebSocket   eventbus resetWebsocketHeart called  ");
            if (mHandler != null) {
                mHandler.removeMessages(256);
                mHandler.sendEmptyMessage(256);
            }
        } else {
            connect();
        }
    }

    /**
     * 回调接口监听
     */
    private class MyWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // 连接成功后发送登录信息
            Log.e(TAG, "WebSocket Listener onOpen");
            // The first frame after opening is the login {"act":"lg","token":...} built from
            // sessioninfo.token. The server's "ok:" replies then start the heartbeat.
            try {
                Map<String, String> map = new HashMap<>();
                map.put("act", "lg");
                map.put("token", sessioninfo.token);

                mWebSocket.send(JSON.toJSONString(map));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Log.e(TAG, "WebSocket Listener onClosing()  [" + code + "], reason = [" + reason + "]");
            // The identity check stops a closing old socket from shutting down the connection that
            // replaced it.
            if (webSocket == mWebSocket) closeWebSocket();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Log.e(TAG, "WebSocket Listener onClosed() [" + code + "], reason = [" + reason + "]");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            try {
                Log.e(TAG, "WebSocket Listener onFailure:Message  " + t.getMessage() + "  getCause  " + t.getCause() + "   response  " + response);
                // The same identity check applies, then the reference is nulled. The 768 probe
                // loop sees the null and reconnects once the server is reachable.
                if (webSocket == mWebSocket) resetWebSocket();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(final WebSocket webSocket, final String text) {
            super.onMessage(webSocket, text);

            Log.e(TAG, "WebSocket Listener onTextMessage:  [" + text + "]");

            /** 返回是ok:  表示心跳 **/
            if (text.length() >= 3) {
                String head = text.substring(0, 3);
                switch (head) {
                    case "ok:":
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(256);
                        }
                        break;

                    case "0xC":
                        Type contentType = new TypeToken<ContentBean>() {
                        }.getType();
                        ContentBean contentBean = new Gson().fromJson(text.substring(3, text.length()), contentType);
                        HermesEventBus.getDefault().post(new ContentEvent(contentBean));
                        break;

                    case "0xP":
                        // The server timestamp consumed by the heartbeat comparison. The early
                        // return keeps these frames out of the five-character routing. A
                        // non-numeric value throws here, since this case has no catch.
                        SOCKET_SERVER_TIME_CURRNET = Long.parseLong(text.substring(3, text.length()));
                        return;

                    // The gift is always posted. A ChatEvent carrying its gif and gid is also
                    // posted while a chat or chat audit is in progress.
                    case "0xG":
                        try {
                            Type type = new TypeToken<LiveGiftBean>() {
                            }.getType();
                            LiveGiftBean liveGiftBean = new Gson().fromJson(text.substring(3, text.length()), type);
                            HermesEventBus.getDefault().post(liveGiftBean);
                            if (Hdyl.isNowChatting || Hdyl.isInChatingAudit) {
                                HermesEventBus.getDefault().post(new ChatEvent("showGift", liveGiftBean.getG().getGif(), liveGiftBean.getG().getGid()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    /** 获取发过来的连麦数据 */
                    case "0xM":
                        try {
                            String[] parts;

                            Type type = new TypeToken<HdylLianMaiBean>() {
                            }.getType();
                            String payload = text.substring(3, text.length());

                            // The regex matches a literal hyphen, backslash, "n", hyphen. For
                            // example, `{...}-\n-12345` gives parts[0] = the JSON and parts[1] =
                            // "12345".
                            parts = payload.split("-\\\\n-");
                            HdylLianMaiBean lianMaiBean = new Gson().fromJson(parts[0], type);
                            // With a key, a receipt {"act":"receipt","key":...} is sent every
                            // time. A key already in the list returns before posting, so a resent
                            // message is acknowledged but delivered only once. Without a key, the
                            // bean is posted with no receipt.
                            if (parts.length >= 2) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("act", "receipt");
                                hashMap.put("key", parts[1]);

                                if (lianmaiMsgLists.contains(Long.parseLong(parts[1]))) {
                                    mWebSocket.send(JSON.toJSONString(hashMap));
                                    return;
                                } else {
                                    lianmaiMsgLists.add(Long.parseLong(parts[1]));
                                    lianMaiBean.setMsgIdentify(Long.parseLong(parts[1]));
                                    mWebSocket.send(JSON.toJSONString(hashMap));
                                }
                            }
                            HermesEventBus.getDefault().post(lianMaiBean);
                            // 正常连麦
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Skips five characters and posts the status as a sticky event, so subscribers
                    // that register later still receive the latest offline info.
                    case "0x3":
                        String s = text.substring(5);
                        status offlineStatus = JsonApi.getObject(s, status.class);
                        HermesEventBus.getDefault().postSticky(new OfflineInfoEvent(offlineStatus));
                        break;
                    // Only the "ret" string is forwarded, as HdylEvent code 39.
                    case "0x7":
                        String json = text.substring(5, text.length());
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            HermesEventBus.getDefault().post(new HdylEvent(39, jsonObject.getString("ret")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            // Shorter frames are only passed to showTest.
            if (text.length() >= 5) {
                final String identification = text.substring(0, 5);
                common.showTest(identification);
                // If HdylMapAcitivity exists and the app is in the background, postMsg runs on the
                // Handler; in the foreground, a HdylConnMsgEvent is posted for the activities
                // instead. If HdylMapAcitivity does not exist, postMsg is used. The else branch
                // below repeats this rule with MainActivity.
                if (common.isMapOrMain()) {//在地图或者极简  或者连麦
                    if (ActivityCollector.isActivityExist(HdylMapAcitivity.class)) {//极简
                        if (Hdyl.isAppBackground()) {
                            if (mHandler != null) {
                                // Posting to the Handler moves postMsg off the socket thread onto
                                // the main thread, where it starts activities and sends
                                // broadcasts.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        postMsg(identification, text);
                                    }
                                });
                            }
                        } else {
                            HermesEventBus.getDefault().post(new HdylConnMsgEvent(text));
                        }
                    } else {
                        // 地图
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    postMsg(identification, text);
                                }
                            });
                        }
                    }
                } else {//播放音乐界面
                    if (ActivityCollector.isActivityExist(MainActivity.class)) {

                        if (Hdyl.isAppBackground()) {
                            // When isMap is set, media is saved and reset before the invitation is
                            // shown. A running player is marked as stopped by the app, and
                            // isMusicPlay is cleared.
                            if (Hdyl.isMap) {
                                HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                                if (Hdyl.isMusicPlay) {
                                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                                    Hdyl.isMusicPlay = false;
                                }
                            }
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        postMsg(identification, text);
                                    }
                                });
                            }
                        } else {
                            HermesEventBus.getDefault().post(new HdylConnMsgEvent(text));
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    postMsg(identification, text);
                                }
                            });
                        }
                    }
                }
            } else {
                common.showTest(text);
            }
        }
    }

    /**
     * Only grows; entries are never removed.
     */
    private ArrayList<Long> lianmaiMsgLists;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHdylEvent(HdylEvent event) {
        if (event != null) {
            switch (event.getMsg()) {
                // Code 35 forces a fresh connection; other codes are ignored here.
                case 35: // 重连
                    Log.e(TAG, "重连");
                    closeWebSocket();
                    connect();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes the socket, unregisters from the bus, clears pending Handler messages and nulls
        // the Handler. The posting sites shown check mHandler for null, so a probe thread that
        // finishes later posts nothing.
        super.onDestroy();
        closeWebSocket();
        HermesEventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeMessages(256);
            mHandler.removeMessages(4096);
            mHandler.removeMessages(768);
            mHandler = null;
        }
    }

    /**
     * The blocking probe runs on a new thread. Its result returns to the Handler as message 768
     * after a 4 s delay, which paces the loop.
     */
    private void net_connect() {
        if (Hdyl.Connect_net != -1 || Hdyl.Connect_net != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The URL goes through ServerRedirect.url before ping reads its host and
                        // port. URL.getPort gives -1 when the URL states no port.
                        long time = ping(new URL(ServerRedirect.url("http://ping.service.example:80/")), getApplicationContext());
                        Log.d(TAG, "WebSock PING http://ping.service.example:80/ [" + Hdyl.Connect_net + "]  [" + time + "]");

                        Message msg = new Message();
                        msg.what = 768;
                        msg.obj = time;
                        if (mHandler != null) {
                            mHandler.sendMessageDelayed(msg, 4 * 1000);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }


    }

    private long dnsResolved;
    private long probeFinish;

    /**
     * Measures a plain TCP connect to the URL's host and port, in milliseconds. For example, a 120
     * ms connect returns 120. No network, a 3 s timeout or any exception returns 3000, and longer
     * measurements are capped at 3000.
     */
    public long ping(URL weburl, Context ctx) {
        if (NetUtils.isNetworkConnected(ctx)) {
            try {
                dnsResolved = System.currentTimeMillis();
                Socket socket = new Socket();
                SocketAddress remoteAddr = new InetSocketAddress(weburl.getHost(), weburl.getPort());
                // Connect timeout is 3 s, which matches the 3000 cap.
                socket.connect(remoteAddr, 3 * 1000);//连接超时时间是3s
                socket.close();
                probeFinish = System.currentTimeMillis();

            } catch (Exception e) {
                e.printStackTrace();
                return 3 * 1000;
            }
            long time = probeFinish - dnsResolved;
            return time > 3 * 1000 ? 3 * 1000 : time;
        } else {
            return 3 * 1000;// 不能上网
        }
    }


    /**
     * Values from the last upload. Starting at 0, 0 and 90 means the first tick uploads unless the
     * current readings equal those exactly.
     */
    private double lastLat = 0, lastLng = 0, angle = 90;

    private void uploadPos() {
        // Exact double comparison, so any change in latitude, longitude or angle triggers an
        // upload.
        if ((lastLat != InCarApplication.myLatitude || lastLng != InCarApplication.myLongitude || angle != InCarApplication.directionAngle)) {
            RequestParams params = new RequestParams("act", "location");
            params.add("lat", InCarApplication.myLatitude);
            params.add("lng", InCarApplication.myLongitude);
            params.add("angle", InCarApplication.directionAngle);
            // Recorded before the request completes, so a failed post is not repeated until the
            // position changes again.
            lastLat = InCarApplication.myLatitude;
            lastLng = InCarApplication.myLongitude;
            angle = InCarApplication.directionAngle;
            Net.post("http://api.service.example//hdyl/act", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    // On status 1, the body is parsed as JSON, and an "online" value of 0 makes
                    // the service reconnect its socket.
                    if (result.getStatus() == 1) {
                        try {
                            JSONObject jo = new JSONObject(result.getResult());
                            int status = jo.getInt("online");
                            if (status == 0) {
                                connect();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, "WebSocket uploadPos");

        }
    }
}
