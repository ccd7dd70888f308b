/* Stand-in for the AutoLayout SDK's AutoUtils (not the vendor's code): sizes given in design px are
 * scaled to the screen, horizontal ones by screen width / design width, vertical ones and text by
 * screen height / design height (see AutoLayoutConifg). */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    // Ascending ids, as obtainStyledAttributes needs them.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.padding,
            android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
            android.R.attr.paddingBottom, android.R.attr.layout_width, android.R.attr.layout_height,
            android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom};
    private static final int TEXT_SIZE = 0, PADDING = 1, WIDTH = 6, HEIGHT = 7, MARGIN = 8;

    // Padding and text size read from a child's XML wait here, keyed by its layout params, until
    // the child is added to its Auto layout.
    private static final Map<ViewGroup.LayoutParams, float[]> sPending = new WeakHashMap<>();

    /** Scales the view's own width, height, margins and padding. */
    public static void auto(View view) {
        autoSize(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = scaleX(mlp.leftMargin);
            mlp.topMargin = scaleY(mlp.topMargin);
            mlp.rightMargin = scaleX(mlp.rightMargin);
            mlp.bottomMargin = scaleY(mlp.bottomMargin);
        }
        view.setPadding(scaleX(view.getPaddingLeft()), scaleY(view.getPaddingTop()),
                scaleX(view.getPaddingRight()), scaleY(view.getPaddingBottom()));
    }

    /** Scales the view's width and height only. */
    public static void autoSize(View view) {
        AutoLayoutConifg.getInstance().init(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp.width > 0) {
            lp.width = scaleX(lp.width);
        }
        if (lp.height > 0) {
            lp.height = scaleY(lp.height);
        }
        view.setLayoutParams(lp);
    }

    /** For the Auto layouts: scales the px sizes and margins a child's XML gives in its params. */
    public static <T extends ViewGroup.LayoutParams> T autoLayoutParams(T lp, Context context, AttributeSet attrs) {
        AutoLayoutConifg.getInstance().init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        float[] px = new float[ATTRS.length];
        boolean pending = false;
        for (int i = 0; i < ATTRS.length; i++) {
            TypedValue value = a.peekValue(i);
            boolean isPx = value != null && value.type == TypedValue.TYPE_DIMENSION
                    && value.getComplexUnit() == TypedValue.COMPLEX_UNIT_PX;
            px[i] = isPx ? TypedValue.complexToFloat(value.data) : Float.NaN;
            pending |= isPx && i < WIDTH;
        }
        a.recycle();
        if (!Float.isNaN(px[WIDTH])) {
            lp.width = scaleX((int) px[WIDTH]);
        }
        if (!Float.isNaN(px[HEIGHT])) {
            lp.height = scaleY((int) px[HEIGHT]);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            float[] m = sides(px, MARGIN);
            if (!Float.isNaN(m[0])) mlp.leftMargin = scaleX((int) m[0]);
            if (!Float.isNaN(m[1])) mlp.topMargin = scaleY((int) m[1]);
            if (!Float.isNaN(m[2])) mlp.rightMargin = scaleX((int) m[2]);
            if (!Float.isNaN(m[3])) mlp.bottomMargin = scaleY((int) m[3]);
        }
        if (pending) {
            sPending.put(lp, px);
        }
        return lp;
    }

    /** For the Auto layouts: scales the px padding and text size a newly added child's XML gave. */
    public static void autoAdded(View child) {
        float[] px = sPending.remove(child.getLayoutParams());
        if (px == null) {
            return;
        }
        float[] p = sides(px, PADDING);
        child.setPadding(Float.isNaN(p[0]) ? child.getPaddingLeft() : scaleX((int) p[0]),
                Float.isNaN(p[1]) ? child.getPaddingTop() : scaleY((int) p[1]),
                Float.isNaN(p[2]) ? child.getPaddingRight() : scaleX((int) p[2]),
                Float.isNaN(p[3]) ? child.getPaddingBottom() : scaleY((int) p[3]));
        if (child instanceof TextView && !Float.isNaN(px[TEXT_SIZE])) {
            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY((int) px[TEXT_SIZE]));
        }
    }

    // left, top, right, bottom from the all-sides attribute at index i, else from the four after it
    private static float[] sides(float[] px, int i) {
        if (!Float.isNaN(px[i])) {
            return new float[]{px[i], px[i], px[i], px[i]};
        }
        return new float[]{px[i + 1], px[i + 2], px[i + 3], px[i + 4]};
    }

    private static int scaleX(int px) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        return Math.round(px * (float) c.getScreenWidth() / c.getDesignWidth());
    }

    private static int scaleY(int px) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        return Math.round(px * (float) c.getScreenHeight() / c.getDesignHeight());
    }
}
