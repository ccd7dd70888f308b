/* Part of the small working replacement for the app's backend (not the service's code): routes every
 * request by path (repeated slashes folded) and "act" / "cmd" / "service" to a small handler over
 * BackendState. Bodies: a flat JSON object, multipart/form-data or a query string. Replies: flat JSON with
 * "status":{"statuscode":0 ok,"msg"} (the sxb2 calls: errorCode/errorInfo; meline: ret 200). Values
 * "@/..." in the data become http URLs on this server; /media/*.mp3, /live/<n>/*.m3u8, *.png|jpg, /lrc/<id>.lrc and
 * download.php are made here. Upgrade requests become websockets (BackendSocket). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

class BackendDispatcher extends Dispatcher {

    final BackendState state;
    volatile String base = "";

    BackendDispatcher(BackendState state) {
        this.state = state;
    }

    @Override
    public MockResponse dispatch(RecordedRequest req) {
        if ("websocket".equalsIgnoreCase(req.getHeader("Upgrade")))
            return new MockResponse().withWebSocketUpgrade(new BackendSocket(state, req.getHeader("X-Original-Host")));
        try {
            HttpUrl url = req.getRequestUrl();
            String path = url.encodedPath().replaceAll("/{2,}", "/");
            JSONObject p = params(req, url);
            if (path.startsWith("/update/")) return pkg(path, req.getHeader("RANGE"));
            Object r;
            synchronized (state) {
                r = route(path, p);
            }
            if (r instanceof MockResponse) return (MockResponse) r;
            if (r == null) return new MockResponse().setResponseCode(404).setBody("{\"status\":{\"statuscode\":404,\"msg\":\"no such call\"}}");
            String text = (r instanceof String ? (String) r : JSON.toJSONString(r)).replace("\"@/", "\"" + base + "/");
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(text);
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(fail(500, String.valueOf(e)).toJSONString());
        }
    }

    // ---------------------------------------------------------------- request parsing

    private static JSONObject params(RecordedRequest req, HttpUrl url) {
        JSONObject p = new JSONObject(true);
        for (String n : url.queryParameterNames()) p.put(n, url.queryParameter(n));
        Buffer body = req.getBody();
        if (body == null || body.size() == 0) return p;
        byte[] bytes = body.readByteArray();
        String type = String.valueOf(req.getHeader("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                int n = part.indexOf("name=\"");
                if (h < 0 || n < 0 || n > h) continue;
                String name = part.substring(n + 6, part.indexOf('"', n + 6));
                String value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
                if (part.substring(0, h).contains("filename=\"")) p.put(name + "_size", value.length());
                else value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                p.put(name, value);
            }
        } else {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) p.putAll(JSON.parseObject(text));
            else if (!text.isEmpty()) {
                HttpUrl q = HttpUrl.parse("http://x/?" + text);
                if (q != null) for (String n : q.queryParameterNames()) p.put(n, q.queryParameter(n));
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- replies

    static JSONObject ok() {
        JSONObject r = new JSONObject(true);
        r.put("status", status(0, "ok"));
        return r;
    }

    static JSONObject ok(String key, Object value) {
        JSONObject r = ok();
        r.put(key, value);
        return r;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("status", status(code, msg));
        return r;
    }

    private static JSONObject status(int code, String msg) {
        JSONObject s = new JSONObject(true);
        s.put("statuscode", code);
        s.put("msg", msg);
        return s;
    }

    private static final JSONObject NOT_LOGGED_IN = fail(5, "请先登录");

    /** the page (p or page, from 1; p=0 or no p with limit: all) of the list */
    private static JSONArray page(List<?> all, JSONObject p) {
        int size = p.getIntValue("limit") > 0 ? p.getIntValue("limit") : 10;
        int n = Math.max(1, p.containsKey("page") ? p.getIntValue("page") : p.getIntValue("p"));
        JSONArray a = new JSONArray();
        for (int i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) a.add(all.get(i));
        return a;
    }

    /** each word of the key (split at spaces) is in one of the fields */
    private static boolean matches(JSONObject item, String key, String... fields) {
        if (key == null || key.trim().isEmpty()) return true;
        for (String w : key.trim().toLowerCase().split("\\s+")) {
            boolean found = false;
            for (String f : fields) {
                String v = item.getString(f);
                if (v != null && v.toLowerCase().contains(w)) found = true;
            }
            if (!found) return false;
        }
        return true;
    }

    private JSONArray search(String list, String key, String... fields) {
        JSONArray a = new JSONArray();
        for (Object o : state.list(list)) if (matches((JSONObject) o, key, fields)) a.add(o);
        return a;
    }

    private JSONObject me(JSONObject p) {
        String uid = state.tokens.get(p.getString("token"));
        if (uid == null) uid = state.accountTokens.get(p.getString("token"));
        return uid == null ? null : state.users.get(uid);
    }

    private static double dist(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    /** a user as the lists show one (LiveInfoJson): distance in metres from lat/lng when sent */
    private JSONObject card(JSONObject u, JSONObject p, JSONObject me) {
        JSONObject c = new JSONObject(true);
        for (String k : new String[]{"uid", "nick", "head", "sex", "tags", "province", "city", "bubble", "cost", "num",
                "fans", "back", "cover", "status", "sid", "title"})
            if (u.containsKey(k)) c.put(k, u.get(k));
        c.put("lat", u.getDoubleValue("lat"));
        c.put("lot", u.getDoubleValue("lng"));
        c.put("online", BackendSocket.online(u.getString("uid")) || u.getIntValue("online") == 1 ? 1 : 0);
        c.put("fans", state.countMarked("concern", u.getString("uid")));
        if (me != null) c.put("concern", state.marked("concern", me.getString("uid"), u.getString("uid")) ? "1" : "0");
        if (p.containsKey("lat") && p.containsKey("lng"))
            c.put("dis", (int) dist(p.getDoubleValue("lat"), p.getDoubleValue("lng"), u.getDoubleValue("lat"), u.getDoubleValue("lng")));
        return c;
    }

    /** a screen corner zx / ys, sent "lng,lat" or "lat,lng": the larger number is taken as the longitude */
    private static double[] corner(String s) {
        String[] v = s.split(",");
        double a = Double.parseDouble(v[0]), b = Double.parseDouble(v[1]);
        return Math.abs(a) > Math.abs(b) ? new double[]{b, a} : new double[]{a, b};
    }

    private static boolean onScreen(JSONObject p, double lat, double lng) {
        if (!p.containsKey("zx") || !p.containsKey("ys")) return true;
        double[] sw = corner(p.getString("zx")), ne = corner(p.getString("ys"));
        // the corners in either order
        return lat >= Math.min(sw[0], ne[0]) && lat <= Math.max(sw[0], ne[0]) && lng >= Math.min(sw[1], ne[1]) && lng <= Math.max(sw[1], ne[1]);
    }

    /** the users other than me on the screen sent (zx, ys), nearest first when lat/lng were sent */
    private JSONArray nearby(JSONObject p, JSONObject me, String tag, String sex) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : state.users.values()) {
            if (me != null && u == me) continue;
            if (tag != null && !tag.isEmpty() && !("," + u.getString("tags") + ",").contains("," + tag + ",")) continue;
            if (sex != null && !sex.isEmpty() && !"0".equals(sex) && !sex.equals(u.getString("sex"))) continue;
            if (!onScreen(p, u.getDoubleValue("lat"), u.getDoubleValue("lng"))) continue;
            l.add(card(u, p, me));
        }
        if (p.containsKey("lat")) l.sort(Comparator.comparingInt(c -> c.getIntValue("dis")));
        return new JSONArray(new ArrayList<>(l));
    }

    /** a live room as HdylSplendid, with its host's nick/head and distance */
    private JSONObject room(JSONObject r, JSONObject p) {
        JSONObject c = r.clone();
        JSONObject host = state.users.get(r.getString("uid"));
        if (host != null) {
            c.put("nick", host.getString("nick"));
            c.put("head", host.getString("head"));
            c.put("back", host.getString("back"));
            c.put("back_list", host.get("back_list"));
            if (p.containsKey("lat") && host.containsKey("lat"))
                c.put("dis", String.valueOf((int) dist(p.getDoubleValue("lat"), p.getDoubleValue("lng"), host.getDoubleValue("lat"), host.getDoubleValue("lng"))));
        }
        c.put("watch_count", String.valueOf(state.members.getOrDefault(r.getString("liveid"), Collections.emptyList()).size() + r.getIntValue("watch")));
        return c;
    }

    private JSONArray rooms(JSONObject p, boolean openOnly) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : state.rooms.values()) {
            JSONObject host = state.users.get(r.getString("uid"));
            if ((!openOnly || r.getIntValue("flg") == 1) && onScreen(p, host.getDoubleValue("lat"), host.getDoubleValue("lng"))) l.add(room(r, p));
        }
        if (p.containsKey("lat")) l.sort(Comparator.comparingInt(c -> Integer.parseInt(c.getString("dis") == null ? "0" : c.getString("dis"))));
        return new JSONArray(new ArrayList<>(l));
    }

    private JSONObject balance(JSONObject u) {
        JSONObject r = ok();
        r.put("coin", u.getIntValue("coin"));
        r.put("le_coin", u.getIntValue("le_coin"));
        r.put("diamond", u.getIntValue("diamond"));
        return r;
    }

    private JSONObject channel(String id) {
        JSONObject c = state.find("channels", "id", id);
        if (c == null) c = state.find("albums", "id", id);
        return c;
    }

    // ---------------------------------------------------------------- routing

    private Object route(String path, JSONObject p) {
        String act = p.getString("act");
        if (act == null) act = "";
        JSONObject me = me(p);
        if (path.startsWith("/media/")) return media();
        if (path.matches("/live/\\d+/\\w+\\.m3u8")) return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")   // the old radio's stations: a live playlist of served audio
                .setBody("#EXTM3U\n#EXT-X-TARGETDURATION:60\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:60,\n/media/radio" + path.split("/")[2] + ".mp3\n");
        if (path.matches(".*\\.(png|jpg|jpeg|gif)$") || path.startsWith("/weixin/getacode")) return png(path + p);
        if (path.startsWith("/lrc/")) return lrc(path.substring(5).replace(".lrc", ""));
        switch (path) {
            case "/":
            case "/index.php":
                return p.containsKey("service") ? meline(p) : null;
            case "/system/dologin_token":
                return login(p, act);
            case "/system/dologin.php":
                return fail(4, "设备未激活");
            case "/weixin/incar.php":
                return account(p, act);
            case "/weixin/login.php":
                return qrLogin(p, act);
            case "/pay/native.php":
                return payPage(p, act, me);
            case "/download.php":
                return paidStream(p);
            case "/system/doack":
            case "/system/client_log":
            case "/system/hdyl_evaluate":
            case "/hdylv2_4/recorderr":
            case "/behavior_new.php":
                return ok();
            case "/system/getvers":
                return ok("vers", state.data.getJSONObject("vers"));
            case "/system/geturlmap":
                return versioned("urlmap", "urlmapver", "data");
            case "/system/getplugininfos":
                return versioned("plugins", "pluginver", "data");
            case "/system/getsystemchannels":
                return systemChannels(p);
            case "/system/getmsgs":
                return versioned("msgs", "msgsver", "msgs");
            case "/system/getadverts":
                return versioned("adverts", "msgsver", "msgs");
            case "/system/favariteChannels":
                return favChannels(p, act, me);
            case "/system/getappinfo_add.php":
                return appInfo(p);
            case "/system/radio_type":
                return ok("type", state.data.getIntValue("radio_type"));
            case "/system/getRadio":
                return radio(p, act);
            case "/system/gethotredio.php":
                return ok("hotlist", hotRadios());
            case "/1/getepg":
                return epg(p);
            case "/1/getprogramlist":
            case "/2/getprogramlist":
                return programs(p.getString("id"), p, me);
            case "/1/newprogramlist":
                return ok("data", search("songs", p.getString("keyword"), "name", "singer"));
            case "/system/doSearch": {
                JSONArray a = new JSONArray();
                for (Object o : state.list("songs"))
                    if (matches((JSONObject) o, p.getString("title"), "name") && matches((JSONObject) o, p.getString("singer"), "singer")) a.add(o);
                return ok("data", a);
            }
            case "/hdylv2_4/search": {   // get_music: tp 1 random, 2 the net's songs, 3 the rank (most played first)
                List<Object> l = new ArrayList<>(state.list("songs"));
                if ("1".equals(p.getString("tp"))) Collections.shuffle(l);
                if ("3".equals(p.getString("tp"))) l.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("plays")));
                return ok("list", page(l, p));
            }
            case "/dev/search_new":
            case "/dev/search":
                return musicSearch(p, act);
            case "/dev/sum":
                return sum(p, act, me);
            case "/hdylv2_4/find":
                return find(p, act, me);
            case "/hdylv2_4/find_new":
                return findNew(p, act, me);
            case "/hdylv2_4/live":
            case "/hdylv2_4/test_live":
            case "/hdylv2_4/live_anchor":
                return liveChannel(p);
            case "/hdylv2_4/movies":
                return movies(p, act, me);
            case "/hdylv2_4/channelvideo":
                return videos(p, act);
            case "/hdylv2_4/kuaidian":
                return kuaidian(p, act);
            case "/hdylv2_4/active_msg":
                return ok("lists", state.list("activities"));
            case "/ad/adnews.php":
                return ok("data", state.data.getJSONObject("ads").getJSONObject("classify"));
            case "/ad/getAdList":
            case "/ad/getAdList_bak":
                return ok("vers", state.data.getJSONObject("ads").getJSONObject("vers"));
            case "/ad/getBanner":
                return banner(p, act);
            case "/hdylv2_4/qrcode":
                return ok("data", state.list("qrcodes"));
            case "/robot":
                return ok("text", "你说的是：" + p.getString("info"));
        }
        if (me == null) return NOT_LOGGED_IN;
        switch (path) {
            case "/hdyl/act":
            case "/hdylv2_4/act":
                return act(p, act, me);
            case "/hdyl/room":
                return hdylRoom(p, act, me);
            case "/hdyl/msg":
                return serMsg(p, me);
            case "/hdylv2_4/user_center":
                return userCenter(p, act, me);
            case "/hdylv2_4/coin":
                return coin(p, act, me);
            case "/hdylv2_4/bill.php":
                return bill(p, act, me);
            case "/hdylv2_4/gift":
                return gift(p, act, me);
            case "/hdylv2_4/chat":
                return chat(p, act, me);
            case "/hdylv2_4/group":
                return group(p, act);
            case "/hdylv2_4/mic":
                return mic(p, act, me);
            case "/hdylv2_4/endtime":
                return endtime(p, act, me);
            case "/hdylv2_4/livelist":
            case "/hdylv2_4/livelistV2":
            case "/hdylv2_4/livelistVC":
            case "/hdylv2_4/livelistVC_bak":
            case "/hdylv2_4/livelist_comm":
            case "/hdylv2_4/live_commend":
                return livelist(p, act, me);
            case "/sxb2/index.php":
            case "/sxb2/index":
                return sxb(p, me);
        }
        return null;
    }

    // ---------------------------------------------------------------- sign-in

    private Object login(JSONObject p, String act) {
        if ("record_log".equals(act)) return ok();
        String device = p.getString("deviceidnew");
        if (device == null || device.isEmpty()) device = p.getString("did");
        if (device == null || device.isEmpty()) return fail(2, "缺少设备号");
        JSONObject u = state.deviceUser(device);
        String token = state.newToken();
        state.tokens.put(token, u.getString("uid"));
        JSONObject d = new JSONObject(true);
        d.put("token", token);
        d.put("onlyid", "D" + u.getString("uid"));
        d.put("id", u.getString("uid"));
        d.put("memo", u.getIntValue("memo"));
        d.put("deviceidnew", p.getString("deviceidnew"));
        d.put("did", p.getString("did"));
        return ok("data", d);
    }

    private Object qrLogin(JSONObject p, String act) {
        if ("getLoginInfo".equals(act)) {
            JSONObject d = new JSONObject(true);
            String nonce = state.newToken();
            state.nonces.add(nonce);
            d.put("appid", state.data.getString("wx_appid"));
            d.put("noncestr", nonce);
            d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.put("signature", Integer.toHexString((nonce + d.getString("timestamp")).hashCode()));
            return ok("data", d);
        }
        if ("wechatlogin".equals(act)) {
            String uid = state.tokens.get(p.getString("token"));
            String code = p.getString("code");
            // a code is taken once, and only while a QR session from getLoginInfo is open
            if (uid == null || code == null || code.isEmpty() || state.nonces.isEmpty() || !state.marks.add("code::" + code)) return fail(3, "登录失败");
            state.nonces.remove(state.nonces.iterator().next());
            String t = state.newToken();
            state.accountTokens.put(t, uid);
            JSONObject u = state.users.get(uid);
            u.put("account", 1);
            JSONObject d = new JSONObject(true);
            d.put("token", t);
            d.put("uid", uid);
            d.put("nick", u.getString("nick"));
            d.put("head", u.getString("head"));
            return ok("data", d);
        }
        return fail(1, "act");
    }

    private Object account(JSONObject p, String act) {
        if ("checktoken".equals(act))
            return state.accountTokens.containsKey(p.getString("token")) ? ok() : fail(5, "登录状态失效");
        if ("loginoff".equals(act)) {
            String uid = state.accountTokens.get(p.getString("token"));
            if (uid == null) uid = state.tokens.get(p.getString("token"));
            state.accountTokens.values().removeIf(v -> v.equals(state.tokens.get(p.getString("token"))));
            state.accountTokens.remove(p.getString("token"));
            return uid == null ? fail(5, "未登录") : ok();
        }
        return fail(1, "act");
    }

    // ---------------------------------------------------------------- payment (unpaid until the test hook)

    private Object payPage(JSONObject p, String act, JSONObject me) {
        if (me == null) return NOT_LOGGED_IN;
        JSONObject o = new JSONObject(true);
        o.put("id", state.newId());
        o.put("uid", me.getString("uid"));
        o.put("act", act);
        o.put("num", p.getDoubleValue("num"));   // the channel player asks for parts of a unit
        o.put("mid", p.getString("mid"));
        o.put("type", p.getString("type"));
        o.put("paid", false);
        state.orders.put(o.getString("id"), o);
        return png("order" + o.getString("id"));
    }

    boolean paid(String orderId) {
        synchronized (state) {
            JSONObject o = null;
            for (JSONObject x : state.orders.values())
                if (!x.getBooleanValue("paid") && (orderId == null || orderId.equals(x.getString("id")))) o = x;
            if (o == null) return false;
            o.put("paid", true);
            JSONObject u = state.users.get(o.getString("uid"));
            JSONObject push = new JSONObject(true);
            if ("pay".equals(o.getString("act"))) {
                u.put("coin", u.getIntValue("coin") + o.getIntValue("num"));
                state.bill(u, "asset", "1", "金币充值", o.getIntValue("num")).put("order_num", o.getString("id"));
                push.put("now", String.valueOf(u.getIntValue("coin")));
                push.put("res", String.valueOf(o.getIntValue("num")));
                push(u.getString("uid"), "0x201" + push.toJSONString());
            } else {
                state.mark("buy", u.getString("uid"), "m" + o.getString("mid"), true);   // buymovie
                push.put("ret", "支付成功");
                push(u.getString("uid"), "0x700" + push.toJSONString());
            }
            return true;
        }
    }

    private Object paidStream(JSONObject p) {
        String uid = state.tokens.get(p.getString("token"));
        JSONObject song = state.find("songs", "id", p.getString("mid"));
        if (uid == null || song == null) return new MockResponse().setResponseCode(403);
        boolean bought = song.getIntValue("pay") == 0 || state.marked("buy", uid, "s" + song.getString("id"))
                || state.marked("buy", uid, "a" + song.getString("album"));
        return bought ? media() : new MockResponse().setResponseCode(402);
    }

    // ---------------------------------------------------------------- system, radio, programmes

    private Object versioned(String key, String ver, String field) {
        JSONObject r = ok();
        r.put("ver", state.data.getJSONObject("vers").getIntValue(ver));
        r.put(field, state.data.get(key));
        return r;
    }

    private Object systemChannels(JSONObject p) {
        JSONArray a = new JSONArray();
        for (Object o : state.list("channels")) {
            JSONObject c = ((JSONObject) o).clone();
            c.remove("programs");
            c.put("cnt", ((JSONObject) o).getJSONArray("programs").size());
            c.put("chiver", c.getIntValue("ver"));
            a.add(c);
        }
        JSONObject r = ok("data", a);
        r.put("ver", state.data.getJSONObject("vers").getIntValue("channelver"));
        return r;
    }

    private Object favChannels(JSONObject p, String act, JSONObject me) {
        if (me == null) return NOT_LOGGED_IN;
        if ("set".equals(act)) {
            me.put("favchannels", JSON.parseArray(p.getString("data")));
            return ok();
        }
        return ok("data", me.containsKey("favchannels") ? me.get("favchannels") : new JSONArray());
    }

    private Object appInfo(JSONObject p) {
        JSONObject a = state.data.getJSONObject("appinfo").clone();
        a.put("update", a.getString("ver").equals(p.getString("ver")) ? 0 : a.getIntValue("update"));
        return ok("data", a);
    }

    /** the release package named in the path (bytes made from its name), from the RANGE start if asked */
    static MockResponse pkg(String path, String range) {
        byte[] b = pkgBytes(path);
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
        return new MockResponse().setResponseCode(from == 0 ? 200 : 206).setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(b, from, b.length - from));
    }

    static byte[] pkgBytes(String path) {
        byte[] b = new byte[64 * 1024];
        new java.util.Random(path.hashCode()).nextBytes(b);
        return b;
    }

    private JSONArray hotRadios() {
        JSONArray a = new JSONArray();
        for (Object o : state.list("radios")) if (((JSONObject) o).getIntValue("hot") == 1) a.add(radioItem((JSONObject) o));
        return a;
    }

    private static JSONObject radioItem(JSONObject r) {
        JSONObject c = r.clone();
        c.remove("epg");
        return c;
    }

    private Object radio(JSONObject p, String act) {
        if ("hotradio".equals(act)) return ok("hotlist", hotRadios());
        if ("area_type".equals(act)) return ok("data", state.list("areas"));
        JSONArray a = new JSONArray();
        for (Object o : state.list("radios"))
            if (String.valueOf(((JSONObject) o).get("areaId")).equals(p.getString("typeid"))
                    || String.valueOf(((JSONObject) o).get("typeId")).equals(p.getString("typeid"))) a.add(radioItem((JSONObject) o));
        return ok("list", a);
    }

    private Object epg(JSONObject p) {
        JSONObject r = state.find("radios", "id", p.getString("channelid"));
        if (r == null) return fail(2, "没有该电台");
        JSONArray a = new JSONArray();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (Object o : r.getJSONArray("epg")) {
            JSONObject e = ((JSONObject) o).clone();
            e.put("date", today);
            a.add(e);
        }
        return ok("data", a);
    }

    private Object programs(String id, JSONObject p, JSONObject me) {
        JSONObject c = channel(id);
        if (c == null) return fail(2, "没有该频道");
        JSONArray items = new JSONArray();
        for (Object o : c.containsKey("programs") ? c.getJSONArray("programs") : c.getJSONArray("songs")) {
            JSONObject e = ((JSONObject) o).clone();   // pay: 0 free, 2 bought (the episode or its album), 1 to be paid
            if (e.getIntValue("pay") == 1 && me != null && (state.marked("buy", me.getString("uid"), "s" + e.getString("id"))
                    || state.marked("buy", me.getString("uid"), "a" + id))) e.put("pay", 2);
            items.add(e);
        }
        JSONObject r = ok("data", p.containsKey("p") || p.containsKey("limit") ? page(items, p) : items);
        r.put("id", c.getIntValue("id"));
        r.put("ver", c.getIntValue("ver"));
        r.put("grpid", c.getString("grpid"));
        r.put("prid", c.getString("prid"));
        r.put("total", items.size());
        r.put("cnt", items.size());
        r.put("info", onAir(items, 0));
        if (c.getIntValue("pay") == 1) {
            JSONObject pay = new JSONObject(true);
            pay.put("coin", c.getString("coin"));
            pay.put("le_coin", "0");
            pay.put("channelname", c.getString("name"));
            pay.put("pay", me != null && state.marked("buy", me.getString("uid"), "a" + id) ? 2 : 1);
            r.put("pay_info", pay);
        }
        return r;
    }

    /** Info of a channel played round the clock from "since" (ms): num = the item on air (from 1),
     *  play = seconds into it, total = items; every item lasts its "duration" (s, default 30, as the media made here) */
    private static JSONObject onAir(JSONArray items, long since) {
        int all = 0;
        for (Object o : items) all += dur((JSONObject) o);
        JSONObject info = new JSONObject(true);
        long t = all == 0 ? 0 : ((System.currentTimeMillis() - since) / 1000) % all;
        int num = 1;
        for (Object o : items) {
            if (t < dur((JSONObject) o)) break;
            t -= dur((JSONObject) o);
            num++;
        }
        info.put("num", since == 0 ? 1 : Math.min(num, Math.max(1, items.size())));
        info.put("play", since == 0 ? 0 : t);
        info.put("total", items.size());
        return info;
    }

    private static int dur(JSONObject item) {
        return item.containsKey("duration") ? item.getIntValue("duration") : 30;
    }

    /** live / test_live / live_anchor: a channel on air since midnight, or a live room's stream since it opened */
    private Object liveChannel(JSONObject p) {
        JSONObject room = state.rooms.get(p.getString("id"));
        if (room == null) {
            JSONObject c = channel(p.getString("id"));
            if (c == null) return fail(2, "没有该频道");
            JSONArray items = c.containsKey("programs") ? c.getJSONArray("programs") : c.getJSONArray("songs");
            java.util.Calendar midnight = java.util.Calendar.getInstance();
            for (int f : new int[]{java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND}) midnight.set(f, 0);
            JSONObject r = ok("data", items);
            r.put("id", c.getIntValue("id"));
            r.put("ver", c.getIntValue("ver"));
            r.put("grpid", c.getString("grpid"));
            r.put("info", onAir(items, midnight.getTimeInMillis()));
            return r;
        }
        JSONObject item = new JSONObject(true);
        item.put("id", Integer.parseInt(room.getString("liveid")));
        item.put("name", room.getString("title"));
        item.put("path", room.getString("play_url"));
        item.put("icon", room.getString("cover"));
        item.put("duration", Integer.MAX_VALUE / 2);
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject o = ok("data", items);
        o.put("id", Integer.parseInt(room.getString("liveid")));
        o.put("grpid", room.getString("groupid"));
        o.put("info", onAir(items, room.getLongValue("start") * 1000));
        return o;
    }

    // ---------------------------------------------------------------- music, albums, channels

    private Object musicSearch(JSONObject p, String act) {
        if ("getAlbumSong".equals(act)) {
            JSONObject a = state.find("albums", "id", p.getString("albumid"));
            return a == null ? fail(2, "没有该专辑") : ok("song", songs(a.getJSONArray("songs")));
        }
        if ("getSongLink_new".equals(act)) {
            JSONObject s = state.find("songs", "id", p.getString("songid"));
            if (s == null) return fail(2, "没有该歌曲");
            JSONObject i = new JSONObject(true);
            i.put("link", s.getString("path"));
            i.put("lrc", s.getString("lrc"));
            return ok("info", i);
        }
        String key = p.getString("key");
        JSONObject r = ok();
        if (p.containsKey("song") || p.containsKey("singer")) {
            JSONArray a = new JSONArray();
            for (Object o : state.list("songs")) {
                JSONObject s = (JSONObject) o;
                if (matches(s, p.getString("song"), "name") && matches(s, p.getString("singer"), "singer")) a.add(s);
            }
            r.put("song", songs(a));
        } else r.put("song", songs(search("songs", key, "name", "singer")));
        JSONArray albums = new JSONArray(), channels = new JSONArray();
        for (Object o : search("albums", key, "name", "singer")) albums.add(found((JSONObject) o, ((JSONObject) o).getString("res")));
        for (Object o : search("channels", key, "name", "desc")) channels.add(found((JSONObject) o, "xingle"));
        r.put("album", albums);
        r.put("channel", channels);
        return r;
    }

    /** songs as both readers take them: mediaiteminfo fields plus the SearchSongBean names */
    private JSONArray songs(JSONArray list) {
        JSONArray a = new JSONArray();
        for (Object o : list) {
            JSONObject s = ((JSONObject) o).clone();
            JSONObject album = state.find("albums", "id", s.getString("album"));
            s.put("songid", s.getString("id"));
            s.put("songname", s.getString("name"));
            s.put("title", s.getString("name"));
            s.put("artist", s.getString("singer"));
            s.put("artistpic", s.getString("icon"));
            s.put("cover", s.getString("icon"));
            s.put("albumid", s.getString("album"));
            s.put("albumname", album == null ? "" : album.getString("name"));
            s.remove("lrc_text");
            a.add(s);
        }
        return a;
    }

    /** an album or channel as a SearchSongBean */
    private static JSONObject found(JSONObject c, String res) {
        JSONObject f = card(c);
        f.put("albumid", c.getString("id"));
        f.put("albumname", c.getString("name"));
        f.put("artist", c.getString("singer"));
        f.put("cover", f.getString("logo"));
        f.put("artistpic", f.getString("logo"));
        f.put("res", res);
        f.put("res_name", res);
        return f;
    }

    private Object sum(JSONObject p, String act, JSONObject me) {
        String uid = me == null ? "" : me.getString("uid");
        String cid = p.getString("cid");
        switch (act) {
            case "get_list_new":
            case "get_list": {
                JSONObject c = channel(cid);
                if (c == null) return fail(2, "没有该专辑");
                JSONArray items = c.containsKey("songs") ? c.getJSONArray("songs") : c.getJSONArray("programs");
                JSONObject r = ok();
                for (String k : new String[]{"id", "name", "logo", "res", "ver"}) r.put(k, c.get(k));
                r.put("is_sub", state.marked("collect", uid, cid) ? "1" : "0");
                JSONArray pageItems = page(items, p);
                r.put("sumlist", pageItems);
                JSONArray l = new JSONArray();
                for (Object o : pageItems) {
                    JSONObject s = (JSONObject) o, i = new JSONObject(true);
                    i.put("sid", s.getString("id"));
                    i.put("title", s.getString("name"));
                    i.put("url", s.getString("path"));
                    l.add(i);
                }
                r.put("list", l);
                return r;
            }
            case "save_collect":
            case "dis_collect":
                if (me == null) return NOT_LOGGED_IN;
                state.mark("collect", uid, cid, act.startsWith("save"));
                return ok();
            case "sub":
            case "sub_list": {
                JSONArray a = new JSONArray();
                for (String id : state.marks("collect", uid)) if (channel(id) != null) a.add(card(channel(id)));
                for (String id : state.marks("sub", uid)) if (channel(id) != null) a.add(card(channel(id)));
                for (String id : state.marks("concern", uid)) if (channel(id) != null) a.add(followCard(channel(id)));   // followed in one click
                for (Object o : a) ((JSONObject) o).putIfAbsent("type", "media");   // a channel opens as media; the lists switch on type
                return ok("list", page(a, p));
            }
            case "type_list":
                return ok("list", state.list("categories"));
            case "get_type_c": {
                JSONArray a = new JSONArray();
                for (Object o : state.list("type_links"))   // web pages and skips listed in a category
                    if (((JSONObject) o).getString("cat").equals(p.getString("type"))) a.add(o);
                for (Object o : state.list("albums")) {     // an album opens as media (1), or as its own type when "cat" files it
                    JSONObject x = (JSONObject) o, s = card(x);
                    s.put("type", x.containsKey("cat") ? x.getString("type") : "1");
                    if (String.valueOf(x.getOrDefault("cat", x.get("type"))).equals(p.getString("type"))) a.add(s);
                }
                JSONObject r = ok("list", page(a, p));
                r.put("c", a.size());
                return r;
            }
            case "search": {
                JSONArray a = new JSONArray();
                for (Object o : search("albums", p.getString("key"), "name", "singer")) a.add(card((JSONObject) o));   // channels: search_new's "channel"
                JSONObject r = ok("list", page(a, p));
                r.put("c", a.size());
                return r;
            }
        }
        return fail(1, "act");
    }

    /** an album or channel as an HdylSplendid list item */
    private static JSONObject card(JSONObject c) {
        JSONObject s = new JSONObject(true);
        s.put("id", c.getString("id"));
        s.put("cid", c.getString("id"));
        s.put("link_id", c.getString("id"));
        s.put("name", c.getString("name"));
        s.put("title", c.getString("name"));
        s.put("channelname", c.getString("name"));
        s.put("logo", c.containsKey("logo") ? c.getString("logo") : c.getString("icon"));
        s.put("icon", s.getString("logo"));
        s.put("img", s.getString("logo"));
        s.put("cover", s.getString("logo"));
        s.put("res", c.getString("res"));
        s.put("pay", c.getString("pay"));
        s.put("coin", c.getString("coin"));
        s.put("type", c.getString("type"));
        s.put("desc", c.getString("desc"));
        return s;
    }

    /** a followed (or offered) channel: type media, unfollowed by its link id */
    private static JSONObject followCard(JSONObject c) {
        JSONObject s = card(c);
        s.put("type", "media");
        s.put("lid", c.getString("id"));
        return s;
    }

    private Object find(JSONObject p, String act, JSONObject me) {
        if (me == null) return NOT_LOGGED_IN;
        String uid = me.getString("uid");
        String cid = p.containsKey("cid") ? p.getString("cid") : p.containsKey("rid") ? p.getString("rid") : p.getString("sid");
        switch (act) {
            case "getprogramlist":
                return programs(cid, p, me);
            case "concern":
                state.mark("concern", uid, cid, true);
                return ok();
            case "unfollow":
                state.mark("concern", uid, cid, false);
                return ok();
            case "is_concern":
                return state.marked("concern", uid, cid) ? ok("is_concern", 1) : fail(1, "未关注");
            case "sub":
            case "unsub":
                state.mark("sub", uid, p.getString("aid"), "sub".equals(act));
                return ok();
            case "is_sub":
                return state.marked("sub", uid, p.getString("aid")) ? ok("is_sub", 1) : fail(1, "未订阅");
            case "akeycon":
                for (Object o : JSON.parseArray(p.getString("lids"))) state.mark("concern", uid, String.valueOf(o), true);
                return ok();
        }
        return fail(1, "act");
    }

    private Object findNew(JSONObject p, String act, JSONObject me) {
        if ("get_type_list".equals(act)) return ok("list", state.list("categories"));
        if ("get_type_new".equals(act) && "2".equals(p.getString("tid"))) return ok("list", liveCards(rooms(p, true)));   // nearby lives
        JSONArray a = new JSONArray();
        String tid = p.getString("tid");
        for (Object o : state.list("channels"))
            if (tid == null || tid.equals(((JSONObject) o).getString("tid"))) {
                JSONObject c = card((JSONObject) o);
                c.put("shead", ((JSONObject) o).getString("icon"));
                if (p.containsKey("lat") && ((JSONObject) o).containsKey("lat"))
                    c.put("dis", String.valueOf((int) dist(p.getDoubleValue("lat"), p.getDoubleValue("lng"), ((JSONObject) o).getDoubleValue("lat"), ((JSONObject) o).getDoubleValue("lng"))));
                if (me != null) c.put("concern", state.marked("concern", me.getString("uid"), c.getString("id")) ? 1 : 0);
                a.add(c);
            }
        for (Object o : rooms(p, true)) a.add(o);
        JSONObject r = ok("list", a);
        r.put("tid_list", state.list("categories"));
        if (p.containsKey("lat")) a.sort(Comparator.comparingInt(o -> Integer.parseInt(((JSONObject) o).getString("dis") == null ? "0" : ((JSONObject) o).getString("dis"))));
        return r;
    }

    // ---------------------------------------------------------------- videos and movies

    private Object movies(JSONObject p, String act, JSONObject me) {
        if ("getMovieType".equals(act)) return ok("data", state.list("movietypes"));
        if ("addview".equals(act)) {
            JSONObject m = state.find("movies", "id", p.getString("mid"));
            if (m == null) return fail(2, "没有该影片");
            m.put("views", m.getIntValue("views") + 1);
            return ok();
        }
        JSONArray a = new JSONArray();
        for (Object o : state.list("movies")) {
            JSONObject m = (JSONObject) o;
            if (!String.valueOf(m.get("cid")).equals(p.getString("cid"))) continue;
            m = m.clone();
            if (m.getIntValue("pay") == 1 && me != null && state.marked("buy", me.getString("uid"), "m" + m.getString("id"))) m.put("pay", 2);
            if (m.getIntValue("pay") == 1) m.put("play_url", "");
            a.add(m);
        }
        return ok("data", page(a, p));
    }

    private Object videos(JSONObject p, String act) {
        if ("getvideo".equals(act)) return ok("list", state.list("videotypes"));
        if ("addclick".equals(act)) {
            JSONObject v = state.find("videos", "id", p.getString("mid"));
            if (v == null) return fail(2, "没有该视频");
            v.put("click", v.getIntValue("click") + 1);
            return ok();
        }
        JSONArray a = new JSONArray();
        for (Object o : state.list("videos")) if (String.valueOf(((JSONObject) o).get("cid")).equals(p.getString("cid"))) a.add(o);
        return ok("data", page(a, p));
    }

    private Object kuaidian(JSONObject p, String act) {
        JSONObject k = state.data.getJSONObject("kuaidian");
        switch (act) {
            case "addview":
                k.put("views", k.getIntValue("views") + 1);
                return ok();
            case "getType":
                return ok("list", k.getJSONArray("types"));
            case "getTypeList": {
                JSONArray a = new JSONArray();
                for (Object o : k.getJSONArray("items")) if (String.valueOf(((JSONObject) o).get("cid")).equals(p.getString("cid"))) a.add(o);
                return ok("data", page(a, p));
            }
            case "getscan":
                return ok("data", k.getJSONObject("scan"));
        }
        return fail(1, "act");
    }

    private Object banner(JSONObject p, String act) {
        if ("addcnt".equals(act)) {
            JSONObject b = state.find("banners", "id", p.getString("aid"));
            if (b == null) b = listedAd(p.getString("aid"));
            if (b == null) return fail(2, "没有该广告");
            b.put("cnt", b.getIntValue("cnt") + 1);
            return ok();
        }
        JSONObject r = ok("lists", state.list("banners"));
        r.put("lamp", state.list("msgs"));
        return r;
    }

    /** the ad with the id in the lists ad/getAdList serves (splash, driving, channel, synthesis, pause) */
    private JSONObject listedAd(String aid) {
        for (Object v : state.data.getJSONObject("ads").getJSONObject("vers").values())
            for (Object o : ((JSONObject) v).getJSONArray("list"))
                if (((JSONObject) o).getString("id").equals(aid)) return (JSONObject) o;
        return null;
    }

    // ---------------------------------------------------------------- hdyl/act, hdylv2_4/act

    private Object act(JSONObject p, String act, JSONObject me) {
        String uid = me.getString("uid");
        switch (act) {
            case "hdylver":
                me.put("hdyl_ver", p.getString("hdyl_ver"));
                return ok();
            case "location":
                me.put("lat", p.getDoubleValue("lat"));
                me.put("lng", p.getDoubleValue("lng"));
                me.put("angle", p.getDoubleValue("angle"));
                return ok("online", BackendSocket.online(uid) ? 1 : 0);
            case "saveuinfo":
                me.put("province", p.getString("province"));
                me.put("city", p.getString("city"));
                return ok();
            case "sensitive": {
                for (Object w : state.list("sensitive"))
                    if (p.getString("key") != null && p.getString("key").contains(String.valueOf(w))) return fail(2, "含有敏感词");
                return ok();
            }
            case "getlists":
            case "getscreens": {
                JSONArray users = nearby(p, me, null, null);
                JSONObject r = ok("list", users);
                JSONArray boxs = new JSONArray();
                if ("getscreens".equals(act) && p.containsKey("lev") && p.getDoubleValue("lev") < 12 && p.containsKey("zx")) {
                    // zoomed out: the users are counted in a 3×3 grid of the screen, one box per cell
                    double[] sw = corner(p.getString("zx")), ne = corner(p.getString("ys"));
                    java.util.Map<Integer, double[]> cells = new java.util.TreeMap<>();
                    for (Object o : users) {
                        JSONObject u = (JSONObject) o;
                        int cx = (int) Math.min(2, 3 * (u.getDoubleValue("lot") - sw[1]) / (ne[1] - sw[1]));
                        int cy = (int) Math.min(2, 3 * (u.getDoubleValue("lat") - sw[0]) / (ne[0] - sw[0]));
                        double[] c = cells.computeIfAbsent(cy * 3 + cx, k -> new double[3]);
                        c[0] += u.getDoubleValue("lot");
                        c[1] += u.getDoubleValue("lat");
                        c[2]++;
                    }
                    for (double[] c : cells.values()) {
                        JSONObject box = new JSONObject(true);
                        box.put("loc", new double[]{c[0] / c[2], c[1] / c[2]});
                        box.put("cnt", (int) c[2]);
                        boxs.add(box);
                    }
                    r.put("list", new JSONArray());
                }
                r.put("boxs", boxs);
                r.put("ser", services(p, me));
                return r;
            }
            case "reg": {
                JSONObject r = ok();
                r.put("id", uid);
                r.put("sig", Integer.toHexString(("sig" + uid).hashCode()));
                r.put("nick", me.getString("nick"));
                r.put("head", me.getString("head"));
                r.put("sex", me.getString("sex"));
                return r;
            }
            case "lt_new":
                return invite(p, me);
            case "ltaccept":
            case "ltrefuse":
            case "ltcancel":
            case "ltsuccess":
                return answer(p, act, me);
            case "inroom": {
                JSONObject c = null;
                for (JSONObject x : state.chats.values())
                    if (String.valueOf(x.get("avid")).equals(p.getString("roomid"))) c = x;
                if (c == null) return fail(2, "房间不存在");
                boolean first = !c.containsKey("auto_id");
                if (first) c.put("auto_id", Integer.parseInt(state.newId()));
                c.put("state", "talking");
                c.put("start", System.currentTimeMillis());
                JSONObject r = ok("auto_id", c.get("auto_id"));
                r.put("is_first", first ? 1 : 0);
                return r;
            }
            case "outroom": {
                JSONObject c = chatByAuto(p.getString("auto_id"));
                if (c != null) endChat(c);
                return ok();
            }
            case "precheck": {
                JSONObject c = chatByAuto(p.getString("auto_id"));
                JSONObject code = new JSONObject();
                boolean open = c != null && "talking".equals(c.getString("state")) && (uid.equals(c.getString("from")) || uid.equals(c.getString("to")));
                code.put("code", open ? 1 : 0);
                JSONObject r = ok("code", code);
                if (open) {
                    r.put("isadmin", uid.equals(c.getString("to")));
                    r.put("uinfo", card(state.users.get(uid.equals(c.getString("to")) ? c.getString("from") : c.getString("to")), p, me));
                    r.put("roomid", c.getString("avid"));
                }
                return r;
            }
            case "room_order": {
                JSONObject c = chatByAuto(p.getString("auto_id"));
                JSONObject r = ok();
                r.put("talk_time", c == null ? 0 : c.getIntValue("seconds"));   // the app shows it as hh:mm:ss
                r.put("talk_price", c == null ? 0 : uid.equals(c.getString("from")) ? -c.getIntValue("charged") : c.getIntValue("charged"));   // the payer's a cost
                int gin = 0, gout = 0;
                for (JSONObject b : state.bills.getOrDefault(uid, Collections.emptyList())) {
                    if ("getgift".equals(b.getString("list"))) gin += b.getIntValue("coin");
                    if ("givegift".equals(b.getString("list"))) gout += b.getIntValue("coin");
                }
                r.put("gift", io(0, gout));
                r.put("le_gift", io(gin, 0));
                r.put("rem", balance(me).fluentRemove("status"));
                return r;
            }
            case "logout":
                return ok();
        }
        return fail(1, "act");
    }

    private static JSONObject io(int in, int out) {
        JSONObject o = new JSONObject(true);
        o.put("in", in);
        o.put("out", out);
        return o;
    }

    private JSONArray services(JSONObject p, JSONObject me) {
        JSONArray a = new JSONArray();
        for (Object o : nearby(p, me, null, null)) if (((JSONObject) o).containsKey("sid")) a.add(o);
        return a;
    }

    private JSONObject chatByAuto(String autoId) {
        for (JSONObject c : state.chats.values()) if (String.valueOf(c.get("auto_id")).equals(autoId)) return c;
        return null;
    }

    /** one-to-one chat invite: checks the callee is there and the caller can pay a minute, pushes 0x101 */
    private Object invite(JSONObject p, JSONObject me) {
        JSONObject to = state.users.get(p.getString("to"));
        if (to == null) return fail(2, "用户不存在");
        if (to.getIntValue("cost") > 0 && me.getIntValue("coin") < to.getIntValue("num")) return fail(8, "余额不足，请充值");
        JSONObject c = new JSONObject(true);
        c.put("crid", state.newId());
        c.put("from", me.getString("uid"));
        c.put("to", to.getString("uid"));
        c.put("road", p.getString("road"));
        c.put("state", "invited");
        state.chats.put(c.getString("crid"), c);
        JSONObject push = new JSONObject(true);
        push.put("from", me.getString("uid"));
        push.put("nick", me.getString("nick"));
        push.put("head", me.getString("head"));
        push.put("tag", me.getString("tags"));
        push.put("sex", me.getIntValue("sex"));
        push.put("lttype", to.containsKey("sid") ? 2 : 1);
        push.put("crid", c.getString("crid"));
        push.put("cover", me.getString("cover"));
        if (!push(to.getString("uid"), "0x101" + push.toJSONString())) {
            c.put("state", "missed");
            return fail(6, "对方不在线");
        }
        JSONObject r = ok("crid", c.getString("crid"));
        r.put("msg", "邀请已发出");
        return r;
    }

    private Object answer(JSONObject p, String act, JSONObject me) {
        JSONObject c = state.chats.get(p.getString("crid"));
        String open = "ltsuccess".equals(act) ? "accepted" : "invited";   // the callee's room is made after its accept
        if (c == null) for (JSONObject x : state.chats.values())   // BaseActivity sends only "to"
            if (open.equals(x.getString("state")) && me.getString("uid").equals(x.getString("to")) && String.valueOf(x.get("from")).equals(p.getString("to"))) c = x;
        if (c == null) return fail(2, "邀请不存在");
        JSONObject push = new JSONObject(true);
        push.put("crid", c.getString("crid"));
        switch (act) {
            case "ltaccept":
                if (!"invited".equals(c.getString("state"))) return fail(3, "邀请已结束");
                c.put("state", "accepted");
                c.put("avid", state.newId());
                push.put("avid", c.getString("avid"));
                push(c.getString("from"), "0x102" + push.toJSONString());
                return ok("avid", c.getString("avid"));
            case "ltrefuse":
                if (!"invited".equals(c.getString("state"))) return fail(3, "邀请已结束");
                c.put("state", "refused");
                push.put("nick", me.getString("nick"));
                push(c.getString("from"), "0x103" + push.toJSONString());
                return ok();
            case "ltcancel":
                if (!"invited".equals(c.getString("state"))) return fail(3, "邀请已结束");   // the caller's invite card closes after an accept too
                c.put("state", "canceled");
                push(c.getString("to"), "0x104" + push.toJSONString());
                return ok();
            default: // ltsuccess
                c.put("state", "talking");
                c.put("avid", p.containsKey("avid") ? p.getString("avid") : c.getString("avid"));
                c.put("start", System.currentTimeMillis());
                return ok();
        }
    }

    /** a user card for the invite: status 0 reachable (heart socket open), islogin, live 1 hosting an open
     *  room, talk 1 in a chat (invited or talking) */
    private JSONObject presence(JSONObject c) {
        String uid = c.getString("uid");
        boolean on = BackendSocket.online(uid);
        c.put("status", on ? 0 : 1);
        c.put("islogin", on ? 1 : 0);
        boolean live = false, talk = false;
        for (JSONObject r : state.rooms.values()) live |= uid.equals(r.getString("uid")) && r.getIntValue("flg") == 1;
        for (JSONObject x : state.chats.values())
            talk |= "talking".equals(x.getString("state")) && (uid.equals(x.getString("from")) || uid.equals(x.getString("to")));
        c.put("live", live ? "1" : "0");
        c.put("talk", talk ? 1 : 0);
        return c;
    }

    /** ends a talk: the caller pays num coins a started minute when the callee charges (cost 1) */
    private void endChat(JSONObject c) {
        if (!"talking".equals(c.getString("state"))) return;
        c.put("state", "ended");
        int minutes = (int) Math.max(1, (System.currentTimeMillis() - c.getLongValue("start") + 59999) / 60000);
        c.put("minutes", minutes);
        c.put("seconds", (int) ((System.currentTimeMillis() - c.getLongValue("start")) / 1000));
        JSONObject to = state.users.get(c.getString("to")), from = state.users.get(c.getString("from"));
        if (to.getIntValue("cost") > 0) {
            int due = Math.min(from.getIntValue("coin"), minutes * to.getIntValue("num"));
            state.spend(from, due, to, "聊天");
            c.put("charged", due);
        }
    }

    private Object endtime(JSONObject p, String act, JSONObject me) {
        if ("endchat".equals(act)) {
            JSONObject c = state.chats.get(p.getString("crid"));
            if (c == null) return fail(2, "聊天不存在");
            endChat(c);
            return ok();
        }
        if ("endpro".equals(act)) {
            JSONObject r = state.rooms.get(p.getString("prid"));
            if (r != null && me.getString("uid").equals(r.getString("uid"))) r.put("flg", 0);
            return ok();
        }
        return ok(); // endadverts: the hot activity's close report; nothing reads it, so nothing keeps it
    }

    // ---------------------------------------------------------------- hdyl/room

    private Object hdylRoom(JSONObject p, String act, JSONObject me) {
        String uid = me.getString("uid");
        switch (act) {
            case "getmyinfo": {
                JSONObject info = new JSONObject(true);
                for (String k : new String[]{"coin", "status", "tags", "cost", "num"}) info.put(k, me.get(k));
                info.put("fans", state.countMarked("concern", uid));
                JSONObject r = ok("info", info);
                r.put("taglist", state.list("taglist"));
                return r;
            }
            case "updmyinfo":
                me.put("tags", p.getString("tags"));
                return ok();
            case "findbytag": {
                JSONArray a = nearby(p, me, me.getString("tags"), null);
                JSONObject r = ok("lists", a);
                r.put("num", a.size());
                return r;
            }
            case "getconcerns": {
                JSONArray a = new JSONArray();
                for (String id : state.marks("concern", uid))
                    if (state.users.containsKey(id)) a.add(card(state.users.get(id), p, me));
                return ok("lists", a);
            }
            case "getmyfans": {
                JSONObject u = state.users.get(p.containsKey("uid") ? p.getString("uid") : uid);
                if (u == null) return fail(2, "用户不存在");
                JSONObject r = ok("num", state.countMarked("concern", u.getString("uid")));
                r.put("islogin", BackendSocket.online(u.getString("uid")) ? 1 : 0);
                return r;
            }
            case "getfaces":
                return ok("list", state.list("faces"));
            case "get_special": {
                JSONArray a = new JSONArray();
                for (String id : state.marks("special", p.containsKey("u") ? p.getString("u") : uid))
                    if (state.users.containsKey(id)) a.add(card(state.users.get(id), p, me));
                return ok("lists", a);
            }
            case "sp_concern":
                state.mark("special", uid, p.getString("to"), !"0".equals(p.getString("type")));
                return ok();
            case "service": {
                JSONObject r = ok("list", services(p, me));
                r.put("list_m", new JSONArray());
                return r;
            }
            case "toservice": {   // the service desk takes one caller a time; the next waits (getmyser 0)
                JSONObject agent = null;
                for (JSONObject u : state.users.values()) if (p.getString("sid") != null && p.getString("sid").equals(u.getString("sid"))) agent = u;
                if (agent == null) return fail(2, "客服不在线");
                JSONObject w = new JSONObject(true);
                w.put("wid", state.newId());
                w.put("sid", agent.getString("sid"));
                w.put("uid", uid);
                w.put("state", "waiting");
                state.chats.put("w" + w.getString("wid"), w);
                serveNext(agent);
                return ok("wid", w.getString("wid"));
            }
            case "getmyser": {
                JSONObject w = state.chats.get("w" + p.getString("wid"));
                if (w == null) return fail(2, "已取消");
                return "waiting".equals(w.getString("state")) ? ok() : fail(1, "已接通");
            }
            case "sercancel": {
                JSONObject w = state.chats.remove("w" + p.getString("wid"));
                if (w == null) return fail(2, "已取消");
                for (JSONObject u : state.users.values()) if (w.getString("sid").equals(u.getString("sid"))) serveNext(u);
                return ok();
            }
        }
        return fail(1, "act");
    }

    /** a recorded message left for a busy service desk (act ser_msg, sid, file): kept with the file's size */
    private Object serMsg(JSONObject p, JSONObject me) {
        if (!"ser_msg".equals(p.getString("act"))) return fail(1, "act");
        if (p.getIntValue("file_size") == 0) return fail(2, "留言为空");
        JSONObject m = new JSONObject(true);
        m.put("sid", p.getString("sid"));
        m.put("uid", me.getString("uid"));
        m.put("size", p.getIntValue("file_size"));
        JSONArray all = state.list("ser_msgs");
        all.add(m);
        state.data.put("ser_msgs", all);
        return ok();
    }

    /** when the desk is free, the oldest waiting caller is put through: 0x107 with the agent */
    private void serveNext(JSONObject agent) {
        JSONObject next = null;
        for (JSONObject w : state.chats.values()) {
            if (!agent.getString("sid").equals(w.getString("sid"))) continue;
            if ("served".equals(w.getString("state"))) return;
            if (next == null && "waiting".equals(w.getString("state"))) next = w;
        }
        if (next == null) return;
        next.put("state", "served");
        JSONObject m = new JSONObject(true);
        m.put("uid", agent.getString("uid"));
        m.put("nick", agent.getString("nick"));
        m.put("header", agent.getString("head"));
        m.put("sex", agent.getString("sex"));
        m.put("tag", agent.getString("tags"));
        m.put("sid", agent.getString("sid"));
        m.put("wid", next.getString("wid"));
        push(next.getString("uid"), "0x107" + m.toJSONString());
    }

    // ---------------------------------------------------------------- user centre, coins, bills, gifts

    private Object userCenter(JSONObject p, String act, JSONObject me) {
        String uid = me.getString("uid");
        switch (act) {
            case "get_uinfo": {
                JSONObject info = me.clone();
                info.put("fans", String.valueOf(state.countMarked("concern", uid)));
                info.remove("favchannels");
                info.remove("record");
                JSONObject r = ok("userinfo", info);
                r.put("taglist", state.list("taglist"));
                r.put("com_info", state.data.getJSONObject("com_info"));
                r.put("bubbles", state.list("bubbles"));
                return r;
            }
            case "save_uinfo": {
                int jl = 0;
                String nick = p.getString("nick");
                if (nick != null) {   // 5 empty, 7 a sensitive word, 8 taken; the first change earns 500 le_coin
                    if (nick.trim().isEmpty()) return fail(5, "昵称不能为空");
                    for (Object w : state.list("sensitive")) if (nick.contains(String.valueOf(w))) return fail(7, "昵称含有敏感词");
                    for (JSONObject u : state.users.values()) if (u != me && nick.equals(u.getString("nick"))) return fail(8, "昵称已被使用");
                    if (!me.getBooleanValue("nick_set")) {
                        me.put("nick_set", true);
                        me.put("le_coin", me.getIntValue("le_coin") + 500);
                        jl = 1;
                    }
                }
                for (String k : new String[]{"head", "back", "sex", "nick", "bubble", "cover"})
                    if (p.containsKey(k)) me.put(k, "sex".equals(k) ? p.getIntValue(k) : p.getString(k));
                // a preset head or background is sent by its file name alone
                for (String k : new String[]{"head", "back"})
                    if (p.containsKey(k) && !p.getString(k).contains("/")) me.put(k, "@/img/" + p.getString(k));
                return ok("jl", jl);
            }
            case "private":
                for (String k : new String[]{"cost", "num", "status"}) if (p.containsKey(k)) me.put(k, p.getIntValue(k));
                return ok();
            case "concern":
                if (!state.users.containsKey(p.getString("to"))) return fail(2, "用户不存在");
                state.mark("concern", uid, p.getString("to"), !"0".equals(p.getString("type")));
                return ok("msg", "0".equals(p.getString("type")) ? "已取消关注" : "关注成功");
            case "get_coin": {
                JSONObject u = state.users.get(p.containsKey("to") ? p.getString("to") : uid);
                return u == null ? fail(2, "用户不存在") : balance(u);
            }
            case "get_voice_tag": {
                JSONObject u = state.users.get(p.containsKey("to") ? p.getString("to") : uid);
                if (u == null) return fail(2, "用户不存在");
                JSONArray tags = u.getJSONArray("voice_tags");
                if (tags == null) u.put("voice_tags", tags = new JSONArray());
                JSONObject info = new JSONObject(true);
                info.put("num", tags.size());
                info.put("t", u.getIntValue("voice_t"));
                JSONObject r = ok("list", tags);
                r.put("info", info);
                return r;
            }
            case "voice_tag": {
                JSONArray tags = me.getJSONArray("voice_tags");
                if (tags == null) me.put("voice_tags", tags = new JSONArray());
                JSONObject t = new JSONObject(true);
                t.put("id", state.newId());
                t.put("tag", "@/media/voice" + t.getString("id") + ".mp3");
                t.put("status", 0);
                tags.add(t);
                return ok("info", t);
            }
            case "set_voice_tag": {
                JSONArray tags = me.getJSONArray("voice_tags");
                if (p.containsKey("statud")) me.put("voice_t", p.getIntValue("statud"));
                if (tags != null)
                    for (int i = tags.size() - 1; i >= 0; i--) {
                        JSONObject t = tags.getJSONObject(i);
                        if (!t.getString("id").equals(p.getString("tid"))) continue;
                        if (p.containsKey("del")) tags.remove(i);
                        else if (p.containsKey("status")) {
                            for (Object o : tags) ((JSONObject) o).put("status", 0);
                            t.put("status", p.getIntValue("status"));
                        }
                    }
                return ok();
            }
            case "head_list":
                return ok("list", state.data.getJSONObject("heads"));
            case "back_list":
                return ok("list", state.data.getJSONObject("backs"));
        }
        return fail(1, "act");
    }

    private Object coin(JSONObject p, String act, JSONObject me) {
        String uid = me.getString("uid");
        switch (act) {
            case "exchange": {
                int n = p.getIntValue("coin");
                if (n <= 0 || me.getIntValue("le_coin") < n) return fail(8, "乐币不足");
                me.put("le_coin", me.getIntValue("le_coin") - n);
                me.put("coin", me.getIntValue("coin") + n * 1000);   // the rate the app's exchange dialog states
                state.bill(me, "asset", "1", "乐币兑换", n * 1000);
                return balance(me);
            }
            case "album_coin": {
                JSONObject a = channel(p.getString("id"));
                if (a == null) return fail(2, "没有该专辑");
                JSONObject r = balance(me);
                r.put("pay", state.marked("buy", uid, "a" + a.getString("id")) ? "2" : a.getString("pay"));
                r.put("coin", a.getString("coin"));   // the album's price: the buy dialog shows it and pays it
                return r;
            }
            case "pay": {   // type 1 album, 2 episode
                boolean album = "1".equals(p.getString("type"));
                JSONObject item = album ? channel(p.getString("mid")) : state.find("songs", "id", p.getString("mid"));
                if (item == null) return fail(2, "没有该节目");
                String key = (album ? "a" : "s") + item.getString("id");
                if (state.marked("buy", uid, key)) return balance(me);
                if (!state.spend(me, item.getIntValue("coin"), null, album ? "购买专辑" : "购买节目")) return fail(8, "余额不足，请充值");
                state.mark("buy", uid, key, true);
                return balance(me);
            }
        }
        return fail(1, "act");
    }

    private Object bill(JSONObject p, String act, JSONObject me) {
        List<JSONObject> all = new ArrayList<>();
        String list = "asset_new".equals(act) ? "asset" : act;
        for (JSONObject b : state.bills.getOrDefault(me.getString("uid"), Collections.emptyList()))
            if (list.equals(b.getString("list"))) all.add(b);
        p.put("limit", 9);
        JSONObject r = ok("lists", page(all, p));
        // the asset list counts records; the gift lists count pages (their pages read it so)
        r.put("total", "asset".equals(list) ? all.size() : (all.size() + 8) / 9);
        r.put("page", Math.max(1, p.getIntValue("page")));
        return r;
    }

    private Object gift(JSONObject p, String act, JSONObject me) {
        if ("list".equals(act)) return ok("list", state.list("gifts"));
        JSONObject g = state.find("gifts", "id", p.getString("gid"));
        JSONObject to = state.users.get(p.getString("to"));
        if (g == null || to == null) return fail(2, "礼物或用户不存在");
        int num = Math.max(1, p.getIntValue("num"));
        if (!state.spend(me, g.getIntValue("price") * num, to, "礼物")) return fail(8, "余额不足，请充值");
        giftRow(state.bill(me, "givegift", "coin", g.getString("title"), g.getIntValue("price") * num), g, num, to);
        giftRow(state.bill(to, "getgift", "le_coin", g.getString("title"), g.getIntValue("price") * num), g, num, me);
        JSONObject push = new JSONObject(true), gg = new JSONObject(true), u = new JSONObject(true);
        gg.put("gid", g.getString("id"));
        gg.put("gif", g.getString("big_img"));
        gg.put("title", g.getString("title"));
        gg.put("num", num);
        push.put("g", gg);
        for (String k : new String[]{"uid", "nick", "head"}) u.put(k, me.getString(k));
        push.put("u", u);   // the sender; q the host's new balance, to the receiver's
        push.put("groupid", p.getString("groupid"));
        push.put("q", balance(to).fluentRemove("status"));
        push.put("to", balance(to).fluentRemove("status").fluentPut("id", to.getString("uid")));
        String text = "0xG" + push.toJSONString();
        push(to.getString("uid"), text);
        push(me.getString("uid"), text);
        return balance(me);
    }

    private static void giftRow(JSONObject b, JSONObject g, int num, JSONObject other) {
        b.put("image", g.getString("image"));
        b.put("gift_num", String.valueOf(num));
        b.put("gift_price", g.getString("price"));
        b.put("gift_total", b.getString("coin"));
        b.put("nick", other.getString("nick"));
        b.put("uid", other.getString("uid"));
    }

    // ---------------------------------------------------------------- chat, group, mic

    private Object chat(JSONObject p, String act, JSONObject me) {
        switch (act) {
            case "findbytag":
                return ok("lists", nearby(p, me, p.getString("tag"), p.getString("sex")));
            case "getinfo_new":
            case "getinfo": {
                JSONObject u = state.users.get(p.getString("to"));
                return u == null ? fail(2, "用户不存在") : ok("info", presence(card(u, p, me)));
            }
            case "barrage": {
                JSONObject room = roomByGroup(p.getString("groupid"));
                int price = state.data.getIntValue("barrage_price");
                if (!state.spend(me, price, room == null ? null : state.users.get(room.getString("uid")), "弹幕")) return fail(8, "余额不足，请充值");
                JSONObject c = new JSONObject(true);   // the paid text comes back to the sender, whose room shows it
                c.put("uid", me.getString("uid"));
                c.put("content", p.getString("content"));
                push(me.getString("uid"), "0xC" + c.toJSONString());
                return balance(me);
            }
            case "score":
                me.put("last_score", p.getIntValue("score"));
                return ok();
            case "phraselistV1": {
                JSONObject host = state.users.get(p.getString("host_uid"));
                JSONObject style = new JSONObject(true);
                style.put("nick", style(me.getString("nick"), true));
                style.put("host_nick", style(host == null ? "" : host.getString("nick"), false));
                JSONObject r = ok("list", state.list("phrases"));
                r.put("style", style);
                return r;
            }
            case "back_music":
            case "searc_music": {   // SongsInfo: songId, title, singer, path, songTime (ms)
                JSONArray a = new JSONArray();
                for (Object o : search("songs", p.getString("key"), "name", "singer")) {
                    JSONObject s = (JSONObject) o, i = new JSONObject(true);
                    i.put("songId", s.getIntValue("id"));
                    i.put("title", s.getString("name"));
                    i.put("singer", s.getString("singer"));
                    i.put("path", s.getString("path"));
                    i.put("songTime", 2000);
                    a.add(i);
                }
                return ok("list", a);
            }
            case "get_audit_info": {   // the chat's two parties; admin 1 the callee, whose room it is
                JSONObject c = chatByAuto(p.getString("auto_id"));
                JSONArray a = new JSONArray();
                if (c != null) for (String k : new String[]{"from", "to"}) {
                    JSONObject u = state.users.get(c.getString(k)), m = new JSONObject(true);
                    for (String f : new String[]{"uid", "nick", "head"}) m.put(f, u.getString(f));
                    m.put("admin", "to".equals(k) ? 1 : 0);
                    m.put("room", new JSONObject().fluentPut("tags", u.getString("tags")));
                    a.add(m);
                }
                return ok("list", a);
            }
        }
        return fail(1, "act");
    }

    private static JSONObject style(String val, boolean isMe) {
        JSONObject s = new JSONObject(true);
        s.put("val", val);
        s.put("color", isMe ? "#FFB400" : "#3CC8FF");
        s.put("is_me", isMe ? 1 : 0);
        return s;
    }

    private JSONObject roomByGroup(String groupid) {
        for (JSONObject r : state.rooms.values()) if (String.valueOf(r.get("groupid")).equals(groupid)) return r;
        for (JSONObject r : state.rooms.values()) if (("L" + r.getString("liveid")).equals(groupid)) return r;   // the app's IM group of a room
        return null;
    }

    private Object group(JSONObject p, String act) {
        JSONObject r = roomByGroup(p.getString("groupid"));
        if (r == null) return fail(2, "群组不存在");
        List<String> m = state.members.getOrDefault(r.getString("liveid"), Collections.emptyList());
        if ("group_num".equals(act)) return ok("num", m.size() + r.getIntValue("watch"));
        JSONArray a = new JSONArray();
        for (String id : m) if (state.users.containsKey(id)) a.add(card(state.users.get(id), p, null));
        return ok("list", a);
    }

    /** the mic queue of a room (avid = liveid): on_wheat asks, accept puts one on the mic, Under_wheat takes one off */
    private Object mic(JSONObject p, String act, JSONObject me) {
        JSONObject room = state.rooms.get(p.getString("avid"));
        if (room == null) return fail(2, "房间不存在");
        JSONArray q = room.getJSONArray("queue");
        if (q == null) room.put("queue", q = new JSONArray());
        String to = p.getString("to");
        switch (act) {
            case "on_wheat":
                if (!q.contains(me.getString("uid"))) q.add(me.getString("uid"));
                return lianmai(room, "1", me.getString("uid"));
            case "accept":
                if (!me.getString("uid").equals(room.getString("uid"))) return fail(3, "不是主播");
                if (!q.contains(to)) return fail(10, "对方已下麦");
                room.put("onmic", to);
                return lianmai(room, "2", to);
            case "Under_wheat":
                if (!q.remove(to)) return fail(11, "对方已下麦");
                if (to.equals(room.getString("onmic"))) room.remove("onmic");
                return lianmai(room, "3", to);
        }
        return fail(1, "act");
    }

    /** pushes HdylLianMaiBean {type, u, l} ("0xM<json>-\\n-<key>") to the host, the queue and the room's audience */
    private Object lianmai(JSONObject room, String type, String uid) {
        JSONObject m = new JSONObject(true), none = new JSONObject();
        m.put("type", type);
        m.put("u", card(state.users.get(uid), none, null));
        JSONArray l = new JSONArray();
        java.util.Set<String> to = new java.util.LinkedHashSet<>();
        to.add(room.getString("uid"));
        to.add(uid);
        for (Object o : room.getJSONArray("queue")) {
            JSONObject c = card(state.users.get(String.valueOf(o)), none, null);
            c.put("on", o.equals(room.getString("onmic")) ? 1 : 0);
            l.add(c);
            to.add(String.valueOf(o));
        }
        m.put("l", l);
        to.addAll(state.members.getOrDefault(room.getString("liveid"), Collections.emptyList()));
        for (BackendSocket s : BackendSocket.open)
            for (String id : new String[]{room.getString("liveid"), room.getString("groupid")})
                if (s.uid != null && id != null && (s.liveId.equals(id) || s.liveId.equals("M" + id.substring(1)))) to.add(s.uid);
        String text = "0xM" + m.toJSONString() + "-\\n-" + state.newId();
        for (String u : to) push(u, text);
        return ok();
    }

    /** a push to the user's heart sockets, with "@/" made into this server's URLs */
    private boolean push(String uid, String text) {
        return BackendSocket.send(uid, text.replace("\"@/", "\"" + base + "/"));
    }

    // ---------------------------------------------------------------- live lists and rooms

    private Object livelist(JSONObject p, String act, JSONObject me) {
        String uid = me.getString("uid");
        switch (act) {
            case "defaultsub": {   // the channels offered for one-click follow: those not yet followed
                JSONArray a = new JSONArray();
                for (Object o : state.list("channels"))
                    if (!state.marked("concern", uid, ((JSONObject) o).getString("id"))) a.add(followCard((JSONObject) o));
                return ok("list", a);
            }
            case "remind": {
                JSONArray a = new JSONArray();
                for (String id : state.marks("concern", uid)) {
                    JSONObject c = channel(id);
                    if (c != null) a.add(card(c));
                    else if (state.rooms.containsKey(id)) a.add(room(state.rooms.get(id), p));
                }
                return ok("list", a);
            }
            case "get_type":
            case "get_music_list": {
                JSONArray a = new JSONArray();
                String key = "get_type".equals(act) ? "tid" : "type", id = p.getString("get_type".equals(act) ? "tid" : "id");
                for (Object o : state.list("albums"))
                    if (String.valueOf(((JSONObject) o).get(key)).equals(id)) a.add(card((JSONObject) o));
                return ok("list", page(a, p));
            }
            case "get_music_type":
            case "comm_type":
                return ok("list", state.list("categories"));
            case "get_comm_new":
                return ok("list", commCards(p, me));
            case "comm_list":
                return ok("list", rooms(p, true));
            case "live": {   // a room's hot list (shown when its host leaves): the open rooms as "live" items
                JSONArray a = rooms(p, true);
                for (Object o : a) ((JSONObject) o).put("type", "live");
                return ok("lists", a);
            }
            case "live_show": {   // the live home's banner reads an item's words from desc, its picture from head
                JSONArray c = new JSONArray();
                for (Object o : state.list("banners")) {
                    JSONObject b = ((JSONObject) o).clone();
                    c.add(b.fluentPut("desc", b.getString("title")).fluentPut("head", b.getString("img")));
                }
                JSONObject r = ok("c", c);
                r.put("h", liveCards(rooms(p, true)));
                return r;
            }
            case "rank": {   // who gave the room's host most in gifts
                JSONObject room = roomByGroup(p.getString("groupid"));
                if (room == null) return fail(2, "群组不存在");
                java.util.Map<String, Integer> given = new java.util.HashMap<>();
                for (JSONObject b : state.bills.getOrDefault(room.getString("uid"), Collections.emptyList()))
                    if ("getgift".equals(b.getString("list"))) given.merge(b.getString("uid"), b.getIntValue("coin"), Integer::sum);
                List<JSONObject> l = new ArrayList<>();
                for (String id : given.keySet()) {
                    JSONObject c = card(state.users.get(id), p, me);
                    c.put("coin", String.valueOf(given.get(id)));
                    l.add(c);
                }
                l.sort((a, b) -> given.get(b.getString("uid")) - given.get(a.getString("uid")));
                return ok("lists", new JSONArray(new ArrayList<>(l)));
            }
            case "total": {
                JSONObject r = state.rooms.get(p.getString("gid"));
                if (r == null) r = roomByGroup(p.getString("gid"));
                if (r == null) return fail(2, "房间不存在");
                return balance(state.users.get(r.getString("uid")));
            }
            case "randomlive": {
                for (JSONObject r : state.rooms.values())
                    if (r.getIntValue("flg") == 1 && !r.getString("liveid").equals(p.getString("liveid"))) return ok("lists", room(r, p));
                return fail(2, "没有其他直播");
            }
            case "getRadioByid": {
                JSONObject r = state.find("radios", "id", p.getString("rid"));
                if (r == null) return fail(2, "没有该电台");
                JSONObject s = radioItem(r);
                s.put("channelname", r.getString("channelName"));
                s.put("is_sub", state.marked("concern", uid, r.getString("id")) ? "1" : "0");
                return ok("info", s);
            }
            case "getonelive": {   // the host's room, open or not: the client reads flg 1 as "host offline"
                for (JSONObject r : state.rooms.values())
                    if (r.getString("uid").equals(p.getString("hostuid"))) {
                        JSONObject c = room(r, p);
                        c.put("flg", r.getIntValue("flg") == 1 ? 0 : 1);
                        return ok("lists", c);
                    }
                return fail(2, "主播未开播");
            }
            case "check": {
                JSONObject r = state.rooms.get(p.getString("avid"));
                if (r == null || r.getIntValue("flg") != 1) return fail(2, "直播已结束");
                JSONObject o = ok("vrid", r.getString("liveid"));
                o.put("fg", fg(r));
                return o;
            }
            case "newlive": {
                JSONObject r = myRoom(me);
                r.put("title", p.getString("title"));
                r.put("flg", 1);
                r.put("start", System.currentTimeMillis() / 1000);
                JSONObject o = ok("fg", fg(r));
                o.put("liveid", r.getString("liveid"));
                return o;
            }
            case "get_room_type": {
                for (JSONObject r : state.rooms.values()) if (r.getString("uid").equals(p.getString("host_uid"))) return ok("room_type", r.getString("room_type"));
                return fail(2, "房间不存在");
            }
            case "getInfoByCid_b":
            case "getAlbumInfo": {
                JSONObject c = channel(p.getString("cid"));
                if (c == null) return fail(2, "没有该频道");
                JSONObject s = card(c);
                // an album opens in the music player as 9 (its songs by getAlbumSong), a paid one in the channel player as 1
                if (c.containsKey("songs")) s.put("type", "1".equals(c.getString("pay")) ? "1" : "9");
                s.put("lid", c.getString("id"));
                if (c.containsKey("back")) s.put("back", c.getString("back"));   // a channel with a background opens in the channel player
                s.put("is_sub", state.marked("sub", uid, c.getString("id")) ? "1" : "0");
                return ok("info", s);
            }
            case "get_record": {
                JSONObject u = state.users.get(p.getString("to"));
                if (u == null) return fail(2, "用户不存在");
                JSONObject s = card(u, p, me);
                s.put("back_list", u.get("back_list"));
                return ok("info", s);
            }
            case "get_anchor_status": {   // id: a room, or a host (the map's cards)
                JSONObject r = state.rooms.get(p.getString("id"));
                for (JSONObject o : state.rooms.values()) if (r == null && o.getString("uid").equals(p.getString("id"))) r = o;
                JSONObject s = new JSONObject(true);
                s.put("type", r == null || r.getIntValue("flg") != 1 ? "0" : r.getString("type"));
                return ok("list", s);
            }
        }
        return fail(1, "act");
    }

    /** the map's cards: the users on the screen sent, nearest first; a host of an open room as its room's type, link_id the uid */
    private JSONArray commCards(JSONObject p, JSONObject me) {
        JSONArray a = new JSONArray();
        for (Object o : nearby(p, me, null, null)) {
            JSONObject u = (JSONObject) o, c = new JSONObject(true);
            c.put("type", "0");
            for (JSONObject r : state.rooms.values())
                if (r.getIntValue("flg") == 1 && r.getString("uid").equals(u.getString("uid"))) c.put("type", r.getString("type"));
            c.put("link_id", u.getString("uid"));
            c.put("nick", u.getString("nick"));
            c.put("head", u.getString("head"));
            c.put("desc", u.getString("bubble"));
            c.put("talk", u.getIntValue("online") == 1 ? "0" : "1");
            c.put("dis", u.getString("dis"));
            JSONArray tags = state.users.get(u.getString("uid")).getJSONArray("voice_tags");
            if (tags != null && !tags.isEmpty()) c.put("voice_tag", tags.getJSONObject(0).getString("tag"));
            a.add(c);
        }
        return a;
    }

    private JSONObject myRoom(JSONObject me) {
        for (JSONObject x : state.rooms.values()) if (x.getString("uid").equals(me.getString("uid"))) return x;
        JSONObject r = new JSONObject(true);
        r.put("liveid", me.getString("uid"));   // the av room id user_av_room gives this user
        r.put("uid", me.getString("uid"));
        r.put("groupid", "g" + r.getString("liveid"));
        r.put("type", "0");
        r.put("flg", 0);
        r.put("cover", me.getString("cover"));
        r.put("play_url", "@/media/live" + r.getString("liveid") + ".mp3");
        state.rooms.put(r.getString("liveid"), r);
        return r;
    }

    /** rooms as live-home cards: the app opens type 5 items through their host's uid (link_id) */
    private static JSONArray liveCards(JSONArray rooms) {
        for (Object o : rooms) {
            JSONObject c = (JSONObject) o;
            c.put("type", "5");
            c.put("link_id", c.getString("uid"));
            c.put("desc", c.getString("title"));
        }
        return rooms;
    }

    private JSONObject fg(JSONObject r) {
        JSONObject fg = new JSONObject(true);
        fg.put("nick", state.users.get(r.getString("uid")).getString("nick"));
        fg.put("liveid", r.getString("liveid"));
        return fg;
    }

    /** the av room service (JSON bodies, errorCode replies) */
    private Object sxb(JSONObject p, JSONObject me) {
        String cmd = p.getString("cmd");
        JSONObject r = new JSONObject(true), d = new JSONObject(true);
        r.put("errorCode", 0);
        r.put("errorInfo", "");
        r.put("data", d);
        String room = p.getString("roomnum");
        switch (String.valueOf(cmd)) {
            case "create": {   // the host's room (one a host, made here or by newlive)
                JSONObject x = myRoom(me);
                x.put("type", p.getString("type"));
                d.put("roomnum", Integer.parseInt(x.getString("liveid")));
                return r;
            }
            case "reportroom": {
                JSONObject info = p.getJSONObject("room");
                JSONObject x = info == null ? null : state.rooms.get(info.getString("roomnum"));
                if (x == null) return err(r, 10010, "房间不存在");
                x.put("title", p.getString("title"));
                x.put("cover", info.getString("cover"));
                x.put("groupid", info.getString("groupid"));
                x.put("flg", 1);
                x.put("room_type", info.getString("type"));   // "live" or "chat": get_room_type answers it
                return r;
            }
            case "exitroom": {
                JSONObject x = state.rooms.get(room);
                if (x == null) return err(r, 10010, "房间不存在");
                if (me.getString("uid").equals(x.getString("uid"))) x.put("flg", 0);
                state.members.remove(room);
                return r;
            }
            case "reportmemid": {
                List<String> q = state.members.computeIfAbsent(room, k -> new ArrayList<>());
                if ("0".equals(p.getString("operate"))) {
                    if (!q.contains(p.getString("id"))) q.add(p.getString("id"));
                } else q.remove(p.getString("id"));
                return r;
            }
            case "heartbeat3":
            case "heartbeat4": {
                JSONObject x = state.rooms.get(room);
                boolean chat = false;
                for (JSONObject c : state.chats.values()) if (room != null && room.equals(c.getString("avid")) && "talking".equals(c.getString("state"))) chat = true;
                if ((x == null || x.getIntValue("flg") != 1) && !chat) return err(r, -4, "房间已关闭");
                if (x != null) x.put("admire_count", String.valueOf(p.getIntValue("thumbup")));
                d.put("coin", me.getIntValue("coin"));
                d.put("le_coin", me.getIntValue("le_coin"));
                d.put("a_coin", me.getIntValue("diamond"));
                return r;
            }
        }
        if ("user_av_room".equals(p.getString("svc"))) {
            d.put("avRoomId", Integer.parseInt(me.getString("uid")));
            return r;
        }
        return err(r, 10001, "cmd");
    }

    private static JSONObject err(JSONObject r, int code, String info) {
        r.put("errorCode", code);
        r.put("errorInfo", info);
        return r;
    }

    // ---------------------------------------------------------------- meline (ret 200)

    private Object meline(JSONObject p) {
        String service = p.getString("service");
        JSONObject r = new JSONObject(true);
        r.put("ret", 200);
        r.put("msg", "");
        JSONObject me = state.meline.get(p.getString("uuid"));
        if ("App.Device.Register".equals(service)) {
            String uuid = null;
            for (JSONObject d : state.meline.values()) if (d.getString("deviceid").equals(p.getString("deviceid"))) uuid = d.getString("uuid");
            if (uuid == null) {
                JSONObject d = new JSONObject(true);
                uuid = state.newToken().substring(0, 16);
                d.put("uuid", uuid);
                d.put("deviceid", p.getString("deviceid"));
                d.put("nick", "");
                d.put("wd", state.data.getJSONObject("newuser").getDoubleValue("lat"));
                d.put("jd", state.data.getJSONObject("newuser").getDoubleValue("lng"));
                state.meline.put(uuid, d);
            }
            JSONObject data = new JSONObject(true);
            data.put("uuid", uuid);
            r.put("data", data);
            return r;
        }
        if (me == null) {
            r.put("ret", 400);
            r.put("msg", "uuid");
            return r;
        }
        switch (service) {
            case "App.Traffic.SetMyNick":
                me.put("nick", p.getString("nick"));
                return r;
            case "App.Traffic.LogRecCnt":
                me.put("last_uni", p.getString("uni"));
                return r;
            case "App.Traffic.IsEnded": {
                JSONObject data = new JSONObject(true);
                boolean live = false;   // a message lasts while its sender's socket stays open
                for (JSONObject d : state.meline.values()) if (d.getString("uni") != null && d.getString("uni").equals(p.getString("uni"))) live = true;
                data.put("online", live ? "y" : "n");
                r.put("data", data);
                return r;
            }
            case "App.Traffic.NearList": {
                JSONArray a = new JSONArray();
                for (JSONObject d : state.meline.values()) {
                    if (d == me) continue;
                    JSONObject u = new JSONObject(true);
                    u.put("u", d.getString("uuid"));
                    u.put("wd", d.getDoubleValue("wd"));
                    u.put("jd", d.getDoubleValue("jd"));
                    double dis = dist(me.getDoubleValue("wd"), me.getDoubleValue("jd"), d.getDoubleValue("wd"), d.getDoubleValue("jd"));
                    u.put("dis", (int) dis);
                    u.put("x", d.getDoubleValue("jd") - me.getDoubleValue("jd"));
                    u.put("y", d.getDoubleValue("wd") - me.getDoubleValue("wd"));
                    u.put("quadrant", (u.getDoubleValue("x") >= 0 ? (u.getDoubleValue("y") >= 0 ? 1 : 4) : (u.getDoubleValue("y") >= 0 ? 2 : 3)));
                    u.put("sizeLevel", dis < 1000 ? 1 : dis < 5000 ? 2 : 3);
                    u.put("speaking", d.containsKey("uni"));
                    a.add(u);
                }
                a.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("dis")));
                r.put("data", a);
                return r;
            }
        }
        r.put("ret", 400);
        r.put("msg", "service");
        return r;
    }

    // ---------------------------------------------------------------- files made here

    private Object lrc(String songId) {
        JSONObject s = state.find("songs", "id", songId);
        if (s == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(s.getString("lrc_text"));
    }

    private static byte[] mp3;

    /** 30 s of silent MPEG-1 layer III (32 kbit/s, 44.1 kHz, mono): frames whose side info is all zero */
    private static MockResponse media() {
        if (mp3 == null) {
            byte[] b = new byte[1149 * 104];
            for (int i = 0; i < b.length; i += 104) {
                b[i] = (byte) 0xFF;
                b[i + 1] = (byte) 0xFB;
                b[i + 2] = (byte) 0x10;
                b[i + 3] = (byte) 0xC4;
            }
            mp3 = b;
        }
        return new MockResponse().setHeader("Content-Type", "audio/mpeg").setBody(new Buffer().write(mp3));
    }

    /** a 64×64 PNG in one colour taken from the name */
    static MockResponse png(String name) {
        int c = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) {
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw.toByteArray());
        z.finish();
        byte[] buf = new byte[8192];
        int n = z.deflate(buf);
        Buffer out = new Buffer().write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new Buffer().writeInt(64).writeInt(64).writeByte(8).writeByte(2).writeByte(0).writeByte(0).writeByte(0).readByteArray());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(out);
    }

    private static void chunk(Buffer out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.writeInt(data.length).writeUtf8(type).write(data).writeInt((int) crc.getValue());
    }
}
