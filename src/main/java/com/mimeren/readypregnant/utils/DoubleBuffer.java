/*
 * Fixed-size ring of doubles with a running sum: headIndex is the next write slot, rearIndex the
 * oldest value, and once full each put overwrites the oldest.
 */
package com.mimeren.readypregnant.utils;

public class DoubleBuffer {
	private int headIndex = 0;
	private int rearIndex = 0;
	private int size = 0;
	private double sum = 0;
	private double[] buffer;

	public DoubleBuffer(int n) {
		buffer = new double[n];
	}

	public synchronized void put(double d) {
		// The first put after creation or clear restarts the sum at d rather than adding to it.
		if (size == 0 && headIndex == rearIndex) {
			buffer[headIndex] = d;
			headIndex = ++headIndex % buffer.length;
			size++;
			sum = d;
		} else if (headIndex > rearIndex || headIndex < rearIndex) {
			buffer[headIndex] = d;
			headIndex = ++headIndex % buffer.length;
			size++;
			sum += d;
		} else if (size == buffer.length && headIndex == rearIndex) {
			// buffer full: drop the oldest value
			sum -= buffer[rearIndex];
			// Example with n=3: after 1, 2, 3 the sum is 6; putting 4 gives 6-1+4=9, rear 1,
			// get(0) 2 and average 3.
			rearIndex = ++rearIndex % buffer.length;
			buffer[headIndex] = d;
			headIndex = ++headIndex % buffer.length;
			sum += d;
		}
	}

	public synchronized void clear() {
		headIndex = rearIndex;
		size = 0;
		sum = 0;
	}

	public int size() {
		return size;
	}

	public double average() {
		if (size > 0) {
			return sum / size;
		} else {
			return 0;
		}
	}

	public double sum() {
		return sum;
	}

	/**
	 * i counts from the oldest value, 0 to size-1.
	 */
	public double get(int i) {
		if (i >= size || i < 0) {
			throw new IllegalArgumentException();
		}
		return buffer[(rearIndex + i) % buffer.length];
	}
}
