// Stand-in for the Xiaomi app store's update agent: there is no store here, so it reports the installed version as current.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class XiaomiUpdateAgent {
    public static void update(Context ctx) {
        String version;
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        Log.i("XiaomiUpdateAgent", "update check " + ctx.getPackageName() + " " + version + ": no newer version");
    }
}
