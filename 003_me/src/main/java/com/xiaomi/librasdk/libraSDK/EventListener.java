package com.xiaomi.librasdk.libraSDK;

/**
 * What the sender reports back to the collector: a heartbeat was accepted, or an upload failed with
 * this HTTP code.
 */
interface EventListener {
    void heartbeatSuccess();

    void eventSendFailure(int code);
}
