/*
 * Draws a ring gauge from setter state. setValue and refresh call invalidate; the other setters
 * only store a value, so refresh is needed to redraw after changing them. onDraw works inward from
 * the view size. First comes the axis radius, leaving room for the range words outside it. Then
 * the band's centre radius, which is ringAxisOff plus half the band width inside the axis, so the
 * band's outer edge sits ringAxisOff inside the axis. The range words are placed from the axis
 * radius whether or not the axis is shown.
 */
package com.mimeren.readypregnant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mimeren.readypregnant.utils.DimensionUtils;

/**
 * A ring gauge for a value of 0..100: a 270 degree band open at the bottom, filled up to the
 * value, with the low, normal and high words beside its three thirds, 0 and 100 at its ends, and
 * the value with its unit and a short description in the centre. An optional axis (a thin outer
 * arc with a tick every 10) lies ringAxisOff outside the band.
 */
public class IndicatorProgressBar extends View {

	/**
	 * The band and fill colours are fixed; no setter changes them.
	 */
	private static final int BAND_COLOR = 0xFFEEEEEE;
	private static final int FILL_COLOR = 0xFFFE6382;

	private int value;
	private boolean showAxis;
	/**
	 * indicatorWidth is the band's stroke width. valueYoff and valueDesYoff move the centre texts
	 * down from the view centre. All four are passed through DimensionUtils.getSizeInPixels.
	 */
	private int ringAxisOff, indicatorWidth = 24, valueYoff, valueDesYoff;
	private String lowTv = "", normalTv = "", highTv = "", subDesTv = "", tvUnit = "";
	private int ringValueColor = Color.GRAY, ringValueSize = 15, rangeColor = Color.GRAY, rangeSize = 15;
	private int centerTextColor = Color.BLACK, centerTextSize = 25, centerSubColor = Color.GRAY, centerSubSize = 14;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicatorProgressBar(Context context) {
		this(context, null);
	}

	public IndicatorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(int value) {
		this.value = value;
		invalidate();
	}

	public void refresh() {
		invalidate();
	}

	public void setShowAxis(boolean showAxis) {
		this.showAxis = showAxis;
	}

	public void setRingAxisOff(int ringAxisOff) {
		this.ringAxisOff = ringAxisOff;
	}

	public void setLowTv(String lowTv) {
		this.lowTv = lowTv;
	}

	public void setNormalTv(String normalTv) {
		this.normalTv = normalTv;
	}

	public void setHighTv(String highTv) {
		this.highTv = highTv;
	}

	public void setSubDesTv(String subDesTv) {
		this.subDesTv = subDesTv;
	}

	public void setTvUnit(String tvUnit) {
		this.tvUnit = tvUnit;
	}

	public void setIndicatorWidth(int indicatorWidth) {
		this.indicatorWidth = indicatorWidth;
	}

	public void setRingValueColor(int ringValueColor) {
		this.ringValueColor = ringValueColor;
	}

	public void setRingValueSize(int ringValueSize) {
		this.ringValueSize = ringValueSize;
	}

	public void setValueYoff(int valueYoff) {
		this.valueYoff = valueYoff;
	}

	public void setValueDesYoff(int valueDesYoff) {
		this.valueDesYoff = valueDesYoff;
	}

	public void setRangeColor(int rangeColor) {
		this.rangeColor = rangeColor;
	}

	public void setRangeSize(int rangeSize) {
		this.rangeSize = rangeSize;
	}

	public void setCenterTextColor(int centerTextColor) {
		this.centerTextColor = centerTextColor;
	}

	public void setCenterTextSize(int centerTextSize) {
		this.centerTextSize = centerTextSize;
	}

	public void setCenterSubColor(int centerSubColor) {
		this.centerSubColor = centerSubColor;
	}

	public void setCenterSubSize(int centerSubSize) {
		this.centerSubSize = centerSubSize;
	}

