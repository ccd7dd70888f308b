/*
 * Holds one episode as three strings; Serializable, so Java serialization writes all three.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;

/**
 * 专辑里的一集：sid、标题、播放地址
 */
public class HdylNewMediaPlayItemBean implements Serializable {

    private String sid;
    private String title;
    private String url;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
