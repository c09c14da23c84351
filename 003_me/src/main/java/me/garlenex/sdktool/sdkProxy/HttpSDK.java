/*
 * Singleton proxy that sends HTTP GET and POST requests through the HTTP plugin. Each request
 * carries a caller-chosen int id and returns whether the plugin accepted it, or false when there
 * is no plugin. Responses arrive later through the listener, which relays the id, error code, body
 * and header text to SDK.onHttpResponse unchanged.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IHttpListener;
import me.garlenex.sdktool.sdk.IHttpSDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class HttpSDK extends BaseSDKProxy<HttpSDK, IHttpSDK> {
    private static HttpSDK instance;

    public HttpSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static HttpSDK getInstance() {
        if (instance == null) {
            instance = new HttpSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_HTTP;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // The id, errCode and text fields are relayed exactly as the plugin reports them.
        plugin.setListener(new IHttpListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onHttpResponse(int id, int errCode, String contentText, String headerText) {
                SDK.getInstance().onHttpResponse(id, errCode, contentText, headerText);
            }

        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The plugin is only checked once super has had the chance to create it.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    public boolean httpGet(int id, String url) {
        // A false result means no request was sent through this proxy, so no onHttpResponse should
        // be expected from it.
        return checkPluginAvailable() ? plugin.httpGet(id, url) : false;
    }

    public boolean httpPost(int id, String url, JSONObject paraObject, JSONObject headerObject) {
        // The params and header JSON objects are handed straight to the plugin, without any
        // changes.
        return checkPluginAvailable() ? plugin.httpPost(id, url, paraObject, headerObject) : false;
    }
}
