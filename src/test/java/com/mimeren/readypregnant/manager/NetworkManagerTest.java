package com.mimeren.readypregnant.manager;

import static org.junit.Assert.assertEquals;

import com.mimeren.readypregnant.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A file upload against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    @Test
    public void anUploadHandsOnTheServersReply() throws Exception {
        StandIn.server();
        File file = File.createTempFile("upload", ".txt");
        final Object[] reply = new Object[2];
        NetworkManager.getInstance().doFileRequest("1001", file, "login.do", (code, result) -> {
            reply[1] = result;
            reply[0] = code;
        });
        StandIn.waitUntil(() -> reply[0] != null);
        // the stand-in answers a request whose body is not JSON with status 500
        assertEquals(3, reply[0]);
        assertEquals("{\"status\":500}", reply[1]);
    }
}
