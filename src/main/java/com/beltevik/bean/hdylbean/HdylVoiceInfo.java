/*
 * Holds two ints, num and t, with getters and setters; both default to 0.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;

/**
 * 语音标签的数量和时长
 */
public class HdylVoiceInfo implements Serializable {

    private int num;
    private int t;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}
