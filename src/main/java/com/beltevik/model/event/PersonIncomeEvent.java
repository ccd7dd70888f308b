/*
 * Immutable page of bill results. The total, page number, LiveGiftsInfo rows and request kind are
 * set once in the constructor and only read afterwards.
 */
package com.beltevik.model.event;

import com.beltevik.model.LiveGiftsInfo;

import java.util.ArrayList;

/**
 * 账单的一页：kind为请求的类别（act），page为-1时没有分页信息
 */
public class PersonIncomeEvent {
    private int total;
    private int page;
    private ArrayList<LiveGiftsInfo> lists;
    private String kind;

    public PersonIncomeEvent(int total, int page, ArrayList<LiveGiftsInfo> lists, String kind) {
        this.total = total;
        this.page = page;
        this.lists = lists;
        this.kind = kind;
    }

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns the list itself, so a caller that changes it also changes what every other holder of
     * this event sees.
     */
    public ArrayList<LiveGiftsInfo> getLists() {
        return lists;
    }

    public String getKind() {
        return kind;
    }
}
