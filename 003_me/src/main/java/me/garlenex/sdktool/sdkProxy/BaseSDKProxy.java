/*
 * Base for the plugin proxies. It loads a proxy's config for getSDKTypeId in init(). It then
 * creates the plugin on the first of three stages that the config's initialize index permits:
 * application create (0), activity create (1) or first use through checkPluginAvailable (2). A
 * plugin is created only when the index is greater than or equal to the stage. With index 1,
 * onApplicationCreate already creates it, while checkPluginAvailable never would. With index 0,
 * only onApplicationCreate can. If config is null, plugin stays null and every proxy falls back to
 * its defaults.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;
import android.app.Application;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.SDKFactory;
import me.zyn.piling.Pile;

public class BaseSDKProxy<ProxyType, SDKType> {
    protected SDKConfig config;

    public BaseSDKProxy() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public int getSDKTypeId() {
        // -1 means no plugin type, so init() skips the config lookup and no plugin can ever be
        // created.
        return -1;
    }

    /**
     * Must run before any lifecycle call, because tryInitPlugin does nothing while config is null.
     */
    public void init() {
        if (getSDKTypeId() != -1) {
            config = SDKFactory.getInstance().getPluginConfig(getSDKTypeId());
        }
    }

    public void onApplicationCreate(Application application) {
        tryInitPlugin(0);
    }

    public void onActivityCreate(Activity activity) {
        tryInitPlugin(1);
    }

    protected SDKType plugin;
    /**
     * Set once creation has been attempted. After that, checkPluginAvailable no longer retries,
     * even if initPlugin returned null, although the lifecycle stages still can.
     */
    private boolean hasTryInited = false;

    protected void onPluginInitSuccess() {

    }

    protected boolean checkPluginAvailable() {
        // Stage 2 only creates the plugin when the initialize index is 2 or higher, so an index of
        // 0 or 1 leaves plugin null here.
        if (!hasTryInited && config != null) {
            tryInitPlugin(2);
        }
        return plugin != null;
    }

    // The plugin is created at the first stage that the config's initialize index allows
    private void tryInitPlugin(int currentIndex) {
        if (plugin == null) {
            if (config != null && config.getInitializeIndex() >= currentIndex) {
                hasTryInited = true;
                plugin = (SDKType) SDKFactory.getInstance().initPlugin(getSDKTypeId());
                if (plugin != null) {
                    // Called only when the plugin is non-null, so subclasses may dereference
                    // plugin inside it.
                    onPluginInitSuccess();
                }
            }
        }
    }
}
