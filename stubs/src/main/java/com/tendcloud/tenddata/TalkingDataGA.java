// Stand-in for the TalkingData game analytics SDK: logs the app id, channel and each session start/end it is given.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
    private static String appId;

    public static void init(Context ctx, String id, String channel) {
        appId = id;
        Log.i("TalkingDataGA", "init " + ctx.getPackageName() + " app=" + id + " channel=" + channel);
    }

    public static void onResume(Activity a) {
        Log.i("TalkingDataGA", "session start " + a.getLocalClassName() + " app=" + appId);
    }

    public static void onPause(Activity a) {
        Log.i("TalkingDataGA", "session end " + a.getLocalClassName() + " app=" + appId);
    }
}
