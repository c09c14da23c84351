// Stand-in for the DrariRo channel's client app description.
package com.mi.drariro.sdk.data;

public class ClientAppInfo {
    public final int appId;
    public final String appName, packageName, releaseChannel, versionName;
    public final int versionCode;

    private ClientAppInfo(Builder b) {
        appId = b.appId;
        appName = b.appName;
        packageName = b.packageName;
        releaseChannel = b.releaseChannel;
        versionName = b.versionName;
        versionCode = b.versionCode;
    }

    public static class Builder {
        private final int appId;
        private String appName, packageName, releaseChannel, versionName;
        private int versionCode;

        public Builder(int appId) { this.appId = appId; }
        public Builder setAppName(String v) { appName = v; return this; }
        public Builder setPackageName(String v) { packageName = v; return this; }
        public Builder setReleaseChannel(String v) { releaseChannel = v; return this; }
        public Builder setVersionName(String v) { versionName = v; return this; }
        public Builder setVersionCode(int v) { versionCode = v; return this; }
        public ClientAppInfo build() { return new ClientAppInfo(this); }
    }
}
