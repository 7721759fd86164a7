/*
 * Fixed-capacity ring buffer. add writes at headIndex, and once every slot is filled it moves
 * rearIndex forward, so the newest value replaces the oldest. get counts from rearIndex, so index
 * 0 is always the oldest value kept. Every method is synchronized on the instance.
 */
package com.hoho.android.usbserial.util;

public class Buffer<T>{


    private T[] buffer;
    private int headIndex = 0;
    private int rearIndex = 0;
    private int size = 0;
    protected int bufferSize = 0;

    public Buffer(int bufferSize){
        this.bufferSize = bufferSize;
        buffer = (T[]) new Object[bufferSize];
    }
    public synchronized void add(T value){
        if(size == 0 && headIndex == rearIndex){
            buffer[headIndex] = value;
            headIndex = (++headIndex)%buffer.length;
            ++size;
        }else if(headIndex > rearIndex || headIndex < rearIndex){
            buffer[headIndex] = value;
            headIndex = (++headIndex)%buffer.length;
            ++size;
        }else if(size == buffer.length && headIndex == rearIndex){
            // full: drop the oldest element and overwrite it
            rearIndex = (++rearIndex)%buffer.length;
            buffer[headIndex] = value;
            headIndex = (++headIndex)%buffer.length;
        }
    }

    public synchronized void clear(){
        headIndex = rearIndex;
        size = 0;
    }

    public synchronized int size(){
        return size;
    }

    /**
     * With capacity 3, after adding a, b, c, d, d has overwritten slot 0 and rearIndex is 1. So
     * get(0) reads slot 1, which is b, and get(2) reads slot 0, which is d.
     */
    public synchronized T get(int index){
        if(index >= size || index < 0) throw new IllegalArgumentException();
        return buffer[(rearIndex + index)%buffer.length];
    }
}
