/*
 * A FrameLayout that draws its children rotated by a whole-degree angle about its center.
 * setViewRotation stores the angle and invalidates the view, and dispatchDraw applies the stored
 * angle on each draw.
 */
package com.beltevik.hdyl.clusterutil.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按角度旋转绘制内容的布局（地图上车头朝向）
 */
public class RotationLayout extends FrameLayout {

    private int mRotation;

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewRotation(int rotation) {
        mRotation = rotation;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restore keep the rotation from leaking into anything drawn on the canvas after
        // the children. Only drawing is rotated, not layout or touch handling.
        canvas.save();
        canvas.rotate(mRotation, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
