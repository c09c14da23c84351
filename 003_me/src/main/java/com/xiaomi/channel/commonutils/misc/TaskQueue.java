/*
 * Runs tasks one at a time on a lazily started background thread and reports each task's start and
 * end through a handler on the main looper. enqueue starts a worker when none exists and pushes
 * the task into that worker's blocking queue. The worker polls, posts message 0, runs doWork, then
 * posts message 1. With a positive idle timeout the worker exits once a poll times out and the
 * queue is still empty, clearing worker so the next enqueue starts a fresh thread. enqueueDelayed
 * defers the enqueue itself through the handler.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.zyn.piling.Pile;

public class TaskQueue {
    private volatile Task currentTask;
    private Handler handler = null;
    private int idleTimeout = 0;
    private volatile boolean stopped = false;
    private WorkerThread worker;
    private final boolean daemon;

    public static abstract class Task {
        public Task() {
            // Ensures the Pile class is loaded
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        public abstract void doWork();

        public void onStart() {
        }

        public void onEnd() {
        }
    }

    private class WorkerThread extends Thread {
        private final LinkedBlockingQueue<Task> tasks;

        public WorkerThread() {
            super("PackageProcessor");
            // Ensures the Pile class is loaded
            try {
                Pile.class.getName();
            } catch (Exception e) {}
            this.tasks = new LinkedBlockingQueue();
        }

        public void push(Task task) {
            this.tasks.add(task);
        }

        @Override
        public void run() {
            int idleTimeout;
            // A non-positive idleTimeout still polls with a one-second timeout so the loop keeps
            // rechecking stopped; only a positive value lets the worker exit when idle.
            if (TaskQueue.this.idleTimeout > 0) {
                idleTimeout = TaskQueue.this.idleTimeout;
            } else {
                idleTimeout = 1;
            }
            while (!TaskQueue.this.stopped) {
                try {
                    TaskQueue.this.currentTask = tasks.poll((long) idleTimeout, TimeUnit.SECONDS);
                    if (TaskQueue.this.currentTask != null) {
                        Message msg = TaskQueue.this.handler.obtainMessage(0, TaskQueue.this.currentTask);
                        TaskQueue.this.handler.sendMessage(msg);
                        // doWork runs on the worker thread while onStart is only posted, so
                        // onStart may run on the main looper before, during or after doWork.
                        TaskQueue.this.currentTask.doWork();
                        msg = TaskQueue.this.handler.obtainMessage(1, TaskQueue.this.currentTask);
                        TaskQueue.this.handler.sendMessage(msg);
                    } else if (TaskQueue.this.idleTimeout > 0) {
                        // The emptiness check and onWorkerExit hold the TaskQueue lock that
                        // enqueue also holds, so a task pushed between the timed-out poll and this
                        // check keeps the worker running instead of being left in a dead queue.
                        synchronized (TaskQueue.this) {
                            if (tasks.isEmpty()) {
                                TaskQueue.this.onWorkerExit();
                                break;
                            }
                        }
                    }
                } catch (InterruptedException ex) {
                    Logger.log(ex);
                } catch (RuntimeException ex) {
                    Logger.log(ex);
                }
            }
        }
    }

    public TaskQueue() {
        this(false);
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public TaskQueue(boolean daemon) {
        this(daemon, 0);
    }

    public TaskQueue(boolean daemon, int idleTimeout) {
        this.handler = new TaskHandler(this, Looper.getMainLooper());
        this.daemon = daemon;
        this.idleTimeout = idleTimeout;
    }

    private synchronized void onWorkerExit() {
        this.worker = null;
        this.stopped = true;
    }

    public synchronized void enqueue(Task task) {
        if (this.worker == null) {
            this.worker = new WorkerThread();
            this.worker.setDaemon(this.daemon);
            // stopped is reset before start because the previous worker's exit left it true, which
            // would end the new loop at once.
            this.stopped = false;
            this.worker.start();
        }
        this.worker.push(task);
    }

    public void enqueueDelayed(Task task, long delayMills) {
        this.handler.postDelayed(new DelayedTaskRunner(this, task), delayMills);
    }
}
