/*
 * Public entry point for host apps: static methods that pass initialization, game events, metadata
 * lookup and the sandbox and log switches on to LibraSDKImpl. The event methods catch and print
 * any exception, so a failure while recording an event does not reach the game. initLibraSDK,
 * getMetaInfo and the two switches forward without a catch, so their exceptions do reach the
 * caller.
 */
package com.xiaomi.librasdk.libraSDK;

import android.app.Application;
import android.support.annotation.NonNull;

import me.zyn.piling.Pile;

public class LibraSDK {
    /**
     * Private, so the class is used only through its static methods.
     */
    private LibraSDK(){
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * appId, appKey and app are forwarded unchanged; nothing here checks them.
     */
    public static void initLibraSDK(@NonNull String appId,@NonNull String appKey,@NonNull Application app){
        LibraSDKImpl.initLibraSDK(appId,appKey,app);
    }

    /**
     * Account events carry the account id and the third-party account id plus optional server and
     * zone details; they have no role fields.
     */
    public static void onAccountCreate(@NonNull String accountId, @NonNull String tpAccountId, String serverId,
        String serverName, String serverVersion,String zoneId, String zoneName){
        try{
            LibraSDKImpl.onAccountCreate(accountId,tpAccountId,serverId,serverName,serverVersion,zoneId,zoneName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same arguments as onAccountCreate, forwarded to the login handler.
     */
    public static void onAccountLogin(@NonNull String accountId, @NonNull String tpAccountId, String serverId,
        String serverName, String serverVersion,String zoneId, String zoneName){
        try{
            LibraSDKImpl.onAccountLogin(accountId,tpAccountId,serverId,serverName,serverVersion,zoneId,zoneName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * money is turned into a string before it is forwarded; for example 600 becomes "600". The
     * other arguments pass through unchanged.
     */
    public static void onRecharge(@NonNull String accountId, @NonNull String tpAccountId, @NonNull String roleId,
        String roleType, @NonNull int roleLevel, @NonNull String roleName,
        @NonNull String serverId, String serverName, String serverVersion, String zoneId,
        String zoneName, @NonNull String gameOrderId, @NonNull int money, @NonNull String currency){
        try{
            LibraSDKImpl.onRecharge(accountId,tpAccountId,roleId,roleType,roleLevel,
                roleName,serverId,serverName,serverVersion,zoneId,zoneName,gameOrderId,money+"",currency);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Role events share one eleven-argument shape: account ids, role id, type, level and name,
     * then server and zone details.
     */
    public static void onRoleCreate(@NonNull String accountId, @NonNull String tpAccountId, @NonNull String roleId,
        String roleType, @NonNull int roleLevel, @NonNull String roleName,
        @NonNull String serverId, String serverName, String serverVersion, String zoneId, String zoneName){
        try{
            LibraSDKImpl.onRoleCreate(accountId,tpAccountId,roleId,roleType,roleLevel,roleName,
                serverId,serverName,serverVersion,zoneId,zoneName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same shape as onRoleCreate; roleLevel is forwarded as given.
     */
    public static void onRoleLevelUp(@NonNull String accountId, @NonNull String tpAccountId, @NonNull String roleId,
        String roleType, @NonNull int roleLevel, @NonNull String roleName,
        @NonNull String serverId, String serverName, String serverVersion, String zoneId, String zoneName){
        try{
            LibraSDKImpl.onRoleLevelUp(accountId,tpAccountId,roleId,roleType,roleLevel,roleName,
                serverId,serverName,serverVersion,zoneId,zoneName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same shape as onRoleCreate, forwarded to the role-login handler.
     */
    public static void onRoleLogin(@NonNull String accountId, @NonNull String tpAccountId, @NonNull String roleId,
        String roleType, @NonNull int roleLevel, @NonNull String roleName,
        @NonNull String serverId, String serverName, String serverVersion, String zoneId, String zoneName){
        try{
            LibraSDKImpl.onRoleLogin(accountId,tpAccountId,roleId,roleType,roleLevel,roleName,
                serverId,serverName,serverVersion,zoneId,zoneName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever string LibraSDKImpl builds for the metadata.
     */
    public static String getMetaInfo(){
        return LibraSDKImpl.getMetaInfo();
    }

    /**
     * The flag is forwarded as is; LibraSDKImpl decides how it reaches the uploads.
     */
    public static void setSandboxEnabled(boolean enabled){
        LibraSDKImpl.setSandboxEnabled(enabled);
    }

    /**
     * The flag is forwarded as is to LibraSDKImpl.
     */
    public static void setLogEnabled(boolean enabled){
        LibraSDKImpl.setLogEnabled(enabled);
    }
}
