/*
 * Debounces taps through one lazily created shared instance: each check compares the current time
 * with the last accepted tap and reports a repeat when the gap is under its window of 100, 500,
 * 1000 or 2000 ms.
 */
package com.mimeren.qmjkcloud.util;

public class ButtonUtil {

	private static ButtonUtil instance;

	/**
	 * Written only when a tap is accepted, and shared by all four windows, so a tap accepted by
	 * one check also counts against the others.
	 */
	private long lastClickTime;

	public static ButtonUtil getInstances() {

		if (instance == null) {
			instance = new ButtonUtil();
		}
		return instance;
	}

	public boolean isFastDoubleClick100() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 100) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public boolean isFastDoubleClick500() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public boolean isFastDoubleClick2000() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public boolean isFastDoubleClick1000() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
