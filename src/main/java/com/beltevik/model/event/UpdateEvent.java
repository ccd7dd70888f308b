/*
 * A message object with an int code and an optional string, which is null when the one-argument
 * constructor is used.
 */
package com.beltevik.model.event;

public class UpdateEvent {
    private int msg;
    private String obj;

    public UpdateEvent(int msg, String obj) {
        this.msg = msg;
        this.obj = obj;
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

    public UpdateEvent(int msg) {
        this.msg = msg;
    }

    /**
     * A null obj prints as text, so new UpdateEvent(3) gives UpdateEvent{msg=3, obj='null'}.
     */
    @Override
    public String toString() {
        return "UpdateEvent{" +
                "msg=" + msg +
                ", obj='" + obj + '\'' +
                '}';
    }
}
