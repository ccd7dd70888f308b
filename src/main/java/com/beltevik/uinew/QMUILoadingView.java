/*
 * Draws LINE_COUNT strokes around a circle, with alpha rising stroke by stroke, and advances the
 * pattern one step every STEP_TIME ms. Each step is a runnable that reposts itself only while the
 * view is visible and attached. start() cancels any pending step before posting, so attach and
 * visibility changes never leave two chains running. onDraw turns the whole pattern by mStep
 * steps.
 */
package com.beltevik.uinew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的菊花: 12 条由浅到深的短线, 可见时每 LINE_COUNT 分之一圈转一步.
 */
public class QMUILoadingView extends View {
    private static final int LINE_COUNT = 12;
    private static final long STEP_TIME = 80;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStep = 0;

    private final Runnable mStepTask = new Runnable() {
        @Override
        public void run() {
            // Wraps into 0..LINE_COUNT-1, so the rotation stays below one full turn.
            mStep = (mStep + 1) % LINE_COUNT;
            invalidate();
            if (getVisibility() == VISIBLE && getWindowToken() != null) {
                postDelayed(this, STEP_TIME);
            }
        }
    };

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        if (size == 0) return;
        // Stroke width and both radii scale with the smaller side; e.g. size 120 gives 10 px
        // strokes from radius 30 to 50. The round caps then reach 55, inside the 60 px half size.
        mPaint.setStrokeWidth(size / 12f);
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(mStep * 360f / LINE_COUNT);
        for (int i = 0; i < LINE_COUNT; i++) {
            // Integer math: the first stroke gets 255 * 1 / 12 = 21 and the last gets 255.
            mPaint.setAlpha(255 * (i + 1) / LINE_COUNT);
            canvas.drawLine(0, -size / 4f, 0, -size / 2f + size / 12f, mPaint);
            canvas.rotate(360f / LINE_COUNT);
        }
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued step so nothing keeps reposting after the view leaves the window.
        removeCallbacks(mStepTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        start();
    }

    private void start() {
        removeCallbacks(mStepTask);
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            postDelayed(mStepTask, STEP_TIME);
        }
    }
}
