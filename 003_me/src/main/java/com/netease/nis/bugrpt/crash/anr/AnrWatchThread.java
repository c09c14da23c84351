/*
 * Detects a stuck main thread. Each interval this thread posts TickRunnable to the main looper and
 * checks whether the shared volatile tickCount moved. If it did not move and no debugger blocks
 * the check, the thread polls the ANR trace file. When the file's modification time differs from
 * the one recorded at construction, it reports the path to the callback and stops.
 */
package com.netease.nis.bugrpt.crash.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.bugrpt.util.ThreadUtil2;

import java.io.File;

import me.zyn.piling.Pile;

public final class AnrWatchThread extends Thread
{
    private static final int DEFAULT_TIMEOUT_MS = 20000;
    private final Handler mainHandler;
    private boolean ignoreDebugger;
    /**
     * Written by TickRunnable on the main thread and read here, hence volatile.
     */
    volatile int tickCount;
    private final Runnable tickRunnable;
    private AnrCallback listener;
    private static final String TRACE_FILE_PATH = "/data/anr/traces.txt";
    private static final int WATCH_INTERVAL_MS = 5000;
    private int watchIntervalMs;
    private long originalTraceTime;

    /**
     * Returns 0 when the file does not exist. traceFileChanged treats 0 as having no timestamp.
     */
    private static long getTraceFileTime() {
        long timestamp = 0L;
        final File traceFile = new File(TRACE_FILE_PATH);
        if (traceFile.exists()) {
            timestamp = traceFile.lastModified();
        }
        return timestamp;
    }

    private static boolean canReadTraceFile() {
        final File traceFile = new File(TRACE_FILE_PATH);
        return traceFile.exists() && traceFile.canRead();
    }
    
    public AnrWatchThread(final AnrCallback listener) {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        // Bound to the main looper, so posted ticks run on the main thread whichever thread builds
        // this object.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.ignoreDebugger = false;
        this.tickCount = 0;
        this.tickRunnable = new TickRunnable(this);
        this.listener = null;
        this.originalTraceTime = 0L;
        this.listener = listener;
        this.watchIntervalMs = WATCH_INTERVAL_MS;
        // Baseline for traceFileChanged. A trace written after this point, even before run starts,
        // counts as a change.
        this.originalTraceTime = getTraceFileTime();
    }

    /**
     * Chainable setter for the sleep between posting a tick and checking it.
     */
    private AnrWatchThread setWatchInterval(final int watchIntervalMs) {
        this.watchIntervalMs = watchIntervalMs;
        return this;
    }

    private AnrWatchThread setIgnoreDebugger(final boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public final void run() {
        final File traceFile = new File(TRACE_FILE_PATH);
        final boolean canRead = traceFile.exists() && traceFile.canRead();
        // Without a readable trace file the thread ends at once and watches nothing.
        if (!canRead) {
            return;
        }
        this.setName("|ANR-WatchThread|");
        while (!this.isInterrupted()) {
            // A tick that the main thread has not handled within the interval means it is blocked
            final int lastTick = this.tickCount;
            this.mainHandler.post(this.tickRunnable);
            ThreadUtil2.sleep(this.watchIntervalMs);
            // The tick ran, so the main thread is responsive and the next tick is posted.
            if (this.tickCount != lastTick) {
                continue;
            }
            // With a debugger attached, and ignoreDebugger false, a stalled tick is not treated as
            // an ANR, and the loop goes on to post the next tick.
            if (!this.ignoreDebugger && Debug.isDebuggerConnected()) {
                final int tickCount = this.tickCount;
                final int tickCount2 = this.tickCount;
            }
            else {
                // Polls every 500 ms. The checks run for i = 0 to 41, so 42 checks and about 21 s
                // pass before the thread returns without reporting.
                for (int i = 0; ; ++i) {
                    final boolean changed = this.traceFileChanged();
                    if (changed) {
                        if (this.listener != null) {
                            this.listener.onAnr(TRACE_FILE_PATH);
                        }
                        return;
                    }
                    ThreadUtil2.sleep(500L);
                    if (i > 40) {
                        return;
                    }
                }
            }
        }
    }

    private boolean traceFileChanged() {
            long timestamp = 0L;
            boolean changed = false;
        final long currentTime = getTraceFileTime();
        // A change needs both timestamps to be nonzero and to differ. If the file had no timestamp
        // at construction, no change is ever reported.
        if (currentTime != timestamp && this.originalTraceTime != timestamp && currentTime != this.originalTraceTime) {
            changed = true;
            StringBuilder stringBuilder = new StringBuilder("trace file changed:").append(currentTime).append(" orig:");
            stringBuilder.append(this.originalTraceTime);
        }
        else {
            StringBuilder stringBuilder = new StringBuilder("current:").append(currentTime).append(" orig:");
            stringBuilder.append(this.originalTraceTime);
        }
        return changed;
    }
}
