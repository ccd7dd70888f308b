/*
 * Holder for a status object, a list of HdylSplendid entries in lists and a list of LampBean
 * entries in lamp, each with plain accessors. It does not implement Serializable.
 */
package com.beltevik.bean.jsonBean;

import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.LampBean;
import com.beltevik.bean.status;

import java.util.ArrayList;

/**
 * BannerJson bean class
 */

public class BannerJson {
    /**
     * status
     */
    private status status;
    /**
     * lists
     */
    private ArrayList<HdylSplendid> lists;
    /**
     * lamp[字幕格式是：主播昵称 xxx <font color="#FF7702">赠送</font> 奖品 xx]
     */
    private ArrayList<LampBean> lamp;

    /**
     * The field and its type are both named status. In expression context the bare name resolves
     * to the field, and the type appears only in declarations.
     */
    public status getStatus() {
        return status;
    }

    public void setStatus(status status) {
        this.status = status;
    }

    public ArrayList<HdylSplendid> getLists() {
        return lists;
    }

    public void setLists(ArrayList<HdylSplendid> lists) {
        this.lists = lists;
    }

    /**
     * Returns the stored list as is, so it is null until setLamp is called.
     */
    public ArrayList<LampBean> getLamp() {
        return lamp;
    }

    public void setLamp(ArrayList<LampBean> lamp) {
        this.lamp = lamp;
    }
}
