/*
 * Samples used memory every mInterval milliseconds on its own thread, logs each sample and
 * publishes it in the static volatile memorySize, where other threads can read it.
 */
package me.garlenex.moba.util;

import android.content.Context;
import android.util.Log;

public class MemoryThread extends Thread {
    private Context mContext;
    private long mInterval;
    public volatile static int memorySize;

    public MemoryThread(Context context, long interval) {
        // Keeps only the application context, not the context that was passed in.
        mContext = context.getApplicationContext();
        mInterval = interval;
    }

    @Override
    public void run() {
        super.run();

        while (!isInterrupted()) {
            memorySize = TelephoneyUtil.getUsedMemory(mContext);
            Log.i(MemoryThread.class.getSimpleName(), "MemorySize: " + memorySize);

            try {
                sleep(mInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt during sleep clears the interrupted flag, so this break is what
                // ends the loop in that case.
                break;
            }
        }
    }
}
