/*
 * Checks that a refused app registration blocks both the cloud login and a measurement. Getting
 * the SDK instance starts a registration, and the test idles the main looper until a "registerAPP"
 * line appears under the QLog tag. It then checks that only registration requests reached the
 * server and that the stored registration flag is false. Login must end in a toast, and startTest,
 * with headset, volume and recording permission in place, must report two UI codes and leave the
 * device manager idle.
 */
package com.mimeren.qmjkcloud.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;

import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.readypregnant.StandIn;
import com.mimeren.readypregnant.utils.QMJKCloudUtil;
import com.mimeren.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The licence gate: the cloud refuses the app's registration, so the cloud login sends nothing and
 * a measurement stops before it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceGateTest {

    @After
    public void quitSdk() {
        // Runs after each test, even a failed one, so the SDK from this test is not reused by the
        // next.
        StandIn.quitSdk();
    }

    @Test
    public void aRefusedRegistrationStopsTheLoginAndTheMeasurement() throws Exception {
        StandInServer server = StandIn.server();
        // Requests already on the list came earlier; the checks below look only at the sublist
        // from this index on.
        int before = server.asked().size();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> ui = new ArrayList<>();
        // Cleared so that registrationsAnswered counts only this test's registration replies.
        ShadowLog.clear();
        QMJKCloudUtil cloud = QMJKCloudUtil.getInstance(app); // a new SDK registers the app
        cloud.setResponseUIListener(new QMJKCloudUtil.ResponseUIListener() {
            @Override
            public void onResponse(int code, Object data) {
                ui.add(code + "/" + data);
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so
        // handlers posted for the reply run. If no reply is logged the loop just ends and the
        // assertions decide.
        for (int i = 0; i < 500 && registrationsAnswered() < 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> asked = server.asked().subList(before, server.asked().size());
        assertFalse(asked.isEmpty());
        // nCopies of the sublist's own size lets the check pass for any number of requests, as
        // long as each is a registration.
        assertEquals(Collections.nCopies(asked.size(), "/qmjk-cloud/loginCloudApp.do"), asked);
        assertFalse(QmjkPreferences.getInstance(app).getCloudRegSuccess());

        // The refused login is expected to end in this toast and send no request.
        cloud.login(new JSONObject().put("userAccount", "13000000000female"));
        assertEquals("APPID或者APPKEY不正确，请检查", ShadowToast.getTextOfLatestToast());

        // with the device in, the volume up and recording allowed, the measurement still stops
        // at the cloud login, before the native core is loaded
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Removes the other stop conditions: headset plugged, music volume at its maximum,
        // recording permission granted.
        audio.setWiredHeadsetOn(true);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        cloud.startTest();
        shadowOf(Looper.getMainLooper()).idle();
        // Callbacks were stored as "code/data", so this also fixes their order: code 6 first, then
        // 5, both with -3.
        assertEquals(Arrays.asList("6/-3", "5/-3"), ui);
        assertFalse(cloud.getDeviceManager().isTesting());
        // nothing but registrations (the first getInstance's may answer late) reached the server
        asked = server.asked().subList(before, server.asked().size());
        assertEquals(Collections.nCopies(asked.size(), "/qmjk-cloud/loginCloudApp.do"), asked);
    }

    /**
     * Counts QLog messages starting with "registerAPP", one per registration answer.
     */
    private static int registrationsAnswered() {
        int answered = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QLog")) {
            if (item.msg.startsWith("registerAPP")) {
                answered++;
            }
        }
        return answered;
    }
}
