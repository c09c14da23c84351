package com.melsatix.monitor.core;

import com.melsatix.monitor.entity.UserQueryInfo;

/**
 * Each setter stores into a UserQueryInfo field with a different name, e.g. setUserId into gameNum
 * and setModel into deviceId. Keep this mapping when reading appInfo.
 */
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

    public void setUserId(String userId) {
        appInfo.setGameNum(userId);
    }

    public void setUserName(String userName) {
        appInfo.setUserId(userName);
    }

    public void setSessionId(String sessionId) {
        appInfo.setUserName(sessionId);
    }

    public void setRegion(String region) {
        appInfo.setStartTime(region);
    }

    public void setChannel(String channel) {
        appInfo.setDurTime(channel);
    }

    public void setVersion(String version) {
        appInfo.setTargetIp(version);
    }

    public void setBrand(String brand) {
        appInfo.setServerName(brand);
    }

    public void setModel(String model) {
        appInfo.setDeviceId(model);
    }

    public String describe() {
        // The output shows the values under the UserQueryInfo field names, not under the setter
        // names.
        return appInfo.toString();
    }
}
