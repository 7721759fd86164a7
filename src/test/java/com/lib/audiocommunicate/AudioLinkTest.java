package com.lib.audiocommunicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lib.audiocommunicate.util.Buffer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The audio link: frames sent as a line code over the microphone are decoded into bytes, sample
 * frames into infrared and red values, and an id frame into the device's id.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLinkTest {

    private static final int[] SAMPLE = {0x34, 0x12, 0x78, 0x56};
    /** AA len ctl "HM1234567890ABCD" xor 55: the device's id reply. */
    private static final int[] ID = {0xAA, 0x13, 0x81, 0x48, 0x4D, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
            0x37, 0x38, 0x39, 0x30, 0x41, 0x42, 0x43, 0x44, 0x92, 0x55};

    private final List<Short> line = new ArrayList<>();
    private short level = -8000;

    private void run(int samples) {
        for (int i = 0; i < samples; i++) {
            line.add(level);
        }
    }

    private void flip(int samples) {
        level = (short) -level;
        run(samples);
    }

    /**
     * Each frame: an idle run, a short pulse, then each byte's bits, least first, 11 samples a bit
     * with a level change at its start and, for a 1, another after 5 samples.
     */
    private short[] encode(int[]... frames) {
        for (int[] frame : frames) {
            run(82);
            flip(7);
            for (int b : frame) {
                for (int i = 0; i < 8; i++) {
                    flip(5);
                    if ((b >> i & 1) == 1) {
                        flip(6);
                    } else {
                        run(6);
                    }
                }
            }
        }
        run(82);
        flip(7);
        flip(30);
        short[] data = new short[line.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = line.get(i);
        }
        return data;
    }

    @Test
    public void framesDecodeIntoSamplesAndTheDeviceId() {
        short[] data = encode(SAMPLE, ID, SAMPLE, SAMPLE, SAMPLE, SAMPLE);
        Buffer<short[]> frames = new Buffer<>(100);
        new DifferencePacketFrame().packet(data, 0, data.length, frames);
        assertEquals(6, frames.size());
        assertArrayEquals(new short[]{0x34, 0x12, 0x78, 0x56}, frames.get(0));
        assertEquals(ID.length, frames.get(1).length);

        final List<double[]> samples = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        CCommunicationManager comm = CCommunicationManager.getInstance();
        comm.setOnProcessedListener(new CCommunicationManager.OnProcessedListener() {
            @Override
            public void onProcessed(double[] value) {
                samples.add(value);
            }
        });
        comm.setStateChangedListener(new CCommunicationManager.StateChangedListener() {
            @Override
            public void onReadIDFinished(CCommunicationManager.ResultType result, String id) {
                if (result == CCommunicationManager.ResultType.SUCCESS) {
                    ids.add(id);
                }
            }

            @Override
            public void onWriteIDFinished(CCommunicationManager.ResultType result, int errorType) {
            }

            @Override
            public void onGetVoltageFinished(VoltageInfo voltage) {
            }

            @Override
            public void onScanVoltageFinished(VoltageInfo optimum) {
            }
        });
        comm.startListen();
        try {
            comm.execute(CCommunicationManager.OperationState.READ_ID, 1000);
            comm.execute(CCommunicationManager.OperationState.TEST, 1000);
            comm.OnReceiveData(frames);
        } finally {
            comm.stopListen();
        }
        // the id frame is no sample; each sample frame gives {ir, red, ir's high byte, ir, red}
        assertEquals(5, samples.size());
        assertArrayEquals(new double[]{0x5678, 0x1234, 0x56, 0x5678, 0x1234}, samples.get(0), 0);
        assertEquals("484d3132333435363738393041424344", ids.get(0));
    }
}
