/*
 * Shows a fixed missing-parameter toast on the given activity, so it must run on a thread with a
 * Looper.
 */
package cn.draritro.commonsdk;

import android.app.Activity;

import cn.draritro.commonsdk.util.ToastUtil;

class MissingParamToastTask implements Runnable {
	final CommonSdkManger manager;
	final Activity activity;

	MissingParamToastTask(CommonSdkManger manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public void run() {
		ToastUtil.show(activity, "缺少必要参数，请参考运营统计接口文档");
	}
}
