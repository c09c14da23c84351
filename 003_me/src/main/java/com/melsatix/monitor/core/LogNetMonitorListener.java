/*
 * Listener that only writes each monitor event to NetLog at debug level. MonitorConfig.getListener
 * hands out a new one whenever no listener was supplied.
 */
package com.melsatix.monitor.core;

import com.melsatix.monitor.entity.DiagnoseInfo;
import com.melsatix.monitor.util.NetLog;

public class LogNetMonitorListener implements NetMonitorListener {
    @Override
    public void onError(int code, String msg) {
        NetLog.debug("Error: code=" + code + ", msg=" + msg);
    }

    @Override
    public void diagnoseStart() {
        NetLog.debug("Diagnose start.");
    }

    @Override
    public void diagnoseEnd(DiagnoseInfo diagnoseInfo) {
        // diagnoseInfo must be non-null, since its toString is called directly.
        NetLog.debug("Diagnose end: " + diagnoseInfo.toString());
    }

    @Override
    public void heartbeatStart() {
        NetLog.debug("Heartbeat start.");
    }

    @Override
    public void heartbeatEnd() {
        NetLog.debug("Heartbeat end.");
    }
}
