/*
 * Exposes the analytics plugin's session control through a singleton proxy whose config and
 * creation stage come from BaseSDKProxy. The plugin is given the Activity when one is created.
 * startSession and stopSession do nothing unless checkPluginAvailable can supply a plugin.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.sdk.IAnalyticsSDK;
import me.zyn.piling.Pile;

public class AnalyticsSDK extends BaseSDKProxy<AnalyticsSDK, IAnalyticsSDK> {
    private static AnalyticsSDK instance;

    public AnalyticsSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static AnalyticsSDK getInstance() {
        if (instance == null) {
            instance = new AnalyticsSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_ANALYTICS;
    }

    @Override
    protected void onPluginInitSuccess() {
        // No listener is attached, because analytics reports nothing back to the SDK singleton.
        super.onPluginInitSuccess();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The plugin may only exist after super runs, so the null check must come after the call.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    public void startSession() {
        if (checkPluginAvailable()) {
            plugin.startSession();
        }
    }
    public void stopSession() {
        if (checkPluginAvailable()) {
            plugin.stopSession();
        }
    }
}
