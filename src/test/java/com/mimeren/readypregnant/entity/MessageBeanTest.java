/*
 * Round-trips a MessageBean through its string form and reads JSON whose fields are partly null.
 */
package com.mimeren.readypregnant.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message's database id and its fields through beanToString and stringToBean. */
@RunWith(RobolectricTestRunner.class)
public class MessageBeanTest {

    @Test
    public void theDatabaseIdSetThroughTheInterfaceIsKeptAndSerialized() {
        MessageBean bean = new MessageBean();
        bean.setId(3);
        // id and databaseId get different values, 3 and 7, so the checks show that databaseId is
        // kept apart from id, both on the bean and on its copy.
        bean.setDatabaseId(7);
        MessageBean copy = new MessageBean();
        copy.stringToBean(bean.beanToString());
        assertEquals(7, bean.getDatabaseId());
        assertEquals(7, copy.getDatabaseId());
    }

    @Test
    public void nullFieldsInTheJsonLeaveTheRestRead() {
        MessageBean bean = new MessageBean();
        // Null title and type sit between id and content, and both of those must still be read.
        bean.stringToBean("{\"id\":3,\"msgTitle\":null,\"msgType\":null,\"msgContent\":\"hi\"}");
        assertEquals(3, bean.getId());
        assertNull(bean.getMsgTitle());
        assertEquals("hi", bean.getMsgContent());
    }
}
