// Stand-in for MiStat's URL statistics recorder.
package com.xiaomi.mistatistic.sdk;

public class URLStatsRecorder {
    private static boolean autoRecord;

    public static void enableAutoRecord() {
        autoRecord = true;
    }
}
