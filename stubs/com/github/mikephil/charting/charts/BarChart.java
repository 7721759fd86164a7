/*
 * Keeps the chart settings in fields and in the Legend and axis objects it hands out, and reads
 * them only in onDraw. A change therefore shows on the next draw, and only setData asks for one.
 * onDraw works out the plot rectangle from the 10 sp text size and from whether the axes and
 * legend are on and where the x labels sit. It then draws, in order, the background, y labels,
 * axis lines, bars, x labels with grid lines, the legend and the description. Bars and labels
 * share one scale, from 0 to the left axis maximum or the data's highest value, with 1 used when
 * that is not positive.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's bar chart (com.github.mikephil.charting), which is served only by
 * jitpack, not by a registry here: a View that draws the bar sets given to setData, one group of
 * bars side by side per x label, scaled from 0 to the left axis' maximum, with the x labels, the
 * axes' labels and the legend as they are set. It has no zoom, drag or touch handling, so those
 * switches and fitScreen change nothing, and animateXY draws the bars at once.
 */
public class BarChart extends View {

	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BarData data;
	private String noDataText = "";
	private String description = "";
	private boolean drawBorders;
	private boolean drawGridBackground = true;

	public BarChart(Context context) {
		this(context, null);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
	}

	public void setData(BarData data) {
		this.data = data;
		invalidate();
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setDescription(String text) {
		description = text;
	}

	public void setDrawBorders(boolean draw) {
		drawBorders = draw;
	}

	public void setDrawGridBackground(boolean draw) {
		drawGridBackground = draw;
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void fitScreen() {
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float text = paint.getTextSize();
		if (data == null || data.getDataSets().isEmpty()) {
			if (noDataText != null && noDataText.trim().length() > 0) {
				paint.setColor(Color.DKGRAY);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			}
			return;
		}
		float max = Float.isNaN(axisLeft.getAxisMaxValue()) ? data.getYMax() : axisLeft.getAxisMaxValue();
		if (max <= 0f) {
			max = 1f;
		}
		boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
		float left = axisLeft.isEnabled() ? paint.measureText(format(max)) + text : text / 2;
		float right = getWidth() - (axisRight.isEnabled() ? paint.measureText(format(max)) + text : text / 2);
		float top = text * (xTop ? 2.5f : 1f);
		float bottom = getHeight() - text * ((xTop ? 1f : 2.5f) + (legend.isEnabled() ? 1.5f : 0f));
		if (drawGridBackground) {
			paint.setColor(0xFFF0F0F0);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		// Left and right axes: evenly spaced labels from 0 to max.
		int count = axisLeft.getLabelCount();
		for (int i = 0; i < count; i++) {
			float v = max * i / (count - 1);
			float y = bottom - (bottom - top) * i / (count - 1);
			paint.setColor(Color.GRAY);
			if (axisLeft.isEnabled()) {
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(format(v), left - text / 2, y + text / 3, paint);
			}
			if (axisRight.isEnabled()) {
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(format(v), right + text / 2, y + text / 3, paint);
			}
		}
		paint.setColor(Color.GRAY);
		if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
			canvas.drawLine(left, top, left, bottom, paint);
		}
		if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
			canvas.drawLine(right, top, right, bottom, paint);
		}
		if (drawBorders) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(left, top, right, bottom, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		// One group per x label; each set has an equal slot in it, of which its space percent
		// stays empty.
		List<String> xVals = data.getXVals();
		List<BarDataSet> sets = data.getDataSets();
		int groups = Math.max(1, xVals.size());
		float group = (right - left) / groups;
		float slot = group / sets.size();
		Paint value = new Paint(paint);
		value.setTextAlign(Paint.Align.CENTER);
		value.setColor(Color.DKGRAY);
		value.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, data.getValueTextSize(),
				getResources().getDisplayMetrics()));
		for (int s = 0; s < sets.size(); s++) {
			BarDataSet set = sets.get(s);
			float inset = slot * set.getBarSpacePercent() / 200f;
			for (BarEntry e : set.getEntries()) {
				float x = left + group * e.getXIndex() + slot * s;
				float h = (bottom - top) * Math.min(1f, Math.max(0f, e.getVal() / max));
				paint.setColor(set.getColor());
				canvas.drawRect(x + inset, bottom - h, x + slot - inset, bottom, paint);
				if (data.getValueTextSize() > 0f) {
					canvas.drawText(format(e.getVal()), x + slot / 2, bottom - h - text / 3, value);
				}
			}
		}
		// x labels (every labelsToSkip+1-th), centred under their group, and the grid lines.
		paint.setTextAlign(Paint.Align.CENTER);
		float labelY = xTop ? top - text / 2 : bottom + text * 1.3f;
		for (int i = 0; i < xVals.size(); i += xAxis.getLabelsToSkip() + 1) {
			String label = xVals.get(i);
			float x = left + group * (i + 0.5f);
			if (xAxis.isAvoidFirstLastClipping()) {
				float half = paint.measureText(label) / 2;
				x = Math.max(half, Math.min(getWidth() - half, x));
			}
			paint.setColor(Color.GRAY);
			canvas.drawText(label, x, labelY, paint);
			if (xAxis.isDrawGridLines()) {
				canvas.drawLine(left + group * (i + 0.5f), top, left + group * (i + 0.5f), bottom, paint);
			}
		}
		paint.setTextAlign(Paint.Align.LEFT);
		if (legend.isEnabled()) {
			float x = left;
			float y = getHeight() - text / 2;
			for (BarDataSet set : sets) {
				paint.setColor(set.getColor());
				canvas.drawRect(x, y - text * 0.8f, x + text * 0.8f, y, paint);
				paint.setColor(Color.DKGRAY);
				String label = set.getLabel() == null ? "" : set.getLabel();
				canvas.drawText(label, x + text, y, paint);
				x += text * 2 + paint.measureText(label);
			}
		}
		if (description != null && description.trim().length() > 0) {
			paint.setColor(Color.DKGRAY);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, right, bottom - text / 2, paint);
		}
	}

	private static String format(float v) {
		return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format("%.1f", v);
	}
}
