/*
 * Records mono 16-bit microphone audio on a background thread and turns it into decoded frames.
 * startRecording creates a RecvThread, which reads AudioRecord samples, optionally filters them
 * and passes them to analyze. analyze lets the configured PacketFrame append frames to dataBuffer
 * and hands that buffer to the OnReceiveDataListener once it holds at least bufferredSize entries.
 * stopRecording stops the recorder, so the loop ends and the thread releases it. Failures are
 * reported through the static AudioInitStatus and CCommunicationManager's onAudioInitialFinished.
 */
package com.lib.audiocommunicate;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import com.lib.audiocommunicate.filter.AvgFilter;
import com.lib.audiocommunicate.filter.JFIRFilter;
import com.lib.audiocommunicate.util.Buffer;

public class DataReceiver {

    public static final int DEFAULT_AUDIOSOURCE = MediaRecorder.AudioSource.MIC;
    public static final int DEFAULT_RECORD_SAMPLE_RATE = 44100;
    public static final int DEFAULT_RECORD_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static final int DEFAULT_RECORD_AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Minimum buffer size AudioRecord reports for 44100 Hz, mono, 16-bit input. It is evaluated
     * once at class load and sets both the record buffer size and the capacity of dataBuffer.
     */
    public static final int DEFAULT_RECORD_BUFFER_SIZE = AudioRecord.getMinBufferSize(DEFAULT_RECORD_SAMPLE_RATE,
            DEFAULT_RECORD_CHANNEL, DEFAULT_RECORD_AUDIOFORMAT);

    private static final String TAG = DataReceiver.class.getSimpleName();
    /**
     * 缓冲大小
     */
    private int bufferredSize = 5;

    private int mRecordSampleRate = DEFAULT_RECORD_SAMPLE_RATE;
    private int mRecordChannel = DEFAULT_RECORD_CHANNEL;
    private int mRecordAudioFromat = DEFAULT_RECORD_AUDIOFORMAT;
    private int mAudioSource = DEFAULT_AUDIOSOURCE;
    private int mRecordBufferSize = DEFAULT_RECORD_BUFFER_SIZE;

    public static final int AUDIORECORD_STATUS_GOOD = 0;
    public static final int AUDIORECORD_STATUS_INIT_ERROR = 1;
    public static final int AUDIORECORD_STATUS_READ_ERROR = 2;
    public static final int AUDIORECORD_STATUS_DATA_ERROR = 3;
    public static final int AUDIORECORD_STATUS_STOP_ERROR = 4;
    /**
     * Static, so a single status is shared by all DataReceiver instances and threads. It holds one
     * of the AUDIORECORD_STATUS_ codes and is reset to GOOD at each thread start and after each
     * successful read.
     */
    public static int AudioInitStatus = AUDIORECORD_STATUS_GOOD;



    /***
     * 缓冲超过dataBuffer.length的时候会自动往后覆盖
     */
    private Buffer<short[]> dataBuffer = new Buffer<>(DEFAULT_RECORD_BUFFER_SIZE);
    private RecvThread recvThread;
    /**
     * Reports what the caller asked for: set by startRecording and stopRecording, and cleared by
     * the thread on a negative read result. The read loop itself never tests it.
     */
    private boolean isRecording;
    private boolean doFilter = false;
    /**
     * Set by a RecvThread whose AudioRecord failed to start, so the next startRecording replaces
     * that thread even though recvThread is still non-null.
     */
    private boolean isAudioThreadNeedRefresh = false;

    private AvgFilter avgFilter = new AvgFilter(4);
    /**
     * When filtering is on, each sample becomes the output of jFIRFilterHigh minus the output of
     * jFIRFilter for that same sample.
     */
    private JFIRFilter jFIRFilter = new JFIRFilter(2000, 2500);
    private JFIRFilter jFIRFilterHigh = new JFIRFilter(12000, 12500);

    private PacketFrame mPacketFrame;
    private OnReceiveDataListener mOnReceiveDataListener;

    public void setDoFilter(boolean filter) {
        doFilter = filter;
    }

    public static int getAudioInitStatus() {
        return AudioInitStatus;
    }

    public static void setAudioInitStatus(int audioInitStatus) {
        AudioInitStatus = audioInitStatus;
    }

    public boolean doFilter() {
        return doFilter;
    }

    public void setPacketFrame(PacketFrame packetFrame) {
        mPacketFrame = packetFrame;
    }

    public PacketFrame getPacketFrame() {
        return mPacketFrame;
    }

    public void setOnReceiveDataListener(OnReceiveDataListener onReceiveDataListener) {
        this.mOnReceiveDataListener = onReceiveDataListener;
    }

