/*
 * Draws one line of text that scrolls left. The constructor measures the text once for width and
 * height, and then places it. After that, DanmakuView calls doDraw each frame, which paints the
 * text at the current position and then moves left. isOut reports when the whole text has passed
 * the left edge. For example, speed 1.5 moves it 1.5 × 3 = 4.5 px per frame.
 */
package com.beltevik.hdyl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;

/**
 * 一行文字弹幕: 从 startX 开始每帧左移 speed * BASE_STEP 像素.
 */
public class DanmakuItem implements IDanmakuItem {
    private static final float BASE_STEP = 3f;
    private final SpannableString mContent;
    private final Paint mPaint;
    private final float mSpeed;
    private final int mWidth;
    private final int mHeight;
    private float mCurrX;
    private int mCurrY;

    /**
     * @param colorRes 文字颜色资源 id
     * @param textSize 文字大小(像素)
     * @param speed    速度倍数
     */
    public DanmakuItem(Context context, SpannableString content, int startX, int startY, int colorRes, int textSize, float speed) {
        mContent = content;
        mSpeed = speed;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setTextSize(textSize);
        // Width and height are measured once from the plain string with this paint, so isOut and
        // line spacing use these fixed values.
        mWidth = (int) mPaint.measureText(content.toString());
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full glyph height, rounded up to whole
        // pixels.
        mHeight = (int) Math.ceil(fm.descent - fm.ascent);
        setStartPosition(startX, startY);
    }

    @Override
    public void doDraw(Canvas canvas) {
        // Only the plain characters are drawn, in the single paint color. The baseline is mCurrY -
        // ascent, which puts the top of the text at mCurrY. The step left happens after drawing,
        // so the first frame shows the start position.
        canvas.drawText(mContent.toString(), mCurrX, mCurrY - mPaint.getFontMetrics().ascent, mPaint);
        mCurrX -= mSpeed * BASE_STEP;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void setStartPosition(int x, int y) {
        mCurrX = x;
        mCurrY = y;
    }

    @Override
    public boolean isOut() {
        // True only once the right edge, mCurrX + mWidth, is left of 0. A 100 px wide item at x =
        // -99 is still partly visible.
        return mCurrX + mWidth < 0;
    }
}
