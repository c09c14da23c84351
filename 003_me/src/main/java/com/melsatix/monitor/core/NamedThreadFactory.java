/*
 * ThreadFactory that gives monitor threads readable names and uniform settings. Every thread it
 * makes is non-daemon at normal priority, whatever the creating thread's settings are. Each thread
 * goes into the security manager's thread group if one is installed, otherwise into the creator's
 * group.
 */
package com.melsatix.monitor.core;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager != null ? securityManager.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // The static counter numbers each default factory, so the first yields
        // NetMonitor-1-thread-1, NetMonitor-1-thread-2, and the second yields
        // NetMonitor-2-thread-1.
        namePrefix = "NetMonitor-" + poolNumber.getAndIncrement() + "-thread-";
    }

    public NamedThreadFactory(String namePrefix) {
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager != null ? securityManager.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // This constructor does not advance the static pool counter.
        this.namePrefix = "NetMonitor-" + namePrefix + "-thread-";
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement());
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }


}
