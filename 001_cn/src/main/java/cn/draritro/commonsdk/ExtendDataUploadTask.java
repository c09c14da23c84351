/*
 * Runnable for a worker thread that uploads extend data through SdkApiClient.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;

class ExtendDataUploadTask implements Runnable {
	final SdkDelegate manager;
	final Activity activity;
	final CommonSdkExtendData extendData;

	ExtendDataUploadTask(SdkDelegate manager, Activity activity, CommonSdkExtendData extendData) {
		this.manager = manager;
		this.activity = activity;
		this.extendData = extendData;
	}

	public void run() {
		// prepare gives this thread a Looper for Handlers made during the upload. loop keeps the
		// thread alive until that Looper is quit.
		Looper.prepare();
		try {
			SdkApiClient.getInstance(activity).uploadExtendData(activity, extendData);
		} catch (Exception e) {
		}
		Looper.loop();
	}
}
