/*
 * Serializable description of one room. It holds string id, title, cover and chat room id, a
 * nested HostInfoBean and LocInfoBean, int counters and ids, and four long coin amounts. Each
 * field is private and exposed through a getter and setter that store or return it without checks.
 * toString lists all seventeen fields.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;

/**
 * RoomInfoBean bean class
 */

public class RoomInfoBean implements Serializable {

    /**
     * id
     */
    private String id;
    /**
     * title
     */
    private String title;
    /**
     * cover
     */
    private String cover;
    /**
     * 聊天室id
     */
    private String chatRoomId;
    /**
     * host
     */
    private HostInfoBean host;
    /**
     * 地理位置信息
     */
    private LocInfoBean lbs;
    /**
     * admireCount
     */
    private int admireCount;
    /**
     * 播放时长
     */
    private int timeSpan;
    /**
     * watchCount
     */
    private int watchCount;
    /**
     * createTime
     */
    private int createTime;
    /**
     * avRoomId
     */
    private int avRoomId;
    /**
     * roomnum
     */
    private int roomnum;

    /**
     * groupid
     */
    private int groupid;
    /**
     * coin
     */
    private long coin;
    /**
     * le_coin
     */
    private long le_coin;
    /**
     * a_coin
     */
    private long a_coin;
    /**
     * a_le_coin
     */
    private long a_le_coin;

    /**
     * The four coin amounts are longs, so they can hold values past the int range. Each defaults
     * to 0, so a zero amount can't be told apart from one that was never set.
     */
    public long getA_le_coin() {
        return a_le_coin;
    }

    public void setA_le_coin(long a_le_coin) {
        this.a_le_coin = a_le_coin;
    }

    public long getA_coin() {
        return a_coin;
    }

    public void setA_coin(long a_coin) {
        this.a_coin = a_coin;
    }

    public long getLe_coin() {
        return le_coin;
    }

    public void setLe_coin(long le_coin) {
        this.le_coin = le_coin;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    /**
     * roomnum and groupid are ints kept apart from the string id and chatRoomId, and nothing in
     * this class keeps them in agreement.
     */
    public int getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(int roomnum) {
        this.roomnum = roomnum;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }


    /**
     * id, title, cover and chatRoomId stay null until set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /**
     * The counters default to 0 and accept any int, including negative values, because the setters
     * store what they are given.
     */
    public int getAdmireCount() {
        return admireCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    /**
     * Stored exactly as given, with no unit conversion in this class.
     */
    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * Held in an int, unlike the long coin amounts, and defaults to 0.
     */
    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(int avRoomId) {
        this.avRoomId = avRoomId;
    }

    /**
     * host and lbs are held by reference, so changes made through the returned object show up in
     * this room too.
     */
    public HostInfoBean getHost() {
        return host;
    }

    public void setHost(HostInfoBean host) {
        this.host = host;
    }

    public LocInfoBean getLbs() {
        return lbs;
    }

    public void setLbs(LocInfoBean lbs) {
        this.lbs = lbs;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes while nested beans and numbers are not. A null
        // title, for example, prints as title='null', and a null host prints as host=null.
        return "RoomInfoBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", host=" + host +
                ", lbs=" + lbs +
                ", admireCount=" + admireCount +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                ", createTime=" + createTime +
                ", avRoomId=" + avRoomId +
                ", roomnum=" + roomnum +
                ", groupid=" + groupid +
                ", coin=" + coin +
                ", le_coin=" + le_coin +
                ", a_coin=" + a_coin +
                ", a_le_coin=" + a_le_coin +
                '}';
    }
}
