// Stand-in for the Xiaomi game center SDK's app registration data.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId;
    private String appKey;
    private Object appType;
    private PayMode payMode;
    private ScreenOrientation orientation;

    public void setAppId(int appId) {
        this.appId = String.valueOf(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppType(MiAppType appType) {
        this.appType = appType;
    }

    public void setAppType(MiGameType appType) {
        this.appType = appType;
    }

    public void setPayMode(PayMode payMode) {
        this.payMode = payMode;
    }

    public void setOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }
}
