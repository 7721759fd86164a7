package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.mimeren.readypregnant.config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the Application from the manifest runs its onCreate.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndKeepsTheDeviceToken() {
        StandIn.server();
        assertEquals(StandIn.server().baseUrl() + "/", com.mimeren.readypregnant.utils.Url.BASE_URL);
        ReadyPregnantApplication app = (ReadyPregnantApplication) RuntimeEnvironment.getApplication();
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertEquals("114" + (id == null ? "" : id), Preferences.getInstance(app).getToken());
    }
}
