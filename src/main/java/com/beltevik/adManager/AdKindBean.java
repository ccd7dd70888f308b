/*
 * Pairs a version string with lists of AdBean entries, held in two separate list fields.
 */
package com.beltevik.adManager;

import java.util.ArrayList;

public class AdKindBean {

    private String ver;

    /**
     * Not set by the constructor, so getList returns null until setList is called; adBeens is the
     * list the constructor fills.
     */
    private ArrayList<AdBean> list;
    private ArrayList<AdBean> adBeens;
    public AdKindBean(String ver, ArrayList<AdBean> adBeens) {
        this.ver = ver;
        this.adBeens = adBeens;
    }

    public ArrayList<AdBean> getList() {
        return list;
    }

    public void setList(ArrayList<AdBean> list) {
        this.list = list;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setAdBeens(ArrayList<AdBean> adBeens) {
        this.adBeens = adBeens;
    }

    public String getVer() {
        return ver;
    }

    public ArrayList<AdBean> getAdBeens() {
        return adBeens;
    }
}
