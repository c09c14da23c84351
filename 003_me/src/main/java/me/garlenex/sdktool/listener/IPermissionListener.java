/*
 * Reports one permission's outcome as a PermissionUtil.PermissionResult. ISDKListener has no
 * matching callback.
 */
package me.garlenex.sdktool.listener;

import me.garlenex.sdktool.utils.PermissionUtil;

public interface IPermissionListener {
    void onPermissionRequestResult(String permission, PermissionUtil.PermissionResult result);
}
