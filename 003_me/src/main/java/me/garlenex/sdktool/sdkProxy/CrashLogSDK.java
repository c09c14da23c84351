/*
 * Singleton proxy for the crash log plugin. It turns logging on and off, queries whether logging
 * is on, uploads a named crash with its stack, and adds or removes user key/value params. With no
 * plugin, each call does nothing and IsEnableLog returns false. No listener is set, because the
 * plugin reports nothing back.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.sdk.ICrashLogSDK;
import me.zyn.piling.Pile;

public class CrashLogSDK extends BaseSDKProxy<CrashLogSDK, ICrashLogSDK> {
    private static CrashLogSDK instance;

    public CrashLogSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * The first call creates the proxy and loads its config with init(), and every later call
     * returns that same object.
     */
    public static CrashLogSDK getInstance() {
        if (instance == null) {
            instance = new CrashLogSDK();
            instance.init();
        }
        return instance;
    }
    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_CRASHLOG;
    }
    
    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The plugin can only be non-null after super has had the chance to create it.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    public void EnableLog() {
        if (checkPluginAvailable()) {
            plugin.EnableLog();
        }
    }
    public void DisableLog() {
        if (checkPluginAvailable()) {
            plugin.DisableLog();
        }
    }
    public boolean IsEnableLog() {
        // False whenever no plugin is available, so this cannot tell "disabled" apart from
        // "absent".
        return checkPluginAvailable()? plugin.IsEnableLog():false;
    }

    /**
     * The crash name and stack text go to the plugin unchanged.
     */
    public void UploadLog(String crashName,String crashStack) {
        if (checkPluginAvailable()) {
            plugin.UploadLog(crashName,crashStack);
        }
    }
    public void AddUserParams(String Key,String Value) {
        if (checkPluginAvailable()) {
            plugin.AddUserParams(Key,Value);
        }
    }
    /**
     * Only the key is needed to remove a param added earlier through AddUserParams.
     */
    public void DelUserParams(String Key) {
        if (checkPluginAvailable()) {
            plugin.DelUserParams(Key);
        }
    }
}
