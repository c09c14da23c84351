/*
 * Proxies the in-app web browser plugin as a singleton. Page loading, hiding and margin setting
 * reach the plugin only when checkPluginAvailable() succeeds, and otherwise return false. The
 * listener attached after plugin initialisation forwards the show and hide visibility events to
 * the SDK singleton. onActivityCreate passes the Activity to the plugin when a plugin object
 * exists.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IWebBrowserListener;
import me.garlenex.sdktool.sdk.IWebBrowserSDK;
import me.zyn.piling.Pile;

public class WebBrowserSDK extends BaseSDKProxy<WebBrowserSDK, IWebBrowserSDK> {

    private static WebBrowserSDK instance = null;

    public WebBrowserSDK() {
        // References the Pile class; the result is unused
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * The first call creates the proxy and runs init() once; later calls reuse it.
     */
    public static WebBrowserSDK getInstance() {
        if (instance == null) {
            instance = new WebBrowserSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_WEB;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // Both events carry no arguments and are relayed straight to the SDK singleton.
        plugin.setListener(new IWebBrowserListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onWebBrowserShow() {
                SDK.getInstance().onWebBrowserShow();
            }

            @Override
            public void onWebBrowserHide() {
                SDK.getInstance().onWebBrowserHide();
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
     * style is an int passed as is. hide, loadUrl and loadHTMLFile all take it as their first
     * argument, and none of them checks its value here.
     */
    public boolean hide(int style) {
        if (checkPluginAvailable()) {
            return plugin.hide(style);
        } else {
            return false;
        }
    }

    public boolean loadUrl(int style, String url) {
        if (checkPluginAvailable()) {
            return plugin.loadUrl(style, url);
        } else {
            return false;
        }
    }

    public boolean loadHTMLFile(int style, String filePath) {
        if (checkPluginAvailable()) {
            return plugin.loadHTMLFile(style, filePath);
        } else {
            return false;
        }
    }

    /**
     * The four margins are forwarded in left, top, right, bottom order, with no sign or size
     * check.
     */
    public boolean setInnerMargins(int left, int top, int right, int bottom) {
        if (checkPluginAvailable()) {
            return plugin.setInnerMargins(left, top, right, bottom);
        } else {
            return false;
        }
    }
}
