/*
 * Runs the platform sign request on the calling background thread. It hands the raw response
 * string to LoginHelper's messageHandler as message what 0, so the reply is handled on that
 * handler's thread.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;
import android.os.Message;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;

/**
 * 向平台请求登录签名，把返回的 json 交给 LoginHelper 的 ResponseHandler（what 0）
 */
class SignTask implements Runnable {
	final LoginHelper loginHelper;
	final Activity activity;
	final String channel;
	final CommonBackLoginInfo loginInfo;

	SignTask(LoginHelper loginHelper, Activity activity, String channel, CommonBackLoginInfo loginInfo) {
		this.loginHelper = loginHelper;
		this.activity = activity;
		this.channel = channel;
		this.loginInfo = loginInfo;
	}

	public void run() {
		// This is a blocking network call. The user id, user name and session data come from the
		// login info that the channel login filled in.
		String response = SdkApiClient.getInstance(activity).sign(channel, loginInfo.userId, loginInfo.userName, loginInfo.getSessionData());
		Message message = new Message();
		message.what = 0;
		message.obj = response;
		// messageHandler must already exist on loginHelper, or this send fails.
		loginHelper.messageHandler.sendMessage(message);
	}
}
