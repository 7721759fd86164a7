/*
 * Base for decoders that turn bit frames into short values. Subclasses implement packet to split
 * incoming samples into frames and call handleFrame. That method applies the overridable
 * validateFrame check and packs the bits. It logs the values when debug is set and appends them to
 * the output buffer.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.util.Buffer;

public abstract class PacketFrame {
    protected static boolean debug = true;
    
    private final static String TAG = PacketFrame.class.getName();

    public abstract void packet(short[] data, int offset, int size, Buffer<short[]> dataQueue);

    protected boolean validateFrame(Buffer<Byte> data, int startIndex, int frameLength) {
        return true;
    }
    
    protected synchronized void handleFrame(Buffer<Byte> data, int startIndex, int frameLength, Buffer<short[]> dataQueue) {
        if (!validateFrame(data, startIndex, frameLength)) {
            return;
        }
        // Each 20-entry group yields one value: odd indices are read, those with j % 10 == 9 are
        // skipped, and each entry equal to 1 sets the next bit from least significant up, giving 8
        // bits. Example: frameLength 25 gives two values, the second from entries 21 and 23 only.
        short[] result = new short[(int) Math.ceil(frameLength / 20.0)];
        for (int i = 0; i < Math.ceil(frameLength / 20.0); i++) {
            int shortNumbers = Math.min((i + 1) * 20, frameLength);
            for (int j = i * 20 + 1, k = 0; j < shortNumbers; j += 2) {
                if (j % 10 == 9) {
                    // 每10个中的第9个不是数据位
                    continue;
                }
                if (data.get(j) == 0x01) {
                    result[i] |= 0x01<<(k++);
                } else {
                    k++;
                }
            }
        }
        if(debug) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                sb.append(" " + result[i]);
            }
            Log.d(TAG, sb.toString());
        }
                    
        dataQueue.add(result);
    }
}
