/*
 * Collects items in insertion order under a position fixed at construction. getItems returns the
 * live list, so changes made through it show up in getSize.
 */
package com.beltevik.hdyl.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * 一组聚在一起的点，位置取第一个点的位置
 */
public class Cluster<T extends ClusterItem> {

    private final LatLng mCenter;
    private final ArrayList<T> mItems = new ArrayList<>();

    public Cluster(LatLng center) {
        mCenter = center;
    }

    public void add(T item) {
        mItems.add(item);
    }

    public LatLng getPosition() {
        return mCenter;
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    public int getSize() {
        return mItems.size();
    }
}
