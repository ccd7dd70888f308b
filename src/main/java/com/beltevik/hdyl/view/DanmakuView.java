/*
 * View that scrolls items across itself. addItem starts each new item at the right edge and places
 * it on the next line in turn. onDraw draws every item, drops those that have left on the left,
 * and schedules another frame 16 ms later while any remain. The frame loop stops when the list
 * empties or showing is false, and addItem or show starts it again.
 */
package com.beltevik.hdyl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹幕层: addItem 加入的弹幕依次放在各行上, 从右向左飘过; show 开始播放, hide 停止并隐藏, clear 清空.
 */
public class DanmakuView extends View {
    private static final long FRAME_TIME = 16;
    private final List<IDanmakuItem> mItems = new ArrayList<>();
    private boolean showing = false;
    private int nextLine = 0;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加入一条弹幕, 按行轮流放置 (行高为弹幕高度)
     */
    public void addItem(IDanmakuItem item) {
        int lineHeight = item.getHeight();
        int lines = Math.max(1, getHeight() / Math.max(1, lineHeight));
        item.setStartPosition(getWidth(), (nextLine++ % lines) * lineHeight);
        mItems.add(item);
        if (showing) {
            invalidate();
        }
    }

    public void show() {
        showing = true;
        setVisibility(View.VISIBLE);
        invalidate();
    }

    public void hide() {
        showing = false;
        setVisibility(View.INVISIBLE);
    }

    public void clear() {
        mItems.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing) {
            return;
        }
        Iterator<IDanmakuItem> it = mItems.iterator();
        while (it.hasNext()) {
            IDanmakuItem item = it.next();
            item.doDraw(canvas);
            if (item.isOut()) {
                it.remove();
            }
        }
        if (!mItems.isEmpty()) {
            postInvalidateDelayed(FRAME_TIME);
        }
    }
}
