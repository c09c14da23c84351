/*
 * Adapts the shared MiXunSDKMgr singleton to the ITalkSDK interface for text and voice messaging.
 * Every method except the constructor and setActivity forwards to that singleton and returns its
 * result unchanged. The constructor captures the context and the voice app id, and initSDK
 * combines them with user credentials read from a JSON object, so initSDK must run before the
 * messaging calls. The listener and state live in MiXunSDKMgr, so they are shared with the VoIP
 * wrapper, which uses the same manager.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.TalkMessageContent;
import me.garlenex.sdktool.listener.ITalkListener;
import me.garlenex.sdktool.sdk.ITalkSDK;
import me.garlenex.sdktool.utils.JSONUtils;

import org.json.JSONObject;

public class MXTalkSDK implements me.garlenex.sdktool.sdk.ITalkSDK {

    private Activity activity;
    private Context context;

    private String appId; // 语音AppID

    public MXTalkSDK(Context contex, SDKConfig sdkConfig) {
        this.appId = sdkConfig.getString("appId");
        this.context = contex;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean initSDK(JSONObject jsonObject) {
        // Each credential is read by key from the JSON argument; JSONUtils.getString decides what
        // a missing key yields.
        String gUid = JSONUtils.getString(jsonObject, "gUid");
        String pSkey = JSONUtils.getString(jsonObject, "pSkey");
        String b2Token = JSONUtils.getString(jsonObject, "b2Token");
        String pId = JSONUtils.getString(jsonObject, "pId");
        // Uses the context given to the constructor, not the activity from setActivity, together
        // with the app id read under key "appId".
        return MiXunSDKMgr.getInstance().initTalkSDK(context, gUid, pSkey, appId, b2Token, pId);
    }

    @Override
    public void setListener(ITalkListener iTalkListener) {
        MiXunSDKMgr.getInstance().setTalkListener(iTalkListener);
    }

    @Override
    public String getVersion() {
        return MiXunSDKMgr.getInstance().getVersion();
    }

    @Override
    public boolean destroy() {
        return MiXunSDKMgr.getInstance().destroy();
    }

    @Override
    public boolean sendMessage(TalkMessageContent talkMessageContent) {
        return MiXunSDKMgr.getInstance().sendMessage(talkMessageContent);
    }

    @Override
    public boolean syncUserMessage(String pId) {
        return MiXunSDKMgr.getInstance().syncUserMessage(pId);
    }

    @Override
    public boolean syncGroupMessage(String gId) {
        return MiXunSDKMgr.getInstance().syncGroupMessage(gId);
    }

    @Override
    public boolean setSyncLimit(int syncLimit) {
        return MiXunSDKMgr.getInstance().setSyncLimit(syncLimit);
    }

    @Override
    public boolean pullUserOldMessage(String pId, int count) {
        return MiXunSDKMgr.getInstance().pullUserOldMessage(pId, count);
    }

    @Override
    public boolean pullGroupOldMessage(String gId, String gpId, int count) {
        return MiXunSDKMgr.getInstance().pullGroupOldMessage(gId, gpId, count);
    }

    @Override
    public boolean startRecord() {
        // Recording and playback requests pass a fixed true flag to the manager along with the
        // request.
        return MiXunSDKMgr.getInstance().startRecord(true);
    }

    @Override
    public boolean stopRecord() {
        return MiXunSDKMgr.getInstance().stopRecord(true);
    }

    @Override
    public boolean setSpeakerphone(boolean isSpeakerphone) {
        return MiXunSDKMgr.getInstance().setSpeakerphone(isSpeakerphone);
    }

    @Override
    public boolean playVoice(String url) {
        return MiXunSDKMgr.getInstance().playVoice(url, true);
    }

    @Override
    public boolean stopVoice() {
        return MiXunSDKMgr.getInstance().stopVoice(true);
    }
}
