// Stand-in for the NetEase crash reporter's ANR listener.
package com.netease.nis.bugrpt.crash.anr;

public interface AnrCallback {
    void onAnr(String traceFilePath);
}
