package com.beltevik.hdyl.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可以聚合的地图点
 */
public interface ClusterItem {

    /**
     * 点的位置
     */
    LatLng getPosition();

    /**
     * 没有本地头像图标时的标记图标
     */
    BitmapDescriptor getBitmapDescriptor();

    /**
     * 用本地头像图标画的标记图标
     */
    BitmapDescriptor getLocalUrlDescriptor();

    /**
     * 本地头像图标的文件路径
     */
    String getLocalUrlMarkerIconPath();

    /**
     * 标记的旋转角度
     */
    float getRotate();
}
