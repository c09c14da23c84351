/*
 * Hooks into the host activity's startup to ask for location and phone-state permissions, then
 * fills device identifiers into the shared metadata and records the open event. onCreate either
 * requests permissions, whose answer comes back through onRequestPermissionsResult, or goes
 * straight to requestInfo. requestInfo uses a static flag so the open event is posted to the main
 * thread only on the first call.
 */
package com.xiaomi.librasdk.libraSDK;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.xiaomi.librasdk.info.DeviceInfo;
import com.xiaomi.librasdk.util.ActivityTracker;

import me.zyn.piling.Pile;

/**
 * 生命周期代理
 * 申请权限后进行激活打点
 */

public class LibraCycle {

    /**
     * Request code checked in onRequestPermissionsResult to tell this request apart from the host
     * app's own requests.
     */
    private static final int REQUEST_DANGEROUS_PERMISSION = 1210;

    /**
     * Set on the first requestInfo call and never reset, so every later call only logs an error.
     */
    private static boolean isCalledOpen = false;

    public LibraCycle() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static void onCreate(Activity activity) {
        // Before API 23 permissions are granted at install time, so no runtime request is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needApply = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
            if (needApply) {
                activity.requestPermissions(
                    new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                        }, REQUEST_DANGEROUS_PERMISSION);
            } else {
                requestInfo();
            }
        } else {
            requestInfo();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        try {
            // Any non-empty result continues, whether the user granted or denied the permissions;
            // the identifiers are read either way.
            if (requestCode == REQUEST_DANGEROUS_PERMISSION && grantResults.length > 0) {
                requestInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void requestInfo() {
        if (isCalledOpen == false) {
            isCalledOpen = true;
            // Posted to the main looper, so the identifier reads and onOpen run on the main thread
            // after the current call returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                {
                    try {
                        Pile.class.getName();
                    } catch (Exception e1) {}
                }

                @Override
                public void run() {
                    // Device id and hardware serial are read again after the permission step,
                    // overwriting the values the sender set in its constructor.
                    LibraDataSender
                        .getInstance().meta.setDeviceId(DeviceInfo.getDeviceId(ActivityTracker.getApplication()));
                    LibraDataSender
                        .getInstance().meta.setHardwareSerial(DeviceInfo.getHardwareSerial(ActivityTracker.getApplication()));
                    LibraSDKImpl.onOpen();
                }
            });
        } else {
            Log.e("LibraSDK","You can't call LibraCycle.onCreate() method many times");
        }
    }
}
