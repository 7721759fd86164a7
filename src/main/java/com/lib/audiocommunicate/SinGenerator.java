/*
 * Fills short buffers with sine samples and keeps the phase in mPhase between calls, so
 * consecutive buffers join without a jump.
 */
package com.lib.audiocommunicate;

public class SinGenerator {
    private static final float M_PI = (float) Math.PI;
    private float mPhase = 0;
    /**
     * Shared by every instance and used by the five-argument overload.
     */
    public static short amplitude = 0x7fff;
    public static final short MAX_AMPLITUDE = 0x7fff;
    private static final String TAG = SinGenerator.class.getSimpleName();

    public synchronized boolean computeSamples(short[] outSamples, int offsetInSamples,
            int sampleCount, int frequency, int samplesPerSecond, int amplitude) {
        // Radians per sample, e.g. about 2.28 for 16000 Hz at 44100 Hz; one subtraction of 2π per
        // sample keeps the phase bounded while frequency stays below the sample rate.
        float phaseIncrement = (float) (2.0 * M_PI * frequency / samplesPerSecond);

        for (int i = 0; i < sampleCount; i++) {
            outSamples[i + offsetInSamples] = (short) (amplitude * Math.sin(mPhase));
            mPhase += phaseIncrement;

            if (mPhase > 2 * M_PI) {
                mPhase -= (2 * M_PI);
            }
        }

        return true;
    }

    public synchronized boolean computeSamples(short[] outSamples, int offsetInSamples,int sampleCount, 
            int frequency, int samplesPerSecond) {
        return computeSamples(outSamples, offsetInSamples, sampleCount, frequency, samplesPerSecond,
                        amplitude);
    }

    public void reset() {
        mPhase = 0;
    }
}