    public OnReceiveDataListener getOnReceiveDataListener() {
        return this.mOnReceiveDataListener;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * A thread is created when there is none (the first call, or after stopRecording), or after
     * the previous thread failed to start recording. Otherwise only isRecording is set.
     */
    public void startRecording() {
        if (recvThread == null) {
            recvThread = new RecvThread();
            recvThread.start();
        } else if (isAudioThreadNeedRefresh) {
            isAudioThreadNeedRefresh = false;
            recvThread = new RecvThread();
            recvThread.start();
        }
        // isRecording becomes true even if the new thread later fails to start its recorder. That
        // failure shows only in AudioInitStatus and the callback.
        isRecording = true;
    }

    /**
     * Stopping the AudioRecord takes it out of the recording state, which ends the read loop.
     * recvThread is dropped, so the next startRecording starts a new thread.
     */
    public void stopRecording() {
        if (null != recvThread) {
            recvThread.cancel();
            // Dropping the reference also makes this != recvThread in the old thread's loop
            // condition, a second way for that loop to stop.
            recvThread = null;
        }
        isRecording = false;
    }

    /**
     * Synchronized, so frame decoding and the hand-off of dataBuffer run one at a time; with no
     * PacketFrame set, samples are dropped. The listener receives the live buffer, which is
     * cleared as soon as the callback returns, so the listener must copy anything it keeps. With
     * bufferredSize 5, the callback fires on the call that brings the count to 5 or more.
     */
    private synchronized void analyze(short[] buffer, int offset, int size) {
        if (mPacketFrame != null) {
            mPacketFrame.packet(buffer, offset, size, dataBuffer);

            if (dataBuffer.size() >= bufferredSize) {
                if (null != mOnReceiveDataListener) {
                    mOnReceiveDataListener.OnReceiveData(dataBuffer);
                }
                dataBuffer.clear();
            }
        }
    }

    public interface OnReceiveDataListener {
        void OnReceiveData(Buffer<short[]> msgs);
    }

    private class RecvThread extends Thread {

        /**
         * Created when the thread object is constructed, on the caller of startRecording, from the
         * receiver's current source, rate, channel, format and buffer size.
         */
        private AudioRecord mAudioRecord = new AudioRecord(mAudioSource,
                mRecordSampleRate, mRecordChannel, mRecordAudioFromat,
                mRecordBufferSize);

        public RecvThread() {
        }

        @Override
        public void run() {
            super.run();
            Log.i(TAG, " Data Receiver RecvThread start");
            AudioInitStatus = AUDIORECORD_STATUS_GOOD;
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

            // One array is reused for every read, so analyze, which runs on this thread, finishes
            // with the samples before the next read overwrites them.
            short[] buffer = new short[mRecordBufferSize];
            int ret = 0;
            try {
                /**
                 * 开始录音
                 */
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                // If the recorder cannot start, the failure is reported and the refresh flag is
                // set. The while condition then fails because the state is not RECORDING, and the
                // thread goes straight to the release step.
                e.printStackTrace();
                isAudioThreadNeedRefresh = true;
                Log.d(TAG, "dev---mAudioRecord init fail--" + e.toString());
                CCommunicationManager.getInstance().onAudioInitialFinished(AUDIORECORD_STATUS_INIT_ERROR);
                AudioInitStatus = AUDIORECORD_STATUS_INIT_ERROR;
            }

            // keep reading only while this is still the current receiver thread
            while ((this == recvThread && null != mAudioRecord && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) == true) {
                try {
                    // read blocks until samples arrive and returns the sample count or a negative
                    // error code. Only the first ret entries of buffer are valid.
                    ret = mAudioRecord.read(buffer, 0, mRecordBufferSize);
                    Log.i(TAG, "ret==" + ret);
                    // A read of zero samples while still recording is reported as an
                    // initialisation error and ends the thread; after cancel it only ends the loop.
                    if (ret == 0 && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        CCommunicationManager.getInstance().onAudioInitialFinished(AUDIORECORD_STATUS_INIT_ERROR);
                        break;
                    }
                    AudioInitStatus = AUDIORECORD_STATUS_GOOD;
                } catch (Exception ex) {
                    Log.i(TAG, "red ret exception: " + ex);
                    AudioInitStatus = AUDIORECORD_STATUS_READ_ERROR;
                    CCommunicationManager.getInstance().onAudioInitialFinished(AUDIORECORD_STATUS_INIT_ERROR);
                    break;
                }
                // Negative results are AudioRecord error codes: they clear isRecording and end the
                // loop.
                if (ret >= 0) {
                    if (doFilter()) {
                        for (int i = 0; i < ret; i++) {
                            Log.i(TAG, "buffer[" + i + "]=  " + buffer[i]);
                            buffer[i] = (short) (jFIRFilterHigh.doFilter(buffer[i]) - jFIRFilter
                                    .doFilter(buffer[i]));
                        }
                    }
                    analyze(buffer, 0, ret);
                } else {
                    DataReceiver.this.isRecording = false;
                    break;
                }
            }

            // The thread releases its own recorder, also after cancel has stopped it.
            if (mAudioRecord != null) {

                try {
                    // Reached whether the loop ended through cancel, a read failure or a failed
                    // start. If stop throws IllegalStateException, release is skipped,
                    // mAudioRecord stays set and the status becomes INIT_ERROR.
                    mAudioRecord.stop();
                    mAudioRecord.release();
                    mAudioRecord = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Log.d("datareceive", "dev---mAudioRecord init fail--2");
                    AudioInitStatus = AUDIORECORD_STATUS_INIT_ERROR;
                }
            }
        super.run();
        }

        /**
         * Runs on the thread that calls stopRecording. It only stops a recorder that is currently
         * recording and leaves release to run().
         */
        public void cancel() {
            if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    mAudioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Log.d("datareceive", "dev---mAudioRecord init fail--3");
                    AudioInitStatus = AUDIORECORD_STATUS_INIT_ERROR;
                }
            }
        }
    }
}
