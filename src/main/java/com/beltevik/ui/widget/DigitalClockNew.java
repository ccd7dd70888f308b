/*
 * Shows the time as HH:mm and keeps it current only while attached to a window. Attaching clears
 * the stop flag and runs the ticker at once; detaching sets the flag and drops the pending tick.
 */
package com.beltevik.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateFormat;
import android.util.AttributeSet;

/**
 * 数字时钟: 显示当前时间 (HH:mm), 在窗口上时每到整秒刷新一次.
 */
public class DigitalClockNew extends AppCompatTextView {
    private boolean mTickerStopped = true;

    private final Runnable mTicker = new Runnable() {
        public void run() {
            // The flag stops a tick that is already running at detach from posting another.
            if (mTickerStopped) return;
            setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
            // Waits until the next whole second, e.g. 250 ms into a second gives 750 ms, so ticks
            // stay aligned to second boundaries.
            postDelayed(mTicker, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public DigitalClockNew(Context context) {
        super(context);
    }

    public DigitalClockNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTickerStopped = false;
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTickerStopped = true;
        removeCallbacks(mTicker);
    }
}
