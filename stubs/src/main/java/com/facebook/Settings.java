// Stand-in for the Facebook SDK 3 settings: the install report (an ad service) is only logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class Settings {
    public static void publishInstallAsync(Context context, String applicationId) {
        Log.i("Settings", "publishInstallAsync " + context.getPackageName() + " app " + applicationId);
    }
}
