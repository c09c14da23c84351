// Stand-in for the Xiaomi channel common utilities' logger.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class Logger {
    public static void log(Throwable throwable) {
        Log.w("commonutils", throwable);
    }
}
