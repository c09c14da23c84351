/*
 * Runs a runtime permission request for PermissionManager and reports the outcome back to it. The
 * permission names come from the "permissions" string-array extra of the starting intent or of a
 * later intent. ActivityCompat shows the system dialog, and the grants plus a per-permission
 * rationale flag go to PermissionManager.dispatchResult before the activity finishes. The process
 * id is saved with the instance state, so an instance restored in a different process finishes at
 * once.
 */
package com.melsatix.monitor.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 请求权限的Activity。
 */
@TargetApi(value = Build.VERSION_CODES.M)
public class RequestPermissionActivity extends Activity {
    private int originalPid;
    /**
     * Request code 0x65 (101) tags this activity's request; a result with any other code is not
     * dispatched, but the activity still finishes.
     */
    private int permissionRequestCode = 0x65;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            originalPid = Process.myPid();
        } else {
            //恢复旧数据
            originalPid = savedInstanceState.getInt("key_original_pid", originalPid);
            //验证pid信息，确保是同一个进程
            if (originalPid != Process.myPid()) {
                finish();
            }
        }

        // Only a fresh start sends the request; a restored instance waits for the result of the
        // request already in flight instead of asking again.
        if (savedInstanceState == null) {
            requestPermissionsFromIntent(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        requestPermissionsFromIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_original_pid", originalPid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            //全局禁用时，不处理相关结果
            if (!PermissionManager.getInstance().isEnabled("shouldShowRequestPermissionRationale")) {
                finish();
                return;
            }

            //获取是否应该提示用户信息
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
            // Queried after the dialog has closed, so each flag reflects the answer the user just
            // gave.
            for (int i = 0; i < permissions.length; i++) {
                shouldShowRequestPermissionRationale[i] = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }

            PermissionManager.getInstance().dispatchResult(permissions, grantResults, shouldShowRequestPermissionRationale);
        }
        finish();
    }

    private void requestPermissionsFromIntent(Intent intent) {
        //全局禁用时，不请求权限
        if (!PermissionManager.getInstance().isEnabled("requestPermissions")) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, intent.getStringArrayExtra("permissions"), permissionRequestCode);
    }
}
