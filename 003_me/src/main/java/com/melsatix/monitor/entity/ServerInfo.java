package com.melsatix.monitor.entity;

import me.zyn.piling.Pile;

/**
 * <p>
 * 服务器host相关信息
 **/

public class ServerInfo {
    /**
     * Every field stays null until its setter runs, and no setter validates or normalizes its
     * value.
     */
    private String hostName;    // host域名
    private String hostIp;   // host对应IP
    private String hostRegion;   // 集群标签
    private String hostPath;      // host对应接口的URL path
    private String hostTag;      // host标签

    /**
     * Touches Pile.class first. Any Exception from getName is ignored, so construction never fails
     * here.
     */
    public ServerInfo() {
        // 预加载
        Class<?> clazz = Pile.class;
        try {
            clazz.getName();
        } catch (Exception e) {
            // no operation
        }
    }

    /**
     * 获取host域名
     * @return
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * 设置host域名
     * @param hostName
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * 获取host对应IP
     * @return
     */
    public String getHostIp() {
        return hostIp;
    }

    /**
     * 设置host对应IP
     * @param hostIp
     */
    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    /**
     * 获取host对应服务器集群
     * @return
     */
    public String getHostRegion() {
        return hostRegion;
    }

    /**
     * 设置host对应服务器集群
     * @param region
     */
    public void setHostRegion(String region) {
        this.hostRegion = region;
    }

    /**
     * 获取域名path
     * @return
     */
    public String getHostPath() {
        return this.hostPath;
    }

    /**
     * 设置域名path
     * @param path
     */
    public void setHostPath(String path) {
        this.hostPath = path;
    }

    /**
     * 获取host tag
     * @return
     */
    public String getHostTag() {
        return hostTag;
    }

    /**
     * 设置host tag
     * @param appToken
     */
    public void setHostTag(String appToken) {
        // The argument is stored as hostTag whatever its parameter is named.
        this.hostTag = appToken;
    }
}
