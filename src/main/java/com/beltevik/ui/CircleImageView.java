/*
 * Displays its image clipped to an oval; both constructors end in the two-argument one, which
 * switches RoundedImageView to oval mode after the super call.
 */
package com.beltevik.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆形 ImageView: 图片裁成圆形显示.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}
