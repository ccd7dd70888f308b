/*
 * Message object that carries a type string, one LiveInfoJson entry in u, a list of LiveInfoJson
 * entries in l, and a numeric msgIdentify. All fields are set and read through plain accessors
 * with no checks, so u and l stay null until set.
 */
package com.beltevik.bean.hdylbean;

import com.beltevik.model.LiveInfoJson;

import java.util.List;

public class HdylLianMaiBean {
    /**
     * type : 类型
     */
    private String type;
    /**
     * 新增人员信息
     */
    private LiveInfoJson u;

    /**
     * 人员列表
     */
    private List<LiveInfoJson> l;


    /**
     * Primitive long, so it reads 0 until setMsgIdentify is called and is never null.
     */
    private long msgIdentify;

    public HdylLianMaiBean() {
    }

    /**
     * Sets only type, so u and l stay null and msgIdentify stays 0 until their setters run.
     */
    public HdylLianMaiBean(String type) {
        this.type = type;
    }

    public LiveInfoJson getU() {
        return u;
    }

    public void setU(LiveInfoJson u) {
        this.u = u;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<LiveInfoJson> getL() {
        return l;
    }

    public void setL(List<LiveInfoJson> l) {
        this.l = l;
    }

    public long getMsgIdentify() {
        return msgIdentify;
    }

    public void setMsgIdentify(long msgIdentify) {
        this.msgIdentify = msgIdentify;
    }
}
