/*
 * Adapts the user-SDK interface onto the shared MiSDK instance: the constructor initializes it
 * from the config, and every other call is forwarded unchanged, so all login state lives in MiSDK.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IUserListener;
import me.garlenex.sdktool.sdk.IUserSDK;

import org.json.JSONObject;

public class MiUserSDK implements IUserSDK {

    /**
     * Reads AppId and AppKey from the config and runs MiSDK initialization; each new instance
     * calls InitSDK again, which binds the WeChat listener and adds another activity listener.
     */
    public MiUserSDK(Context context, SDKConfig config) {
        String appId = config.getString("AppId");
        String appKey = config.getString("AppKey");
        MiSDK.getInstance().InitSDK(context, appId, appKey);
    }


    @Override
    public String getSid() {
        return MiSDK.getInstance().getSid();
    }

    @Override
    public void saveSid(String sid) {
        MiSDK.getInstance().saveSid(sid);
    }

    @Override
    public String getUid() {
        return MiSDK.getInstance().getUid();
    }

    @Override
    public void saveUid(String uid) {
        MiSDK.getInstance().saveUid(uid);
    }

    @Override
    public boolean isLogin() {
        return MiSDK.getInstance().isLogin();
    }

    @Override
    public void setActivity(Activity activity) {
        MiSDK.getInstance().setActivity(activity);
    }

    @Override
    public void login() {
        MiSDK.getInstance().login();
    }

    @Override
    public JSONObject getChannelLoginParams() {
        return MiSDK.getInstance().getChannelLoginParams();
    }

    @Override
    public void logout() {
        MiSDK.getInstance().logout();
    }

    @Override
    public void setListener(IUserListener listener) {
        MiSDK.getInstance().setListener(listener);
    }
}
