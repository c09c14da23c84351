// Stand-in for the MiXun message service's global setup: the app id it serves.
package com.mi.mimsgsdk.utils;

import android.content.Context;

public class GlobalData {
    public static Context app;
    public static int appId;

    public static void initialize(Context context, int id) {
        app = context.getApplicationContext();
        appId = id;
    }
}
