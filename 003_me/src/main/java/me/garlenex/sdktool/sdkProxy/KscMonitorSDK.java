/*
 * Singleton proxy for the monitor plugin. It sets up user and battle info and marks the start and
 * end of a battle. The plugin's results for init, battle start and battle end reach the SDK
 * singleton through the listener attached at creation. Each call goes through
 * checkPluginAvailable. Without a plugin, the boolean calls return false and the rest do nothing.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IKscMonitorListener;
import me.garlenex.sdktool.sdk.IKscMonitor;
import me.zyn.piling.Pile;

public class KscMonitorSDK extends BaseSDKProxy<KscMonitorSDK, IKscMonitor> {
    private static KscMonitorSDK instance;

    public KscMonitorSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static KscMonitorSDK getInstance() {
        if (instance == null) {
            instance = new KscMonitorSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_KSCMONITOR;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // Each callback passes its result code to the matching SDK method, and no conversion is
        // done.
        plugin.setListener(new IKscMonitorListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onKscMonitorInitResult(Integer resultCode) {
                SDK.getInstance().onKscMonitorInitResult(resultCode);
            }
            @Override
            public void onKscMonitorBattleStartResult(Integer resultCode) {
                SDK.getInstance().onKscMonitorBattleStartResult(resultCode);
            }
            @Override
            public void onKscMonitorBattleEndResult(Integer resultCode) {
                SDK.getInstance().onKscMonitorBattleEndResult(resultCode);
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The null check comes after super, since super can create the plugin.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }
    /**
     * The public name is BattleEnd, but it calls the plugin's battleEnd.
     */
    public boolean BattleEnd() {
        return checkPluginAvailable()? plugin.battleEnd():false;
    }
    public boolean BattleStart() {
        return checkPluginAvailable()? plugin.battleStart():false;
    }
    public void SetUserInfo(String userID, String userName,String serverName) {
        // plugin.initSDK runs before setUserInfo on every call, so initialization is requested
        // again each time user info is set.
        InitSDK();
        if (checkPluginAvailable()) {
            plugin.setUserInfo(userID,userName,serverName);
        }
    }

    /**
     * The target IP and map id are passed as is, with mapID kept as a long.
     */
    public void SetBattleInfo(String targetIP,long mapID) {
        if (checkPluginAvailable()) {
            plugin.setBattleInfo(targetIP,mapID);
        }
    }
    /**
     * Can also be called on its own, and SetUserInfo calls it as well.
     */
    public void InitSDK() {
        if (checkPluginAvailable()) {
            plugin.initSDK();
        }
    }

}
