/*
 * Small version record for a channel: its id, a chiver value and a cnt value, exposed through
 * getters and setters and printed by toString.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

//频道信息ID,版本号
public class channelver implements Serializable {
    private int id;
    /**
     * Named like channelinfo.chiver, the channel version number that channelinfo.compare checks.
     */
    private int chiver;
    private int cnt;

    public int getChiver() {
        return chiver;
    }

    public void setChiver(int chiver) {
        this.chiver = chiver;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "channelver{" +
                "id=" + id +
                ", chiver=" + chiver +
                ", cnt=" + cnt +
                '}';
    }
}
