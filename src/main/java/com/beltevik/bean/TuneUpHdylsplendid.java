/*
 * Groups five separate lists of HdylSplendid items under the fields c, h, d, w and m in one
 * Serializable holder. Each list has a plain getter and setter with no default, so any of them may
 * be null. The lists share no state, and their items are written whenever the holder goes through
 * Java serialization.
 */
package com.beltevik.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TuneUpHdylsplendid implements Serializable {
    private ArrayList<HdylSplendid> c;
    private ArrayList<HdylSplendid> h;
    private ArrayList<HdylSplendid> d;
    private ArrayList<HdylSplendid> w;
    private ArrayList<HdylSplendid> m;

    public ArrayList<HdylSplendid> getC() {
        return c;
    }

    public void setC(ArrayList<HdylSplendid> c) {
        this.c = c;
    }

    public ArrayList<HdylSplendid> getH() {
        return h;
    }

    public void setH(ArrayList<HdylSplendid> h) {
        this.h = h;
    }

    public ArrayList<HdylSplendid> getD() {
        return d;
    }

    public void setD(ArrayList<HdylSplendid> d) {
        this.d = d;
    }

    public ArrayList<HdylSplendid> getW() {
        return w;
    }

    public void setW(ArrayList<HdylSplendid> w) {
        this.w = w;
    }

    public ArrayList<HdylSplendid> getM() {
        return m;
    }

    public void setM(ArrayList<HdylSplendid> m) {
        this.m = m;
    }
}
