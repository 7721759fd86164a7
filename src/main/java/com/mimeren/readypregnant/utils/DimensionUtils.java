package com.mimeren.readypregnant.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

	/**
	 * Pixels of the given size in dp on this screen.
	 */
	public static int getSizeInPixels(int dp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
