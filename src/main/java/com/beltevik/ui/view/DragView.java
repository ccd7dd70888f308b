/*
 * Lets a RelativeLayout be dragged by touch: each move that strays more than 10 pixels from the
 * touch-down point repositions the view with layout(), clamped inside the screen size held in
 * common. onMeasure must run first, as it caches the view's measured size and the screen bounds
 * the clamping uses. isDrag reports whether the current gesture has moved the view, so a click
 * handler can tell a drag from a tap.
 */
package com.beltevik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.beltevik.common.common;

public class DragView extends RelativeLayout {

    private float downX;
    private float downY;
    private int screenHeight;
    private int screenWidth;
    private int width;
    private int height;


    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isDrag = false;



    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here so the move handler keeps the box size fixed while shifting it.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        screenWidth = common.screenWidth;
        screenHeight = common.screenHeight;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Returning true for enabled views keeps the move and up events coming after ACTION_DOWN.
        boolean result = true;
        if (isEnabled()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // A new gesture counts as a tap until a move passes the threshold.
                    isDrag = false;
                    // getX and getY are relative to this view; as the view follows the finger, the
                    // finger stays at the same local point, so the delta from downX and downY is
                    // the step since the last reposition.
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    Log.e("kid", "ACTION_MOVE");
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;
                    if (Math.abs(moveX) > 10
                            || Math.abs(moveY) > 10) {
                        Log.e("kid", "Drag");
                        isDrag = true;

                        int l = (int) (getLeft() + moveX);
                        int r = l + width;
                        int t = (int) (getTop() + moveY);
                        int b = t + height;

                        // Clamping keeps the size: with width 200 and screenWidth 1080, a right
                        // edge of 1100 becomes 1080 and the left edge 880.
                        if (l < 0) {
                            l = 0;
                            r = l + width;
                        } else if (r > screenWidth) {
                            r = screenWidth;
                            l = r - width;
                        }

                        if (t < 0) {
                            t = 0;
                            b = t + height;
                        } else if (b > screenHeight) {
                            b = screenHeight;
                            t = b - height;
                        }
                        layout(l, t, r, b);
                    }
                    break;
                }


                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
                default:
                    break;
            }
        } else {
            // A disabled view returns false so the touch stream is not consumed here.
            result = false;
        }
        return result;
    }

}
