/*
 * Worker-thread runnable that calls notifyUser with the given user and channel ids. prepare and
 * loop give the thread a Looper and keep it running after the call.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.SdkApiClient;

final class UserNotifyTask implements Runnable {
	final Activity activity;
	final String userId;
	final String channelId;

	UserNotifyTask(Activity activity, String userId, String channelId) {
		this.activity = activity;
		this.userId = userId;
		this.channelId = channelId;
	}

	public void run() {
		Looper.prepare();
		SdkApiClient.getInstance(activity).notifyUser(userId, channelId);
		Looper.loop();
	}
}
