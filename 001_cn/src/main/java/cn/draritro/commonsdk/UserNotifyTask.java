package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.SdkApiClient;

final class UserNotifyTask implements Runnable {
	final Activity activity;
	final String key;
	final String value;

	UserNotifyTask(Activity activity, String key, String value) {
		this.activity = activity;
		this.key = key;
		this.value = value;
	}

	/**
	 * Needs its own looper like the upload tasks. With no catch, an exception ends the thread
	 * before loop is reached.
	 */
	public void run() {
		Looper.prepare();
		SdkApiClient.getInstance(activity).notifyUser(key, value);
		Looper.loop();
	}
}
