package com.mimeren.readypregnant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The woman's result as a five-sided chart: each of the five values given to setData (0..100, in
 * the order pressure, physical, HRV, balance, ovulation) is drawn on its own axis from the centre,
 * and the score is written in the middle.
 */
public class CreditScoreView extends View {

	private static final int MAX = 100;

	private final String[] labels;
	private final int color;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] values = new float[5];
	private int score;

	public CreditScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, new String[]{"压力", "机能", "HRV", "平衡", "排卵"}, 0xFFFE6382);
	}

	CreditScoreView(Context context, AttributeSet attrs, String[] labels, int color) {
		super(context, attrs);
		this.labels = labels;
		this.color = color;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setData(float[] values, int score) {
		this.values = values;
		this.score = score;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float text = paint.getTextSize();
		float radius = Math.min(cx, cy) - text * 2;
		if (radius <= 0) {
			return;
		}
		// Grid: the outer pentagon (100) and the one at half, then the axes and their labels.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		canvas.drawPath(polygon(cx, cy, radius, null), paint);
		canvas.drawPath(polygon(cx, cy, radius / 2, null), paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 5; i++) {
			double a = angle(i);
			canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(labels[i], cx + (float) Math.cos(a) * (radius + text), cy + (float) Math.sin(a) * (radius + text) + text / 3, paint);
			paint.setColor(Color.LTGRAY);
		}
		// The values, then the score.
		paint.setColor(color & 0x80FFFFFF);
		canvas.drawPath(polygon(cx, cy, radius, values), paint);
		paint.setColor(color);
		paint.setTextSize(text * 2);
		canvas.drawText(String.valueOf(score), cx, cy + text * 2 / 3, paint);
		paint.setTextSize(text);
	}

	/** The five points at the given share of radius (all of it where values is null). */
	private Path polygon(float cx, float cy, float radius, float[] values) {
		Path path = new Path();
		for (int i = 0; i < 5; i++) {
			float r = radius;
			if (values != null) {
				float v = i < values.length ? values[i] : 0;
				r = radius * Math.max(0, Math.min(MAX, v)) / MAX;
			}
			float x = cx + (float) Math.cos(angle(i)) * r;
			float y = cy + (float) Math.sin(angle(i)) * r;
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
		return path;
	}

	/** Axis i, the first pointing up, the others clockwise. */
	private static double angle(int i) {
		return -Math.PI / 2 + i * 2 * Math.PI / 5;
	}
}
