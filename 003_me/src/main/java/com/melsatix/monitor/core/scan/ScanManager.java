/*
 * Owns the scan thread and its ScanHandler, and turns public calls into message codes for it. init
 * starts the thread, sends the listener as message 10 first, and stores the gateway and local
 * addresses in MonitorConfig; the request methods post 20, 21 or 30 only while running.
 * requestStop clears the queue and posts 40 with this object as the callback, so the handler shuts
 * down its pool and then calls finish on the scan thread to quit it.
 */
package com.melsatix.monitor.core.scan;

import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;

import com.melsatix.monitor.core.DiagnoseCallback;
import com.melsatix.monitor.core.MonitorConfig;
import com.melsatix.monitor.util.NetworkUtil;

import me.zyn.piling.Pile;

public class ScanManager implements DiagnoseCallback {

    static {
        try {
            Pile.class.getName();
        } catch (Exception e1) {
        }
    }
    private static volatile ScanManager instance = null;

    private HandlerThread scanThread;
    private ScanHandler scanHandler;

    private boolean running;

    public ScanManager() {
    }

    /**
     * 单例模式
     */
    public static ScanManager getInstance() {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null) {
                    instance = new ScanManager();
                }
            }
        }
        return instance;
    }


    public void init(Context context, ScanListener callback) {
        scanThread = new HandlerThread("DeviceScanThread");
        scanThread.start();
        scanHandler = new ScanHandler(scanThread.getLooper());

        //-- 首先给callback
        Message msg = scanHandler.obtainMessage();
        msg.what = 10;
        msg.obj = callback;
        scanHandler.sendMessage(msg);

        // The addresses are stored before running becomes true, so any scan request posted
        // afterwards finds them set.
        MonitorConfig.getInstance().setGatewayIp(NetworkUtil.getGatewayAddress(context));
        MonitorConfig.getInstance().setLocalIp(NetworkUtil.getLocalIpAddress());
        running = true;
    }

    public void requestScan() {
        if (running && scanHandler != null) {
            scanHandler.sendEmptyMessage(20);
        }
    }

    public void requestResult() {
        if (running && scanHandler != null) {
            scanHandler.sendEmptyMessage(21);
        }
    }

    public void requestPause() {
        if (running && scanHandler != null) {
            scanHandler.sendEmptyMessage(30);
        }
    }

    public void requestStop() {
        if (running && scanHandler != null) {
            // Discards queued requests and ping results so the stop message is handled next.
            // running turns false either way, and later requests are ignored until init runs
            // again.
            scanHandler.removeCallbacksAndMessages(null);
            scanHandler.sendMessage(scanHandler.obtainMessage(40, this));
        }
        running = false;
    }

    @Override
    public void start(long threadId) {

    }

    @Override
    public void finish(long threadId) {
        scanHandler = null;
        if (scanThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely, available from API 18, still handles messages already due; older
                // versions fall back to quit, which drops them.
                scanThread.quitSafely();
            } else {
                scanThread.quit();
            }
            scanThread = null;
        }

    }
}
