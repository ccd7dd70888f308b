/* Stand-in for the Baidu map SDK: a plain View that shows and holds one BaiduMap (not the vendor's
 * code). It draws no tiles, zoom buttons or scale bar. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    // 个性化地图样式：记下文件和开关；没有底图可以套用样式
    static String sCustomMapStylePath;
    static boolean sMapCustomEnable;
    private final BaiduMap mBaiduMap = new BaiduMap(this);

    public static void setCustomMapStylePath(String path) {
        sCustomMapStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        sMapCustomEnable = enable;
    }

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final BaiduMap getMap() {
        return mBaiduMap;
    }

    /**
     * Empty here, unlike the Baidu SDK, which resumes and pauses map rendering in onResume and
     * onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mBaiduMap.clear();
    }

    /**
     * A no-op here; the Baidu SDK shows or hides its zoom buttons and moves its scale bar.
     */
    public void showZoomControls(boolean show) {
    }

    public void setScaleControlPosition(Point position) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBaiduMap.onSizeChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBaiduMap.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mBaiduMap.onTouch(event);
    }
}
