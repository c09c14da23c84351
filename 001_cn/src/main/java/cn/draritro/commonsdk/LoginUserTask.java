/*
 * Sends a login call through SdkApiClient with the CommonBackLoginInfo user id, the given login
 * type and SdkDelegate.partnerId, all read when run.
 */
package cn.draritro.commonsdk;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;

class LoginUserTask implements Runnable {
	final SdkDelegate manager;
	final int loginType;

	LoginUserTask(SdkDelegate manager, int loginType) {
		this.manager = manager;
		this.loginType = loginType;
	}

	public void run() {
		SdkApiClient.getInstance(manager.currentActivity).loginUser(CommonBackLoginInfo.getInstance().userId, this.loginType, SdkDelegate.partnerId);
	}
}
