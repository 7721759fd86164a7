/*
 * Decodes bits from audio samples without storing the raw signal. differentiate reduces each
 * sample to a sign of +1 or -1, and runs of equal signs are counted. A run of 2 to 7 samples opens
 * a frame, while a run longer than 11 closes it and passes the collected bits to handleFrame.
 * Inside a frame, countPoints walks through bit windows and adds one bit at point 7. All counters
 * and frame persist across packet calls, so one frame can span several audio reads.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.util.Buffer;

/**
 * 采用微分的方法对数据进行解析，与过零点检测不同，它不需要开辟一块缓存空间存储
 */
public class DifferencePacketFrame extends PacketFrame {

    private static final String TAG = DifferencePacketFrame.class.getName();

    static {
        // Assigns the inherited static debug flag when this class loads; the flag gates the hex
        // dump in handleFrame.
        debug = false;
    }

    private int count_low = 0;
    private int count_high = 0;
    /**
     * differentiate never returns 0, so against this threshold every sample counts as either low
     * or high.
     */
    private final int HEIGHT = 0;
    private int countPoints = 0;
    private boolean isStarted = false;
    private Buffer<Byte> frame = new Buffer<>(1000);
    private double second = 0;
    private double lastValue = 0;

    @Override
    public void packet(short[] data, int offset, int size, Buffer<short[]> out) {
        for (int i = offset; i < offset + size; i++) {

            /***
             * 先进行求导
             */
            short k = differentiate(i, data) ;
            // Set when this sample added a 1 bit, which blocks the realignment of countPoints
            // below.
            boolean tmp = false;
            if (isStarted) {
                countPoints++;
            }

            /***
             * 计算低电平的点
             */
            if (k < HEIGHT && ++count_low >= 2) {

                /***
                 * 如果是由高电平过渡到低电平，计算高电平个数且基本能判定为全0数据
                 */
                if (count_high >= 2 && count_high <= 7) {

                    // Reached from the second low sample onward, when the high run before it
                    // lasted 2 to 7 samples. A first low sample only increments count_low and
                    // skips both branches, and a high run of 8 to 11 changes nothing.
                    if (!isStarted) {
                        isStarted = true;

                        /***
                         * 计数累加是从1开始的
                         */
                        countPoints = count_low;
                    }
                }
                /**没检测到上升沿或检测到上升太长
                 */
                else if (count_high > 11) {
                    // A run longer than 11 samples ends the frame: the bits so far go to
                    // handleFrame, and tracking waits for the next short run.
                    if (isStarted && frame.size() > 0) {
                        handleFrame(frame, 0, frame.size(), out);
                        frame.clear();
                    }
                    isStarted = false;
                    countPoints = 0;
                }
                count_high = 0;
            }

             /***
             * 计数高电平的个数
             */
             else if (k > HEIGHT && ++count_high >= 2) {

                    /***
                     * 如果有下降沿，则计算有多少个有效的高电平点
                     */
                    if (count_low >= 2 && count_low <= 7) {

                        if (!isStarted) {
                            isStarted = true;
                            countPoints = count_high;
                        }
                    }
                    else if (count_low > 11) {
                        if (isStarted && frame.size() > 0) {
                            handleFrame(frame, 0, frame.size(), out);
                            frame.clear();
                        }
                        isStarted = false;
                        countPoints = 0;
                    }
                    /**
                     * 上升沿结束，则归零低电平计数
                     */
                    count_low = 0;
                }


            /**
             * 对第3个点进行记录
             */
            if (isStarted && countPoints == 2) {
                // Sign at point 2 of the window, later compared with the sign at point 7.
                second = k;

                /**
                 * 检查第八个点是否是单上升沿或单下降沿，作为判断的一部分
                 */
            } else if (isStarted && countPoints == 7) {

                /**
                 * 如果是单上升沿，那么第二，第三个点的和应该为0，否则置0
                 */
                if (Math.abs(k + second) == 2) {

                    /**
                     * 一个bit的前面6个点不应该是全零点
                     */
                    if (i < data.length - 1 && data[i] * data[i + 1] > 0) {
                        // Here k equals second. If this sample and the next share a sign, the bit
                        // is 0; the short product is computed as int, so even -32768 * -32768 =
                        // 1073741824 fits. At the last sample of the array there is no neighbour,
                        // the count below finds nothing, and the bit is 0.
                        frame.add((byte) 0);
                    } else {
                        // p starts at -1, so it ends as one less than the number of
                        // opposite-signed samples among the next six; a 1 bit needs 2 or 3 of
                        // them. For k = 1 and next samples -5, -2, 3, 4, 6, 1, the count is 2, p
                        // is 1 and the bit is 1.
                        int p = -1;

                        /***
                         * 如果后面6个点中除了第1个点其余5个点或第1，2个点其余四个点是反向的，那么才认为是一个bit
                         */
                        for (int j = i + 1; j <= i + 6 && j < data.length; j++) {

                            if (data[j] * k < 0) {
                                p++;
                            }
                        }

                        if (p > 0 && p <= 2) {
                            tmp = true;
                            frame.add((byte) 1);
                        }
                        else{
                            frame.add((byte) 0);
                        }
                    }
                }
                /**
                 * 否则就是双调变
                 */
                else {
                        // The signs at points 2 and 7 differ, which always gives a 1 bit.
                        frame.add((byte) 1);
                }
            }



            /***
             * 由上下文决定如果一个数据溢出了原本的大小，我们可以将其变为零点
             */
            if (countPoints > 7 && k + lastValue == 0 && !tmp) {
                // After point 7, a sign change against the previous sample restarts the window at
                // 1 unless a 1 bit was just added. Without such a change, the window is forced
                // back to 1 after point 11.
                countPoints = 1;
            }
            if (countPoints > 11) {
                countPoints = 1;
            }
            lastValue = k;
        }
        Log.i(TAG,"framsize= "+frame.size());
        StringBuilder str = new StringBuilder();
        for(int i = 0;i<frame.size();i++){
            str.append(frame.get(i));
        }
        Log.d(TAG," frame =  "+ str.toString());
    }

