/*
 * Holds one ad entry as plain fields with getters and setters: a channel id, a string array, two
 * int values and an id, plus cover, type and link_id values. The constructor fills only cid, list,
 * st and et, so the other fields stay null until their setters run.
 */
package com.beltevik.adManager;

public class AdBean {
    private String cover;
    private String type;
    private String cid;
    private String link_id;
    private String[] list;
    private int st;
    private int et;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink_id() {
        return link_id;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }

    /**
     * Only these four fields are set here; the String fields not passed in start as null.
     */
    public AdBean(String cid, String[] list, int st, int et) {
        this.cid = cid;
        this.list = list;
        this.st = st;
        this.et = et;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setList(String[] list) {
        this.list = list;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public void setEt(int et) {
        this.et = et;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this bean.
     */
    public String[] getList() {
        return list;
    }

    public int getSt() {
        return st;
    }

    public int getEt() {
        return et;
    }

    /**
     * Prints only cover, type and link_id; cid, list, st, et and id are left out.
     */
    @Override
    public String toString() {
        return "AdBean{" +
                "cover='" + cover + '\'' +
                ", type='" + type + '\'' +
                ", link_id='" + link_id + '\'' +
                '}';
    }
}
