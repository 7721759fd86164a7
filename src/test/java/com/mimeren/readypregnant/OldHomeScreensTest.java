/*
 * Starts three older home screens directly, without logging in, and checks through StandIn.tabs
 * which fragments each one shows. One test recreates each screen after switching to my_bt. The
 * other launches OldMainActivity with a test_again extra of 2 while DetectionFragment's static
 * channelConfig is set to mono, and restores it in finally so later tests see the original value.
 */
package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.AudioFormat;
import android.support.v4.app.FragmentActivity;

import com.mimeren.readypregnant.fragment.DetectionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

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
        for (Class<? extends FragmentActivity> screen : Arrays.asList(MainActivity.class,
                OldMainActivity.class, OldMainActivity2.class)) {
            ActivityController<? extends FragmentActivity> home = Robolectric.buildActivity(screen).setup();
            home.get().findViewById(R.id.my_bt).performClick();
            // recreate destroys and rebuilds the activity, as a configuration change does. The
            // screen's name is the assertion message, so a failure names the screen.
            home.recreate();
            assertEquals(screen.getName(), "RecordFragment- MyFragment+", StandIn.tabs(home.get()));
        }
    }

    @Test
    public void theRetestExtraOpensTheDetectionScreen() {
        // Robolectric's recorder is mono, as DetectionFragmentTest says
        int channel = DetectionFragment.channelConfig;
        DetectionFragment.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        try {
            Intent retest = new Intent().putExtra("test_again", 2);
            FragmentActivity home = Robolectric.buildActivity(OldMainActivity.class, retest).setup().get();
            assertEquals("DetectionFragment+", StandIn.tabs(home));
        } finally {
            // The static value is restored even when the assertion fails, because it outlives this
            // test.
            DetectionFragment.channelConfig = channel;
        }
    }
}
