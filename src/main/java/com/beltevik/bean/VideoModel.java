/*
 * Wraps a list of videos, each with an id, a path and an icon, all kept as strings.
 */
package com.beltevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表，channelvideo / kuaidian 的 data 元素为 DataBean
 */
public class VideoModel implements Serializable {

    /**
     * Null until it is set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Nested static class, so it can be created and serialized without a VideoModel.
     */
    public static class DataBean implements Serializable {

        /**
         * A string, so ids compare with equals.
         */
        private String id;
        private String path;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
