/*
 * Reports role data with the current user id, online seconds and FF channel code, then sets
 * PhoneInfoUtil.isFirst to true. The request blocks, so run it on a worker thread.
 */
package cn.draritro.commonsdk.impl;

import android.app.Activity;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

/**
 * FF 渠道角色数据上报，在线时长为登录后的秒数
 */
class FfReportTask implements Runnable {

    final FfSdk sdk;
    final Activity activity;
    final CommonSdkExtendData extendData;

    FfReportTask(FfSdk ffSdk, Activity activity, CommonSdkExtendData extendData) {
        this.sdk = ffSdk;
        this.activity = activity;
        this.extendData = extendData;
    }

    @Override
    public void run() {
        // Milliseconds since FF login; integer division turns 95,400 ms into "95".
        long loginT = System.currentTimeMillis() - FfSdk.loginTime;
        SdkApiClient.getInstance(activity).reportRoleData(CommonBackLoginInfo.getInstance().userId, extendData, "" + loginT / 1000, sdk.channelCode);
        PhoneInfoUtil.isFirst = true;
    }
}
