/*
 * Base for the ping jobs that run on the heartbeat pool. Subclasses supply prepare, called once
 * after the setters, and doPing, the body of run. Each reply is sent back through notifyFinish.
 * The setters are called on the handler thread while run executes on a pool thread, so the
 * configuration fields are volatile.
 */
package com.melsatix.monitor.core.heartbeat;

import me.zyn.piling.Pile;

abstract class HeartbeatTask implements Runnable {
    StringBuilder outputBuffer = new StringBuilder(40);
    volatile HeartbeatListener listener = null;
    Process process = null;
    String reply = "";
    volatile boolean running = false;
    volatile int taskId = 1;
    volatile String target = "";
    /**
     * The values set here are defaults. HeartbeatHandler overrides interval, timeout, target and
     * id before calling prepare.
     */
    volatile int timeoutMs = 1000;
    volatile int intervalMs = 1000;

    interface HeartbeatListener {
        void onHeartBeatFinish(int taskId, String response);
    }

    abstract void doPing();

    abstract void prepare();

    HeartbeatTask() {
        // Forces the Pile class to be loaded.
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    void setListener(HeartbeatListener listener) {
        this.listener = listener;
    }

    void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    void setInterval(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    void setTarget(String target) {
        this.target = target;
    }

    void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Clears the listener, so replies that arrive after a stop are no longer delivered to the
     * handler.
     */
    void reset() {
        this.running = false;
        this.listener = null;
        this.outputBuffer.setLength(0);
    }

    /**
     * Tags the reply with this task's id, so the handler can map its sequence numbers onto the
     * combined sequence.
     */
    void notifyFinish(String message) {
        if (this.listener != null) {
            this.listener.onHeartBeatFinish(this.taskId, message);
        }
    }

    @Override
    public void run() {
        doPing();
    }
}
