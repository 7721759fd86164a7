/*
 * Ring buffer of doubles that keeps a running sum, added to on each put and reduced by the value
 * overwritten once full, so average needs no loop.
 */
package com.lib.audiocommunicate.util;

public class DoubleBuffer {
	
	private int headIndex = 0;
	private int rearIndex = 0;
	
	private int size = 0;
	
	private double sum = 0;
	
	private double[] buffer;

	public DoubleBuffer(int size) {
		buffer = new double[size];
	}

	public synchronized void put(double data) {
		
		if (size == 0 && headIndex == rearIndex) {
			buffer[headIndex] = data;
			headIndex = ++headIndex % buffer.length;
			size++;
			sum = data;
			return;
		}
		
		if (headIndex > rearIndex || headIndex < rearIndex) {
			buffer[headIndex] = data;
			headIndex = ++headIndex % buffer.length;
			size++;
			sum += data;
			return;
		}
		
		if (size == buffer.length && headIndex == rearIndex) {
			// The oldest value leaves the sum before it is overwritten: capacity 2 holding 1 and
			// 3, then putting 5, leaves a sum of 8 and an average of 4.
			sum -= buffer[rearIndex];
			rearIndex = ++rearIndex % buffer.length;
			buffer[headIndex] = data;
			headIndex = ++headIndex % buffer.length;
			sum += data;
			return;
		}

	}

	public synchronized void clear() {
		headIndex = rearIndex;
		size = 0;
		sum = 0.0;
	}

	public int size() {
		return size;
	}
	
	public double average() {
		// An empty buffer averages to 0 instead of dividing by zero.
		return size > 0 ? sum / size : 0;
	}
	
	public double sum() {
		return sum;
	}

	public double get(int index) {
		if (!(index < size && index >= 0)) {
			throw new IllegalArgumentException();
		}

		return buffer[(rearIndex + index) % buffer.length];
	}
}
