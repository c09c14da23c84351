// Stand-in for the JPush push SDK: logs when the app comes to the foreground and leaves it, as the push service is told.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void onResume(Context ctx) {
        Log.i("JPushInterface", "foreground " + ctx.getPackageName());
    }

    public static void onPause(Context ctx) {
        Log.i("JPushInterface", "background " + ctx.getPackageName());
    }
}
