package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is served only by jitpack, not
 * by a registry here: one series of bars, drawn in one colour, with a share of each bar's slot
 * left empty.
 */
public class BarDataSet {

	private final List<BarEntry> entries;
	private final String label;
	private int color = Color.GRAY;
	private float barSpacePercent;

	public BarDataSet(List<BarEntry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<BarEntry> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getBarSpacePercent() {
		return barSpacePercent;
	}

	/** Percent (0..100) of each bar's slot that stays empty. */
	public void setBarSpacePercent(float percent) {
		barSpacePercent = Math.max(0f, Math.min(100f, percent));
	}
}
