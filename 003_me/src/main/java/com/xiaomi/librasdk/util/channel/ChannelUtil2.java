/*
 * Reads one meta-data entry from the app's own manifest and falls back to "default" when it is
 * absent or the lookup fails.
 */
package com.xiaomi.librasdk.util.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel the package was built for: the manifest meta-data MI_CHANNEL_NAME, or "default".
 */
public class ChannelUtil2 {
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("MI_CHANNEL_NAME") != null) {
                // String.valueOf keeps non-string values, so integer meta-data 123 gives "123".
                return String.valueOf(info.metaData.get("MI_CHANNEL_NAME"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "default";
    }
}
