/*
 * Plain bean for the device and app block, with no logic of its own beyond BaseEntity. Only appId,
 * sdkVersion, platform, trackId and timestamp can be read back through this class; the other
 * fields have setters only.
 */
package com.xiaomi.librasdk.libraSDK.bean;

/**
 * The device and app block sent with every upload.
 */
public class MetaData extends BaseEntity {
    private String appId;
    private String sdkVersion;
    private String model;
    private String platform;
    private String channel;
    private String brand;
    private String osVersion;
    private String versionName;
    /**
     * Stays 0 until set, just as androidRoot stays false and memory stays 0; unset strings stay
     * null.
     */
    private int versionCode;
    private String cpu;
    /**
     * DeviceInfo.getAndroidId and getDeviceId both read Settings.Secure.ANDROID_ID, so when filled
     * from them, androidId and deviceId match.
     */
    private String androidId;
    private String deviceId;
    /**
     * If filled from DeviceInfo.getHardwareSerial, this is "unknown" wherever the serial
     * permission is missing on newer platforms.
     */
    private String hardwareSerial;
    /**
     * If set from SdkInfo.getDefaultTrack, every call there gives a new UUID, so the value must be
     * set once and reused to stay stable.
     */
    private String trackId;
    private boolean androidRoot;
    /**
     * Epoch milliseconds if taken from DeviceInfo.getTimestamp.
     */
    private long timestamp;
    private String packageName;
    private String carrier;
    private String timeZone;
    /**
     * Bytes if taken from DeviceInfo.getMemory.
     */
    private long memory;
    private String userAgent;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public void setModel(String model) { this.model = model; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setBrand(String brand) { this.brand = brand; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public void setCpu(String cpu) { this.cpu = cpu; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setHardwareSerial(String hardwareSerial) { this.hardwareSerial = hardwareSerial; }
    public String getTrackId() { return trackId; }
    public void setTrackId(String trackId) { this.trackId = trackId; }
    public void setAndroidRoot(boolean androidRoot) { this.androidRoot = androidRoot; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setCarrier(String carrier) { this.carrier = carrier; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public void setMemory(long memory) { this.memory = memory; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
}
