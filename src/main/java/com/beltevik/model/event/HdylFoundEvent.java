/*
 * A message object with an int code plus either a net value and a time or a level id, depending on
 * which constructor is used. Fields a constructor does not set stay 0 or null.
 */
package com.beltevik.model.event;

public class HdylFoundEvent {
    private int msg;
    private int net;

    private String levelid;


    public HdylFoundEvent(int msg,int net,long time) {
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
     * The int overload only widens to long, so setTime(5) and setTime(5L) store the same value.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public HdylFoundEvent(int msg, String levelid) {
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

    public HdylFoundEvent(int msg) {
        this.msg = msg;
    }
}
