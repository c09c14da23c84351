/*
 * Singleton that runs work on one scheduled executor thread and stores each periodic job's last
 * run time in the mipush_extra preferences. scheduleWithDelay wraps a job in a TimeRecordingJob,
 * which writes the current time under last_job_time plus the job id after each run. The stored
 * time then sets the first delay, so a new schedule does not rerun a recently run job too early.
 * Each job id can be scheduled once; its future is kept in a SparseArray guarded by lock.
 */
package com.xiaomi.channel.commonutils.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.zyn.piling.Pile;

public class TaskScheduler {

    /**
     * Runs the job between the onStart and onFinish hooks; if the job throws, onFinish is skipped,
     * so no time is recorded for that run.
     */
    static class HookedTask implements Runnable {
        Job job;

        public HookedTask(Job job){
            // Ensures the Pile class is loaded
            try {
                Pile.class.getName();
            } catch (Exception e) {}
            this.job =job;
        }

        void onStart() {
        }

        void onFinish() {
        }

        @Override
        public void run() {
            onStart();
            this.job.run();
            onFinish();
        }
    }

    public static abstract class Job implements Runnable {
        public Job() {
            // Ensures the Pile class is loaded
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        public abstract int getId();
    }

    private static volatile TaskScheduler instance;
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private SparseArray<ScheduledFuture> futures = new SparseArray();
    private Object lock = new Object();
    SharedPreferences prefs;

    private static String getLastJobTimeKey(int id) {
        return "last_job_time" + id;
    }

    /**
     * Double-checked lazy creation; instance is volatile, so other threads see a fully built
     * scheduler. Only the first call's context is used.
     */
    public static TaskScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler(context);
                }
            }
        }
        return instance;
    }

    private ScheduledFuture getFuture(Job job) {
        ScheduledFuture scheduledFuture;
        synchronized (this.lock) {
            scheduledFuture = this.futures.get(job.getId());
        }
        return scheduledFuture;
    }

    private TaskScheduler(Context context) {
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        this.prefs = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    }

    public void execute(Runnable r) {
        executeDelayed(r, 0);
    }

    public void executeDelayed(Runnable r, int delaySeconds) {
        this.executor.schedule(r, (long) delaySeconds, TimeUnit.SECONDS);
    }

    public boolean schedule(Job job, int intervalSeconds) {
        return scheduleWithDelay(job, intervalSeconds, 0);
    }

    public boolean scheduleWithDelay(Job job, int intervalSeconds, int maxJobDelaySeconds) {
        // Returns false for a null job or an id that already has a future, so a second schedule
        // for the same id changes nothing.
        if (job == null || getFuture(job) != null) {
            return false;
        }
        String key = getLastJobTimeKey(job.getId());
        Runnable task = new TimeRecordingJob(this, job, key);
        ScheduledFuture future;
        long lastTime = this.prefs.getLong(key, 0);
        int firstDelay = maxJobDelaySeconds;
        // gap is the number of seconds since the last recorded run. abs keeps a clock set back
        // from giving a negative gap. A missing record reads as 0, which gives a very large gap
        // and so the maxJobDelaySeconds first delay.
        long gap = Math.abs(System.currentTimeMillis() - lastTime) / 1000;
        // Example: interval 3600, max delay 600, last run 1000 s ago: 1000 < 3000, so the first
        // run waits 3600 - 1000 = 2600 s; if the last run was 3200 s ago, the first run waits 600
        // s.
        if (gap < ((long) (intervalSeconds - maxJobDelaySeconds))) {
            firstDelay = (int) (((long) intervalSeconds) - gap);
        }
        future = this.executor.scheduleAtFixedRate(task, (long) firstDelay, (long) intervalSeconds, TimeUnit.SECONDS);
        synchronized (this.lock) {
            this.futures.put(job.getId(), future);
        }
        return true;
    }
}
