package com.melsatix.monitor.core;

import com.melsatix.monitor.entity.ServerInfo;

import me.zyn.piling.Pile;

public class AppConfig {

    private static AppConfig instance = null;
    private ServerInfo entity;
    /**
     * 单例模式
     */
    public static AppConfig getInstance() {
        if (instance == null){
            synchronized (AppConfig.class){
                if (instance == null){
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }
    static {
        try {
            Pile.class.getName();
        } catch (Exception e1) {
        }
    }
    private AppConfig() {
        entity = new ServerInfo();
    }

    public String getAppId() {
        return entity.getHostName();
    }

    public void setAppId(String appId) {
        entity.setHostName(appId);
    }

    public String getAppKey() {
        return entity.getHostIp();
    }

    public void setAppKey(String appKey) {
        entity.setHostIp(appKey);
    }

    public String getChannel() {
        return entity.getHostRegion();
    }

    public void setChannel(String channel) {
        entity.setHostRegion(channel);
    }

    public String getDeviceId() {
        return entity.getHostPath();
    }

    public void setDeviceId(String deviceId) {
        entity.setHostPath(deviceId);
    }

    public String getVersion() {
        return entity.getHostTag();
    }

    public void setVersion(String version) {
        entity.setHostTag(version);
    }
}
