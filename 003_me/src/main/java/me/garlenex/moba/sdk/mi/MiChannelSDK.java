/*
 * Exposes channel identity read once from SDKConfig and builds custom parameters from
 * MiGameStatistics on each call. The id, app id and name are fixed after construction.
 * getChannelCustomParams queries the statistics class each time and returns a new JSONObject.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.migamechannel.MiGameStatistics;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IChannelListener;
import me.garlenex.sdktool.sdk.IChannelSDK;
import me.garlenex.sdktool.utils.JSONUtils;

import org.json.JSONObject;

public class MiChannelSDK implements IChannelSDK {
    private int mChannelId = 0;
    private String mAppId = "";
    private String mChannelName = "";

    private IChannelListener listener = null;

    public MiChannelSDK(Context context, SDKConfig config) {
        mAppId = config.getString("AppId");
        mChannelName = config.getString("ChannelName");
        mChannelId = config.getInt("ChannelId");
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public String getChannelAppId() {
        return mAppId;
    }

    @Override
    public int getChannelId() {
        return mChannelId;
    }

    @Override
    public String getChannelName() {
        return mChannelName;
    }

    @Override
    public void setListener(IChannelListener iChannelListener) {
        this.listener = iChannelListener;
    }

    @Override
    public JSONObject getChannelCustomParams() {
        JSONObject customParams = new JSONObject();
        // The result has two keys, "channel" and "phoneId", whose values come straight from
        // MiGameStatistics without checks.
        JSONUtils.setValue(customParams, "channel", MiGameStatistics.getChannelId());
        JSONUtils.setValue(customParams, "phoneId", MiGameStatistics.getDeviceId());
        return customParams;
    }

    @Override
    public boolean reqExitGame() {
        // Always returns false, without contacting the channel or the listener.
        return false;
    }
}
