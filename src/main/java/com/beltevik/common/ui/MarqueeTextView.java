/*
 * Configures a TextView in its constructor for endless single-line marquee scrolling, and the
 * focus override lets that scrolling run.
 */
package com.beltevik.common.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 单行跑马灯 TextView: 总是当作已获得焦点, 所以不需要焦点也会滚动.
 */
public class MarqueeTextView extends AppCompatTextView {

	public MarqueeTextView(Context context) {
		this(context, null);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee indefinitely.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
