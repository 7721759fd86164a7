/*
 * Feeds hand-built frames to USBDecodeUtil and catches what CCommunicationManager passes to its
 * processed listener. The manager's listener is swapped in and, in finally, put back along with
 * the executing-test flag. A status and S/N frame is decoded first, then a measurement frame.
 */
package com.mimeren.qmjkcloud.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.lib.audiocommunicate.CCommunicationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The USB device's frames (7D cmd len payload xor 7E): measurement frames give the infrared and
 * red readings, also once the device's S/N has been read.
 */
@RunWith(RobolectricTestRunner.class)
public class USBDecodeUtilTest {

    /**
     * Example: frame(0x32, 0x01, 0x23, 0x04, 0x56) gives 9 bytes with length byte 7 and check byte
     * 0x32^0x07^0x01^0x23^0x04^0x56 = 0x45; the check covers cmd, length and payload but not the
     * 0x7D and 0x7E markers.
     */
    private static byte[] frame(int cmd, int... payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = 0x7D;
        frame[1] = (byte) cmd;
        frame[2] = (byte) (payload.length + 3);
        int xor = cmd ^ (payload.length + 3);
        for (int i = 0; i < payload.length; i++) {
            frame[i + 3] = (byte) payload[i];
            xor ^= payload[i];
        }
        frame[payload.length + 3] = (byte) xor;
        frame[payload.length + 4] = 0x7E;
        return frame;
    }

    @Test
    public void readingsAfterTheSerialNumberWasReadAreDecoded() {
        final List<double[]> samples = new ArrayList<>();
        CCommunicationManager comm = CCommunicationManager.getInstance();
        // Kept so the finally block can put it back.
        CCommunicationManager.OnProcessedListener before = comm.getOnProcessedListener();
        comm.setOnProcessedListener(new CCommunicationManager.OnProcessedListener() {
            @Override
            public void onProcessed(double[] value) {
                samples.add(value);
            }
        });
        try {
            USBDecodeUtil usb = USBDecodeUtil.getInstance();
            usb.init();
            // status 0, then the S/N's 13 fields and two more bytes
            usb.decode(frame(0x12, 0x00, 0x48, 0x21, 0x05, 0x41, 0x42, 0x43, 0x44, 0x01, 0x02, 0x03, 0x04,
                    0x05, 0x00, 0x00));
            // The S/N frame must have set a device id.
            assertFalse(usb.getDeviceId().isEmpty());
            // red 0x0123, infrared 0x0456
            usb.decode(frame(0x32, 0x01, 0x23, 0x04, 0x56));
            // Each reading is two payload bytes, high byte first, so 0x01, 0x23 give 0x123 = 291;
            // the delta 0 demands exact values.
            assertArrayEquals(new double[]{0x456, 0x123, 0, 0x456, 0x123}, samples.get(0), 0);
        } finally {
            // Restores the listener and clears the executing-test flag even when an assertion
            // fails.
            comm.setOnProcessedListener(before);
            comm.setExecutingTest(false);
        }
    }
}
