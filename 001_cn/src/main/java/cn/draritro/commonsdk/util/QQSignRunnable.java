/*
 * Background task that tells the platform, through SdkApiClient.notifyUser, that a QQ or WeChat
 * user logged in on the given channel. Of the user record, only the openid is sent, and the
 * activity only selects the client instance.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.QQuserInfo;

/**
 * QQ、微信登录用户上报：把 openid 告知平台
 */
class QQSignRunnable implements Runnable {
	final QQuserInfo qqUser;
	final String channel;
	final Activity activity;
	final String extra;

	QQSignRunnable(QQuserInfo qqUser, String channel, Activity activity, String extra) {
		this.qqUser = qqUser;
		this.channel = channel;
		this.activity = activity;
		this.extra = extra;
	}

	public void run() {
		SdkApiClient.getInstance(activity).notifyUser(qqUser.openid, channel);
	}
}
