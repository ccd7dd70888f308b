/*
 * Process-wide record of the current room kept entirely in static fields. Every reader sees the
 * last value written, and nothing here resets them between rooms. Most fields are public and
 * written directly. The location getters store nothing and read InCarApplication's current values
 * on each call.
 */
package com.beltevik.model;

import com.beltevik.main.InCarApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前所在的直播间或聊天：房间号、主播信息和计费
 */
public class CurLiveInfo {

    public static int roomNum;
    public static String crid_vrid;
    public static String hostID;
    public static String hostName;
    public static String hostAvator;
    public static String liveBackGround;
    public static String liveCover;
    public static String liveTitle;
    public static String fgNick;
    public static int cost;
    public static int minute_coin;

    private static int sex;
    private static int admires;
    private static List<String> live_bgs;

    public static void setSex(int sex) {
        CurLiveInfo.sex = sex;
    }

    public static int getAdmires() {
        return admires;
    }

    public static List<String> getLive_bgs() {
        return live_bgs;
    }

    /**
     * Keeps the list passed in rather than a copy, so later changes to it, or to what getLive_bgs
     * returns, show up everywhere.
     */
    public static void setLive_bgs(ArrayList<String> live_bgs) {
        CurLiveInfo.live_bgs = live_bgs;
    }

    public static String getTitle() {
        return liveTitle;
    }

    public static String getCoverurl() {
        return liveCover;
    }

    /**
     * Reads the live value at call time, so two calls can return different numbers.
     */
    public static double getLong1() {
        return InCarApplication.myLongitude;
    }

    public static double getLat1() {
        return InCarApplication.myLatitude;
    }

    public static String getAddress() {
        return InCarApplication.myLocationAddr;
    }
}
