/*
 * Runs work on the main thread through one Handler bound to the main looper.
 */
package me.garlenex.moba.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class ThreadUtil {
    /**
     * Bound to the main looper when the class loads, so the class may first be used from any
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeOnMainThread(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance; a run that is already in
        // progress is not stopped.
        sMainHandler.removeCallbacks(runnable);
    }
}
