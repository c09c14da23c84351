// Stand-in for the Xiaomi statistics (MiStat) service: keeps the page views it is told of and logs each one.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MiStatInterface {
    private static final String TAG = "MiStat";
    /** Page views recorded since initialize, as "page:milliseconds". */
    public static final List<String> pageViews = new ArrayList<>();
    private static String appId;
    private static String page;
    private static long pageStart;

    public static void initialize(Context context, String id, String key, String channel) {
        appId = id;
        pageViews.clear();
        Log.i(TAG, "initialize app " + id + " channel " + channel);
    }

    public static void setUploadPolicy(int policy, long interval) {
        Log.i(TAG, "upload policy " + policy + " interval " + interval);
    }

    public static void enableLog() {
    }

    /**
     * An empty body in this stub, so no uncaught-exception handler is installed, unlike MiStat,
     * which catches and reports crashes when this is enabled.
     */
    public static void enableExceptionCatcher(boolean enable) {
    }

    public static void recordPageStart(Context context, String pageName) {
        if (appId == null) {
            return;
        }
        page = pageName;
        pageStart = SystemClock.elapsedRealtime();
    }

    public static void recordPageEnd() {
        if (page == null) {
            return;
        }
        String view = page + ":" + (SystemClock.elapsedRealtime() - pageStart);
        pageViews.add(view);
        Log.i(TAG, "page view " + view);
        page = null;
    }
}
