package com.melsatix.monitor.entity;

import me.zyn.piling.Pile;

/**
 * <p>
 * 账号相关信息
 **/

public class AccountInfo {
    /**
     * Every field stays null until its setter runs, and no setter validates its argument.
     */
    private String appId;    // 账户ID
    private String appKey;    // 秘钥
    private String appRegion;   // 地域
    private String appEndpoint;   // 节点接入点
    private String appToken;

    /**
     * Touches Pile.class first. Any Exception from getName is ignored, so construction always
     * completes.
     */
    public AccountInfo() {
        // 预加载
        Class<?> clazz = Pile.class;
        try {
            clazz.getName();
        } catch (Exception e) {
            // no operation
        }
    }

    /**
     * 获取账号ID
     * @return
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 设置账号ID
     * @param appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 获取账号秘钥
     * @return
     */
    public String getAppKey() {
        // Returns the stored key exactly as it was set.
        return appKey;
    }

    /**
     * 设置账号秘钥
     * @param appKey
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 获取账号服务器集群
     * @return
     */
    public String getAppRegion() {
        return appRegion;
    }

    /**
     * 设置账号服务器集群
     * @param region
     */
    public void setAppRegion(String region) {
        this.appRegion = region;
    }

    /**
     * 获取接入点
     * @return
     */
    public String getAppEndpoint() {
        return this.appEndpoint;
    }

    /**
     * 设置接入点地址
     * @param endpoint
     */
    public void setAppEndpoint(String endpoint) {
        this.appEndpoint = endpoint;
    }

    /**
     * 获取token
     * @return
     */
    public String getAppToken() {
        return appToken;
    }

    /**
     * 设置token
     * @param appToken
     */
    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
