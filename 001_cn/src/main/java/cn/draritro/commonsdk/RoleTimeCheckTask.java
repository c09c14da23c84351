/*
 * Shows a toast on the activity when the extend data has no role creation time. It only warns, and
 * it must run on a thread with a Looper for the toast.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.ToastUtil;

class RoleTimeCheckTask implements Runnable {
	final SdkDelegate manager;
	final CommonSdkExtendData extendData;
	final Activity activity;

	RoleTimeCheckTask(SdkDelegate manager, CommonSdkExtendData extendData, Activity activity) {
		this.manager = manager;
		this.extendData = extendData;
		this.activity = activity;
	}

	public void run() {
		if (TextUtils.isEmpty(this.extendData.getRoleCTime())) {
			ToastUtil.show(this.activity, "角色创建时间不能为空！");
		}
	}
}
