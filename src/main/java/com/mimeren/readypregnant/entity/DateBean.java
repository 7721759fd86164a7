package com.mimeren.readypregnant.entity;

/**
 * A day of the calendar.
 */
public class DateBean {

	private int[] solar;

	public DateBean(int year, int month, int day) {
		solar = new int[] { year, month, day };
	}

	/**
	 * @return {year, month (1-12), day}; day 0 when no day is chosen
	 */
	public int[] getSolar() {
		return solar;
	}
}
