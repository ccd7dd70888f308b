/*
 * Read-only holder for one map cell. With no setters or constructor arguments, loc stays null and
 * cnt 0 unless the fields are filled directly.
 */
package com.beltevik.model.event;

import java.util.List;

/**
 * 地图上服务器聚合的一个方块：loc为[经度, 纬度]，cnt为其中的用户数
 */
public class MapBoxsEvent {
    private List<Double> loc;
    private int cnt;

    public List<Double> getLoc() {
        return loc;
    }

    public int getCnt() {
        return cnt;
    }
}
