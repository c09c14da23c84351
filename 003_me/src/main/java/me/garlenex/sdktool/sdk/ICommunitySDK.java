/*
 * Contract for a community module: the caller supplies an account, a token and key-value
 * parameters, and openCommunity then takes a JSON parameter object.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.ICommunityListener;

import org.json.JSONObject;

public interface ICommunitySDK {
    void setListener(ICommunityListener listener);

    void setUserAccount(String userAccount);

    void setUserToken(String token);

    void setUserParam(String key, String value);

    void openCommunity(JSONObject params);

    void setActivity(Activity activity);
}
