/*
 * Holds one text message: its content and the sender's uid, both plain strings.
 */
package com.beltevik.bean;

import java.io.Serializable;

/**
 * 0xC 推送的文字消息：内容和发送人 uid
 */
public class ContentBean implements Serializable {

    private String content;
    private String uid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
