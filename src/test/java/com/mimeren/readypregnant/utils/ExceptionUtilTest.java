/*
 * Checks, through the broadcasts Robolectric records, that a timeout on a later request is
 * broadcast with the timeout action and without the loginfail extra, even right after a failed
 * login request.
 */
package com.mimeren.readypregnant.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

/** The broadcasts sent for a failed request. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionUtilTest {

    @Test
    public void aLaterFailureIsNoLoginFailure() {
        Application app = RuntimeEnvironment.getApplication();
        // The login failure comes first so the test can show that it does not carry over. Only the
        // broadcast from the second call is checked.
        ExceptionUtil.catchIOException(new ConnectException("refused"), app, "http://h/qmjk-pregnant/login.do");
        ExceptionUtil.catchIOException(new SocketTimeoutException("timeout"), app, "http://h/qmjk-pregnant/getWeekData.do");
        // The shadow keeps the application's broadcasts in the order sent, so the last entry comes
        // from the second catchIOException call.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.bluecube.heartrate.client.sockettimeout", last.getAction());
        assertFalse(last.hasExtra("loginfail"));
    }
}
