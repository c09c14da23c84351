/*
 * Singleton proxy for the gamepad plugin. Key events, joystick events and connection-state changes
 * reach the SDK singleton through the listener attached when the plugin is created. Callers can
 * make the pad vibrate and query pressed keys. Unlike the other proxies, getInstance calls init()
 * on every call, so config is fetched from SDKFactory again each time.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IGamepadSDKListener;
import me.garlenex.sdktool.sdk.IGamepadSDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class GamepadSDK extends BaseSDKProxy<GamepadSDK, IGamepadSDK> {
    private static GamepadSDK instance;

    public GamepadSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static GamepadSDK getInstance() {
        if (instance == null) {
            instance = new GamepadSDK();
        }
        // Runs on every call, not just the first, so config is replaced with whatever SDKFactory
        // returns at that moment.
        instance.init();
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_GAMEPAD;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // Each callback forwards its payload unchanged: the key and joystick JSON, and the Integer
        // state.
        plugin.setListener(new IGamepadSDKListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onKeyEvent(JSONObject jsonObject) {

                SDK.getInstance().onKeyEvent(jsonObject);
            }

            @Override
            public void onJoystickEvent(JSONObject jsonObject) {
                SDK.getInstance().onJoystickEvent(jsonObject);
            }

            @Override
            public void onGamePadStateChanged(Integer state) {

                SDK.getInstance().onGamePadStateChanged(state);
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // super may create the plugin here, so the null check follows it.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }


    /**
     * milliseconds and strength go to the plugin unchanged, and nothing happens when there is no
     * plugin.
     */
    public void vibrate(int milliseconds, float strength) {
        if (checkPluginAvailable()) {
            plugin.vibrate(milliseconds, strength);
        }
    }

    /**
     * Returns false when no plugin is available, whichever keys are passed.
     */
    public boolean isKeyDown(int[] keys) {
        return checkPluginAvailable() ? plugin.isKeyDown(keys) : false;
    }
}
