/*
 * Lays the view out top-down: a line for the value text (valueTvSize sp plus valueYOff), then the
 * bar of barHeight, then the labels desYOff below it. Only setValue calls invalidate; the other
 * setters take effect at the next redraw. Scale values and labels work as a pair. n marks split
 * the bar into n + 1 stretches, and label i is centred on stretch i.
 */
package com.mimeren.readypregnant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mimeren.readypregnant.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar from valueMin to valueMax: filled with a gradient up to the value, the value
 * written above the fill's end, white marks at the scale values, and one label under each stretch
 * between the marks.
 */
public class GradientScaleBar extends View {

	private int value, valueMin, valueMax = 100;
	private int valueTvColor = Color.GRAY, desTvColor = Color.GRAY, bkgBarColor = Color.LTGRAY;
	private int gradientStartColor = Color.LTGRAY, gradientEndColor = Color.DKGRAY;
	private int valueTvSize = 11, desTvSize = 11, barHeight = 15, valueYOff, desYOff, scaleWidth = 3;
	/**
	 * Scale marks are given in value units, not pixels. xOf converts each one when drawing.
	 */
	private List<Integer> scaleArray = new ArrayList<Integer>();
	/**
	 * Label i is centred between entries i and i + 1 of the bounds list built in onDraw.
	 */
	private List<String> desArray = new ArrayList<String>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public GradientScaleBar(Context context) {
		this(context, null);
	}

	public GradientScaleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(int value) {
		this.value = value;
		invalidate();
	}

	public void setValueTvColor(int valueTvColor) {
		this.valueTvColor = valueTvColor;
	}

	public void setDesTvColor(int desTvColor) {
		this.desTvColor = desTvColor;
	}

	public void setBkgBarColor(int bkgBarColor) {
		this.bkgBarColor = bkgBarColor;
	}

	public void setGradientStartColor(int gradientStartColor) {
		this.gradientStartColor = gradientStartColor;
	}

	public void setGradientEndColor(int gradientEndColor) {
		this.gradientEndColor = gradientEndColor;
	}

	public void setValueMax(int valueMax) {
		this.valueMax = valueMax;
	}

	public void setValueMin(int valueMin) {
		this.valueMin = valueMin;
	}

	public void setValueTvSize(int valueTvSize) {
		this.valueTvSize = valueTvSize;
	}

	public void setDesTvSize(int desTvSize) {
		this.desTvSize = desTvSize;
	}

	public void setBarHeight(int barHeight) {
		this.barHeight = barHeight;
	}

	public void setValueYOff(int valueYOff) {
		this.valueYOff = valueYOff;
	}

	public void setDesYOff(int desYOff) {
		this.desYOff = desYOff;
	}

	public void setScaleWidth(int scaleWidth) {
		this.scaleWidth = scaleWidth;
	}

	public void setScaleArray(List<Integer> scaleArray) {
		this.scaleArray = scaleArray;
	}

	public void setDesArray(List<String> desArray) {
		this.desArray = desArray;
	}

	/**
	 * x of a value on the bar, values outside the range held at its ends.
	 */
	private float xOf(int v) {
		// The value is clamped, then turned into a share of the range. With min 0, max 100 and a
		// 400 px bar, 25 maps to x 100, and 150 is clamped to 100 and maps to the right edge.
		float part = (Math.max(valueMin, Math.min(valueMax, v)) - valueMin) / (float) (valueMax - valueMin);
		return rect.left + part * rect.width();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float valuePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, valueTvSize, getResources().getDisplayMetrics());
		float desPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, desTvSize, getResources().getDisplayMetrics());
		float top = valuePx + DimensionUtils.getSizeInPixels(valueYOff, getContext());
		// rect must hold the bar's bounds before any xOf call, because xOf maps values onto it.
		rect.set(0, top, getWidth(), top + DimensionUtils.getSizeInPixels(barHeight, getContext()));
		// Using half the height as the corner radius gives the bar round ends.
		float round = rect.height() / 2;

		paint.setShader(null);
		paint.setColor(bkgBarColor);
		canvas.drawRoundRect(rect, round, round, paint);
		float end = xOf(value);
		// The gradient spans the whole bar, not just the fill, so the colour at a given x does not
		// depend on the value. A fill to 50 ends in the midpoint colour.
		paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(rect.left, rect.top, end, rect.bottom), round, round, paint);
		paint.setShader(null);

		paint.setColor(Color.WHITE);
		float half = DimensionUtils.getSizeInPixels(scaleWidth, getContext()) / 2f;
		// Bounds collects the left edge, each mark's x in list order, then the right edge. Marks
		// at 30 and 70 give stretches 0-30, 30-70 and 70-100. Scale values need to be ascending
		// for labels to land under their stretches.
		List<Float> bounds = new ArrayList<Float>();
		bounds.add(rect.left);
		for (int scale : scaleArray) {
			float x = xOf(scale);
			canvas.drawRect(x - half, rect.top, x + half, rect.bottom, paint);
			bounds.add(x);
		}
		bounds.add(rect.right);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(valueTvColor);
		paint.setTextSize(valuePx);
		String text = String.valueOf(value);
		float w = paint.measureText(text) / 2;
		// The text centre is held at least half the text width from either side. A value of 0 is
		// therefore drawn flush left rather than cut in half. The baseline is at 0.9 of the value
		// text size.
		canvas.drawText(text, Math.max(w, Math.min(getWidth() - w, end)), valuePx * 0.9f, paint);
		paint.setColor(desTvColor);
		paint.setTextSize(desPx);
		float desY = rect.bottom + DimensionUtils.getSizeInPixels(desYOff, getContext()) + desPx;
		// Labels beyond the number of stretches are not drawn. With fewer labels, the stretches on
		// the right stay blank.
		for (int i = 0; i < desArray.size() && i + 1 < bounds.size(); i++) {
			canvas.drawText(desArray.get(i), (bounds.get(i) + bounds.get(i + 1)) / 2, desY, paint);
		}
	}
}
