/*
 * Round-trips a UserBean through its string form and reads JSON that holds a null.
 */
package com.mimeren.readypregnant.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user bean through beanToString and stringToBean. */
@RunWith(RobolectricTestRunner.class)
public class UserBeanTest {

    @Test
    public void nullFieldsReadBackAsNull() {
        UserBean bean = new UserBean();
        // A null name must come back as null after the round trip.
        bean.setUserName(null);
        bean.setHeight(160);
        UserBean copy = new UserBean();
        copy.stringToBean(bean.beanToString());
        assertNull(copy.getUserName());
        assertEquals(160, copy.getHeight());

        // The same bean, read again from JSON whose age is null, still takes its weight.
        copy.stringToBean("{\"age\":null,\"weight\":50}");
        assertEquals(50, copy.getWeight());
    }
}
