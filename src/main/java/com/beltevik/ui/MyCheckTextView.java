/*
 * A text view with a checked flag that is mirrored by swapping between two background drawables.
 * Every constructor leaves the view unchecked. The two-argument constructor delegates to the
 * three-argument one, so it applies the unchecked background twice.
 */
package com.beltevik.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.beltevik.R;

public class MyCheckTextView extends AppCompatTextView {
    public MyCheckTextView(Context context) {
        super(context);
        setCancelChecked();
    }

    public MyCheckTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCancelChecked();
    }

    public MyCheckTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setCancelChecked();
    }

    /**
     * Assigning this field directly does not change the background; setChecked and
     * setCancelChecked keep the two in step.
     */
    public boolean isChecked = false;

    public void setChecked() {
        isChecked = true;
        setBackgroundResource(R.drawable.shape_main_yuanjiao_red10);//选中图片
    }

    public void setCancelChecked() {
        isChecked = false;
        setBackgroundResource(R.drawable.shape_main_yuanjiao_red9);
    }


}
