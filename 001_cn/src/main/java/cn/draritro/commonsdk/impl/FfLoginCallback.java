/*
 * Bridges FF login into the platform sign-in: success records the time and the channel session,
 * then calls LoginHelper.loginWithChannel; failure reports -1.
 */
package cn.draritro.commonsdk.impl;

import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.util.LoginHelper;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.ff.gamesdk.callback.FFLoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FF 登录结果：成功后到平台签名登录，失败回调 -1
 */
class FfLoginCallback implements FFLoginCallback {

    final FfSdk sdk;

    FfLoginCallback(FfSdk ffSdk) {
        sdk = ffSdk;
    }

    @Override
    public void onSuccess(String uid, String userName, String token) {
        // Set first so FfReportTask measures online time from this moment.
        FfSdk.loginTime = System.currentTimeMillis();
        JSONObject channelData = new JSONObject();
        try {
            channelData.put("uid", uid);
            channelData.put("token", token);
            channelData.put("channel", sdk.channelCode);
            channelData.put("game_id", PhoneInfoUtil.getGameId(sdk.activity));
            // Must be stored before loginWithChannel runs, because the session is sent with the
            // sign request; if a put fails, the previous session stays.
            CommonBackLoginInfo.getInstance().setSessionData(channelData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginHelper.loginWithChannel(sdk.activity, uid, userName, sdk.channelCode, sdk.callBack);
    }

    @Override
    public void onFailed(String msg) {
        LoginHelper.notifyLoginStatus(sdk.activity, sdk.callBack, -1);
    }
}
