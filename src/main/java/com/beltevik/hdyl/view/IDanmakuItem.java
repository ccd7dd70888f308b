package com.beltevik.hdyl.view;

import android.graphics.Canvas;

/**
 * 一条弹幕: 每帧由 DanmakuView 调用 doDraw 画出并左移一步, 移出屏幕左边后 isOut 为真.
 */
public interface IDanmakuItem {

    void doDraw(Canvas canvas);

    int getHeight();

    void setStartPosition(int x, int y);

    boolean isOut();
}
