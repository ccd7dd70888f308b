/*
 * Serializable read-only holder: the three private fields have getters but no setters or
 * constructor.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

//频道信息：当前应播第几个节目、节目应播的进度（秒）、节目总数
public class Info implements Serializable {
    private int num;
    private double play;
    private int total;

    public int getNum() {
        return num;
    }

    public double getPlay() {
        return play;
    }

    public int getTotal() {
        return total;
    }
}
