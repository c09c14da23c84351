/*
 * Adapts the shared MiXunSDKMgr singleton to the IVoipSDK interface for voice conference rooms,
 * forwarding each call and returning the manager's boolean result. initSDK passes the current
 * context, the voice app id from the constructor and four credentials from a JSON object to the
 * manager.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IVoipListener;
import me.garlenex.sdktool.sdk.IVoipSDK;
import me.garlenex.sdktool.utils.JSONUtils;

import org.json.JSONObject;

public class MXVoipSDK implements IVoipSDK {

    private Activity activity;
    private Context context;

    private String appId; // 语音AppID

    public MXVoipSDK(Context contex, SDKConfig sdkConfig) {
        this.appId = sdkConfig.getString("appId");
        this.context = contex;
    }

    @Override
    public void setActivity(Activity activity) {
        // Replaces the constructor context, so calling this before initSDK makes initSDK pass the
        // activity as its context.
        context = activity;
    }

    @Override
    public boolean initSDK(JSONObject jsonObject) {
        // Reads the same four credential keys as the talk wrapper, so one JSON object can set up
        // both.
        String gUid = JSONUtils.getString(jsonObject, "gUid");
        String pSkey = JSONUtils.getString(jsonObject, "pSkey");
        String b2Token = JSONUtils.getString(jsonObject, "b2Token");
        String pId = JSONUtils.getString(jsonObject, "pId");
        return MiXunSDKMgr.getInstance().initVoipSDK(context, gUid, pSkey, appId, b2Token, pId);
    }


    @Override
    public void setListener(IVoipListener iVoipListener) {
        // The manager holds the listener, so setting it here replaces any VoIP listener set on the
        // same manager elsewhere.
        MiXunSDKMgr.getInstance().setVoipListener(iVoipListener);
    }

    @Override
    public boolean enterConference(String rid) {
        return MiXunSDKMgr.getInstance().enterConference(rid);
    }

    @Override
    public boolean exitConference() {
        return MiXunSDKMgr.getInstance().exitConference();
    }

    @Override
    public boolean enableAudioVolumeIndication(int i, int i1) {
        return MiXunSDKMgr.getInstance().enableAudioVolumeIndication(i, i1);
    }

    @Override
    public boolean muteUser(String pId, boolean isMute) {
        return MiXunSDKMgr.getInstance().muteUser(pId, isMute);
    }

    @Override
    public boolean openEngine() {
        return MiXunSDKMgr.getInstance().openEngine();
    }

    @Override
    public boolean closeEngine() {
        return MiXunSDKMgr.getInstance().closeEngine();
    }

    @Override
    public boolean openMic() {
        return MiXunSDKMgr.getInstance().openMic();
    }

    @Override
    public boolean closeMic() {
        return MiXunSDKMgr.getInstance().closeMic();
    }
}
