/*
 * Runnable that hands its stored task to TaskQueue.enqueue when it runs; TaskQueue.enqueueDelayed
 * posts one to the main-looper handler, so the task reaches the worker queue only after the delay.
 */
package com.xiaomi.channel.commonutils.misc;

import me.zyn.piling.Pile;

class DelayedTaskRunner implements Runnable {
    final TaskQueue queue;
    final TaskQueue.Task task;

    DelayedTaskRunner(TaskQueue taskQueue, TaskQueue.Task task) {
        this.queue = taskQueue;
        this.task = task;
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    @Override
    public void run() {
        this.queue.enqueue(this.task);
    }
}
