/*
 * Contract for a channel module that reports its channel id, name, app id and custom JSON
 * parameters. It also takes exit requests through reqExitGame, which returns a boolean.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IChannelListener;

import org.json.JSONObject;

public interface IChannelSDK {

    void setListener(IChannelListener listener);

    int getChannelId();

    String getChannelName();

    boolean reqExitGame();

    JSONObject getChannelCustomParams();

    String getChannelAppId();

    void setActivity(Activity activity);
}
