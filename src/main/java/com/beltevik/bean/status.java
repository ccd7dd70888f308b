/*
 * Exposes the statuscode and msg fields inherited from the webapi status class through getters and
 * setters; it adds no state of its own.
 */
package com.beltevik.bean;

/**
 * 接口返回的status部分（statuscode、msg），与common.webapi.status同一结构，这里加上getter/setter
 */
public class status extends com.beltevik.common.webapi.status {

    public int getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
