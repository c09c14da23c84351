/*
 * Scheduler task that commits the current time under its preference key after each job run.
 * scheduleWithDelay reads that key back to time the job's first run.
 */
package com.xiaomi.channel.commonutils.misc;

import me.zyn.piling.Pile;

class TimeRecordingJob extends TaskScheduler.HookedTask {
    final String prefKey;
    final TaskScheduler scheduler;

    TimeRecordingJob(TaskScheduler taskScheduler, TaskScheduler.Job job, String prefKey) {
        super(job);
        this.scheduler = taskScheduler;
        this.prefKey = prefKey;
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    @Override
    void onStart() {
        super.onStart();
    }

    @Override
    void onFinish() {
        // commit writes synchronously on the scheduler's executor thread, so the time is stored
        // before the next scheduled run starts.
        this.scheduler.prefs.edit().putLong(this.prefKey, System.currentTimeMillis()).commit();
    }
}
