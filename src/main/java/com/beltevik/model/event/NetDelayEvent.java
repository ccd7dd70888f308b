/*
 * Holds an int code with either a net value and a time or a level id; whatever the chosen
 * constructor skips stays 0 or null.
 */
package com.beltevik.model.event;

public class NetDelayEvent {
    private int msg;
    private int net;

    private String levelid;


    public NetDelayEvent(int msg,int net,long time) {
        this.msg = msg;
        this.net=net;
        this.time=time;
    }

    public int getNet() {
        return net;
    }

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Widens the int to long before storing it, so it matches setTime(long) for the same number.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public NetDelayEvent(int msg, String levelid) {
        this.msg = msg;
        this.levelid = levelid;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public NetDelayEvent(int msg) {
        this.msg = msg;
    }
}
