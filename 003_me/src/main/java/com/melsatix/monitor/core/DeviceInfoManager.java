/*
 * Keeps device details for the monitor in a single AccountInfo owned by a lazily created instance.
 * initDeviceInfo fills the identifier, model and OS version from DeviceUtil and sets the fixed
 * platform string. setLocation and setDeviceId later overwrite single fields, and the getters read
 * them back.
 */
package com.melsatix.monitor.core;

import android.content.Context;

import com.melsatix.monitor.entity.AccountInfo;
import com.melsatix.monitor.util.DeviceUtil;

/**
 * AccountInfo fields are reused under other names: appId holds the device id, appRegion the model,
 * appEndpoint the OS version, appKey the platform, and appToken the location.
 */
public class DeviceInfoManager {

    private static DeviceInfoManager instance = null;
    private AccountInfo deviceInfo;

    private DeviceInfoManager() {
        deviceInfo = new AccountInfo();
    }

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before getDeviceId, getModel, getOsVersion or getPlatform return anything but
     * AccountInfo defaults. Calling it again re-reads DeviceUtil and overwrites an id stored
     * through setDeviceId.
     */
    public void initDeviceInfo(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new AccountInfo();
        }
        deviceInfo.setAppId(DeviceUtil.getDeviceId(context));
        deviceInfo.setAppRegion(DeviceUtil.getModel());
        deviceInfo.setAppEndpoint(DeviceUtil.getOsVersion());
        deviceInfo.setAppKey("Android");
    }

    public void setLocation(String location) {
        if (deviceInfo == null) {
            deviceInfo = new AccountInfo();
        }
        deviceInfo.setAppToken(location);
    }

    public String getDeviceId() {
        return deviceInfo.getAppId();
    }

    /**
     * Unlike setLocation, this does not create the AccountInfo when it is null; it only replaces
     * the stored id.
     */
    public void setDeviceId(String deviceId) {
        if (deviceInfo != null) {
            deviceInfo.setAppId(deviceId);
        }
    }

    public String getModel() {
        return deviceInfo.getAppRegion();
    }

    public String getOsVersion() {
        return deviceInfo.getAppEndpoint();
    }

    public String getPlatform() {
        return deviceInfo.getAppKey();
    }

    public String getLocation() {
        return deviceInfo.getAppToken();
    }

}
