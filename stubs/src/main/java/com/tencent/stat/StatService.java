// Stand-in for Tencent MTA statistics: prints the events it is given.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {
    public static void trackCustomBeginEvent(Context context, String event, String... args) {
        Log.i("StatService", "begin " + event + " " + Arrays.toString(args));
    }
}
