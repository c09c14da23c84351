/*
 * One-method listener that receives one Permission result per requested permission.
 */
package com.melsatix.monitor.common.permission;

/**
 * 权限请求结果回调, 每个权限回调一次
 */
public interface PermissionCallback {
    void onPermissionRequestResult(Permission permission);
}
