/*
 * A mutable message object keyed by an int code, with optional status, obj and other payloads.
 * Each of the four constructors sets msg plus a different subset of the rest and leaves unset
 * references null. Receivers must therefore know from msg which payload is present.
 */
package com.beltevik.model.event;

import com.beltevik.bean.status;

import java.io.Serializable;

public class HdylEvent implements Serializable {
    private int msg;
    private status status;
    private String obj;
    private String other;

    public HdylEvent(int msg, com.beltevik.bean.status status) {
        this.msg = msg;
        this.status = status;
    }

    public HdylEvent(int msg, String obj) {
        this.msg = msg;
        this.obj = obj;
    }

    public HdylEvent(int msg, String obj, String other) {
        this.msg = msg;
        this.obj = obj;
        this.other = other;
    }

    public status getStatus() {
        return status;
    }

    public void setStatus(status status) {
        this.status = status;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public HdylEvent(int msg) {
        this.msg = msg;
    }

    /**
     * Prints only msg and obj and leaves out status and other, so new HdylEvent(1, "a", "b") shows
     * as HdylEvent{msg=1, obj='a'}.
     */
    @Override
    public String toString() {
        return "HdylEvent{" +
                "msg=" + msg +
                ", obj='" + obj + '\'' +
                '}';
    }
}
