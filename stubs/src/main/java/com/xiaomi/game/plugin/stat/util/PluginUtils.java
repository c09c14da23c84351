// Stand-in for the Xiaomi plugin-stat utilities: logging, exclusion and ActivityManager support checks.
package com.xiaomi.game.plugin.stat.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class PluginUtils {
    public static void log(String message) {
        Log.d("MiGamePluginStat", message);
    }

    // the game center itself is not tracked
    public static boolean isExcluded(Context context) {
        return context == null || "com.xiaomi.gamecenter".equals(context.getPackageName());
    }

    // getRunningTasks answers for other apps only before API 21
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT < 21;
    }
}
