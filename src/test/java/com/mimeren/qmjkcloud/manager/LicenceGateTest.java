package com.mimeren.qmjkcloud.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;

import com.mimeren.qmjkcloud.config.QmjkConstants;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.readypregnant.utils.QMJKCloudUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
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

    /** The paths the cloud was asked for. */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    /**
     * A cloud that refuses every request, on this machine at the address the build gives in
     * qmjk.server (pom.xml), never at the app's own.
     */
    private HttpServer refusingCloud() throws IOException {
        URI server = URI.create(QmjkConstants.SERVER);
        assertEquals("127.0.0.1", server.getHost());
        HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", server.getPort()), 0);
        cloud.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                asked.add(exchange.getRequestURI().getPath());
                byte[] body = "{\"status\":210,\"errorMsg\":\"refused\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        cloud.start();
        return cloud;
    }

    @Test
    public void aRefusedRegistrationStopsTheLoginAndTheMeasurement() throws Exception {
        HttpServer server = refusingCloud();
        try {
            Application app = RuntimeEnvironment.getApplication();
            final List<String> ui = new ArrayList<>();
            QMJKCloudUtil cloud = QMJKCloudUtil.getInstance(app);
            cloud.setResponseUIListener(new QMJKCloudUtil.ResponseUIListener() {
                @Override
                public void onResponse(int code, Object data) {
                    ui.add(code + "/" + data);
                }
            });
            for (int i = 0; i < 500 && !registrationAnswered(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Collections.singletonList("/qmjk-cloud/loginCloudApp.do"), asked);
            assertFalse(QmjkPreferences.getInstance(app).getCloudRegSuccess());

            cloud.login(new JSONObject().put("userAccount", "13000000000female"));
            assertEquals("APPID或者APPKEY不正确，请检查", ShadowToast.getTextOfLatestToast());

            // with the device in, the volume up and recording allowed, the measurement still stops
            // at the cloud login, before the native core is loaded
            AudioManager audio = app.getSystemService(AudioManager.class);
            audio.setWiredHeadsetOn(true);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            cloud.startTest();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("6/-3", "5/-3"), ui);
            assertFalse(cloud.getDeviceManager().isTesting());
            assertEquals(1, asked.size());
        } finally {
            server.stop(0);
        }
    }

    private static boolean registrationAnswered() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QLog")) {
            if (item.msg.startsWith("registerAPP")) {
                return true;
            }
        }
        return false;
    }
}
