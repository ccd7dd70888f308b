/* Part of the small working replacement for the app's backend (not the service's code): the data read
 * from backend-data.json and everything earlier requests changed (sessions, follows, subscriptions,
 * collections, profiles, rooms, mic queues, chats, orders, purchases, balances, bills). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

class BackendState {

    final JSONObject data;
    /** uid → user (data users plus the ones device log-in created) */
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();        // session token → uid
    final Map<String, String> devices = new LinkedHashMap<>();       // device id → uid
    final Map<String, String> accountTokens = new LinkedHashMap<>(); // account token → uid
    final Set<String> nonces = new HashSet<>();                      // QR log-in sessions handed out
    final Set<String> marks = new HashSet<>();                       // "kind:uid:id" follow/sub/collect/...
    final Map<String, JSONObject> rooms = new LinkedHashMap<>();     // liveid → live room
    final Map<String, List<String>> members = new LinkedHashMap<>(); // liveid → audience reported in the room
    final Map<String, JSONObject> chats = new LinkedHashMap<>();     // crid → one-to-one chat
    final Map<String, JSONObject> orders = new LinkedHashMap<>();    // order id → payment
    final Map<String, List<JSONObject>> bills = new LinkedHashMap<>(); // uid → asset records
    final Map<String, JSONObject> meline = new LinkedHashMap<>();    // meline uuid → device
    final AtomicLong ids = new AtomicLong(900000);
    private final SecureRandom random = new SecureRandom();

    BackendState() {
        data = JSON.parseObject(load(), com.alibaba.fastjson.parser.Feature.OrderedField);
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("uid"), u);
        }
        for (Object o : data.getJSONArray("meline")) meline.put(((JSONObject) o).getString("uuid"), (JSONObject) o);
        for (Object o : data.getJSONArray("lives")) {
            JSONObject r = (JSONObject) o;
            r.put("flg", 1);
            r.put("room_type", "live");
            r.put("start", System.currentTimeMillis() / 1000);
            rooms.put(r.getString("liveid"), r);
        }
    }

    private static String load() {
        try (InputStream in = BackendState.class.getResourceAsStream("/backend/backend-data.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
            return new String(Files.readAllBytes(Paths.get("stubs/backend/backend-data.json")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("backend-data.json", e);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    JSONArray list(String key) {
        JSONArray a = data.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    JSONObject find(String key, String field, Object value) {
        for (Object o : list(key)) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(j.get(field)).equals(String.valueOf(value))) return j;
        }
        return null;
    }

    /** device log-in: the device keeps its user; a new device gets a new user from "newuser" */
    synchronized JSONObject deviceUser(String device) {
        String uid = devices.get(device);
        if (uid == null) {
            JSONObject u = data.getJSONObject("newuser").clone();
            uid = newId();
            u.put("uid", uid);
            u.put("nick", u.getString("nick") + uid.substring(uid.length() - 4));
            users.put(uid, u);
            devices.put(device, uid);
        }
        return users.get(uid);
    }

    synchronized boolean mark(String kind, String uid, String id, boolean on) {
        String k = kind + ":" + uid + ":" + id;
        return on ? marks.add(k) : marks.remove(k);
    }

    synchronized boolean marked(String kind, String uid, String id) {
        return marks.contains(kind + ":" + uid + ":" + id);
    }

    synchronized List<String> marks(String kind, String uid) {
        List<String> l = new ArrayList<>();
        String p = kind + ":" + uid + ":";
        for (String m : marks) if (m.startsWith(p)) l.add(m.substring(p.length()));
        return l;
    }

    synchronized int countMarked(String kind, String id) {
        int n = 0;
        for (String m : marks) if (m.startsWith(kind + ":") && m.endsWith(":" + id)) n++;
        return n;
    }

    /** moves coins; false (and nothing changes) when the payer has too few */
    synchronized boolean spend(JSONObject u, int coin, JSONObject to, String what) {
        if (coin < 0 || u.getIntValue("coin") < coin) return false;
        u.put("coin", u.getIntValue("coin") - coin);
        bill(u, "asset", "2", what, coin);
        if (to != null && coin > 0) {
            to.put("le_coin", to.getIntValue("le_coin") + coin);
            bill(to, "asset", "1", what, coin);
        }
        return true;
    }

    /** a bill row: list asset (type 1 in, 2 out, 3 gift given), getgift (type le_coin) or givegift (type coin) */
    synchronized JSONObject bill(JSONObject u, String list, String type, String title, int coin) {
        JSONObject b = new JSONObject(true);
        b.put("id", newId());
        b.put("list", list);
        b.put("type", type);
        b.put("title", title);
        b.put("coin", String.valueOf(coin));
        b.put("order_num", "0");
        b.put("date_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        bills.computeIfAbsent(u.getString("uid"), k -> new ArrayList<>()).add(0, b);
        return b;
    }
}
