/*
 * Returns Settings.Secure.ANDROID_ID for the given context, mapping a null result to an empty
 * string so callers never get null.
 */
package com.xiaomi.migamechannel.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent as "ifa": the Android id, which replaced the IMEI for apps; "" when unknown.
 */
public class ImeiUtils {
    public static String getNewDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
