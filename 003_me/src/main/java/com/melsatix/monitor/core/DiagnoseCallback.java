/*
 * Notifies a manager when a worker thread, identified by its id, begins and ends.
 */
package com.melsatix.monitor.core;

/**
 * 工作线程的生命周期回调: 线程开始与结束时通知其管理者
 */
public interface DiagnoseCallback {
    void start(long threadId);

    void finish(long threadId);
}
