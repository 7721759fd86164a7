/*
 * Builds microphone input in code. encode turns byte frames into a sample list, and
 * DifferencePacketFrame cuts it back into frames. Those frames are fed to the
 * CCommunicationManager singleton through startListen, execute, OnReceiveData and stopListen, in
 * that order. The receiver and power tests use Robolectric's ShadowAudioRecord to feed reads from
 * a test source, and ShadowAudioTrack to make play() throw. Because the manager is a singleton,
 * anything one test sets on it persists into later tests.
 */
package com.lib.audiocommunicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;

import com.lib.audiocommunicate.util.Buffer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The audio link: frames sent as a line code over the microphone are decoded into bytes, sample
 * frames into infrared and red values, and an id frame into the device's id; the receiver and the
 * power tone start again after a stop or a failed start.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLinkTest {

    /**
     * The test expects these bytes to pair low byte first: 0x34, 0x12 becomes 0x1234 (red) and
     * 0x78, 0x56 becomes 0x5678 (ir).
     */
    private static final int[] SAMPLE = {0x34, 0x12, 0x78, 0x56};
    /** AA len ctl "HM1234567890ABCD" xor 55: the device's id reply. */
    private static final int[] ID = {0xAA, 0x13, 0x81, 0x48, 0x4D, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
            0x37, 0x38, 0x39, 0x30, 0x41, 0x42, 0x43, 0x44, 0x92, 0x55};
    /** The id reply of a destroyed unit: sixteen zero bytes. */
    private static final int[] DESTROYED_ID = {0xAA, 0x13, 0x81, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0x92, 0x55};

    /** Each read-ID result but a failure, as "RESULT id". */
    private static class IdResults implements CCommunicationManager.StateChangedListener {
        /**
         * Failures are skipped, so the list holds only successes and other outcomes such as
         * DESTROIED.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void onReadIDFinished(CCommunicationManager.ResultType result, String id) {
            if (result != CCommunicationManager.ResultType.FAILURE) {
                results.add(result + " " + id);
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
    }

    /**
     * line accumulates samples across all frames of one encode call. level is the current
     * polarity, starting at -8000.
     */
    private final List<Short> line = new ArrayList<>();
    private short level = -8000;

    private void run(int samples) {
        for (int i = 0; i < samples; i++) {
            line.add(level);
        }
    }

    private void flip(int samples) {
        // level is inverted before the run is added, so each flip adds exactly one edge.
        level = (short) -level;
        run(samples);
    }

    /**
     * Each frame: an idle run, a short pulse, then each byte's bits, least first, 11 samples a bit
     * with a level change at its start and, for a 1, another after 5 samples.
     */
    private short[] encode(int[]... frames) {
        for (int[] frame : frames) {
            // Each frame starts with 82 idle samples and a 7-sample pulse before its first bit.
            run(82);
            flip(7);
            for (int b : frame) {
                for (int i = 0; i < 8; i++) {
                    // Each bit opens with an edge and 5 samples. A 1 adds a second edge and 6
                    // samples; a 0 adds 6 samples at the same level, so each byte takes 88
                    // samples. For example, 0x34 is sent least significant bit first as
                    // 0,0,1,0,1,1,0,0.
                    flip(5);
                    if ((b >> i & 1) == 1) {
                        flip(6);
                    } else {
                        run(6);
                    }
                }
            }
        }
        // After the last frame come the same idle run and pulse as a frame start, then 30 samples
        // at the other level. The first test expects six frames from six encoded, so this tail
        // yields none.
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
        // Six frames are expected. The first equals SAMPLE's bytes as shorts, and the second has
        // exactly ID's length.
        assertEquals(6, frames.size());
        assertArrayEquals(new short[]{0x34, 0x12, 0x78, 0x56}, frames.get(0));
        assertEquals(ID.length, frames.get(1).length);

        final List<double[]> samples = new ArrayList<>();
        IdResults ids = new IdResults();
        CCommunicationManager comm = CCommunicationManager.getInstance();
        comm.setOnProcessedListener(new CCommunicationManager.OnProcessedListener() {
            @Override
            public void onProcessed(double[] value) {
                samples.add(value);
            }
        });
        comm.setStateChangedListener(ids);
        comm.startListen();
        try {
            // Both operations are started before any frame arrives. The id frame must then reach
            // the read-id listener, while only the five sample frames reach onProcessed.
            comm.execute(CCommunicationManager.OperationState.READ_ID, 1000);
            comm.execute(CCommunicationManager.OperationState.TEST, 1000);
            comm.OnReceiveData(frames);
        } finally {
            // stopListen runs in finally so the shared singleton is not left listening for later
            // tests.
            comm.stopListen();
        }
        // the id frame is no sample; each sample frame gives {ir, red, ir's high byte, ir, red}
        assertEquals(5, samples.size());
        // A delta of 0 requires an exact match for every element.
        assertArrayEquals(new double[]{0x5678, 0x1234, 0x56, 0x5678, 0x1234}, samples.get(0), 0);
        // The id is reported as lowercase hex of its sixteen bytes, giving 32 characters.
        assertEquals("SUCCESS 484d3132333435363738393041424344", ids.results.get(0));
    }

    @Test
    public void theAllZeroIdOfADestroyedUnitIsReportedAsDestroyed() {
        short[] data = encode(DESTROYED_ID);
        Buffer<short[]> frames = new Buffer<>(100);
        new DifferencePacketFrame().packet(data, 0, data.length, frames);
        IdResults ids = new IdResults();
        CCommunicationManager comm = CCommunicationManager.getInstance();
        comm.setStateChangedListener(ids);
        comm.startListen();
        try {
            comm.execute(CCommunicationManager.OperationState.READ_ID, 1000);
            comm.OnReceiveData(frames);
        } finally {
            comm.stopListen();
        }
        // singletonList also proves there is exactly one non-failure result: DESTROIED, and no
        // SUCCESS.
        assertEquals(Collections.singletonList("DESTROIED 00000000000000000000000000000000"), ids.results);
    }

    /**
     * A receiver whose microphone gives each recorder's reads to the source: the recorders read
     * from are collected, and each packet the receiver cuts counts down analysed.
     */
    private DataReceiver receiver(final ShadowAudioRecord.AudioRecordSource source, final Set<AudioRecord> recorders,
            final CountDownLatch analysed) {
        // The source provider is static on ShadowAudioRecord, so each test using it clears it in
        // finally.
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                recorders.add(record);
                return source;
            }
        });
        DataReceiver receiver = new DataReceiver();
        // This replaces the real frame cutter, so no decoding happens; each packet only counts the
        // latch down.
        receiver.setPacketFrame(new PacketFrame() {
            @Override
            public void packet(short[] data, int offset, int size, Buffer<short[]> frames) {
                analysed.countDown();
            }
        });
        return receiver;
    }

    @Test
    public void aReceiverStoppedAndStartedAgainRecordsAgain() throws InterruptedException {
        Set<AudioRecord> recorders = Collections.synchronizedSet(new HashSet<AudioRecord>());
        DataReceiver receiver = receiver(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // The 10 ms per read keeps the record thread from spinning and gives the test time
                // to stop it between reads.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        }, recorders, new CountDownLatch(0));
        try {
            receiver.startRecording();
            // Polls for up to 200 x 10 ms, about 2 s, for the first recorder to read.
            for (int i = 0; i < 200 && recorders.isEmpty(); i++) {
                Thread.sleep(10);
            }
            receiver.stopRecording();
            receiver.startRecording();
            for (int i = 0; i < 200 && recorders.size() < 2; i++) {
                Thread.sleep(10);
            }
            // Exactly two means the restart read from a new AudioRecord rather than the stopped
            // one.
            assertEquals(2, recorders.size());
        } finally {
            receiver.stopRecording();
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void stoppingDuringABlockedReadReportsNoError() throws InterruptedException {
        final CountDownLatch reading = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
        CCommunicationManager comm = CCommunicationManager.getInstance();
        // The singleton's listener is saved here and restored in finally.
        AudioStatusListener before = comm.getmAudioInitListener();
        comm.setmAudioInitListener(new AudioStatusListener() {
            @Override
            public void onAudioInitialFinished(int status) {
                errors.add(status);
                done.countDown();
            }
        });
        // a read that stop() interrupts ends with no samples
        DataReceiver receiver = receiver(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                reading.countDown();
                try {
                    // The read blocks until the test releases it, so stopRecording runs while a
                    // read is in progress.
                    stopped.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
        }, Collections.synchronizedSet(new HashSet<AudioRecord>()), done);
        try {
            receiver.startRecording();
            assertTrue(reading.await(2, TimeUnit.SECONDS));
            receiver.stopRecording();
            stopped.countDown();
            // done is released by whichever comes first, a status report or a packet reaching the
            // frame cutter. errors must then be empty, so the interrupted read has to end without
            // reporting a status.
            assertTrue(done.await(2, TimeUnit.SECONDS));
            assertEquals(Collections.<Integer>emptyList(), errors);
        } finally {
            stopped.countDown();
            comm.setmAudioInitListener(before);
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void aPowerToneWhoseStartFailedIsStartedAgain() throws Exception {
        PowerSupply power = new PowerSupply();
        // Reflection reads the private powerThread so the test can join it and check it.
        Field thread = PowerSupply.class.getDeclaredField("powerThread");
        thread.setAccessible(true);
        // The first supply's play() throws IllegalStateException. The join waits up to 2 s for
        // that thread to end.
        ShadowAudioTrack.enableIllegalStateOnPlay(true);
        try {
            power.supply();
            ((Thread) thread.get(power)).join(2000);
        } finally {
            ShadowAudioTrack.enableIllegalStateOnPlay(false);
        }
        try {
            power.supply();
            // After the failed start, a second supply must leave a running tone thread. stop() in
            // finally ends it.
            assertTrue(((Thread) thread.get(power)).isAlive());
        } finally {
            power.stop();
        }
    }
}
