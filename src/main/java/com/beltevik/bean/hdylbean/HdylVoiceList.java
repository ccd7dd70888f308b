/*
 * Holds three strings. The full constructor fills all of them; the empty one leaves them null.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;

/**
 * 语音标签：id、tag（语音地址）、status（"1" 为使用中）
 */
public class HdylVoiceList implements Serializable {

    public HdylVoiceList() {
    }

    public HdylVoiceList(String id, String tag, String status) {
        this.id = id;
        this.tag = tag;
        this.status = status;
    }

    private String id;
    private String tag;
    /**
     * A string, so it must be compared with equals("1"), not ==.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
