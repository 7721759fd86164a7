package com.mimeren.readypregnant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimeren.readypregnant.utils.QMJKCloudUtil;
import com.mimeren.standin.StandInServer;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The stand-in server for the tests: one per test run, on the address that the build gives the
 * app's server setting (qmjk.server); and what the job tests share to drive the app against it.
 */
public final class StandIn {

    private static StandInServer server;
    private static int lastPhone;

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(URI.create(System.getProperty("qmjk.server")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A phone number that no other test of this run uses. */
    public static synchronized String newPhone() {
        return String.format("1390000%04d", ++lastPhone);
    }

    /** Posts one JSON object to the stand-in server, as the app does, and returns its reply. */
    public static JsonObject post(String path, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Registers a couple on the stand-in server through its own addUserInfo.do; returns the userId. */
    public static String addUser(String phone, String password) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("userAccount", phone);
        user.addProperty("password", password);
        user.addProperty("userName", phone);
        user.addProperty("avgMenses", 5);
        user.addProperty("avgCycle", 28);
        user.addProperty("lastMensesDay", "2026-12-01");
        user.addProperty("birthFemale", "1996-01-01");
        user.addProperty("birthMale", "1994-01-01");
        user.addProperty("heightFemale", 160);
        user.addProperty("heightMale", 175);
        user.addProperty("weightFemale", 50);
        user.addProperty("weightMale", 70);
        return post("/qmjk-pregnant/addUserInfo.do", user).get("userId").getAsString();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The text of the latest toast, whether plain or ToastUtil's own view. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView message = view == null ? null : (TextView) view.findViewById(R.id.message_tv);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The fragments of a tabbed screen, in the order added, each marked + if shown and - if hidden. */
    public static String tabs(FragmentActivity screen) {
        StringBuilder tabs = new StringBuilder();
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            tabs.append(tabs.length() == 0 ? "" : " ").append(tab.getClass().getSimpleName()).append(tab.isHidden() ? "-" : "+");
        }
        return tabs.toString();
    }

    /**
     * Quits the SDK that the app made during a test: it keeps that test's Application, which the
     * next test no longer has. Tests that make it (the home screen does) call this when they end.
     */
    public static void quitSdk() {
        if (QMJKCloudUtil.instance != null) {
            QMJKCloudUtil.instance.quit();
        }
    }
}
