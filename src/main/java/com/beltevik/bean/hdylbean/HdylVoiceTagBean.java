/*
 * Serializable pair of one HdylVoiceInfo in info and a list of HdylVoiceList entries. Both are
 * stored and returned by reference through plain accessors with no checks.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * HdylVoiceTagBean bean class
 */

public class HdylVoiceTagBean implements Serializable{

    private HdylVoiceInfo info;
    private ArrayList<HdylVoiceList> list;

    public HdylVoiceInfo getInfo() {
        return info;
    }

    public void setInfo(HdylVoiceInfo info) {
        this.info = info;
    }

    public ArrayList<HdylVoiceList> getList() {
        return list;
    }

    public void setList(ArrayList<HdylVoiceList> list) {
        this.list = list;
    }
}
