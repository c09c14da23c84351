/*
 * Contract for login: login and logout, isLogin, uid and sid that can be read or saved, and
 * channel login parameters given as JSON.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IUserListener;

import org.json.JSONObject;

public interface IUserSDK {
    String getUid();

    String getSid();

    void saveUid(String uid);

    void saveSid(String sid);

    void setListener(IUserListener listener);

    void login();

    void logout();

    JSONObject getChannelLoginParams();

    void setActivity(Activity activity);

    boolean isLogin();
}
