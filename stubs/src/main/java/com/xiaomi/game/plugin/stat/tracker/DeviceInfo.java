// Stand-in for the Xiaomi plugin-stat device info: version name, device id, user agent, request signature.
package com.xiaomi.game.plugin.stat.tracker;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Map;

public class DeviceInfo {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent() {
        return Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    public static void addAuthParams(Map<String, String> params, String imei, String appId) {
        params.put("sign", Integer.toHexString((imei + "|" + appId).hashCode()));
    }
}
