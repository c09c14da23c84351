/*
 * Handles the login result from CallbackListener for YsdkSdk. On success it records the login time
 * and user id, stores session data and continues the common channel login under the syzj tag.
 * Failure and error both report login failure.
 */
package cn.draritro.commonsdk.impl;

import android.os.Bundle;

import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.util.LoginHelper;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.sjwyx.app.paysdk.event.CallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

class MidLoginCallback implements CallbackListener {

	final YsdkSdk sdk;

	MidLoginCallback(YsdkSdk ysdkSdk)
	{
		this.sdk = ysdkSdk;
	}

	@Override
	public void onSucc(Bundle bundle) {
		long userId = bundle.getLong("mid");
		String userName = bundle.getString("account");
		String authToken = bundle.getString("cpAuthtoken");
		// SyzjReportTask subtracts this time when it reports online seconds.
		YsdkSdk.loginTime = System.currentTimeMillis();
		sdk.userId = String.valueOf(userId);
		JSONObject channelData = new JSONObject();
		// If any put throws, the exception is only printed and loginWithChannel is skipped, so no
		// login result reaches the callback.
		try
		{
			channelData.put("mid", userId);
			channelData.put("cpAuthtoken", authToken);
			channelData.put("channel", "syzj");
			channelData.put("game_id", PhoneInfoUtil.getGameId(sdk.activity));
			CommonBackLoginInfo.getInstance().setSessionData(channelData);
			LoginHelper.loginWithChannel(sdk.activity, sdk.userId, userName, "syzj", sdk.callBack);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Bundle arg0) {
		sdk.notifyLoginFailed();
	}

	@Override
	public void onError(Bundle bundle) {
		sdk.notifyLoginFailed();
	}
}
