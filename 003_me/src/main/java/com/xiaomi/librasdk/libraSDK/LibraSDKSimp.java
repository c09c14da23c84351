/*
 * Public entry point that keeps account, role, server and zone details in one shared ParamsBean
 * across calls and forwards each event to LibraSDKImpl with the whole cached set. The onExtra
 * methods only update the cache and send nothing, so they should run before the events whose
 * reports need those fields. Each event method first stores its own arguments in the cache.
 * Exceptions in the event and onExtra methods are printed and swallowed, so a failure never
 * reaches the host app.
 */
package com.xiaomi.librasdk.libraSDK;

import android.app.Application;
import android.support.annotation.NonNull;

import com.xiaomi.librasdk.libraSDK.bean.ParamsBean;

import me.zyn.piling.Pile;

public class LibraSDKSimp{
    /**
     * Shared, mutable state for every call; it is never cleared here, so values from an earlier
     * account or role stay until they are overwritten.
     */
    private static ParamsBean paramsBean = new ParamsBean();

    public static void initLibraSDK(@NonNull String appId, @NonNull String appKey, @NonNull Application app) {
        // Must run before the event methods, and the sandbox flag should be set first because init
        // reads it.
        LibraSDKImpl.initLibraSDK(appId, appKey, app);
    }

    //获取meta信息
    public static String getMetaInfo() {
        return LibraSDKImpl.getMetaInfo();
    }

    public static void onRoleCreate(@NonNull String roleId, @NonNull String serverId) {
        try {
            paramsBean.setRoleId(roleId);
            paramsBean.setServerId(serverId);
            // Role type, level and name come from the cache, so they are only filled if
            // onExtraRoleInfos or onRoleLevelUp ran earlier; otherwise they carry whatever the new
            // ParamsBean holds.
            LibraSDKImpl.onRoleCreate(paramsBean.getAccountId(), paramsBean.getTpAccountId(),
                    roleId, paramsBean.getRoleType(), paramsBean.getRoleLevel(), paramsBean.getRoleName(),
                    serverId, paramsBean.getServerName(), paramsBean.getServerVersion(),
                    paramsBean.getZoneId(), paramsBean.getZoneName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRoleLogin(@NonNull String roleId, @NonNull String serverId) {
        try {
            paramsBean.setRoleId(roleId);
            paramsBean.setServerId(serverId);
            LibraSDKImpl.onRoleLogin(paramsBean.getAccountId(), paramsBean.getTpAccountId(),
                    roleId, paramsBean.getRoleType(), paramsBean.getRoleLevel(), paramsBean.getRoleName(),
                    serverId, paramsBean.getServerName(), paramsBean.getServerVersion(),
                    paramsBean.getZoneId(), paramsBean.getZoneName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRoleLevelUp(@NonNull String roleId, int roleLevel, @NonNull String serverId) {
        try {
            paramsBean.setRoleId(roleId);
            paramsBean.setServerId(serverId);
            // The level is cached too, so later role logins and recharges report the new level.
            paramsBean.setRoleLevel(roleLevel);
            LibraSDKImpl.onRoleLevelUp(paramsBean.getAccountId(), paramsBean.getTpAccountId(),
                    roleId, paramsBean.getRoleType(), roleLevel, paramsBean.getRoleName(),
                    serverId, paramsBean.getServerName(), paramsBean.getServerVersion(),
                    paramsBean.getZoneId(), paramsBean.getZoneName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExtraRoleInfos(String roleType, int roleLevel, String roleName) {
        try {
            paramsBean.setRoleType(roleType);
            // A level of 0 counts as not supplied and keeps the cached level; for example, passing
            // 0 after a level-up to 5 still reports 5.
            if(roleLevel != 0) {
                paramsBean.setRoleLevel(roleLevel);
            }
            paramsBean.setRoleName(roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExtraServerInfos(String serverName, String serverVersion) {
        try {
            paramsBean.setServerName(serverName);
            paramsBean.setServerVersion(serverVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onExtraZoneInfos(String zoneId, String zoneName) {
        try {
            paramsBean.setZoneId(zoneId);
            paramsBean.setZoneName(zoneName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onAccountCreate(@NonNull String accountId, @NonNull String tpAccountId) {
        try {
            paramsBean.setAccountId(accountId);
            paramsBean.setTpAccountId(tpAccountId);
            // Server and zone fields come from the cache, so they are filled only if
            // onExtraServerInfos, onExtraZoneInfos or a role event ran earlier.
            LibraSDKImpl.onAccountCreate(accountId, tpAccountId, paramsBean.getServerId(), paramsBean.getServerName(), paramsBean.getServerVersion(), paramsBean.getZoneId(), paramsBean.getZoneName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onAccountLogin(@NonNull String accountId, @NonNull String tpAccountId) {
        try {
            paramsBean.setAccountId(accountId);
            paramsBean.setTpAccountId(tpAccountId);
            LibraSDKImpl.onAccountLogin(accountId, tpAccountId,
                    paramsBean.getServerId(), paramsBean.getServerName(), paramsBean.getServerVersion(),
                    paramsBean.getZoneId(), paramsBean.getZoneName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRecharge(@NonNull String gameOrderId, @NonNull int money, @NonNull String currency) {
        try {
            // Uses only cached account, role, server and zone data; the int amount is sent as a
            // decimal string, so 600 becomes "600".
            LibraSDKImpl.onRecharge(paramsBean.getAccountId(), paramsBean.getTpAccountId(),
                    paramsBean.getRoleId(), paramsBean.getRoleType(), paramsBean.getRoleLevel(), paramsBean.getRoleName(),
                    paramsBean.getServerId(), paramsBean.getServerName(), paramsBean.getServerVersion(),
                    paramsBean.getZoneId(), paramsBean.getZoneName(),
                    gameOrderId, money+"", currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 测试开关，true: 使用测试服的地址接口;false: 使用正式服的地址接口 默认为false
    public static void setSandboxEnabled(boolean enabled) {
        LibraSDKImpl.setSandboxEnabled(enabled);
    }

    //控制log的开关
    public static void setLogEnabled(boolean enabled) {
        LibraSDKImpl.setLogEnabled(enabled);
    }

    private LibraSDKSimp() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
