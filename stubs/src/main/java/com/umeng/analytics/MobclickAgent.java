// Stand-in for the Umeng analytics agent: no statistics server is reachable, so each session
// (resume to pause of a screen) is printed with its length instead of being reported.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

public class MobclickAgent {
    private static String page;
    private static long start;

    public static void onResume(Context context) {
        page = context.getClass().getName();
        start = SystemClock.elapsedRealtime();
        System.out.println("Umeng session start: " + page);
    }

    public static void onPause(Context context) {
        String name = context.getClass().getName();
        long ms = name.equals(page) ? SystemClock.elapsedRealtime() - start : 0;
        page = null;
        System.out.println("Umeng session end: " + name + " after " + ms + " ms");
    }
}
