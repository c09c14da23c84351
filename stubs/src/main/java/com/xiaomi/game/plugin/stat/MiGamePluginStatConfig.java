// Stand-in for the Xiaomi game plugin-stat settings that PluginStatTracker reads.
package com.xiaomi.game.plugin.stat;

import android.content.Context;

public class MiGamePluginStatConfig {
    private final Context context;
    private final String appId;
    private final String channelId;
    private final String fromVersion;
    private final boolean dauReportEnabled;

    public MiGamePluginStatConfig(Context context, String appId, String channelId, String fromVersion, boolean dauReportEnabled) {
        this.context = context;
        this.appId = appId;
        this.channelId = channelId;
        this.fromVersion = fromVersion;
        this.dauReportEnabled = dauReportEnabled;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFromVersion() {
        return fromVersion;
    }

    public boolean isDauReportEnabled() {
        return dauReportEnabled;
    }
}
