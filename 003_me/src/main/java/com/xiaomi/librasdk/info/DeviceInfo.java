/*
 * Static getters for device and app facts. Most of them read through the Application held by
 * ActivityTracker, while getDeviceId and getHardwareSerial take a Context instead. Every call
 * reads the value afresh; nothing is cached here.
 */
package com.xiaomi.librasdk.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.xiaomi.librasdk.util.ActivityTracker;

import java.io.File;
import java.util.TimeZone;

/**
 * Device and app facts for the meta block, read from the tracked Application.
 */
public class DeviceInfo {
    public static PackageInfo getPackageInfo() {
        // Any exception, for example from a null application or an unknown package, yields null.
        try {
            Context app = ActivityTracker.getApplication();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSdkVersion() {
        return SdkInfo.SDK_VERSION;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpu() {
        // The first supported ABI is the device's preferred one, for example arm64-v8a; an empty
        // list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(ActivityTracker.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** No app may read the IMEI any more: the Android id stands for the device. */
    public static String getDeviceId(Context context) {
        // Same value as getAndroidId, read through the given context instead of the tracked
        // application.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The hardware serial needs a privileged permission; "unknown" like the platform without it. */
    public static String getHardwareSerial(Context context) {
        // Before API 26 the serial is a plain field; from then on getSerial throws
        // SecurityException when the permission is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Build.SERIAL;
        }
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static boolean getAndroidRoot() {
        // True as soon as a file named su exists in any of these three directories; a file
        // anywhere else is not found.
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static long getTimestamp() {
        // Wall-clock milliseconds, so the value moves if the user changes the clock.
        return System.currentTimeMillis();
    }

    public static String getPackageName() {
        return ActivityTracker.getApplication().getPackageName();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Total memory in bytes. */
    public static long getMemory() {
        ActivityManager am = (ActivityManager) ActivityTracker.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
