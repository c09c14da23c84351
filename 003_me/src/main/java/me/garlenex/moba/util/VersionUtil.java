/*
 * Reports whether the installed package changed since it was last recorded, by comparing
 * PackageInfo.lastUpdateTime with a value stored through SPUtils. The answer is worked out on the
 * first call and cached in static fields for the rest of the process.
 */
package me.garlenex.moba.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {

    private static boolean isNewVersion = false;
    private static boolean hasRequestNewVersion = false;

    public static boolean isNewVersion (Context context) {
        if (!hasRequestNewVersion) {
            hasRequestNewVersion = true;
            try {
                long lastUpdateTime = (long)SPUtils.get(context, "lastUpdateTime", (long)0);
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (lastUpdateTime != packageInfo.lastUpdateTime) {
                    // The new time is stored, so later process starts report false until the next
                    // update.
                    SPUtils.put(context, "lastUpdateTime", packageInfo.lastUpdateTime);
                    isNewVersion = true;
                } else {
                    isNewVersion = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure counts as a new version.
                isNewVersion = true;
            }
        }

        return isNewVersion;
    }


}
