/*
 * Watches connectivity broadcasts and, while Wi-Fi is connected, runs a repeating poll every
 * Config.POLL_INTERVAL on one shared Handler. Each poll refreshes LocationDispatcher and triggers
 * a Wi-Fi scan when the controller reports Wi-Fi available. The flags connected, active and
 * pollScheduled decide together whether a poll reposts itself. start registers the receiver and
 * reads the state at once. stop unregisters it and resets every flag, while pause and resume only
 * change whether polling continues.
 */
package com.baidu.location.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.baidu.location.ServiceHost;
import com.baidu.location.core.LocationDispatcher;
import com.baidu.location.support.Config;

import me.zyn.piling.Pile;

public class NetworkMonitor {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * monitor.
     */
    private static NetworkMonitor instance;
    private ConnectivityReceiver receiver;
    private boolean connected;
    private boolean registered;
    /**
     * True while a PollTask is posted; checked before every post so that only one poll chain runs
     * at a time.
     */
    private boolean pollScheduled;
    /**
     * Cleared by pause and stop; a running poll whose active flag is false does not repost, so
     * polling ends after that run.
     */
    private boolean active;
    /**
     * Makes a second start a no-op, so the receiver is not registered twice, and makes stop do
     * nothing before start.
     */
    private boolean started;
    /**
     * Built with the no-argument Handler constructor, so polls run on the Looper of the thread
     * that first called getInstance.
     */
    final Handler handler;
    private PollTask pollTask;

    private NetworkMonitor() {
        // Keeps a reference to Pile from this class
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        this.receiver = null;
        this.connected = false;
        this.registered = false;
        this.pollScheduled = false;
        this.active = true;
        this.started = false;
        this.handler = new Handler();
        this.pollTask = new PollTask();
    }

    public synchronized static NetworkMonitor getInstance() {
        if (instance == null) instance = new NetworkMonitor();
        return instance;
    }

    // Reads the Wi-Fi state and starts polling when it becomes connected.
    private void checkWifiState() {
        NetworkInfo.State state = NetworkInfo.State.UNKNOWN;

        try {
            // Any failure leaves the state UNKNOWN, which counts as disconnected.
            state = ((ConnectivityManager) ServiceHost.getServiceContext().getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Exception e) {
            ;
        }

        // Only the change from disconnected to connected posts a poll; a repeated CONNECTED
        // broadcast while already connected posts nothing.
        if (NetworkInfo.State.CONNECTED == state) {
            if (!this.connected) {
                this.connected = true;
                if (!this.pollScheduled) {
                    this.handler.postDelayed(this.pollTask, Config.POLL_INTERVAL);
                    this.pollScheduled = true;
                }
            }
        } else {
            // With connected false, the next poll skips the scan and does not repost.
            this.connected = false;
        }

    }

    public synchronized void start() {
        // Does nothing unless ServiceHost.isServing is set.
        if (ServiceHost.isServing && this.started == false) {
            try {
                this.receiver = new NetworkMonitor.ConnectivityReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ServiceHost.getServiceContext().registerReceiver(this.receiver, filter);
                this.registered = true;
                // Reads the state right away, so Wi-Fi that is already connected starts polling
                // without waiting for a broadcast.
                this.checkWifiState();
            } catch (Exception e) {
                ;
            }

            // Set even when registration threw.
            this.active = true;
            this.started = true;
        }
    }

    public synchronized void stop() {
        // A poll already posted is removed, and the Wi-Fi state is read afresh on the next start.
        if (this.started) {
            try {
                ServiceHost.getServiceContext().unregisterReceiver(this.receiver);
            } catch (Exception e) {
                ;
            }

            this.handler.removeCallbacks(this.pollTask);
            this.active = false;
            this.started = false;
            // Clearing connected lets the next checkWifiState see a fresh transition and schedule
            // a poll.
            this.connected = false;
            this.pollScheduled = false;
            this.receiver = null;
        }
    }

    /**
     * Posts a poll whenever none is pending, even with Wi-Fi disconnected; that poll then runs
     * once and stops.
     */
    public void resume() {
        if (this.started) {
            this.active = true;
            if (!this.pollScheduled && this.active) {
                this.handler.postDelayed(this.pollTask, Config.POLL_INTERVAL);
                this.pollScheduled = true;
            }
        }
    }

    /**
     * A poll already posted still runs once and then stops instead of reposting.
     */
    public void pause() {
        this.active = false;
    }

    private class PollTask implements Runnable {
        private PollTask() {
            try {
                Pile.class.getName();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {

            // Runs on every poll, whatever the connection state.
            LocationDispatcher.getInstance().refresh();
            if (NetworkMonitor.this.connected && WifiState.getInstance().isAvailable()) {
                WifiScanController.getInstance().triggerScan();
            }

            if (NetworkMonitor.this.connected && NetworkMonitor.this.active) {
                NetworkMonitor.this.handler.postDelayed(this, Config.POLL_INTERVAL);
                NetworkMonitor.this.pollScheduled = true;
            } else {
                NetworkMonitor.this.pollScheduled = false;
            }

        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityReceiver() {
            try {
                Pile.class.getName();
            } catch (Exception e) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast re-reads the Wi-Fi state instead of trusting the intent's extras.
            if (context != null && NetworkMonitor.this.handler != null) {
                NetworkMonitor.this.checkWifiState();
            }

        }
    }
}
