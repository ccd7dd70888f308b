/*
 * Places children left to right in rows that wrap at the available width. onMeasure and onLayout
 * apply the same wrap rule, so the measured height matches what is actually placed. onMeasure adds
 * up row heights to size the view. onLayout collects one row at a time, places it (centered if
 * asked), and flags rows whose bottom passes the content area. With diyTags on, each child of such
 * a row is reported through largerThanGroupHeight and removed after the pass, which brings on a
 * new layout.
 */
package com.beltevik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局: 子 View 从左到右排列, 一行放不下就换行.
 * 自定义标签模式 (setDiyTags(true)) 下, 超出本布局高度的子 View 被移除, 并回调 largerThanGroupHeight.
 */
public class InCarFlowLayout extends ViewGroup {
    protected boolean center = false;// 每行居中
    private boolean diyTags = false;
    /**
     * Reset at the start of every onLayout; true if any placed row ended below the bottom limit.
     */
    private boolean dayuGroupHeight = false;// 内容高度大于本布局高度
    private largerThanGroupHeight mLargerThanGroupHeight;

    public interface largerThanGroupHeight {
        void layout(int top, int height);
    }

    public InCarFlowLayout(Context context) {
        this(context, null);
    }

    public InCarFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDiyTags(boolean diyTags) {
        this.diyTags = diyTags;
    }

    public boolean isDayuGroupHeight() {
        return dayuGroupHeight;
    }

    public void setLargerThanGroupHeight(largerThanGroupHeight l) {
        mLargerThanGroupHeight = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Children get an unbounded height spec, so each reports its natural height and the row
        // heights decide this view's height.
        measureChildrenWithMargins(widthMeasureSpec, heightMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrap only when the row already holds something, so a child wider than the whole
            // width gets a row of its own rather than an empty row before it. E.g. width 300 with
            // children 120 wide: 240 fits, 360 does not, so the third starts row two.
            if (x + cw > width && x > 0) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The total is row heights plus vertical padding; resolveSize caps it under AT_MOST or
        // replaces it under EXACTLY.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void measureChildrenWithMargins(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        // Bottom limit in this view's coordinates: y starts at paddingTop, so a row overflows once
        // its bottom passes b - t - paddingBottom.
        int height = b - t - getPaddingBottom();
        int y = getPaddingTop();
        dayuGroupHeight = false;
        List<View> row = new ArrayList<>();
        int rowWidth = 0, lineHeight = 0;
        // Runs one step past the last child; that null step flushes the final row, which would
        // otherwise never be placed.
        for (int i = 0; i <= getChildCount(); i++) {
            View child = i < getChildCount() ? getChildAt(i) : null;
            if (child != null && child.getVisibility() == GONE) continue;
            int cw = 0, ch = 0;
            if (child != null) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
            // Same rule as onMeasure: when the current child would overflow a non-empty row, that
            // row is placed first and the child opens the next one.
            if (child == null || (rowWidth + cw > width && !row.isEmpty())) {
                // 摆放一整行
                int x = getPaddingLeft() + (center ? (width - rowWidth) / 2 : 0);
                // x began at the left padding plus, when centering, half the unused width; e.g.
                // width 300 and a row 240 wide give an offset of 30.
                for (final View v : row) {
                    MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                    int top = y + lp.topMargin;
                    // Each child sits inside its margins at the row's top, so a shorter child is
                    // top-aligned within the line.
                    v.layout(x + lp.leftMargin, top, x + lp.leftMargin + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                    x += v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    // This compares the whole row's bottom, so every child of an overflowing row,
                    // and of each later row, is flagged.
                    if (y + lineHeight > height) {
                        dayuGroupHeight = true;
                        if (diyTags) {
                            if (mLargerThanGroupHeight != null) {
                                // Called once per child of the overflowing row, with that child's
                                // top and the bottom limit.
                                mLargerThanGroupHeight.layout(top, height);
                            }
                            // Removal is posted, so the child list does not change while this loop
                            // and the layout pass are still walking it.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    removeView(v);
                                }
                            });
                        }
                    }
                }
                // The next row starts below the tallest child of this one.
                y += lineHeight;
                row.clear();
                rowWidth = 0;
                lineHeight = 0;
            }
            if (child != null) {
                row.add(child);
                rowWidth += cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children keep their layout_margin attributes, which both passes read.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them with
        // generateLayoutParams(p), so the MarginLayoutParams casts in both passes succeed.
        return p instanceof MarginLayoutParams;
    }
}
