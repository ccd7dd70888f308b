/*
 * Serializable data holder for one page of bill results: three private fields, each read and
 * written through its own getter and setter, with no checks or other logic.
 */
package com.beltevik.bean.hdylbean;

import com.beltevik.model.LiveGiftsInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * bill.php 账单：总数、页码、明细
 */
public class PersonIncomeBean implements Serializable {

    private int total;
    private int page;
    /**
     * Stays null until setLists is called, so callers should check it before iterating.
     */
    private ArrayList<LiveGiftsInfo> lists;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ArrayList<LiveGiftsInfo> getLists() {
        return lists;
    }

    public void setLists(ArrayList<LiveGiftsInfo> lists) {
        this.lists = lists;
    }
}