	private float sp(int size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
	}

	/**
	 * Draws text centred on the point at the given angle (degrees, clockwise from 3 o'clock).
	 */
	private void drawAt(Canvas canvas, String text, float cx, float cy, float radius, float angle) {
		double a = Math.toRadians(angle);
		// Adding a third of the text size lowers the baseline so the text looks roughly centred on
		// the point rather than sitting above it.
		canvas.drawText(text, cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)) + paint.getTextSize() / 3, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float rangePx = sp(rangeSize);
		// A margin of 1.6 range-text heights is left outside the axis for the low, normal and high
		// words. For example, a 300x300 view with range text of 30 px gives axis 150 - 48 = 102.
		float axis = Math.min(cx, cy) - rangePx * 1.6f;
		float band = DimensionUtils.getSizeInPixels(indicatorWidth, getContext());
		float radius = axis - DimensionUtils.getSizeInPixels(ringAxisOff, getContext()) - band / 2;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setStyle(Paint.Style.STROKE);
		if (showAxis) {
			paint.setColor(rangeColor);
			paint.setStrokeWidth(2);
			// Starting at 135 degrees (lower left) and sweeping 270 ends at 45 degrees (lower
			// right), leaving a 90 degree gap at the bottom.
			canvas.drawArc(new RectF(cx - axis, cy - axis, cx + axis, cy + axis), 135, 270, false, paint);
			for (int i = 0; i <= 10; i++) {
				// 27 degrees is 270 / 10, so i = 0..10 draws 11 ticks covering both ends. Each
				// tick runs 8 px inward from the axis.
				double a = Math.toRadians(135 + 27 * i);
				float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
				canvas.drawLine(cx + axis * cos, cy + axis * sin, cx + (axis - 8) * cos, cy + (axis - 8) * sin, paint);
			}
		}
		paint.setStrokeWidth(band);
		paint.setColor(BAND_COLOR);
		canvas.drawArc(oval, 135, 270, false, paint);
		paint.setColor(FILL_COLOR);
		// The value is clamped and drawn at 2.7 degrees per unit. A value of 50 sweeps 135 degrees
		// and ends at 270, straight up.
		canvas.drawArc(oval, 135, 2.7f * Math.max(0, Math.min(100, value)), false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(rangeColor);
		paint.setTextSize(rangePx);
		// The three words sit at the middles of the band's thirds: 135-225, 225-315 and 315-405
		// give 180 (left), 270 (top) and 360 (right). Each is placed 0.9 range-text heights beyond
		// the axis.
		drawAt(canvas, lowTv, cx, cy, axis + rangePx * 0.9f, 180);
		drawAt(canvas, normalTv, cx, cy, axis + rangePx * 0.9f, 270);
		drawAt(canvas, highTv, cx, cy, axis + rangePx * 0.9f, 360);
		paint.setColor(ringValueColor);
		paint.setTextSize(sp(ringValueSize));
		// 120 and 60 degrees are below the centre on the band's radius, so "0" and "100" flank the
		// bottom gap near the band ends at 135 and 45.
		drawAt(canvas, "0", cx, cy, radius, 120);
		drawAt(canvas, "100", cx, cy, radius, 60);

		paint.setColor(centerTextColor);
		paint.setTextSize(sp(centerTextSize));
		// The value is printed unclamped with its unit. A value of 120 with unit "%" shows "120%"
		// while the arc stays full.
		canvas.drawText(value + tvUnit, cx, cy + DimensionUtils.getSizeInPixels(valueYoff, getContext()), paint);
		paint.setColor(centerSubColor);
		paint.setTextSize(sp(centerSubSize));
		// The description's baseline is one of its own text heights below the offset point, so its
		// top starts at that point.
		canvas.drawText(subDesTv, cx, cy + DimensionUtils.getSizeInPixels(valueDesYoff, getContext()) + paint.getTextSize(), paint);
	}
}
