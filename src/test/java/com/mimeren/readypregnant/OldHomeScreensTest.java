package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older home screens (root MainActivity, OldMainActivity, OldMainActivity2), started directly:
 * their tabs after a recreation, and the retest extra.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeScreensTest {

    @After
    public void quitSdk() {
        StandIn.quitSdk();
    }

    @Test
    public void eachRecreatedScreenShowsItsTabOnce() {
        for (Class<? extends FragmentActivity> screen : java.util.Arrays.asList(MainActivity.class,
                OldMainActivity.class, OldMainActivity2.class)) {
            ActivityController<? extends FragmentActivity> home = Robolectric.buildActivity(screen).setup();
            home.get().findViewById(R.id.my_bt).performClick();
            home.recreate();
            assertEquals(screen.getName(), "RecordFragment- MyFragment+", StandIn.tabs(home.get()));
        }
    }

    @Test
    public void theRetestExtraOpensTheDetectionScreen() {
        // the measurement tab itself is another job's: it is added, not started
        Intent retest = new Intent().putExtra("test_again", 2);
        FragmentActivity home = Robolectric.buildActivity(OldMainActivity.class, retest).create().get();
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals("DetectionFragment+", StandIn.tabs(home));
    }
}
