/*
 * Holds process-wide static state: the newest known location, how long the last heartbeat
 * collection took, and an event counter. Nothing here is synchronized, so concurrent callers see
 * whichever write lands last.
 */
package com.xiaomi.librasdk.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.util.UUID;

/**
 * The SDK's own facts: name, version, session and track ids, and what the timed reports collect
 * (the last known location, how long the collection took).
 */
public class SdkInfo {
    public static final String SDK_VERSION = "1.0.0";
    /** Events since the last heartbeat. */
    public static int eventCount;
    private static Location location;
    private static long costTime;

    public static String getSdkName() {
        return "LibraSDK";
    }

    public static String generateSessionId() {
        // Each call returns a new random UUID, so the caller must keep it to reuse a session;
        // getDefaultTrack behaves the same way.
        return UUID.randomUUID().toString();
    }

    public static String getDefaultTrack() {
        return UUID.randomUUID().toString();
    }

    public static long getCostTime() {
        return costTime;
    }

    public static Location getLocation() {
        return location;
    }

    /** Reads the last known location, where the app may. */
    public static void collectPersonasParams(Context context) {
        // Without coarse location permission the stored location stays as it was, possibly null.
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked. The fix with the latest time wins, including against a
        // fix kept from an earlier call.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (location == null || l.getTime() > location.getTime())) {
                location = l;
            }
        }
    }

    /** Times a round of the heartbeat's network facts. */
    public static void collectHeartbeatParams() {
        long start = SystemClock.elapsedRealtime();
        DeviceInfoUtil.getNetworkType();
        DeviceInfoUtil.getNetworkState();
        // Elapsed realtime is monotonic, so a clock change during the lookup cannot make the cost
        // negative.
        costTime = SystemClock.elapsedRealtime() - start;
    }
}
