/*
 * Draws dashed curved lines from the centre of the first child view to the centre of every other
 * child, with child i (from 1) paired to list entry i-1. A speaking user's line turns opaque
 * yellow, their ripple view is shown, and a distance label is drawn near the line. setList and
 * notifyUpdate(list) both replace the list, but only notifyUpdate(list) asks for a redraw.
 */
package com.beltevik.meline.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltevik.R;
import com.beltevik.common.common;

import java.util.ArrayList;
import java.util.Random;

public class HomeView extends RelativeLayout{

	private String TAG = this.getClass().getSimpleName();
	private ArrayList<User> mList = new ArrayList<>();
	float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
	int listsize;
	Random mRandom = new Random();

	public HomeView(Context context) {
		super(context);
		// A ViewGroup skips onDraw by default, so without this no lines would appear.
		setWillNotDraw(false);
	}

	public HomeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWillNotDraw(false);
	}

	public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false);
	}

	public ArrayList<User> getList() {
		return mList;
	}

	public void setList(ArrayList<User> list) {
		if (list != null) {
			mList.clear();
			mList.addAll(list);
			// onDraw uses this cached size to keep list indexing in range.
			listsize = mList.size();
		}
	}

	public void notifyUpdate() {
	}

	public void notifyUpdate(ArrayList<User> list) {
		if (list != null) {
			mList.clear();
			mList.addAll(list);
			listsize = mList.size();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first child is the hub every line starts from; with no children nothing is drawn.
		View needDraw = getChildAt(0);
		if (needDraw == null) {
			return;
		}
		x1 = needDraw.getX() + needDraw.getWidth() / 2;
		y1 = needDraw.getY() + needDraw.getHeight() / 2;
		for (int i = 1; i < getChildCount(); i++) {
			User user = null;
			View view = getChildAt(i);
			x2 = view.getX() + view.getWidth() / 2;
			y2 = view.getY() + view.getHeight() / 2;
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setAlpha(80);
			paint.setStrokeWidth(3f);
			paint.setAntiAlias(true);
			// Children beyond the list have no user and keep the faint white line.
			if (i < listsize + 1) {
				user = mList.get(i - 1);
				if (user.isSpeaking()) {
					paint.setColor(Color.YELLOW);
					paint.setAlpha(255);
				}
			}
			float cx, cy;
			// The control point sits 3/5 across the box between the centres, pushed by 80 by 40
			// scaled pixels, with the sign set by whether the target is lower; e.g. x1=0, x2=500,
			// scaledDensity=1, y1<y2 gives cx=300+80=380.
			if (y1 < y2) {
				cx = Math.min(x1, x2) + 3 * Math.abs(x1 - x2) / 5 + 80 * common.scaledDensity;
				cy = Math.min(y1, y2) + 3 * Math.abs(y1 - y2) / 5 + 40 * common.scaledDensity;
			} else {
				cx = Math.min(x1, x2) + 3 * Math.abs(x1 - x2) / 5 - 80 * common.scaledDensity;
				cy = Math.min(y1, y2) + 3 * Math.abs(y1 - y2) / 5 - 40 * common.scaledDensity;
			}
			PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
			paint.setPathEffect(effects);
			paint.setStyle(Paint.Style.STROKE);
			Path path = new Path();
			path.moveTo(x1, y1);
			path.quadTo(cx, cy, x2, y2);
			canvas.drawPath(path, paint);
			if (user != null && user.isSpeaking()) {
				view.findViewById(R.id.meline_main_user_rippleview).setVisibility(VISIBLE);
				float tx = cx;
				float ty = cy;
				// When the centres differ on both axes, the label goes at the midpoint; if they
				// share an x or y, it stays at the control point.
				if (x1 > x2 && y1 > y2) {
					tx = x2 + (x1 - x2) / 2;
					ty = y2 + (y1 - y2) / 2;
				} else if (x1 > x2 && y1 < y2) {
					tx = x2 + (x1 - x2) / 2;
					ty = y1 + (y2 - y1) / 2;
				} else if (x1 < x2 && y1 > y2) {
					tx = x1 + (x2 - x1) / 2;
					ty = y2 + (y1 - y2) / 2;
				} else if (x1 < x2 && y1 < y2) {
					tx = x1 + (x2 - x1) / 2;
					ty = y1 + (y2 - y1) / 2;
				}
				Paint tPaint = new Paint();
				tPaint.setTextSize(20f);
				tPaint.setColor(Color.parseColor("#FF6600"));
				tPaint.setStrokeWidth(2);
				tPaint.setAntiAlias(true);
				// Values above 1 print as km with two decimals, others as truncated metres, e.g.
				// 0.4567 becomes 456m.
				if (user.getDis() > 1) {
					canvas.drawText(String.format("%.2f", user.getDis()) + "km", tx, ty, tPaint);
				} else {
					canvas.drawText((int)(user.getDis()*1000) + "m", tx, ty, tPaint);
				}
			}
		}
	}
}
