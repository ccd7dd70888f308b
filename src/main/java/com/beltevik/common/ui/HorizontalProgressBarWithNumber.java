/*
 * Draws progress as a colored line, then the percentage text, then a gray line for the rest.
 * onMeasure sizes the height to one line of text plus padding, and onDraw splits the padded width
 * so the text fits between the two lines.
 */
package com.beltevik.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带百分比数字的横向进度条: 已完成部分、"N%" 文字、未完成部分依次画在一条线上.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	public HorizontalProgressBarWithNumber(Context context) {
		this(context, null);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setTextSize(14 * mDensity);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the text height (descent minus ascent) plus vertical padding, and the width
		// takes whatever the parent allows.
		int height = (int) (mPaint.descent() - mPaint.ascent()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Integer percent, with Math.max(1, ...) preventing division by zero when max is 0.
		// Example: progress 30 of max 120 gives 3000 / 120, shown as "25%".
		String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
		float textWidth = mPaint.measureText(text);
		float offset = 4 * mDensity;
		// Only the width left after the text and its two gaps scales with progress, so at 100% the
		// text ends one gap short of the right edge.
		float reached = (width - textWidth - 2 * offset) * getProgress() / Math.max(1, getMax());
		canvas.save();
		// Moves the origin to the left padding and the vertical center, so both lines are drawn at
		// y 0.
		canvas.translate(getPaddingLeft(), getHeight() / 2f);
		mPaint.setStrokeWidth(2 * mDensity);
		mPaint.setColor(0xFFFC00D1);
		if (reached > 0) {
			canvas.drawLine(0, 0, reached, 0, mPaint);
		}
		// A baseline of -(descent + ascent) / 2 centers the text on the line.
		canvas.drawText(text, reached + offset, -(mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		mPaint.setColor(Color.LTGRAY);
		float start = reached + 2 * offset + textWidth;
		// At full progress start equals width, so no gray line is drawn.
		if (start < width) {
			canvas.drawLine(start, 0, width, 0, mPaint);
		}
		canvas.restore();
	}
}
