/*
 * Checks that getAllTags sends its request to the group-count path on the StandIn server.
 */
package com.mimeren.readypregnant.manager;

import static org.junit.Assert.assertTrue;

import com.mimeren.readypregnant.StandIn;
import com.mimeren.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UserManager's requests go to their endpoints on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void allTagsAreAskedOfTheTagList() throws Exception {
        // The server is started before the request, so the request has a listener to reach.
        StandInServer server = StandIn.server();
        final Object[] reply = new Object[1];
        // The callback keeps only the code, so any reply ends the wait; the path is checked
        // afterwards.
        UserManager.getInstance().getAllTags(new JSONObject(), (code, result) -> reply[0] = code);
        StandIn.waitUntil(() -> reply[0] != null);
        // asked holds every path the server has received in this run, so the check is only that
        // this path is among them.
        assertTrue(server.asked().contains("/qmjk-pregnant/getGroupWithCount.do"));
    }
}
