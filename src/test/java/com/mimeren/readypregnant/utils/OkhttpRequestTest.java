/*
 * Runs OkhttpRequest against a loopback server that answers every request with one fixed text and
 * then closes. The listener records each callback as a string in calls. Each test then asserts
 * that onFailed was the only callback. The cases are a connection closed without an answer, and a
 * 200 answer whose body is shorter than its declared length, for both a plain GET and an image
 * load.
 */
package com.mimeren.readypregnant.utils;

import static org.junit.Assert.assertEquals;

import com.mimeren.readypregnant.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/** A request whose connection fails reaches the listener's onFailed. */
@RunWith(RobolectricTestRunner.class)
public class OkhttpRequestTest {

    /**
     * The answer declares 100 body bytes but sends only the 10 bytes of {"status": before the
     * server closes, so the body ends early.
     */
    private static final String CUT_SHORT = "HTTP/1.1 200 OK\r\nContent-Length: 100\r\nConnection: close\r\n\r\n{\"status\":";

    /**
     * Each callback appends one entry, so an assertion on the whole list checks both which
     * callback ran and that no other did.
     */
    private final List<String> calls = new ArrayList<String>();
    private ServerSocket server;

    private final OkhttpRequest.ResponceListener listener = new OkhttpRequest.ResponceListener() {
        public void onSuccess(int code, String data, String tag, Response response) {
            calls.add("success " + data);
        }

        public void onFailed(boolean isNetIsConnected, String tag) {
            calls.add("failed");
        }

        public void onFileByteLoaded(byte[] responseStream, String tag) {
            calls.add("loaded " + Arrays.toString(responseStream));
        }

        public void onError(int code, String message, String tag) {
            calls.add("error " + code);
        }
    };

    /** A server on the loopback that reads each request's head, writes the answer and closes. */
    private String serve(final String answer) throws IOException {
        // Port 0 lets the system pick a free port. A backlog of 0 takes the default.
        server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try {
                // Any IOException ends this loop and the thread, including the one accept throws
                // once closeServer closes the server socket.
                while (true) {
                    try (Socket s = server.accept()) {
                        InputStream in = s.getInputStream();
                        int c;
                        // Reads until four line-end bytes in a row, the blank line after the
                        // request head. Any other byte resets the count, and end of stream also
                        // stops it.
                        for (int end = 0; end < 4 && (c = in.read()) >= 0; ) {
                            end = c == '\r' || c == '\n' ? end + 1 : 0;
                        }
                        // The request is never looked at: the same answer goes back, and
                        // try-with-resources then closes the socket. With an empty answer, that
                        // close is all the client sees.
                        s.getOutputStream().write(answer.getBytes(StandardCharsets.US_ASCII));
                    }
                }
            } catch (IOException closed) {
            }
        });
        // Daemon, so a thread still blocked in accept does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    private void send(String answer, OkhttpRequest.RequestType type) throws Exception {
        // The server ignores the path and the file path, so only the answer text and the request
        // type differ between the tests.
        OkhttpRequest request = new OkhttpRequest.Builder(RuntimeEnvironment.getApplication(), serve(answer),
                "qmjk-pregnant/getUserDataBySex.do").requestType(type).filePathOnServer("tmp/headImg/1.png").build();
        request.setResponceListener(listener);
        request.sendRequest();
        // The assertions rely on this returning only once a callback has added an entry to calls.
        StandIn.waitUntil(() -> !calls.isEmpty());
    }

    @After
    public void closeServer() throws IOException {
        // Closing makes the serving thread's accept throw, which ends that thread before the next
        // test opens a new server.
        server.close();
    }

    @Test
    public void aConnectionClosedWithoutAnAnswerFails() throws Exception {
        send("", OkhttpRequest.RequestType.NORMAL_GET);
        assertEquals(Arrays.asList("failed"), calls);
    }

    @Test
    public void aBodyCutShortFails() throws Exception {
        send(CUT_SHORT, OkhttpRequest.RequestType.NORMAL_GET);
        assertEquals(Arrays.asList("failed"), calls);
    }

    @Test
    public void anImageCutShortFails() throws Exception {
        // The same cut-short answer sent as LOAD_IMAGE: the listener must get onFailed, not
        // onFileByteLoaded with the partial bytes.
        send(CUT_SHORT, OkhttpRequest.RequestType.LOAD_IMAGE);
        assertEquals(Arrays.asList("failed"), calls);
    }
}
