/*
 * Turns byte values into audio tones and plays them on a streaming AudioTrack from a background
 * thread. Callers queue Message objects with sendMsg. start() begins playback and launches a
 * worker that takes messages from the queue one at a time. While the queue is empty, the worker
 * writes a steady carrier tone. For each message it writes an optional leading tone, the encoded
 * data and an optional trailing tone, with listener callbacks in between. stop() pauses the track,
 * and that ends the worker loop.
 */
package com.lib.audiocommunicate;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.LinkedList;
import java.util.Queue;

public class MessageSender {
    /**
     * Created lazily by getInstance without locking; the public constructors build separate
     * instances alongside it.
     */
    private static MessageSender instance;

    public static final int MODE_ONCE = 1;
    public static final int MODE_INFINITE_LOOP = 2;

    private static final int DEFAULT_SAMPLE_IN_HZ = 44100;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private static final int DEFAULT_MODE = AudioTrack.MODE_STREAM;
    private static final int DEFAULT_BUFFER_SIZE = AudioTrack.getMinBufferSize(DEFAULT_SAMPLE_IN_HZ, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Samples per idle-tone write: 512 samples at 44100 Hz last about 11.6 ms.
     */
    private static final int LOCAL_BUFFER_SIZE = 512;

    /**
     * Guarded by this object's monitor; the worker holds the lock only while polling, so callers
     * can enqueue while it is blocked in write.
     */
    private Queue<Message> dataQueue = new LinkedList<>();

    private AudioTrack audioSendMsg;
    private boolean isStarted = false;
    /**
     * Starts at 16000 Hz and afterwards follows the high frequency of the last message the worker
     * dequeued.
     */
    private int currentHighFrequence;
    /**
     * One generator serves the idle tone and every message slot, so the sine phase carries on from
     * each write into the next.
     */
    private SinGenerator sinGenerator;
    private OnMessageSendListener onMessageSendListener;

    /**
     * Called on the worker thread: onBeginSend before the leading tone, onSending after it, and
     * onSendFinished after the data but before the trailing tone.
     */
    public interface OnMessageSendListener {
        void onBeginSend(Message msg);
        void onSendFinished(Message msg);
        void onSending(Message msg);
    }

    public OnMessageSendListener getOnMessageSendListener() {
        return onMessageSendListener;
    }

    public void setOnMessageSendListener(OnMessageSendListener onMessageSendListener) {
        this.onMessageSendListener = onMessageSendListener;
    }

    /**
     * Passes left volume 0 and right volume at the track maximum; init also queues a message with
     * no payload whose 19000 Hz becomes the carrier once the worker dequeues it.
     */
    public MessageSender() {
        this.currentHighFrequence = 16000;
        this.sinGenerator = new SinGenerator();
        init(0, AudioTrack.getMaxVolume());
    }

    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    public MessageSender(float leftVolume,float rightVolume) {
        this.currentHighFrequence = 16000;
        this.sinGenerator = new SinGenerator();
        init(leftVolume, rightVolume);
    }

    public MessageSender(float leftVolume,float rightVolume, int sendHz) {
        this.currentHighFrequence = 16000;
        this.sinGenerator = new SinGenerator();
        init(leftVolume, rightVolume, sendHz);
    }
    
    public synchronized void clear() {
        dataQueue.clear();
    }

    /**
     * Encodes the low 8 bits of each value as 11 slots: a low start slot, then the bits from least
     * significant up (high for 1, low for 0), then two high stop slots. Null or empty data returns
     * null. Example: value 5 sends low, high, low, high, five lows, high, high; at rate 100 each
     * slot is 441 samples, so two values give 2 * 11 * 441 = 9702 samples.
     */
    private synchronized short[] generateMessage(int rate, short[] data, int hightHz, int lowHz) {
        short[] message = null;
        if (data != null && data.length > 0) {
            // Samples per slot by integer division: rate 0 throws ArithmeticException, and rate
            // 1000 gives 44 rather than 44.1.
            int oneHz = DEFAULT_SAMPLE_IN_HZ / rate;
            message = new short[data.length * 11 * oneHz];
            for (int i = 0, current = 0; i < data.length; i++) {
                // 发送一个低频,表示是一个新的字节数据
                this.sinGenerator.computeSamples(message, current * oneHz, oneHz, lowHz, DEFAULT_SAMPLE_IN_HZ);
                ++current;

                for (int j = 0; j < 8; j++) {
                    if ((data[i] >> j & 0x01) == 0x01) {
                        this.sinGenerator.computeSamples(message, current * oneHz, oneHz, hightHz, DEFAULT_SAMPLE_IN_HZ);
                    } else {
                        this.sinGenerator.computeSamples(message, current * oneHz, oneHz, lowHz, DEFAULT_SAMPLE_IN_HZ);
                    }
                    ++current;
                }
                // 最后发2个高频
                this.sinGenerator.computeSamples(message, current * oneHz, oneHz, hightHz, DEFAULT_SAMPLE_IN_HZ);
                ++current;

                this.sinGenerator.computeSamples(message, current * oneHz, oneHz, hightHz, DEFAULT_SAMPLE_IN_HZ);
                ++current;
            }
        }
        return message;
    }

    /**
     * Creates a mono 16-bit 44100 Hz streaming track, then queues a message with no payload whose
     * high frequency the worker adopts as the carrier.
     */
    private void init(float leftVolume,float rightVolume) {
        this.audioSendMsg = new AudioTrack(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_IN_HZ, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT, DEFAULT_BUFFER_SIZE, DEFAULT_MODE);
        this.audioSendMsg.setStereoVolume(leftVolume, rightVolume);
        sendMsg(null, 19000, 0);
    }

    private void init(float leftVolume,float rightVolume, int sendHz) {
        this.audioSendMsg = new AudioTrack(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_IN_HZ, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT, DEFAULT_BUFFER_SIZE, DEFAULT_MODE);
        this.audioSendMsg.setStereoVolume(leftVolume, rightVolume);
        sendMsg(null, sendHz, 0);
    }

    public synchronized boolean isEmpty() {
        return dataQueue.isEmpty();
    }

    public synchronized boolean isStarted() {
        return isStarted;
    }

    /**
     * A null entry is returned by poll like an empty queue, so it yields one idle buffer.
     */
    public synchronized void sendMsg(Message msg) {
        this.dataQueue.add(msg);
    }

    /**
     * Rate and intervals keep Message's own defaults; the returned object is the instance later
     * passed to the listener callbacks.
     */
    public synchronized Message sendMsg(short[] msgToSend, int hightHz, int lowHz) {
        Message msg = new Message();
        msg.setHighFrequence(hightHz);
        msg.setLowFrequence(lowHz);
        msg.setMsgToSend(msgToSend);

        this.dataQueue.add(msg);
        return msg;
    }

    public synchronized Message sendMsg(short[] msgToSend, int hightHz, int lowHz, int messageRate, int intervalBefore, int intervalAfter) {
        Message msg = new Message();
        msg.setHighFrequence(hightHz);
        msg.setLowFrequence(lowHz);
        msg.setMsgToSend(msgToSend);
        msg.setMessageRate(messageRate);
        msg.setIntervalBefore(intervalBefore);
        msg.setIntervalAfter(intervalAfter);

        this.dataQueue.add(msg);
        return msg;
    }

    /**
     * Flushes and resumes playback on every call but spawns a worker only while isStarted is
     * false; the worker clears the flag when it exits.
     */
    public synchronized void start() {
        audioSendMsg.flush();
        if (audioSendMsg.getPlayState() != audioSendMsg.PLAYSTATE_PLAYING) {
            audioSendMsg.play();
        }
        if (!isStarted) {
            isStarted = true;
            new Thread() {
                @Override
                public void run() {
                    Message msg = null;
                    short[] localBuffer = new short[LOCAL_BUFFER_SIZE];
                    while (audioSendMsg.getPlayState() == audioSendMsg.PLAYSTATE_PLAYING && isStarted) {
                        synchronized (MessageSender.this) {
                            msg = dataQueue.poll();
                        }
                        if (msg == null) {
                            // 无消息时发送默认消息
                            sinGenerator.computeSamples(localBuffer, 0, localBuffer.length, currentHighFrequence, DEFAULT_SAMPLE_IN_HZ);
                            audioSendMsg.write(localBuffer, 0, localBuffer.length);
                        } else {
                            int beforeInterval = msg.getIntervalBefore();
                            int afterInterval = msg.getIntervalAfter();
                            int hightHz = msg.getHighFrequence();

                            // The carrier stays at this frequency after the message, until another
                            // message changes it.
                            currentHighFrequence = hightHz;
                            if (onMessageSendListener != null) {
                                onMessageSendListener.onBeginSend(msg);
                            }
                            if (beforeInterval > 0) {
                                // Converts milliseconds to samples (44.1 per ms), then trims the
                                // count to whole periods of 44100 / hightHz samples. Example: 10
                                // ms at 19000 Hz is 441 samples with a period of 2, so 440 are
                                // written. hightHz must lie between 1 and 44100, or the division
                                // or modulo throws ArithmeticException.
                                int length = (int) (DEFAULT_SAMPLE_IN_HZ / 1000.0 * beforeInterval - (int) (DEFAULT_SAMPLE_IN_HZ / 1000.0 * beforeInterval) % (DEFAULT_SAMPLE_IN_HZ / hightHz));
                                short[] intervalBuffer = new short[length];
                                sinGenerator.computeSamples(intervalBuffer, 0, intervalBuffer.length, hightHz, DEFAULT_SAMPLE_IN_HZ);
                                audioSendMsg.write(intervalBuffer, 0, intervalBuffer.length);
                            }
                            if (onMessageSendListener != null) {
                                onMessageSendListener.onSending(msg);
                            }
                            if (msg.getMsgToSend() != null) {
                                // 有消息是发送消息
                                short[] message = generateMessage(msg.getMessageRate(), msg.getMsgToSend(),
                                        hightHz, msg.getLowFrequence());
                                if (message != null) {
                                    // In streaming mode write blocks until the samples are handed
                                    // to the track, so onSendFinished follows the hand-over, not
                                    // the audible end.
                                    audioSendMsg.write(message, 0, message.length);
                                }
                            }
                            if (onMessageSendListener != null) {
                                onMessageSendListener.onSendFinished(msg);
                            }
                            if (afterInterval > 0) {
                                int length = (int) (DEFAULT_SAMPLE_IN_HZ / 1000.0 * afterInterval - (int) (DEFAULT_SAMPLE_IN_HZ / 1000.0 * afterInterval) % (DEFAULT_SAMPLE_IN_HZ / hightHz));
                                short[] intervalBuffer = new short[length];
                                sinGenerator.computeSamples(intervalBuffer, 0, intervalBuffer.length, hightHz, DEFAULT_SAMPLE_IN_HZ);
                                audioSendMsg.write(intervalBuffer, 0, intervalBuffer.length);
                            }
                        }
                    }
                    // Reached once the track is no longer playing; clearing isStarted lets a later
                    // start() launch a new worker.
                    audioSendMsg.stop();
                    isStarted = false;
                }
            }.start();
        }
    }

    /**
     * Dropping unplayed samples and pausing makes the worker's loop test fail on its next check;
     * queued messages stay in the queue.
     */
    public synchronized void stop() throws IllegalStateException {
        audioSendMsg.flush();
        audioSendMsg.pause();
    }

}
