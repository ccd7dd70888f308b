/*
 * Shrinks the text size during layout until one font line fits a row, where the row height is the
 * height inside the padding divided by showLines. onLayout runs adjustFontSize before the
 * superclass lays out, so the reduced size takes effect in that same pass. The size only ever goes
 * down; nothing here makes it grow again.
 */
package com.beltevik.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView {
	private int showLines = 1;

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}

	public void setShowLines(int lines) {
		// Values below 1 become 1, which keeps the row-height division from dividing by zero.
		showLines = lines < 1 ? 1 : lines;
	}

	public void adjustFontSize() {
		Paint textPaint = this.getPaint();
		if (textPaint == null) {
			return;
		}
		// Example: measured height 100, padding 10 at top and 10 at bottom, showLines 2, giving
		// rows of 40.
		int rowheight = (this.getMeasuredHeight() - this.getPaddingTop() - this
				.getPaddingBottom()) / showLines;
		if (rowheight < 5) {
			return;
		}
		Paint.FontMetrics m = textPaint.getFontMetrics();
		float fontheight = m.bottom - m.top;
		float textSize = textPaint.getTextSize();
 		boolean adjusted = false;
		// Steps down by 1 at a time until bottom minus top of the font metrics fits the row.
		while (fontheight > rowheight) {
			textSize--;
			// 控制最小字体，否则太小看不见
			if (textSize < 8) {
				break;
			}

			textPaint.setTextSize(textSize);
			adjusted = true;
			m = textPaint.getFontMetrics();
			fontheight = m.bottom - m.top;
		}
		if (adjusted) {
			// Extra spacing of -1 with multiplier 1 pulls the lines one pixel closer together
			// after shrinking.
			this.setLineSpacing(-1.0f, 1.0f);
			// Relayout is requested only once a text layout exists.
			if (this.getLayout() != null) {
				this.requestLayout();
				this.invalidate();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		adjustFontSize();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

}
