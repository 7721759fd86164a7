package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is served only by jitpack, not
 * by a registry here: where the chart writes its x labels, which of them, and whether it draws a
 * grid line at each.
 */
public class XAxis {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.BOTTOM;
	private boolean avoidFirstLastClipping;
	private boolean drawGridLines = true;
	private int labelsToSkip;

	public XAxisPosition getPosition() {
		return position;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public boolean isAvoidFirstLastClipping() {
		return avoidFirstLastClipping;
	}

	/** Keeps the first and the last label inside the chart instead of centring them on their bars. */
	public void setAvoidFirstLastClipping(boolean avoid) {
		avoidFirstLastClipping = avoid;
	}

	public boolean isDrawGridLines() {
		return drawGridLines;
	}

	public void setDrawGridLines(boolean draw) {
		drawGridLines = draw;
	}

	public int getLabelsToSkip() {
		return labelsToSkip;
	}

	/** Writes one label, then leaves out the next count ones. */
	public void setLabelsToSkip(int count) {
		labelsToSkip = Math.max(0, count);
	}
}
