package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is served only by jitpack, not
 * by a registry here: whether the chart writes, under the plot, a square in each series' colour
 * and its label.
 */
public class Legend {

	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
