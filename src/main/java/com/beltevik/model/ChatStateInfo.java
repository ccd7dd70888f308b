/*
 * Immutable event. The message and code are fixed by the constructor and read only through
 * getters.
 */
package com.beltevik.model;

/**
 * 聊天连接状态（HermesEventBus 事件）：-10 掉线，-11 网络恢复，其他为服务器心跳返回
 */
public class ChatStateInfo {

    private String msg;
    private int code;

    public ChatStateInfo(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
