/*
 * Scrolls the list sideways on its own. While running, a task posted on this view moves the
 * content 2 px every 16 ms, and once it can scroll no further right it jumps back to the first
 * item. start() and stop() share the running flag with that task. Touches, attaching to and
 * detaching from the window, and setContentList() all go through those two methods, so at most one
 * task is queued at a time.
 */
package com.beltevik;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

/**
 * 自动横向滚动的 RecyclerView: 有内容时每 TIME_AUTO_POLL 毫秒向后滚动一点, 到末尾后回到开头.
 * 手指按下时暂停, 抬起后继续.
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * This is the delay between steps. With the 2 px step it gives 62.5 steps, about 125 px, per
     * second.
     */
    private static final long TIME_AUTO_POLL = 16;
    /**
     * Only checked for null or empty in start(); an empty list keeps the scrolling stopped.
     */
    private List<?> mContentList;
    private boolean running;

    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            // A task already taken off the queue still checks this flag, so it ends here instead
            // of reposting after stop().
            if (!running) {
                return;
            }
            if (canScrollHorizontally(1)) {
                scrollBy(2, 0);
            } else {
                scrollToPosition(0);
            }
            postDelayed(this, TIME_AUTO_POLL);
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentList(List<?> contentList) {
        mContentList = contentList;
        start();
    }

    /**
     * Calls stop() first so repeated starts never leave two tasks posted, which would double the
     * speed.
     */
    public void start() {
        stop();
        if (mContentList != null && !mContentList.isEmpty()) {
            running = true;
            postDelayed(autoPollTask, TIME_AUTO_POLL);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before the view leaves the window so no step stays queued for a detached view.
        stop();
        super.onDetachedFromWindow();
    }
}
