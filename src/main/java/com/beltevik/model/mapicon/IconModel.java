/*
 * Serializable pair of user id and avatar URL, so a list of these can travel inside IConJob, which
 * reads only the URL.
 */
package com.beltevik.model.mapicon;

import java.io.Serializable;

/**
 * 要下载的地图头像图标：用户 id 和头像地址
 */
public class IconModel implements Serializable {

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
