/*
 * Groups the added items into clusters each time cluster() runs and hands the result to the
 * renderer, which replaces every marker on the map. After the map settles at a different zoom it
 * regroups automatically. Marker clicks are looked up in the renderer's maps and sent to the
 * cluster listener, the item listener or the service-marker callback, in that order. Adding or
 * clearing items does not redraw; cluster() must be called afterwards.
 */
package com.beltevik.hdyl.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.beltevik.hdyl.clusterutil.clustering.view.DefaultClusterRenderer;
import com.beltevik.hdyl.clusterutil.projection.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 点聚合管理：按当前缩放级别把相距不到 MAX_DISTANCE_AT_ZOOM 像素的点合成一组，
 * 交给 DefaultClusterRenderer 画到地图上，并分发标记点击。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /**
     * 聚合距离（屏幕像素，按 256 像素一块瓦片计）
     */
    private static final int MAX_DISTANCE_AT_ZOOM = 100;

    private final BaiduMap mMap;
    private final List<T> mItems = new ArrayList<>();
    private final DefaultClusterRenderer<T> mRenderer;
    /**
     * Starting at -1 means the first onMapStatusChangeFinish sees a zoom different from the stored
     * one and triggers clustering.
     */
    private float mZoom = -1;

    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private ServiceMarkerClick mServiceMarkerClick;

    public ClusterManager(Context context, BaiduMap map) {
        mMap = map;
        mRenderer = new DefaultClusterRenderer<>(context, map);
    }

    public DefaultClusterRenderer<T> getmRenderer() {
        return mRenderer;
    }

    /**
     * This only records the item; the map does not change until cluster() runs.
     */
    public void addItem(T item) {
        mItems.add(item);
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void clearItems() {
        mItems.clear();
    }

    /**
     * 按地图当前缩放级别重新聚合并重画
     */
    public void cluster() {
        mZoom = mMap.getMapStatus().zoom;
        // Each zoom step halves span. At zoom 10 it is 100 / 1024 / 256 ≈ 0.000381, and two items
        // join when both coordinate differences are within span / 2 ≈ 0.00019.
        double span = MAX_DISTANCE_AT_ZOOM / Math.pow(2, mZoom) / 256;
        Set<Cluster<T>> clusters = new HashSet<>();
        // visited uses the items' equals and hashCode, so an item equal to one already grouped is
        // skipped and does not get a marker of its own.
        Set<T> visited = new HashSet<>();
        // The grouping is greedy. The first unvisited item seeds a cluster at its own position,
        // and the inner loop also meets the seed itself (difference 0), so every seed ends up in
        // its own cluster. The result depends on list order and costs O(n²) comparisons.
        for (T item : mItems) {
            if (visited.contains(item)) continue;
            Point p = Point.fromLatLng(item.getPosition().latitude, item.getPosition().longitude);
            Cluster<T> cluster = new Cluster<>(item.getPosition());
            for (T other : mItems) {
                if (visited.contains(other)) continue;
                Point q = Point.fromLatLng(other.getPosition().latitude, other.getPosition().longitude);
                // Distance is measured to the seed only, not to other members, so a cluster spans
                // at most one span box around the seed.
                if (Math.abs(p.x - q.x) <= span / 2 && Math.abs(p.y - q.y) <= span / 2) {
                    cluster.add(other);
                    visited.add(other);
                }
            }
            clusters.add(cluster);
        }
        mRenderer.onClustersChanged(clusters);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * 缩放级别变了才重新聚合
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The float comparison is exact, so a pan at the same zoom does not regroup, while any
        // zoom change does.
        if (mapStatus.zoom != mZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clusters are checked first and single items second. A marker that neither map knows
        // reaches the service callback only if it has a title.
        Cluster<T> cluster = mRenderer.getCluster(marker);
        if (cluster != null) {
            return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
        }
        T item = mRenderer.getClusterItem(marker);
        if (item != null) {
            return mOnClusterItemClickListener != null && mOnClusterItemClickListener.onClusterItemClick(item);
        }
        if (mServiceMarkerClick != null && marker.getTitle() != null) {
            mServiceMarkerClick.markerClick(marker);
            return true;
        }
        return false;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void setServiceMarkerClick(ServiceMarkerClick serviceMarkerClick) {
        mServiceMarkerClick = serviceMarkerClick;
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /**
     * 服务号标记（标题为 sid）被点击
     */
    public interface ServiceMarkerClick {
        void markerClick(Marker marker);
    }
}
