/*
 * Process-wide readiness flags for the monitor: whether the SDK was initialised, whether a token
 * was obtained, whether the app id is invalid, and whether heartbeat and diagnosis are on. Other
 * code flips them through the setters. checkSdkReady turns the first three into a single go/no-go
 * answer and reports the reason for a no-go to the configured listener.
 */
package com.melsatix.monitor.core;

import com.melsatix.monitor.util.NetLog;

/**
 * 监控状态类
 */
public class MonitorState {

    private static MonitorState instance = null;
    //初始化标志
    private volatile boolean sdkInitialized;
    //appId有效性
    private volatile boolean appIdInvalid;
    //token是否获取成功
    private volatile boolean tokenObtained;
    //心跳是否开启
    private volatile boolean heartbeatEnabled;
    //诊断探测是否开启
    private volatile boolean diagnoseEnabled;

    /**
     * appIdInvalid starts true, so checkSdkReady fails until some caller explicitly marks the app
     * id valid.
     */
    public MonitorState() {
        sdkInitialized = false;
        appIdInvalid = true;
        tokenObtained = false;
        heartbeatEnabled = false;
        diagnoseEnabled = false;
    }

    public static MonitorState getInstance() {
        if (instance == null) {
            synchronized (MonitorState.class) {
                if (instance == null) {
                    instance = new MonitorState();
                }
            }
        }
        return instance;
    }

    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public void setSdkInitialized(boolean sdkInitialized) {
        this.sdkInitialized = sdkInitialized;
    }

    public boolean isAppIdInvalid() {
        return appIdInvalid;
    }

    public void setAppIdInvalid(boolean appIdInvalid) {
        this.appIdInvalid = appIdInvalid;
    }

    public boolean isTokenObtained() {
        return tokenObtained;
    }

    public void setTokenObtained(boolean tokenObtained) {
        this.tokenObtained = tokenObtained;
    }

    public boolean isHeartbeatEnabled() {
        return heartbeatEnabled;
    }

    public void setHeartbeatEnabled(boolean heartbeatEnabled) {
        this.heartbeatEnabled = heartbeatEnabled;
    }

    public boolean isDiagnoseEnabled() {
        return diagnoseEnabled;
    }

    public void setDiagnoseEnabled(boolean diagnoseEnabled) {
        this.diagnoseEnabled = diagnoseEnabled;
    }

    /**
     * The checks run in a fixed order, and only the first failing one is logged and reported: not
     * initialised gives 10000, no token gives 10003, an invalid app id gives 10001. For example,
     * initialised with no token and an invalid id yields only 10003. The method reads the shared
     * instance rather than this object, so a separately constructed MonitorState does not affect
     * the answer.
     */
    public boolean checkSdkReady() {
        boolean isReady = false;
        if (!MonitorState.getInstance().isSdkInitialized()) {
            NetLog.error("Controller: sdk not init.");
            MonitorConfig.getInstance().getListener().onError(10000,
                    "sdk not init.");
        } else if (!MonitorState.getInstance().isTokenObtained()) {
            NetLog.error("Controller: get token failed, check network.");
            MonitorConfig.getInstance().getListener().onError(10003,
                    "get token failed, check network.");
        } else if (MonitorState.getInstance().isAppIdInvalid()) {
            NetLog.error("Controller: appId invalid.");
            MonitorConfig.getInstance().getListener().onError(10001,
                    "appId invalid.");
        } else {
            isReady = true;
        }
        return isReady;
    }
}
