/*
 * Wraps one TIMMessage as a bean. The message is given to the constructor or to setMessage, and it
 * is null after the no-argument constructor.
 */
package com.beltevik.hdyl.bean;

import com.tencent.TIMMessage;

/**
 * 消息实体类 用来接收聊天中的消息
 */

public class HdylMessageBean {
    private TIMMessage mMessage;

    public HdylMessageBean() {
    }

    public HdylMessageBean(TIMMessage message) {
        mMessage = message;
    }

    public TIMMessage getMessage() {
        return mMessage;
    }

    public void setMessage(TIMMessage message) {
        mMessage = message;
    }
}
