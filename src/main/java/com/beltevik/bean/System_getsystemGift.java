/*
 * Pairs a status object with a list of LiveGiftsInfo items in one Serializable holder. Both are
 * exposed through plain getters and setters with no checks or defaults, so either field may be
 * null.
 */
package com.beltevik.bean;

import com.beltevik.model.LiveGiftsInfo;

import java.io.Serializable;
import java.util.ArrayList;

/*
* 礼物
* */
public class System_getsystemGift implements Serializable {


    private status status;
    private ArrayList<LiveGiftsInfo> list;
    public ArrayList<LiveGiftsInfo> getList() {
        return list;
    }

    public void setList(ArrayList<LiveGiftsInfo> list) {
        this.list = list;
    }

    public status getStatus() {
        return status;
    }

    public void setStatus(status status) {
        this.status = status;
    }


}
