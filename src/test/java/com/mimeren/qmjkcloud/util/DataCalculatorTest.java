package com.mimeren.qmjkcloud.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The range checks on the measured values: a reading out of its range, or a missing one, does not
 * replace the previous value; and the median filter over the last five readings.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCalculatorTest {

    @Test
    public void readingsOutOfRangeKeepThePreviousValue() {
        DataCalculator.init();
        DataCalculator.recover();
        assertEquals(72, DataCalculator.calculateRateValid(230, 72));
        assertEquals(72, DataCalculator.calculateRateValid(15, 72));
        assertEquals(98, DataCalculator.calculateOxygenValid(70, 98));
        assertEquals(80f, DataCalculator.calculateLowValid(120f, 80f), 0);
        // the systolic value may also not jump by more than 20 at once
        assertEquals(120f, DataCalculator.calculateHighValid(145f, 120f), 0);
        assertEquals(1.5f, DataCalculator.calculatePIValid(101f, 1.5f), 0);
        assertEquals(16, DataCalculator.calculateBreathValid(61, 16));
        // with no previous value the reading is taken as it is
        assertEquals(230, DataCalculator.calculateRateValid(230, 0));
    }

    @Test
    public void fromTheFifthReadingOnTheMedianOfTheLastFiveIsTaken() {
        DataCalculator.init();
        DataCalculator.recover();
        assertEquals(70, DataCalculator.calculateRateValid(70, 72));
        assertEquals(80, DataCalculator.calculateRateValid(80, 70));
        assertEquals(90, DataCalculator.calculateRateValid(90, 80));
        assertEquals(100, DataCalculator.calculateRateValid(100, 90));
        assertEquals(80, DataCalculator.calculateRateValid(60, 100));
    }
}
