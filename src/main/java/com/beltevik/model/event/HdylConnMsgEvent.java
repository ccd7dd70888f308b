/*
 * Immutable wrapper that hands one raw websocket message string to subscribers unchanged.
 */
package com.beltevik.model.event;

/**
 * websocket收到的原始消息
 */
public class HdylConnMsgEvent {
    private String msg;

    public HdylConnMsgEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
