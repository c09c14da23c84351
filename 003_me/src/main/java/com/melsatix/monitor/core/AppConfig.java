/*
 * Lazily created shared holder for user, server and channel values, all kept in the one ServerInfo
 * built by the private constructor. Each accessor pair reads and writes a single ServerInfo field,
 * so a value set through one setter comes back only through its matching getter.
 */
package com.melsatix.monitor.core;

import com.melsatix.monitor.entity.ServerInfo;

import me.zyn.piling.Pile;

public class AppConfig {

    private static AppConfig instance = null;
    /**
     * Sole storage for every value below; it is created once in the constructor and never
     * replaced.
     */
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

    /**
     * The user id is kept in the host name field and the user name in the host IP field; server
     * id, server name and channel likewise use the region, path and tag fields.
     */
    public String getUserId() {
        return entity.getHostName();
    }

    public void setUserId(String userId) {
        entity.setHostName(userId);
    }

    public String getUserName() {
        return entity.getHostIp();
    }

    public void setUserName(String userName) {
        entity.setHostIp(userName);
    }

    public String getServerId() {
        return entity.getHostRegion();
    }

    public void setServerId(String serverId) {
        entity.setHostRegion(serverId);
    }

    public String getServerName() {
        return entity.getHostPath();
    }

    public void setServerName(String serverName) {
        entity.setHostPath(serverName);
    }

    public String getChannel() {
        return entity.getHostTag();
    }

    public void setChannel(String channel) {
        entity.setHostTag(channel);
    }
}
