package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is served only by jitpack, not
 * by a registry here: the x labels and the bar series of a chart. Values are written over their
 * bars in valueTextSize (sp); 0 writes none.
 */
public class BarData {

	private final List<String> xVals;
	private final List<BarDataSet> dataSets;
	private float valueTextSize;

	public BarData() {
		this(new ArrayList<String>(), new ArrayList<BarDataSet>());
	}

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<BarDataSet> getDataSets() {
		return dataSets;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	/** The highest value of all series, 0 when there is none. */
	public float getYMax() {
		float max = 0f;
		for (BarDataSet set : dataSets) {
			for (BarEntry e : set.getEntries()) {
				max = Math.max(max, e.getVal());
			}
		}
		return max;
	}
}
