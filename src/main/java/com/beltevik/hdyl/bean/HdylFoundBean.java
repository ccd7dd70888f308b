/*
 * Holds one item of the discovery page as plain string fields. Each item is filled either by one
 * of the constructors or field by field through the setters, and read back through the getters.
 * Because it is Serializable, a whole item can be written out and restored as one object. Any
 * field that the chosen constructor does not take stays null, except pay.
 */
package com.beltevik.hdyl.bean;

import java.io.Serializable;

/**
 * 发现页面的数据
 */


public class HdylFoundBean implements Serializable {

    private String type; //当前item的类型
    private String lid; //直播的频道id
    private String cid; //点播的id
    private String nick; //人名称昵称
    private String head; //主播图像
    private String channelname; //频道标题
    private String icon;  //频道图像
    /**
     * The only field with a default. No constructor sets it, so every new item reports "0" until
     * setPay changes it.
     */
    private String pay = "0";
    private String is_story;
    private String concern; //收听人数
    private String rname; //主播昵称
    private String ricon; //主播图像

    public HdylFoundBean() {
    }

    /**
     * Fills only type. Every other field stays null and pay stays "0", so the rest must come
     * through the setters.
     */
    public HdylFoundBean(String type) {
        this.type = type;
    }

    /**
     * Fills type, both ids, the listener count and the anchor's name and image. Nick, head,
     * channelname, icon and is_story stay null.
     */
    public HdylFoundBean(String type, String lid, String cid, String concern, String rname, String ricon) {
        this.type = type;
        this.lid = lid;
        this.cid = cid;
        this.concern = concern;
        this.rname = rname;
        this.ricon = ricon;
    }

    /**
     * Fills every field except pay, which keeps its default.
     */
    public HdylFoundBean(String type, String lid, String cid, String nick, String head, String channelname, String icon, String is_story, String concern, String rname, String ricon) {
        this.type = type;
        this.lid = lid;
        this.cid = cid;
        this.nick = nick;
        this.head = head;
        this.channelname = channelname;
        this.icon = icon;
        this.is_story = is_story;
        this.concern = concern;
        this.rname = rname;
        this.ricon = ricon;
    }

    public String getPay() {
        return pay;
    }

    public String getType() {
        return type;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_story() {
        return is_story;
    }

    public String getConcern() {
        return concern;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_story(String is_story) {
        this.is_story = is_story;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRname() {
        return rname;
    }

    public String getRicon() {
        return ricon;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setRicon(String ricon) {
        this.ricon = ricon;
    }

    /**
     * The only way to change pay after construction. Any string is accepted, including null.
     */
    public void setPay(String pay) {
        this.pay = pay;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order, each one quoted. A null field shows as
        // null inside the quotes, because string concatenation turns null into that word.
        return "HdylFoundBean{" +
                "type='" + type + '\'' +
                ", lid='" + lid + '\'' +
                ", cid='" + cid + '\'' +
                ", nick='" + nick + '\'' +
                ", head='" + head + '\'' +
                ", channelname='" + channelname + '\'' +
                ", icon='" + icon + '\'' +
                ", pay='" + pay + '\'' +
                ", is_story='" + is_story + '\'' +
                ", concern='" + concern + '\'' +
                ", rname='" + rname + '\'' +
                ", ricon='" + ricon + '\'' +
                '}';
    }
}
