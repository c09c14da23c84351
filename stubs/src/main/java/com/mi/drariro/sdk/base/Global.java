// Stand-in for the DrariRo channel's global setup: keeps the app's context and description for the client.
package com.mi.drariro.sdk.base;

import android.content.Context;
import android.util.Log;

import com.mi.drariro.sdk.data.ClientAppInfo;

public class Global {
    private static Context context;
    private static ClientAppInfo appInfo;

    public static void init(Context c, ClientAppInfo info) {
        context = c.getApplicationContext();
        appInfo = info;
        Log.i("DrariRo", "init app " + info.appId + " " + info.packageName + " " + info.versionName);
    }

    public static ClientAppInfo getClientAppInfo() {
        return appInfo;
    }
}
