/*
 * Parses a JSON response with Gson into a status block and a list of entries, and hands callers
 * only that list. getHotLists is the entry point: it parses the whole string and returns the
 * hotlist field, whose getter is private so the list is read through that method. Gson fills
 * fields by matching JSON keys to field names, so renaming a field changes which key is read.
 */
package com.beltevik.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class HotRadioBean implements Serializable {

    private StatusBean status;
    private List<HotlistBean> hotlist;

    /**
     * Creates a new Gson on each call. Malformed JSON makes Gson throw. Null or empty input makes
     * fromJson return null, and the getHotlist call that follows then throws NullPointerException.
     * A response without a hotlist key returns null.
     */
    public static  List<HotlistBean> getHotLists(String data){
        Gson gson=new Gson();
        HotRadioBean hotRadioBean=gson.fromJson(data,HotRadioBean.class);
        return hotRadioBean.getHotlist();
    }


    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    private List<HotlistBean> getHotlist() {
        return hotlist;
    }

    public void setHotlist(List<HotlistBean> hotlist) {
        this.hotlist = hotlist;
    }

    public static class StatusBean implements Serializable{

        private int statuscode;
        /**
         * Declared as Object, so Gson chooses the Java type from the JSON value: a string stays a
         * String, a number becomes a Double and an object becomes a map.
         */
        private Object msg;

        public int getStatuscode() {
            return statuscode;
        }

        public void setStatuscode(int statuscode) {
            this.statuscode = statuscode;
        }

        public Object getMsg() {
            return msg;
        }

        public void setMsg(Object msg) {
            this.msg = msg;
        }
    }

    public static class HotlistBean implements Serializable{

        private String id;
        private String icon;
        private String play_url;
        private String channelName;
        private String love;
        /**
         * Heigh_url and Low_url are read from JSON keys spelled exactly this way, capital letter
         * included. The toString below prints neither of them.
         */
        private String Heigh_url;
        private String Low_url;



        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getLove() {
            return love;
        }

        public void setLove(String love) {
            this.love = love;
        }
        public String getHeigh_url() {
            return Heigh_url;
        }

        public void setHeigh_url(String heigh_url) {
            Heigh_url = heigh_url;
        }

        public String getLow_url() {
            return Low_url;
        }

        public void setLow_url(String low_url) {
            Low_url = low_url;
        }

        @Override
        public String toString() {
            return "HotlistBean{" +
                    "id='" + id + '\'' +
                    ", icon='" + icon + '\'' +
                    ", play_url='" + play_url + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", love='" + love + '\'' +
                    '}';
        }
    }
}
