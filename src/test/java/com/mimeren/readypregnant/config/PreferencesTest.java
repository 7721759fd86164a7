/*
 * Checks that values written through the Preferences instance read back unchanged, including a
 * number read as text and a whole map.
 */
package com.mimeren.readypregnant.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Values stored in the app's preferences read back as they were stored. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void theCouplesBirthDatesReadBackAsStored() {
        preferences.setBirthMale("1994-01-01");
        preferences.setBirthFemale("1996-02-03");
        assertEquals("1994-01-01", preferences.getBirthMale());
        assertEquals("1996-02-03", preferences.getBirthFemale());
    }

    @Test
    public void anAgeSetAsANumberIsTheCurrentAge() {
        preferences.setAge(31);
        // The age goes in as a number and comes back as its decimal string, so 31 reads as "31".
        assertEquals("31", preferences.getCurrentAge());
    }

    @Test
    public void aMapOfSeveralEntriesReadsBackWhole() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("13900000001", "171030");
        map.put("13900000002", "171031");
        // The map has two entries, so equals checks that every key and value comes back, not just
        // one.
        preferences.putHashMapData("codes", map);
        assertEquals(map, preferences.getHashMapData("codes", String.class));
    }
}
