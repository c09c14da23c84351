/*
 * Owns a dedicated looper thread and its DiagnoseHandler, and turns each public call into a
 * message for that handler. init must run first: it starts the thread and queues the setup message
 * ahead of any other work. Before init and after destroy, the other methods return false and do
 * nothing. destroy marks the handler inactive, clears its queue, queues the teardown message and
 * then quits the thread.
 */
package com.melsatix.monitor.core.diagnose;

import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.melsatix.monitor.DiagnoseConfig;
import com.melsatix.monitor.core.DiagnoseCallback;

public class DiagnoseManager implements DiagnoseCallback {

    // Handler
    private volatile DiagnoseHandler handler;
    private volatile HandlerThread thread;

    /**
     * Double-checked locking on a volatile field gives one shared instance, although the public
     * constructor also allows other instances.
     */
    private static volatile DiagnoseManager instance = null;

    public static DiagnoseManager getInstance() {
        if (instance == null) {
            synchronized (DiagnoseManager.class) {
                if (instance == null) {
                    instance = new DiagnoseManager();
                }
            }
        }

        return instance;
    }

    public DiagnoseManager() {
    }


    public boolean init() {
        // Each call creates a new thread and a new handler and overwrites both fields.
        thread = new HandlerThread("DiagnoseThread");
        thread.start();
        handler = new DiagnoseHandler(thread.getLooper());
        // Setup is queued first, so any message sent later finds the handler initialized.
        handler.sendMessage(handler.obtainMessage(10, this));
        return true;
    }


    public boolean updateConfig(DiagnoseConfig config) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 11;

            Bundle bundle = msg.getData();
            bundle.putParcelable("diagnoseConfig", config);
            msg.setData(bundle);

            handler.sendMessage(msg);
            return true;
        }
        return false;
    }

    public boolean resetRound() {
        if (handler != null) {
            handler.sendEmptyMessage(40);
            return true;
        }
        return false;
    }

    public boolean startDiagnose(String ip) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(20, ip));
            return true;
        }
        return false;
    }

    public boolean continueDiagnose(String ip) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(21, ip));
            return true;
        }
        return false;
    }

    public boolean finishDiagnose() {
        if (handler != null) {
            handler.sendEmptyMessage(22);
            return true;
        }
        return false;
    }

    public void destroy() {
        if (handler != null) {
            // The order matters. active is cleared first so callbacks stop posting; pending work
            // is then dropped. Only after that is teardown queued, so release runs last on the
            // handler thread.
            handler.callDestroy();
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(50);
            handler = null;
        }
        if (thread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely still delivers messages that are already due, including the teardown
                // message just queued.
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
    }

    @Override
    public void start(long threadId) {

    }

    @Override
    public void finish(long threadId) {

    }


}
