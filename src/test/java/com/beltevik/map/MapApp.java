package com.beltevik.map;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.MainActivity;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.live.Live;
import com.beltevik.model.LiveInfoJson;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertNotNull;

/** The map tests' start: the home's map button as the user taps it, and the user's taps on the map. */
final class MapApp {
    final AppDriver driver = new AppDriver();
    final HdylMapAcitivity map;
    final MapView view;
    final BaiduMap baiduMap;

    MapApp() {
        driver.grantAll();
        driver.launch();
        driver.passSplash();
        driver.runUntil(MainActivity.class, 20000);
        driver.click(R.id.ll_map);
        map = driver.runUntil(HdylMapAcitivity.class, 5000);
        assertNotNull("no map from the home: " + driver.current(), map);
        driver.run(3000);
        view = map.findViewById(R.id.bdMapView);
        baiduMap = view.getMap();
    }

    /** The markers on the map now. */
    List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Object o : (List<?>) ReflectionHelpers.getField(baiduMap, "mOverlays")) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    /** A finger's tap on the marker. */
    void tap(Marker m) {
        Point p = baiduMap.getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        driver.run(500);
    }

    /** The users the map holds from its last fetch. */
    List<LiveInfoJson> infos() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(map, "mapFragment"), "liveInfoLists");
    }

    /** Their uids. */
    List<String> users() {
        List<String> uids = new ArrayList<>();
        for (LiveInfoJson u : infos()) {
            uids.add(u.getUid());
        }
        return uids;
    }

    /** Another user of the server: a new device signs in and reports its position; its token and uid. */
    static JSONObject userAt(String device, double lat, double lng) {
        JSONObject d = post("/system/dologin_token", "deviceidnew", device).getJSONObject("data");
        post("/hdyl/act", "token", d.getString("token"), "act", "location", "lat", "" + lat, "lng", "" + lng);
        return d;
    }

    static JSONObject post(String path, String... kv) {
        return Live.post(path, kv);
    }

    /** The marker of the single user with the uid, or null. */
    Marker markerOf(String uid) {
        for (Marker m : markers()) {
            if (m.getExtraInfo() != null && m.getExtraInfo().getSerializable("liveinfo") instanceof LiveInfoJson
                    && uid.equals(((LiveInfoJson) m.getExtraInfo().getSerializable("liveinfo")).getUid())) {
                return m;
            }
        }
        return null;
    }

    /** The pushes the server sends to the user's heart socket, from now on. */
    static List<String> listen(String token) {
        List<String> pushes = new CopyOnWriteArrayList<>();
        new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + AppDriver.startServer())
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
        return pushes;
    }

    /** Taps the shown text under the view, as a user; false if none. */
    static boolean clickText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
