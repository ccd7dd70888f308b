/*
 * Immutable log entry. Both fields are fixed by the constructor, and MelineService posts one for
 * each websocket event.
 */
package com.beltevik.meline.base;

/**
 * 调试日志一行：type 1 为 websocket，2 为 http
 */
public class MelineLog {

    private int type;
    private String msg;

    public MelineLog(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
