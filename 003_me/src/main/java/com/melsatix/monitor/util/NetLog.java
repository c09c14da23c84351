/*
 * Thin wrapper over android.util.Log with the fixed tag "NetMonitor". Debug output is written only
 * while the public enabled flag is true; warn and error always write.
 */
package com.melsatix.monitor.util;

import android.util.Log;

import java.util.Locale;

public class NetLog {
    /**
     * Public and mutable, so any caller can switch debug output on or off at run time; it starts
     * off.
     */
    public static boolean enabled = false;

    public static void debug(final String s) {
        if (enabled) {
            Log.d("NetMonitor", s);
        }
    }

    /**
     * Formatting uses the device's default locale, so "%.2f" with 1.5 prints "1.50" in one locale
     * and "1,50" in another.
     */
    public static void debug(final String format, final int arg1, final int arg2, final float arg3) {
        if (enabled) {
            Log.d("NetMonitor", String.format(Locale.getDefault(), format, arg1, arg2, arg3));
        }
    }

    public static void debug(final String format, final int arg1, final float arg2) {
        if (enabled) {
            Log.d("NetMonitor", String.format(Locale.getDefault(), format, arg1, arg2));
        }
    }

    public static void debug(final String format, final int arg1, final Object arg2) {
        if (enabled) {
            // arg2 must not be null while enabled, because its toString is called before
            // formatting.
            Log.d("NetMonitor", String.format(Locale.getDefault(), format, arg1, arg2.toString()));
        }
    }

    public static void debug(final String format, final int arg1) {
        if (enabled) {
            Log.d("NetMonitor", String.format(Locale.getDefault(), format, arg1));
        }
    }

    public static void debug(final String format, final float arg1) {
        if (enabled) {
            Log.d("NetMonitor", String.format(Locale.getDefault(), format, arg1));
        }
    }

    /**
     * Formatting happens only when enabled, so a call made while disabled does no string work.
     */
    public static void debug(final String format, final Object... arg) {
        if (enabled) {
            Log.d("NetMonitor", String.format(Locale.getDefault(), format, arg));
        }
    }

    public static void warn(final String s) {
        Log.w("NetMonitor", s);
    }

    public static void error(final String s) {
        Log.e("NetMonitor", s);
    }

    public static void error(final String s, final Exception e) {
        Log.e("NetMonitor", s, e);
    }
}
