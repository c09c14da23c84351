/*
 * Runs a server query with SdkDelegate.partnerId and posts the raw result string to the given
 * handler with what 0. A null or empty result posts nothing, so the handler receives no message at
 * all.
 */
package cn.draritro.commonsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.SdkApiClient;

class RemoteQueryTask implements Runnable {
	final SdkDelegate manager;
	final Handler handler;

	RemoteQueryTask(SdkDelegate manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	public void run() {
		Message message = new Message();
		String result = SdkApiClient.getInstance(manager.currentActivity).query(SdkDelegate.partnerId);
		if (!TextUtils.isEmpty(result)) {
			message.obj = result;
			handler.sendMessage(message);
		}
	}
}
