/*
 * Singleton proxy for the channel plugin. It returns the channel's id, name, app id and custom
 * params, or "" and 0 and an empty JSONObject when no plugin is available. The plugin's exit-game
 * result reaches SDK.onReqExitGameResult through the listener set at creation. reqExitGame raises
 * that same callback itself when the plugin is missing or refuses the request.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IChannelListener;
import me.garlenex.sdktool.sdk.IChannelSDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class ChannelSDK extends BaseSDKProxy<ChannelSDK, IChannelSDK> {
    private static ChannelSDK instance;

    public ChannelSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_CHANNEL;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();

        // The only callback is the exit-game result, and it is forwarded with errCode, subCode and
        // message in the same order.
        plugin.setListener(new IChannelListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void OnReqExitGameResult(Integer errCode,Integer subCode, String message) {
                SDK.getInstance().onReqExitGameResult(errCode, subCode, message);
            }
        });

    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The plugin can be created inside super, so the null check has to come after that call.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    public String getChannelAppId() {
        String ret = "";
        if (checkPluginAvailable()) {
            ret = plugin.getChannelAppId();
        }
        return ret;
    }

    public String getChannelName() {
        String ret = "";
        if (checkPluginAvailable()) {
            ret = plugin.getChannelName();
        }
        return ret;
    }

    public int getChannelId() {
        int ret = 0;
        if (checkPluginAvailable()) {
            ret = plugin.getChannelId();
        }
        return ret;
    }

    public JSONObject getChannelCustomParams() {
        // Starts as a new empty object, so callers get a non-null value when no plugin is
        // available.
        JSONObject ret = new JSONObject();
        if (checkPluginAvailable()) {
            ret = plugin.getChannelCustomParams();
        }
        return ret;
    }

    public boolean reqExitGame()
    {

        boolean result = false;
        if (checkPluginAvailable()) {
            result = plugin.reqExitGame();
        }
        // If the plugin is missing or returns false, a result with
        // SDK_CHANNEL_EXIT_GAME_RESULT_CARELESS, subCode 1 and an empty message is sent straight
        // away. The caller still gets a callback even though the plugin will not send one.
        if (!result)
        {
            SDK.getInstance().onReqExitGameResult(SDKDefine.SDK_CHANNEL_EXIT_GAME_RESULT_CARELESS,1,"");
        }

        return result;
    }
}
