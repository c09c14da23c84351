/*
 * Checks runtime permissions. Granted ones are answered at once; for the missing ones it parks the
 * callback and launches RequestPermissionActivity, which reports back through dispatchResult. A
 * single call can therefore reach its callback both synchronously and later. The callback list is
 * the state shared by both paths and is guarded by locking on itself.
 */
package com.melsatix.monitor.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 已授权时直接回调, 否则由 RequestPermissionActivity 请求并通过 dispatchResult 回调
 */
public class PermissionManager {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile PermissionManager instance = null;
    private final List<PermissionCallback> callbacks = new ArrayList<>();

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so this is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 系统 Activity 是否提供该权限方法(低版本系统没有运行时权限)
     */
    public boolean isEnabled(String method) {
        // Matches by name only, over public methods including inherited ones. For example,
        // "requestPermissions" exists only on platforms with runtime permissions.
        for (Method m : Activity.class.getMethods()) {
            if (m.getName().equals(method)) {
                return true;
            }
        }
        return false;
    }

    public void requestPermission(Context context, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermission(context, permission)) {
                callback.onPermissionRequestResult(new Permission(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        // When everything is granted, nothing is registered and no activity starts.
        if (missing.isEmpty()) {
            return;
        }
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra("permissions", missing.toArray(new String[0]));
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void dispatchResult(String[] permissions, int[] grantResults, boolean[] shouldShowRationale) {
        List<PermissionCallback> pending;
        synchronized (callbacks) {
            // Snapshot and clear under the lock, so callbacks run outside it and a callback
            // registered during dispatch waits for the next result. Every pending callback
            // receives every permission in this result.
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (int i = 0; i < permissions.length; i++) {
            // The three arrays are read by the same index, so they must be equally long.
            Permission permission = new Permission(permissions[i],
                    grantResults[i] == PackageManager.PERMISSION_GRANTED, shouldShowRationale[i]);
            for (PermissionCallback callback : pending) {
                callback.onPermissionRequestResult(permission);
            }
        }
    }
}
