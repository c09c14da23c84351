/*
 * Wraps an optional acceleration plugin behind a lazily created singleton, so callers never need
 * to check whether the plugin exists. When the plugin is created, onPluginInitSuccess registers a
 * listener that passes the plugin's three result callbacks unchanged to the SDK singleton. Each
 * command first calls checkPluginAvailable and does nothing if there is no plugin. Each query
 * returns a fixed default in that case: false for the flags and -1 for the numbers.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IAccelerationListener;
import me.garlenex.sdktool.sdk.IAccelerationSDK;
import me.zyn.piling.Pile;

public class AccelerationSDK extends BaseSDKProxy<AccelerationSDK, IAccelerationSDK> {
    private static AccelerationSDK instance;

    public AccelerationSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * The first call creates the instance and runs init() to load its config, and every later call
     * returns that same object.
     */
    public static AccelerationSDK getInstance() {
        if (instance == null) {
            instance = new AccelerationSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_ACCELERATION;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // This runs each time BaseSDKProxy creates the plugin, so the listener is attached before
        // the proxy hands out any plugin call.
        plugin.setListener(new IAccelerationListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onAccelerationResult(Integer errCode, Integer sdkPlatformErrCode, String errMsg) {
                SDK.getInstance().onAccelerationResult(errCode,sdkPlatformErrCode,errMsg);
            }
            @Override
            public void onAccelerationInitResult(Integer errCode, Integer sdkPlatformErrCode, String errMsg) {
                SDK.getInstance().onAccelerationInitResult(errCode,sdkPlatformErrCode,errMsg);
            }
            @Override
            public void onAccelerationSetTokenResult(Integer errCode, Integer sdkPlatformErrCode, String errMsg) {
                SDK.getInstance().onAccelerationSetTokenResult(errCode,sdkPlatformErrCode,errMsg);
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // super may be what creates the plugin here, so plugin can only be checked for null after
        // that call.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    public void initSDK() {
        if (checkPluginAvailable()) {
            plugin.initSDK();
        }
    }
    public void enable() {
        if (checkPluginAvailable()) {
            plugin.enable();
        }
    }

    public void disable() {
        if (checkPluginAvailable()) {
            plugin.disable();
        }
    }

    public boolean canEnable() {
        return checkPluginAvailable()?plugin.canEnable():false;
    }

    public boolean isEnable() {
        return checkPluginAvailable()?plugin.isEnable():false;
    }

    public boolean isProxy() {
        return checkPluginAvailable()?plugin.isProxy():false;
    }

    public int getNetDelay() {
        // -1 is the value reported when no plugin is available.
        return checkPluginAvailable()?plugin.getNetDelay():-1;
    }
    public float getAccelEffect() {
        return checkPluginAvailable()?plugin.getAccelEffect():-1f;
    }
    public void setUserToken(String userId,String token) {
        if (checkPluginAvailable()) {
            // The arguments reach the plugin as token and then userId, the reverse of this
            // method's parameter order.
            plugin.setUserToken(token,userId);
        }
    }
}
