/*
 * Background job that reports role data under the syzj tag, with the seconds since
 * YsdkSdk.loginTime, on a thread that has its own Looper.
 */
package cn.draritro.commonsdk.impl;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

/**
 * 角色信息上报任务
 */

class SyzjReportTask implements Runnable
{

	final YsdkSdk sdk;
	final Activity activity;
	final CommonSdkExtendData extendData;

	SyzjReportTask(YsdkSdk ysdkSdk, Activity pActivity, CommonSdkExtendData pExtendData)
	{
		this.sdk = ysdkSdk;
		this.activity = pActivity;
		this.extendData = pExtendData;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		long currentT = System.currentTimeMillis();
		// MidLoginCallback sets YsdkSdk.loginTime on login success, and 90500 ms elapsed is sent
		// as "90".
		long loginT = (currentT - YsdkSdk.loginTime);
		String userId = YsdkSdk.userId;
		SdkApiClient.getInstance(activity).reportRoleData(userId, extendData, "" + loginT / 1000, "syzj");
		PhoneInfoUtil.isFirst = true;
		Looper.loop();
	}
}
