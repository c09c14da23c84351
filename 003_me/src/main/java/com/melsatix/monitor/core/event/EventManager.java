/*
 * Lazily creates one shared manager that owns the background HandlerThread and its EventHandler
 * and forwards integer-coded messages to it. Call start before sending anything; before start and
 * after stop every send method silently drops its message. stop posts message 70 before ending the
 * thread, so the handler can save its pending reports first.
 */
package com.melsatix.monitor.core.event;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;

import me.zyn.piling.Pile;

public class EventManager {
    /**
     * Created on the first getInstance call, inside a class-level lock checked twice.
     */
    private static EventManager instance;
    private EventHandler handler;
    /**
     * Every send is gated on this flag as well as on handler being non-null.
     */
    private boolean started;
    private HandlerThread thread;

    static {
        instance = null;
    }

    public EventManager() {
        // Forces the Pile class to be loaded.
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        this.started = false;
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        this.thread = new HandlerThread("EventHandlerThread");
        this.thread.start();
        // HandlerThread.getLooper blocks until the new thread's looper is ready, so the handler
        // can be built right after start().
        this.handler = new EventHandler(this.thread.getLooper());
        this.started = true;
    }

    public void stop() {
        if (!(this.handler == null || this.thread == null)) {
            // quitSafely lets messages that are already due, including this 70, run before the
            // looper stops. Plain quit, used on older platforms, discards queued messages.
            this.handler.sendEmptyMessage(70);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.thread.quitSafely();
            } else {
                this.thread.quit();
            }
            this.thread = null;
            this.handler = null;
        }
        this.started = false;
    }

    public void sendEmpty(int what) {
        if (this.handler != null && this.started) {
            this.handler.sendEmptyMessage(what);
        }
    }

    public void sendWithObject(int what, Object object) {
        if (this.handler != null && this.started) {
            this.handler.sendMessage(this.handler.obtainMessage(what, object));
        }
    }

    public void sendMessage(Message message) {
        if (this.handler != null && this.started) {
            this.handler.sendMessage(message);
        }
    }

    /**
     * While stopped, returns a new Message that is not bound to any handler. Passing it to
     * sendMessage drops it anyway.
     */
    public Message obtainMessage() {
        if (this.handler == null || !this.started) {
            return new Message();
        }
        return this.handler.obtainMessage();
    }
}
