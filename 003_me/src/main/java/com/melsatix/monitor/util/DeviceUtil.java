/*
 * Supplies device identity strings: the telephony device id when the phone-state permission is
 * held, otherwise a random UUID kept in preferences. When the permission is missing, getImei
 * starts an asynchronous permission request and returns empty at once. If the permission is then
 * granted, the callback reads the id again and hands it to DeviceInfoManager. So an early
 * getDeviceId call can return the UUID while a later callback supplies the telephony id.
 */
package com.melsatix.monitor.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melsatix.monitor.common.permission.Permission;
import com.melsatix.monitor.common.permission.PermissionCallback;
import com.melsatix.monitor.common.permission.PermissionManager;
import com.melsatix.monitor.core.DeviceInfoManager;
import com.melsatix.monitor.core.MonitorConfig;

import java.util.UUID;

import me.zyn.piling.Pile;

public class DeviceUtil {
    /**
     * Falls back to getUuid whenever getImei returns null or empty. That includes the two rejected
     * fixed ids and any call made before the permission is granted.
     */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        imei = getUuid(context);
        return imei;
    }

    public static String getImei(Context context) {
        String imei = "";
        if (context == null) {
            return imei;
        }

        try {
            // The permission is checked against the application context, while the request below
            // uses the context passed in.
            if (PermissionManager.getInstance().hasPermission(context.getApplicationContext(),
                    "android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    imei = telephonyManager.getDeviceId();
                    // These two fixed values count as no id and are turned into empty, so the
                    // method ends by returning "".
                    if ("012345678912345".equals(imei)) {
                        imei = "";
                    } else if ("000000000000000".equals(imei)) {
                        imei = "";
                    } else if (!TextUtils.isEmpty(imei)) {
                        return imei;
                    }
                } else {
                    NetLog.debug("DeviceUtil.getImei: get telephony manager failed.");
                }
            } else {
                PermissionManager.getInstance().requestPermission(context,
                        new PermissionCallback() {
                            {
                                try {
                                    Pile.class.getName();
                                } catch (Exception e1) {
                                }
                            }

                            @Override
                            public void onPermissionRequestResult(Permission permission) {
                                // Runs getImei again with the context held by MonitorConfig;
                                // because the permission is now granted, that call reads the id
                                // instead of requesting again.
                                if (permission.isGranted) {
                                    String deviceId = getImei(MonitorConfig.getInstance().getContext());
                                    DeviceInfoManager.getInstance().setDeviceId(deviceId);
                                }
                            }
                        },
                        "android.permission.READ_PHONE_STATE");
            }
        } catch (Exception e) {
            // Any exception, including one from getDeviceId, is printed and the method returns "".
            e.printStackTrace();
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * When the "UUID" preference is empty, a random UUID string is made and written back under
     * that key, so later calls can return the stored value instead of a new one.
     */
    public static String getUuid(Context context) {
        String uuid = (String) PreferenceUtil.get(context, "UUID", "");
        if (uuid==null || uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtil.put(context, "UUID", uuid);
        }
        return uuid;
    }
}
