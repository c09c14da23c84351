/*
 * Stores three messages with two different ids, plus a null, and expects query to return only the
 * messages with the given id, in order.
 */
package com.mi.mimsgsdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mi.mimsgsdk.database.pojo.ChatMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupMessageDaoTest {
    @Test
    public void storedMessagesComeBackByMessageId() {
        GroupMessageDao.setContext(RuntimeEnvironment.getApplication());
        GroupMessageDao dao = GroupMessageDao.getInstance();
        dao.insert(new ChatMessage(7, "alice", "hello", 1000));
        dao.insert(new ChatMessage(7, "bob", "hi", 2000));
        dao.insert(new ChatMessage(8, "carol", "other call", 3000));
        // A null insert must not throw.
        dao.insert(null);

        List<ChatMessage> call = dao.query(7);
        assertEquals(2, call.size());
        // Insertion order and timestamp order agree here, so either ordering satisfies these
        // checks.
        assertEquals("hello", call.get(0).body);
        assertEquals("bob", call.get(1).sender);
        // An id with no messages gives an empty list, not null.
        assertTrue(dao.query(-1).isEmpty());
    }
}
