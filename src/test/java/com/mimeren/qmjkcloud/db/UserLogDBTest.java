package com.mimeren.qmjkcloud.db;

import static org.junit.Assert.assertEquals;

import com.mimeren.qmjkcloud.entity.UserLogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's user log store: a version upgrade of a file whose table was dropped opens it again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLogDBTest {

    @Test
    public void anUpgradeAfterTheTableWasDroppedCreatesItAgain() {
        UserLogDB db = UserLogDB.getInstance(RuntimeEnvironment.getApplication());
        db.dropDB();
        db.getWritableDatabase().setVersion(1);
        db.close();
        UserLogBean log = new UserLogBean();
        log.setUserId("1001");
        log.setMethodName("login");
        log.setResultCode(1);
        db.addUserlog(log);
        assertEquals(1, db.getUserlog().size());
        assertEquals("login", db.getUserlog().get(0).getMethodName());
    }
}
