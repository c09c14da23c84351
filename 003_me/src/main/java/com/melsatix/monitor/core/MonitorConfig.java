/*
 * Shared, mutable configuration for the monitor: app id, beta flag, local and gateway addresses,
 * the Android context and the event listener. getInstance returns one lazily created instance, and
 * the fields are volatile so a write on one thread is seen by others. The context is held only
 * weakly, so getContext returns null once it has been collected or after reset, and callers must
 * handle that.
 */
package com.melsatix.monitor.core;

import android.content.Context;

import java.lang.ref.WeakReference;

public class MonitorConfig {

    private static volatile MonitorConfig instance = null;
    private volatile String appId;
    private volatile boolean useBeta;
    private volatile String localIp;
    private volatile String gatewayIp;
    private volatile WeakReference<Context> contextRef;
    private volatile NetMonitorListener listener;

    public MonitorConfig() {}

    public static MonitorConfig getInstance() {
        if (instance == null) {
            synchronized (MonitorConfig.class) {
                if (instance == null) {
                    instance = new MonitorConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the context, appId and listener. localIp, gatewayIp and useBeta keep their
     * values.
     */
    public void init(Context context, String appId, NetMonitorListener listener) {
        if (contextRef == null) {
            contextRef = new WeakReference<>(context);
        } else {
            contextRef.clear();
            contextRef = null;
            contextRef = new WeakReference<>(context);
        }
        this.appId = appId;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public NetMonitorListener getListener() {
        // With no listener set, each call builds a fresh LogNetMonitorListener, so callers never
        // receive null and events are at least logged.
        return listener != null ? listener : new LogNetMonitorListener();
    }

    public boolean isUseBeta() {
        return useBeta;
    }

    public void setUseBeta(boolean useBeta) {
        this.useBeta = useBeta;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    public void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }

    public Context getContext() {
        if (contextRef == null || contextRef.get() == null) {
            return null;
        }
        return contextRef.get();
    }

    /**
     * Fills the context only when none is held or the old one was collected; a live context is
     * kept, whereas init always replaces it.
     */
    public void setContext(Context context) {
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * localIp and gatewayIp survive a reset.
     */
    public void reset() {
        appId = null;
        useBeta = false;
        listener = null;
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
