package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is served only by jitpack, not
 * by a registry here: a value axis from 0 to its maximum (the data's highest value unless one is
 * set), written as labelCount evenly spaced labels beside the plot.
 */
public class YAxis {

	private boolean enabled = true;
	private boolean drawAxisLine = true;
	private float axisMaxValue = Float.NaN;
	private int labelCount = 5;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setDrawAxisLine(boolean draw) {
		drawAxisLine = draw;
	}

	/** The set maximum, or NaN when the data's highest value is used. */
	public float getAxisMaxValue() {
		return axisMaxValue;
	}

	public void setAxisMaxValue(float max) {
		axisMaxValue = max;
	}

	public int getLabelCount() {
		return labelCount;
	}

	/** The labels always fall evenly from 0 to the maximum, so force changes nothing here. */
	public void setLabelCount(int count, boolean force) {
		labelCount = Math.max(2, count);
	}
}
