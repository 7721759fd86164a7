package com.mimeren.readypregnant.utils;

/**
 * Date helpers for the calendar screens.
 */
public class CalendarUtil {

	/**
	 * Splits a dashed date ("2017-3-8", "2017-03-08", or one followed by a time) into
	 * {year, month (1-12), day}. Missing or unreadable parts are 0.
	 */
	public static int[] strhengToArray(String str) {
		int[] result = new int[3];
		if (str == null) {
			return result;
		}
		String[] parts = str.trim().split("[^0-9]+");
		for (int i = 0, j = 0; i < parts.length && j < 3; i++) {
			if (parts[i].length() > 0) {
				result[j++] = Integer.parseInt(parts[i]);
			}
		}
		return result;
	}
}
