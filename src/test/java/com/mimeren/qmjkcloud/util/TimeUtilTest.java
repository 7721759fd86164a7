package com.mimeren.qmjkcloud.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's date helpers: a time given as text gives its day.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void aTimeGivenAsTextGivesItsDay() {
        assertEquals("2024-03-05", TimeUtil.getDateTime("2024-03-05 08:30:00"));
    }
}
