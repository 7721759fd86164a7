/*
 * Fixed-capacity ring buffer: headIndex is the next slot to write and rearIndex the oldest
 * element, so get(0) returns the oldest; once full, add overwrites the oldest. Subclasses read
 * bufferSize as the capacity.
 */
package com.lib.audiocommunicate.util;

public class Buffer<T> {
	
	private int headIndex = 0;
	private int rearIndex = 0;
	
	private int size = 0;
	
	protected int bufferSize = 0;
	
	private T[] buffer;
	
	@SuppressWarnings("unchecked")
	public Buffer(int size) {
		bufferSize = size;
		buffer = (T[]) new Object[size];
	}

	public synchronized void add(T data) {

		if (size == 0 && headIndex == rearIndex) {
			buffer[headIndex] = data;
			headIndex = ++headIndex % buffer.length;
			size++;
		} else if (headIndex > rearIndex || headIndex < rearIndex) {
			buffer[headIndex] = data;
			headIndex = ++headIndex % buffer.length;
			size++;
		} else if (size == buffer.length && headIndex == rearIndex) {
			// When full, rear moves past the oldest before it is overwritten: capacity 3 holding
			// a, b, c, then adding d, leaves b, c, d.
			rearIndex = ++rearIndex % buffer.length;
			buffer[headIndex] = data;
			headIndex = ++headIndex % buffer.length;
		}
	}

	public synchronized void clear() {
		headIndex = rearIndex;
		size = 0;
	}

	public int size() {
		return size;
	}

	public T get(int index) {
		if (!(index < size && index >= 0)) {
			throw new IllegalArgumentException();
		}

		return buffer[(rearIndex + index) % buffer.length];
	}
	
}
