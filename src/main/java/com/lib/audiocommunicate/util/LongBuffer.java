/*
 * Long ring buffer with a running sum; average uses integer division, so a sum of 7 over 2 values
 * gives 3.
 */
package com.lib.audiocommunicate.util;

public class LongBuffer extends Buffer<Long> {
  
  private long sum = 0;

  public LongBuffer(int size) {
    super(size);
  }
  
  @Override
  public synchronized void add(Long data) {
    // get(0) is read before super.add, which overwrites that oldest element when full.
    if(size() == bufferSize) {
      sum -= get(0);
    }
    sum += data;
    super.add(data);
  }

  @Override
  public synchronized void clear() {
    sum = 0;
    super.clear();
  }
  
  public long average() {
    return size() > 0 ? sum / size() : 0;
  }
}
