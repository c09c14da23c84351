/*
 * Wraps the login plugin behind a lazily created singleton. Commands such as login and logout
 * reach the plugin only when checkPluginAvailable() allows it. Getters fall back to false, an
 * empty string or null. Outcomes arrive through the listener installed in onPluginInitSuccess,
 * which forwards each login, logout and state-change callback to the SDK singleton unchanged.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IUserListener;
import me.garlenex.sdktool.sdk.IUserSDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class UserSDK extends BaseSDKProxy<UserSDK, IUserSDK> {

    private static UserSDK instance;

    public UserSDK() {
        // References the Pile class; the result is unused
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * The first call builds the object and runs init() once; every later call returns that same
     * instance.
     */
    public static UserSDK getInstance() {
        if (instance == null) {
            instance = new UserSDK();
            instance.init();
        }
        return instance;
    }


    @Override
    public int getSDKTypeId() {
        // Reports this proxy as SDKDefine.SDK_PLUGIN_TYPE_LOGIN.
        return SDKDefine.SDK_PLUGIN_TYPE_LOGIN;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // Callbacks go to SDK methods that keep the listener's own names, such as onLoginResult
        // and onOfficalLogin, with no type prefix.
        plugin.setListener(new IUserListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onLogoutResult(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onLogoutResult(code, sdkCode, sdkMsg);
            }

            @Override
            public void onLoginResult(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onLoginResult(code, sdkCode, sdkMsg);
            }

            @Override
            public void onOfficalLogin() {
                SDK.getInstance().onOfficalLogin();
            }

            @Override
            public void onOfficalLogout() {
                SDK.getInstance().onOfficalLogout();
            }

            @Override
            public void onLoginStateChange(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onLoginStateChange(code, sdkCode, sdkMsg);
            }
        });

    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    /**
     * These void commands give the caller no sign when an unavailable plugin caused the call to be
     * skipped. Results come only through the listener.
     */
    public void login() {
        if (checkPluginAvailable()) {
            plugin.login();
        }
    }

    /**
     * Logout is issued before login on the same plugin, with no wait for onLogoutResult in
     * between. The two requests therefore reach the plugin back to back.
     */
    public void switchLogin() {
        if (checkPluginAvailable()) {
            plugin.logout();
            plugin.login();
        }
    }

    public void logout() {
        if (checkPluginAvailable()) plugin.logout();
    }

    public boolean isLogin() {
        if (checkPluginAvailable()) {
            return plugin.isLogin();
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string when the plugin is unavailable. An empty result therefore cannot be
     * told apart from a plugin that itself returned an empty sid.
     */
    public String getSid() {
        if (checkPluginAvailable()) {
            return plugin.getSid();
        } else {
            return "";
        }
    }

    public void saveSid(String sid) {
        if (checkPluginAvailable()) plugin.saveSid(sid);
    }

    public String getUid() {
        if (checkPluginAvailable()) {
            return plugin.getUid();
        } else {
            return "";
        }
    }

    public void saveUid(String uid) {
        if (checkPluginAvailable()) plugin.saveUid(uid);
    }

    /**
     * Unlike getSid and getUid, this returns null when the plugin is unavailable, so callers must
     * null-check the result.
     */
    public JSONObject getChannelLoginParams() {
        if (checkPluginAvailable()) {
            return plugin.getChannelLoginParams();
        } else {
            return null;
        }
    }
}
