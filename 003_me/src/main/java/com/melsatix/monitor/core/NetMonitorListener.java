/*
 * Receives errors as a code and message, plus start and end events for diagnosis and for
 * heartbeat; the diagnosis end carries a DiagnoseInfo.
 */
package com.melsatix.monitor.core;

import com.melsatix.monitor.entity.DiagnoseInfo;

/**
 * NetMonitor 回调接口
 */
public interface NetMonitorListener {
    void onError(int code, String msg);

    void diagnoseStart();

    void diagnoseEnd(DiagnoseInfo diagnoseInfo);

    void heartbeatStart();

    void heartbeatEnd();
}
