/*
 * Carries the metadata of a config request: app id, SDK version, track id, platform and a
 * timestamp, all readable and writable through accessors.
 */
package com.xiaomi.librasdk.libraSDK.bean;

import me.zyn.piling.Pile;

/**
 * config data bean.
 */
public class SwitchData extends BaseEntity {
    private String appId;
    private String sdkVersion;
    private String trackId;
    private String platform;
    /**
     * A primitive long, so the no-arg constructor leaves it at 0 rather than null.
     */
    private long timestamp;

    public SwitchData() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * The parameter order is appId, sdkVersion, platform, trackId, which differs from the field
     * order; swapping the two trailing Strings still compiles without error.
     */
    public SwitchData(String appId, String sdkVersion, String platform, String trackId, long timestamp) {
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.platform = platform;
        this.trackId = trackId;
        this.timestamp = timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
