/* Stand-in for the Baidu map SDK: the map behind a MapView (not the vendor's code). No tiles: it keeps
 * the overlays, the camera (MapStatus), its limits and the listeners, draws the markers over a plain
 * background, and turns touches into drags (camera moves), taps (marker or map click) and long
 * presses. Camera changes from code reach OnMapStatusChangeListener on the main looper. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the overlays, the camera target and zoom (clamped to 3–21 and to any limits) and the
 * listeners, while the owning view hands it size changes, touches and draw calls. Camera changes
 * made from code post start, change and finish together to the main looper. A drag reports start
 * and change as the finger moves, then finish once it lifts.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private LatLng mTarget = new LatLng(39.915047, 116.403973);
    private float mZoom = 12f;
    private LatLngBounds mLimits;
    private boolean mLoaded;
    private float mLastX, mLastY;
    private boolean mDragging;

    private OnMapLoadedCallback mLoadedCallback;
    private OnMapTouchListener mTouchListener;
    private OnMapStatusChangeListener mStatusChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnMapLongClickListener mMapLongClickListener;

    BaiduMap(View view) {
        mView = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        invalidate();
        return overlay;
    }

    /** 清除地图上所有覆盖物 */
    public final void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        invalidate();
    }

    public final void setMapStatus(MapStatusUpdate update) {
        moveTo(update.status.target, update.status.zoom);
    }

    /**
     * Unlike the real SDK, which animates the camera over time, this stub jumps straight to the
     * new status, just as setMapStatus does.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.status.target, update.status.zoom);
    }

    public final MapStatus getMapStatus() {
        Projection projection = getProjection();
        LatLng southwest = projection.fromScreenLocation(new Point(0, mView.getHeight()));
        LatLng northeast = projection.fromScreenLocation(new Point(mView.getWidth(), 0));
        return new MapStatus(mZoom, mTarget, new LatLngBounds.Builder().include(southwest).include(northeast).build());
    }

    public final Projection getProjection() {
        return new Projection(mTarget, mZoom, mView.getWidth(), mView.getHeight());
    }

    public final void setMapStatusLimits(LatLngBounds bounds) {
        mLimits = bounds;
        moveTo(mTarget, mZoom);
    }

    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (mLoaded) {
            postLoaded();
        }
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mMapLongClickListener = listener;
    }

    // 改变视角（限制在 setMapStatusLimits 的范围内），再在主线程通知监听器
    private void moveTo(LatLng target, float zoom) {
        if (target != null) {
            mTarget = target;
        }
        if (!Float.isNaN(zoom)) {
            mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        }
        if (mLimits != null) {
            mTarget = new LatLng(
                    Math.max(mLimits.southwest.latitude, Math.min(mLimits.northeast.latitude, mTarget.latitude)),
                    Math.max(mLimits.southwest.longitude, Math.min(mLimits.northeast.longitude, mTarget.longitude)));
        }
        invalidate();
        final MapStatus status = getMapStatus();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatusChangeListener != null) {
                    mStatusChangeListener.onMapStatusChangeStart(status);
                    mStatusChangeListener.onMapStatusChange(status);
                    mStatusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        invalidate();
    }

    void invalidate() {
        mView.postInvalidate();
    }

    /** The view has a size: the map counts as loaded from then on. */
    void onSizeChanged() {
        if (!mLoaded && mView.getWidth() > 0 && mView.getHeight() > 0) {
            mLoaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadedCallback != null) {
                    mLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    private List<Marker> markersByZIndex() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker && overlay.visible && ((Marker) overlay).position != null) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return markers;
    }

    void draw(Canvas canvas) {
        // Unlike the real map, no tiles are drawn: only a flat background and the marker bitmaps,
        // and a marker without a bitmap is skipped.
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        Projection projection = getProjection();
        for (Marker marker : markersByZIndex()) {
            Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap();
            if (bitmap == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.position);
            canvas.save();
            canvas.rotate(-marker.rotate, p.x, p.y);
            canvas.drawBitmap(bitmap, p.x - marker.anchorX * bitmap.getWidth(), p.y - marker.anchorY * bitmap.getHeight(), null);
            canvas.restore();
        }
    }

    // 点中的标记：图片范围内、zIndex 最高的那个
    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        List<Marker> markers = markersByZIndex();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap();
            int w = bitmap == null ? 1 : bitmap.getWidth(), h = bitmap == null ? 1 : bitmap.getHeight();
            Point p = projection.toScreenLocation(marker.position);
            float left = p.x - marker.anchorX * w, top = p.y - marker.anchorY * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                return marker;
            }
        }
        return null;
    }

    boolean onTouch(MotionEvent event) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mLastX - event.getX(), dy = mLastY - event.getY();
                if (!mDragging && Math.hypot(dx, dy) > ViewConfiguration.get(mView.getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    if (mStatusChangeListener != null) {
                        mStatusChangeListener.onMapStatusChangeStart(getMapStatus());
                    }
                }
                if (mDragging) {
                    mTarget = getProjection().fromScreenLocation(new Point(
                            Math.round(mView.getWidth() / 2f + dx), Math.round(mView.getHeight() / 2f + dy)));
                    invalidate();
                    mLastX = event.getX();
                    mLastY = event.getY();
                    if (mStatusChangeListener != null) {
                        mStatusChangeListener.onMapStatusChange(getMapStatus());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    moveTo(mTarget, mZoom);
                    break;
                }
                LatLng at = getProjection().fromScreenLocation(new Point(Math.round(event.getX()), Math.round(event.getY())));
                Marker marker = markerAt(event.getX(), event.getY());
                if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    if (mMapLongClickListener != null) {
                        mMapLongClickListener.onMapLongClick(at);
                    }
                } else if (marker != null) {
                    if (mMarkerClickListener != null) {
                        mMarkerClickListener.onMarkerClick(marker);
                    }
                } else if (mMapClickListener != null) {
                    mMapClickListener.onMapClick(at);
                }
                break;
        }
        return true;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }
}
