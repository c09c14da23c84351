/*
 * Looks up the carrier, the user agent and the active network through the tracked Application's
 * system services. Where a service is absent it falls back to fixed strings instead of throwing.
 */
package com.xiaomi.librasdk.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.xiaomi.librasdk.util.ActivityTracker;

/**
 * Network and carrier facts for each event; "WithOutNetwork" when no network is connected.
 */
public class DeviceInfoUtil {
    public static String getCarrier() {
        TelephonyManager tm = (TelephonyManager) ActivityTracker.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when telephony is unavailable; the operator name itself may also be empty.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(ActivityTracker.getApplication());
        } catch (Exception e) {
            // If WebSettings throws, the JVM agent property is used instead, or "" when that is
            // unset.
            return System.getProperty("http.agent", "");
        }
    }

    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // A type name such as "WIFI" or "MOBILE", or "NONE" when there is no active network.
        return info == null ? "NONE" : info.getTypeName();
    }

    public static String getNetworkState() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is still connecting counts as no network.
        return info != null && info.isConnected() ? "Connected" : "WithOutNetwork";
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ActivityTracker.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
