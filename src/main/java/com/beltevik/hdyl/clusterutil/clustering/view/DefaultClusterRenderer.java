/*
 * Turns a set of clusters into map markers. Every marker from the previous pass is removed before
 * the new ones are drawn. Single-item clusters become item markers, and larger ones become a
 * generated circle showing the count. Three maps record which marker belongs to which cluster or
 * item, so that ClusterManager can resolve clicks and callers can find an item's marker.
 */
package com.beltevik.hdyl.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.beltevik.hdyl.clusterutil.clustering.Cluster;
import com.beltevik.hdyl.clusterutil.clustering.ClusterItem;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 把聚合结果画到地图上：单个点用它自己的图标（有本地头像时用头像），
 * 两个以上的点画成带数量的圆。单点标记的 extraInfo "liveinfo" 存着该点。
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    /**
     * Clusters smaller than 2, which means a single item, are drawn as item markers instead of
     * count circles.
     */
    private static final int MIN_CLUSTER_SIZE = 2;

    private final BaiduMap mMap;
    private final float mDensity;
    private final Map<Marker, Cluster<T>> mMarkerToCluster = new HashMap<>();
    private final Map<Marker, T> mMarkerToItem = new HashMap<>();
    private final Map<T, Marker> mItemToMarker = new HashMap<>();

    public DefaultClusterRenderer(Context context, BaiduMap map) {
        mMap = map;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void onClustersChanged(Set<Cluster<T>> clusters) {
        // The old markers are removed and all three maps cleared before redrawing, so no stale
        // marker or lookup entry survives a regroup.
        for (Marker marker : mMarkerToCluster.keySet()) {
            marker.remove();
        }
        for (Marker marker : mMarkerToItem.keySet()) {
            marker.remove();
        }
        mMarkerToCluster.clear();
        mMarkerToItem.clear();
        mItemToMarker.clear();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() < MIN_CLUSTER_SIZE) {
                for (T item : cluster.getItems()) {
                    addItemMarker(item);
                }
            } else {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition()).icon(getClusterIcon(cluster.getSize()));
                // addOverlay returns an Overlay; with MarkerOptions it is a Marker, which is then
                // kept as the key for click lookups.
                mMarkerToCluster.put((Marker) mMap.addOverlay(options), cluster);
            }
        }
    }

    private void addItemMarker(T item) {
        String path = item.getLocalUrlMarkerIconPath();
        // The local avatar icon is used only when its path is set and the file exists; otherwise
        // the item's default descriptor is used.
        BitmapDescriptor icon = path != null && new File(path).exists() ? item.getLocalUrlDescriptor() : item.getBitmapDescriptor();
        MarkerOptions options = new MarkerOptions().position(item.getPosition()).icon(icon).rotate(item.getRotate());
        // Only Serializable items can be stored in the Bundle, so other items get a marker without
        // the "liveinfo" extra.
        if (item instanceof Serializable) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("liveinfo", (Serializable) item);
            options.extraInfo(bundle);
        }
        Marker marker = (Marker) mMap.addOverlay(options);
        mMarkerToItem.put(marker, item);
        // Items that are equal share one key here, so the later marker replaces the earlier one.
        mItemToMarker.put(item, marker);
    }

    /**
     * 带数量的圆形聚合图标
     */
    private BitmapDescriptor getClusterIcon(int size) {
        // The icon is 48 dp square: at density 2 that is 96 px, with a 32 px label.
        int d = (int) (48 * mDensity);
        Bitmap bitmap = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#CC2196F3"));
        canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * mDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the digits sit centred vertically in the circle.
        canvas.drawText(String.valueOf(size), d / 2f, d / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public Marker getMarker(T item) {
        return mItemToMarker.get(item);
    }

    public Cluster<T> getCluster(Marker marker) {
        return mMarkerToCluster.get(marker);
    }

    public T getClusterItem(Marker marker) {
        return mMarkerToItem.get(marker);
    }
}
