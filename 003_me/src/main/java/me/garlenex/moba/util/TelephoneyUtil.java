/*
 * Reports the connection type as a NetState and gives device figures to the game. RAM comes from
 * ActivityManager, this process's PSS from Debug, storage from StatFs and the first CPU's clock
 * from sysfs. Byte counts are divided by MB with integer division, so fractions are dropped.
 */
package me.garlenex.moba.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Network state and device memory/storage/CPU figures. Sizes are in MB, CPU frequency in kHz.
 */
public class TelephoneyUtil {

    /**
     * The game receives the ordinal, so the order is fixed.
     */
    public enum NetState {
        NET_NO,
        NET_2G,
        NET_3G,
        NET_4G,
        NET_WIFI,
        NET_UNKNOWN
    }

    /**
     * One mebibyte, 1,048,576 bytes.
     */
    private static final long MB = 1024 * 1024;

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static NetState getNetState(Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        // No active network, or one that is not yet connected, counts as no network.
        if (ni == null || !ni.isConnected()) {
            return NetState.NET_NO;
        }
        return getNetStateCode(ni.getType(), ni.getSubtype());
    }

    public static NetState getNetStateCode(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NetState.NET_WIFI;
        }
        // Any type other than Wi-Fi and mobile, such as Ethernet, is reported as unknown.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return NetState.NET_UNKNOWN;
        }
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetState.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetState.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetState.NET_4G;
            // Subtypes not listed above, including newer ones such as NR, fall back to unknown.
            default:
                return NetState.NET_UNKNOWN;
        }
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getRAMTotalSize(Context context) {
        // For example, 3,900,000,000 bytes of RAM give 3719 MB, and the remaining 345,856 bytes
        // are dropped.
        return getMemoryInfo(context).totalMem / MB;
    }

    public static long getAvailableSize(Context context) {
        // availMem is the memory the system reports as free right now, not the total.
        return getMemoryInfo(context).availMem / MB;
    }

    /**
     * Memory used by this process (proportional set size).
     */
    public static int getUsedMemory(Context context) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        // getTotalPss is in kB, so dividing by 1024 gives MB.
        return info.getTotalPss() / 1024;
    }

    /**
     * Current frequency of the first CPU, 0 when it cannot be read.
     */
    public static long getCpuCurFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
            String line = reader.readLine();
            // The file holds one number in kHz, such as "1804800" for 1.8 GHz. An empty file gives
            // 0, and text that is not a number ends in the catch, which also returns 0.
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes() / MB;
    }

    public static long getAvailableInternalMemorySize() {
        return getDirectoryFreeSize(Environment.getDataDirectory().getPath());
    }

    public static long getTotalExternalMemorySize() {
        // Without mounted external storage, both external sizes are 0.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes() / MB;
    }

    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return getDirectoryFreeSize(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Free space of the file system holding dir, 0 when dir cannot be read.
     */
    public static long getDirectoryFreeSize(String dir) {
        try {
            // getAvailableBytes counts only the blocks usable by the app. StatFs rejects an
            // unreadable path with IllegalArgumentException, which becomes 0.
            return new StatFs(dir).getAvailableBytes() / MB;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
