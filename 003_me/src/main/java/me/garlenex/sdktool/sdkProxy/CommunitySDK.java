/*
 * Singleton proxy that passes user identity and the open-community request to the community
 * plugin. The plugin's status and close events return to the SDK singleton through the listener
 * attached at creation. Every call does nothing when checkPluginAvailable finds no plugin, so no
 * event follows in that case.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.ICommunityListener;
import me.garlenex.sdktool.sdk.ICommunitySDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class CommunitySDK extends BaseSDKProxy<CommunitySDK, ICommunitySDK> {
    private static CommunitySDK instance;

    public CommunitySDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static CommunitySDK getInstance() {
        if (instance == null) {
            instance = new CommunitySDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_COMMUNITY;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // Both callbacks pass their argument to SDK unchanged. A status change becomes
        // onCommunityStatus, and the close result JSON becomes onCommunityClose.
        plugin.setListener(new ICommunityListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onCommunityStatus(SDKDefine.CommnityStatus commnityStatus) {
                SDK.getInstance().onCommunityStatus(commnityStatus);
            }
            @Override
            public void onCommunityClose(JSONObject result) {
                SDK.getInstance().onCommunityClose(result);
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // super may create the plugin on this stage, which is why the null check comes afterwards.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    public void setUserToken(String userToken) {
        if (checkPluginAvailable()) {
            plugin.setUserToken(userToken);
        }
    }
    public void setUserAccount(String account) {
        if (checkPluginAvailable()) {
            plugin.setUserAccount(account);
        }
    }
    /**
     * The key and value go to the plugin as a pair, in the same order.
     */
    public void setUserParam(String key, String value) {
        if (checkPluginAvailable()) {
            plugin.setUserParam(key,value);
        }
    }

    /**
     * With no plugin the call is dropped silently, and no onCommunityClose or status event is
     * produced.
     */
    public void openCommunity(JSONObject params) {
        if (checkPluginAvailable()) {
            plugin.openCommunity(params);
        }
    }
}
