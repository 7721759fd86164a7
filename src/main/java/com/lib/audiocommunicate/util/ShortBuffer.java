/*
 * Ring buffer of shorts with the same put, clear and get logic as DoubleBuffer, keeping a running
 * sum for average.
 */
package com.lib.audiocommunicate.util;

public class ShortBuffer {
  
  private int headIndex = 0;
  private int rearIndex = 0;
  
  private int size = 0;
  
  /**
   * The sum is a double, so adding many shorts cannot overflow it as a short would.
   */
  private double sum = 0;
  
  private short[] buffer;

  public ShortBuffer(int size) {
    buffer = new short[size];
  }

  public synchronized void put(short data) {
    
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
      // When full, the oldest value leaves the sum before its slot is overwritten, which keeps the
      // sum equal to the total of the stored values.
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
    return size > 0 ? sum / size : 0;
  }
  
  public double sum() {
    return sum;
  }

  /**
   * Index 0 is the oldest stored value; indices outside 0..size-1 throw IllegalArgumentException.
   */
  public short get(int index) {
    if (!(index < size && index >= 0)) {
      throw new IllegalArgumentException();
    }

    return buffer[(rearIndex + index) % buffer.length];
  }
}
