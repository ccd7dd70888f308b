/*
 * Pads the bottom of a content view by the height the soft keyboard covers in a full-screen
 * window. A layout listener on the decor view compares the decor height with the visible frame
 * after every layout pass.
 */
package com.beltevik.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 全屏界面软键盘弹出时不会自动缩小布局：监听窗口可见区域，把键盘高度设为内容View的底部内边距，
 * 键盘收起时恢复为0
 */
public class KeyboardPatch {
    private View decorView;
    private View contentView;

    public KeyboardPatch(Activity act, View contentView) {
        this.decorView = act.getWindow().getDecorView();
        this.contentView = contentView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Initialised as a field, which Java does before the constructor body runs, so the listener
     * exists when the constructor registers it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (contentView == null) {
                return;
            }
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // Example: a decor height of 1920 and a visible bottom of 1200 give 720 px of padding.
            // With the keyboard hidden the bottom is 1920 and the padding returns to 0.
            int diff = decorView.getHeight() - r.bottom;
            int bottom = diff > 0 ? diff : 0;
            // Setting padding triggers another layout pass, so the padding is changed only when it
            // differs; otherwise each pass would start the next.
            if (contentView.getPaddingBottom() != bottom) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), bottom);
            }
        }
    };
}
