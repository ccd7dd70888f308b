/* Part of the small working replacement for the app's backend (not the service's code): one websocket
 * connection. The heart socket (original host dev.service.example) takes {"act":"lg","token"} (answers
 * "ok:<uid>"; an older socket of the same user under another token gets the offline push "0x300{statuscode,msg}"), heartbeats
 * "0xD<liveid>" / "0xDM<liveid>" (remember the room), {"act":"record"} and {"act":"receipt","key"}; every
 * 0.5 s the server sends "0xP<ms>". Pushes (chat invites 0x101-0x104, payment 0x201 / 0x700, gifts 0xG,
 * mic 0xM<json>-\n-<key>) go through send(uid, text). The meline socket (host chat.example) takes
 * {"act":"login","uuid"}, {"act":"location","jd","wd"} and {"act":"minisay","type","url","uni"}, relayed to
 * the other meline devices with from_uuid, from_jd, from_wd (the message lasts while the sender stays
 * connected); "ping" is answered "pong". */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class BackendSocket extends WebSocketListener {

    static final List<BackendSocket> open = new CopyOnWriteArrayList<>();

    private final BackendState state;
    final boolean meline;
    WebSocket ws;
    volatile String uid;   // heart: the user; meline: the uuid
    volatile String token;   // heart: the log-in the socket was opened with
    volatile String liveId = "";

    BackendSocket(BackendState state, String host) {
        this.state = state;
        this.meline = host != null && host.startsWith("chat.");
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        ws = webSocket;
        open.add(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        synchronized (state) {
            message(webSocket, text);
        }
    }

    private void message(WebSocket webSocket, String text) {
        if (text.startsWith("0xDM")) {
            liveId = "M" + text.substring(4);
            return;
        }
        if (text.startsWith("0xD")) {
            liveId = text.substring(3);
            return;
        }
        if ("ping".equals(text)) {
            webSocket.send("pong");
            return;
        }
        JSONObject m;
        try {
            m = JSON.parseObject(text);
        } catch (Exception e) {
            return;
        }
        if (m == null) return;
        String act = m.getString("act");
        if ("lg".equals(act)) {
            String u = state.tokens.get(m.getString("token"));
            if (u == null) {
                webSocket.send("0x300" + status(5, "未登录"));
                return;
            }
            token = m.getString("token");
            for (BackendSocket s : open)   // a log-in elsewhere (another token) ends an older socket's
                if (s != this && !s.meline && u.equals(s.uid) && !token.equals(s.token)) {
                    s.ws.send("0x300" + status(3, "您的账号已在其他设备登录"));
                    s.uid = null;
                }
            uid = u;
            webSocket.send("ok:" + u);
        } else if ("record".equals(act)) {
            if (uid != null) state.users.get(uid).put("record", m);
        } else if ("login".equals(act) && meline) {
            uid = m.getString("uuid");
        } else if ("location".equals(act) && meline && state.meline.containsKey(uid)) {
            state.meline.get(uid).put("jd", m.getDoubleValue("jd"));
            state.meline.get(uid).put("wd", m.getDoubleValue("wd"));
        } else if ("minisay".equals(act) && meline && uid != null) {
            JSONObject me = state.meline.get(uid);
            if (me != null) me.put("uni", m.getString("uni"));
            m.put("from_uuid", uid);
            m.put("from_jd", me == null ? 0 : me.getDoubleValue("jd"));
            m.put("from_wd", me == null ? 0 : me.getDoubleValue("wd"));
            for (BackendSocket s : open)
                if (s != this && s.meline && s.uid != null) s.ws.send(m.toJSONString());
        }
        // "receipt": the client confirms a 0xM push; nothing is re-sent here, so nothing to clear
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        gone();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        gone();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        gone();
    }

    private void gone() {
        open.remove(this);
        if (meline && uid != null && state.meline.containsKey(uid)) state.meline.get(uid).remove("uni");
    }

    static String status(int code, String msg) {
        JSONObject s = new JSONObject(true);
        s.put("statuscode", code);
        s.put("msg", msg);
        return s.toJSONString();
    }

    /** sends to every heart socket of the user; false when the user has none */
    static boolean send(String uid, String text) {
        boolean sent = false;
        for (BackendSocket s : open)
            if (!s.meline && uid != null && uid.equals(s.uid)) sent |= s.ws.send(text);
        return sent;
    }

    static boolean online(String uid) {
        for (BackendSocket s : open) if (!s.meline && uid != null && uid.equals(s.uid)) return true;
        return false;
    }

    static void ping() {
        for (BackendSocket s : open) if (!s.meline) s.ws.send("0xP" + System.currentTimeMillis());
    }
}
