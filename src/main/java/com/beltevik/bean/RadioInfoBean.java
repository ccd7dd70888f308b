/*
 * Holds a channel name, an icon, an int id, an int love value and three URL strings as one plain
 * Serializable value. It is built either empty and filled through setters, or all at once through
 * the seven-argument constructor.
 */
package com.beltevik.bean;

import java.io.Serializable;

public class RadioInfoBean implements Serializable{

    private String channelName;
    private String Low_url;
    private String Heigh_url;
    private String play_url;
    private String icon;
    /**
     * id and love are ints here, while HotRadioBean.HotlistBean keeps them as strings, so copying
     * from one to the other needs a parse.
     */
    private int id;
    private int love;

    public RadioInfoBean() {
    }

    /**
     * The arguments come in a different order from the fields: play_url is last, after id and
     * love. Example: new RadioInfoBean("n", "lo", "hi", "ic", 7, 0, "p") sets Low_url to "lo",
     * Heigh_url to "hi" and play_url to "p".
     */
    public RadioInfoBean(String channelName, String low_url, String heigh_url, String icon, int id, int love, String play_url) {
        this.channelName = channelName;
        Low_url = low_url;
        Heigh_url = heigh_url;
        this.play_url = play_url;
        this.icon = icon;
        this.id = id;
        this.love = love;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String toString() {
        return "RadioInfoBean{" +
                "channelName='" + channelName + '\'' +
                ", play_url='" + play_url + '\'' +
                ", Heigh_url='" + Heigh_url + '\'' +
                ", Low_url='" + Low_url + '\'' +
                ", icon='" + icon + '\'' +
                ", id=" + id +
                ", love=" + love +
                '}';
    }
}
