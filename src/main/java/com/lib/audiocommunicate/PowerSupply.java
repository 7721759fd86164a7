/*
 * Plays a continuous sine tone at an adjustable frequency on a background thread. supply() creates
 * and starts a PowerThread, which starts the track and then writes sine buffers for as long as the
 * track is playing. stop() pauses the track so the loop ends and the thread releases the track.
 * setRate changes the frequency of a running tone.
 */
package com.lib.audiocommunicate;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

public class PowerSupply {

    public PowerSupply() {

    }

    private static final int DEFAULT_SAMPLE_IN_HZ = 48000;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private static final int DEFAULT_MODE = AudioTrack.MODE_STREAM;
    private static final int DEFAULT_BUFFER_SIZE = 2 * AudioTrack.getMinBufferSize(DEFAULT_SAMPLE_IN_HZ, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    private static final String TAG = PowerSupply.class.getSimpleName();
    private static final int BUFFER_SIZE = 512;
    private PowerThread powerThread;
    /**
     * Read before each 512-sample buffer (about 10.7 ms at 48000 Hz), so a new rate is heard
     * within one buffer; a rate of 0 holds the phase still and outputs a constant level.
     */
    private int currentRate;
    /**
     * Read only when a PowerThread is built, so setPowerSupplyVolumn affects the next thread
     * supply() creates, not a running one.
     */
    private float leftVolumn = 1;

    public class PowerThread extends Thread {
        private SinGenerator sinGenerator;
        private AudioTrack mAudioTrack;

        public PowerThread() {
            mAudioTrack = new AudioTrack(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_IN_HZ,
                    DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT, DEFAULT_BUFFER_SIZE, DEFAULT_MODE);
            // Right gain 0: the tone goes to the left side only.
            mAudioTrack.setStereoVolume(leftVolumn, 0);
            sinGenerator = new SinGenerator();
        }

        public final void run() {
            // 设置线程的优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            short[] buffer = new short[BUFFER_SIZE];
            while (mAudioTrack.getPlayState() == mAudioTrack.PLAYSTATE_PLAYING) {
                sinGenerator.computeSamples(buffer, 0, buffer.length, currentRate, DEFAULT_SAMPLE_IN_HZ);
                mAudioTrack.write( buffer, 0, buffer.length); // 往track中写数据
            }
            
            // The track is released when the loop ends, so this thread cannot play again. stop()
            // drops the thread, and supply() builds a new one for a thread that has ended.
            mAudioTrack.release();
        }

        /**
         * Starts playback before the thread so the run loop sees PLAYSTATE_PLAYING; if play fails,
         * the loop exits at once and the track is released.
         */
        public synchronized void start() {
            if (mAudioTrack.getPlayState() != mAudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.play();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
            super.start();
        }

        public void stopPower() {
            // 暂停播放
            this.mAudioTrack.flush();
            try {
                this.mAudioTrack.pause();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * A thread can be started only once, so a new PowerThread is built when there is none or the
     * previous one has ended.
     */
    public void supply() {
        if (powerThread == null || !powerThread.isAlive()) {
        	powerThread = new PowerThread();
        }
        if (!powerThread.isAlive()) {
        	powerThread.start();
        }
    }

    public synchronized void setRate(int targetRate) {
        this.currentRate = targetRate;
    }

    public int getRate() {
        return this.currentRate;
    }

    public void stop() {
        if (this.powerThread != null) {
            this.powerThread.stopPower();
            this.powerThread = null;
        }
    }

    public void setPowerSupplyVolumn(float leftVolumn) {
        this.leftVolumn = leftVolumn;
    }
    
}
