/*
 * Checks TaskQueue under Robolectric: queued tasks run one after another on a worker thread, their
 * onEnd callbacks arrive later through the main looper, and a task whose doWork throws does not
 * stop the task queued after it.
 */
package com.xiaomi.channel.commonutils.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    @Test
    public void tasksRunInOrderOnTheWorkerWithStartAndEndOnTheMainThread() throws Exception {
        // A StringBuffer, because the worker thread and the main thread both append to it.
        StringBuffer log = new StringBuffer();
        CountDownLatch done = new CountDownLatch(2);
        TaskQueue queue = new TaskQueue(true);
        for (String name : new String[] {"a", "b"}) {
            queue.enqueue(new TaskQueue.Task() {
                @Override
                public void doWork() {
                    log.append(name);
                    done.countDown();
                }

                @Override
                public void onEnd() {
                    // The upper-case name is written only when onEnd runs on the main looper, so a
                    // call on any other thread shows as "?".
                    log.append(Looper.myLooper() == Looper.getMainLooper() ? name.toUpperCase() : "?");
                }
            });
        }
        done.await(5, TimeUnit.SECONDS);
        Thread.sleep(100);
        // The main looper is idled only after both doWork calls, so the expected log is "ab" from
        // the worker followed by "AB" from the two onEnd calls.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abAB", log.toString());
    }

    @Test
    public void aThrowingTaskDoesNotStopLaterTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskQueue queue = new TaskQueue(true, 1);
        queue.enqueue(new TaskQueue.Task() {
            @Override
            public void doWork() {
                throw new IllegalStateException("boom");
            }
        });
        queue.enqueue(new TaskQueue.Task() {
            @Override
            public void doWork() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
