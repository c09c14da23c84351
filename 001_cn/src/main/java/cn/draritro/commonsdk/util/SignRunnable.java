/*
 * Background task that reports a channel user's login to the platform through
 * SdkApiClient.notifyUser, sending the user id and channel. The activity serves only to obtain the
 * client instance.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;

/**
 * 登录用户上报：把渠道用户登录告知平台
 */
class SignRunnable implements Runnable {
	final String channel;
	final Activity activity;
	final String userId;
	final CommonBackLoginInfo loginInfo;

	SignRunnable(String channel, Activity activity, String userId, CommonBackLoginInfo loginInfo) {
		this.channel = channel;
		this.activity = activity;
		this.userId = userId;
		this.loginInfo = loginInfo;
	}

	public void run() {
		SdkApiClient.getInstance(activity).notifyUser(userId, channel);
	}
}
