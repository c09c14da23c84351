/*
 * Main-looper handler for TaskQueue: the worker thread sends what 0 just before a task's doWork
 * and what 1 just after it, so onStart and onEnd run on the main thread rather than the worker
 * thread.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import me.zyn.piling.Pile;

class TaskHandler extends Handler {
    final TaskQueue queue;

    TaskHandler(TaskQueue taskQueue, Looper looper) {
        super(looper);
        this.queue = taskQueue;
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    @Override
    public void handleMessage(Message msg) {
        TaskQueue.Task task = (TaskQueue.Task) msg.obj;
        if (msg.what == 0) {
            task.onStart();
        } else if (msg.what == 1) {
            task.onEnd();
        }
        super.handleMessage(msg);
    }
}