    /***
     * 解码，每8个bit组成一个值，结果放入out交由外部处理
     */
    @Override
    protected synchronized void handleFrame(Buffer<Byte> data, int offset, int size, Buffer<short[]> out) {


        if (validateFrame(data, offset, size)) {
            // Only called with bits that validateFrame accepted. Bits are packed eight per value,
            // least significant first: 1,0,1,1,0,0,0,0 gives 1 + 4 + 8 = 13. size / 8 rounds down,
            // so up to 7 trailing bits are dropped, and fewer than 8 bits yield an empty array
            // that is still added to out.
            short[] frame = new short[size / 8];
            for (int i = 0; i < size / 8; i++) {
                int value = 0;
                int p = 0;
                int start = i * 8;
                int end = Math.min((i + 1) * 8, size);

                for (int j = start; j < end; j++) {
                    if (data.get(j) == 1) {
                        value = value | (1 << p++);
                    } else {
                        p++;
                    }
                }

                frame[i] = (short) value;
            }

            if (debug) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < frame.length; i++) {
                    sb.append(" 0x" + Integer.toHexString(frame[i]));
                }
                Log.d(TAG, sb.toString());
            }

            out.add(frame);
        }
    }

    /**
     * Returns only a sign, +1 or -1, with zero counted as -1. When both neighbours share a sign
     * that sign wins, which hides a single-sample spike: for 5, -3, 4 the middle sample gives 1.
     * The first and last elements of the whole array use their own sign.
     */
    private short differentiate(int n, short[] data) {
        short result = 0;
        if (n == 0 || n == data.length - 1) {
            result = data[n] > 0 ? (short)1 :(short) -1;
        } else if (data[n - 1] > 0 && data[n + 1] > 0) {
            result = 1;
        } else if (data[n - 1] < 0 && data[n + 1] < 0) {
            result = -1;
        } else {
            result = data[n] > 0 ? (short) 1 : (short) -1;
        }
        return result;
    }
}
