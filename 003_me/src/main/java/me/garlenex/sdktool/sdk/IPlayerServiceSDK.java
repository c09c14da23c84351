/*
 * Contract for a player service module: it takes a mode, user info given one key at a time or as
 * JSON, and startService with JSON parameters.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import org.json.JSONObject;

public interface IPlayerServiceSDK {

    void setServiceMode(int mode);

    void setUserInfo(String key, String value);

    void setUserInfoDict(JSONObject userInfo);

    void startService(JSONObject param);

    void setActivity(Activity activity);
}
