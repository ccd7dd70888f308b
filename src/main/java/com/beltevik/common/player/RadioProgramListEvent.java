/*
 * Carries a radio program list and a position; the constructor sets only the list, so pos starts
 * at 0.
 */
package com.beltevik.common.player;

import com.beltevik.bean.RadioProgramBean;

import java.util.List;

public class RadioProgramListEvent {
    public List<RadioProgramBean> list;
    public int pos;

    public RadioProgramListEvent(List<RadioProgramBean> list) {
        this.list = list;
    }
}
