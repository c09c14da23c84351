/*
 * Main-thread task that increments the watch thread's tickCount, showing the looper still handles
 * messages.
 */
package com.netease.nis.bugrpt.crash.anr;

import me.zyn.piling.Pile;

final class TickRunnable implements Runnable
{
    final AnrWatchThread watchThread;
    
    TickRunnable(final AnrWatchThread watchThread) {
        this.watchThread = watchThread;
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
    
    @Override
	public final void run() {
        // Modulo wraps MAX_VALUE - 1 + 1 to 0 instead of overflowing.
        watchThread.tickCount = (watchThread.tickCount + 1) % Integer.MAX_VALUE;
    }
}
