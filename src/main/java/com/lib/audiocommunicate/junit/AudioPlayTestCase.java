/*
 * Fills two 441000-sample arrays, ten seconds each at 44100 Hz, through
 * SinGenerator.computeSamples at 1024 Hz and 9600 Hz; nothing is asserted, so the test passes
 * unless a call throws.
 */
package com.lib.audiocommunicate.junit;

import com.lib.audiocommunicate.SinGenerator;

import junit.framework.TestCase;

public class AudioPlayTestCase extends TestCase {

    public void testPlay() {
    SinGenerator sinGenerator = new SinGenerator();
        short[] sample1 = new  short[441000];
        short[] sample2 = new  short[441000];
    int sinFrequency1 =  1024;
    int sinFrequency2 =  9600;
    int sampleFrequency =  44100;
      sinGenerator.computeSamples(sample1, 0, sample1.length, sinFrequency1,
          sampleFrequency);
      sinGenerator.computeSamples(sample2, 0, sample2.length, sinFrequency2,
          sampleFrequency);
  }
}
