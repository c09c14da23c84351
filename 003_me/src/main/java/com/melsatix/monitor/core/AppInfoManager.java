/*
 * Process-wide holder of one UserQueryInfo, created lazily with double-checked locking in
 * getInstance. Each setter forwards straight to the matching field of that single object, so
 * values set from different callers build up on it. describe renders its current state through the
 * object's toString.
 */
package com.melsatix.monitor.core;

import com.melsatix.monitor.entity.UserQueryInfo;

public class AppInfoManager {

    private static AppInfoManager instance = null;
    private UserQueryInfo appInfo;

    private AppInfoManager() {
        appInfo = new UserQueryInfo();
    }

    public static AppInfoManager getInstance() {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager();
                }
            }
        }
        return instance;
    }

    public void setGameNum(String gameNum) {
        appInfo.setGameNum(gameNum);
    }

    public void setUserId(String userId) {
        appInfo.setUserId(userId);
    }

    public void setUserName(String userName) {
        appInfo.setUserName(userName);
    }

    public void setStartTime(String startTime) {
        appInfo.setStartTime(startTime);
    }

    public void setDurTime(String durTime) {
        appInfo.setDurTime(durTime);
    }

    public void setTargetIp(String targetIp) {
        appInfo.setTargetIp(targetIp);
    }

    public void setServerName(String serverName) {
        appInfo.setServerName(serverName);
    }

    public void setDeviceId(String deviceId) {
        appInfo.setDeviceId(deviceId);
    }

    /**
     * Reflects whichever setters have run so far; fields never set appear as UserQueryInfo's
     * toString renders its defaults.
     */
    public String describe() {
        return appInfo.toString();
    }
}
