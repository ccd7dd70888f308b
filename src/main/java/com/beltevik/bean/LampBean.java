/*
 * Holds one link string; it is Serializable with that single field.
 */
package com.beltevik.bean;

import java.io.Serializable;

/**
 * 横幅里的跑马灯，lamp 数组元素
 */
public class LampBean implements Serializable {

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
