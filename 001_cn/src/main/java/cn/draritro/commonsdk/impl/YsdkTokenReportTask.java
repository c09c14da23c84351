/*
 * Background task that reports a QQ or WeChat login to the platform. run turns the stored
 * login_type into a number and passes it, with the stored user_id and the SdkDelegate partner id,
 * to SdkApiClient.loginUser.
 */
package cn.draritro.commonsdk.impl;

import cn.draritro.commonsdk.SdkDelegate;
import cn.draritro.commonsdk.api.SdkApiClient;

import java.util.HashMap;

/**
 * 上报 QQ、微信登录（登录类型 1 为 QQ，2 为微信）
 */
class YsdkTokenReportTask implements Runnable {

    final YsdkLoginCallback.YsdkEventListener listener;
    final HashMap<String, String> params;

    YsdkTokenReportTask(YsdkLoginCallback.YsdkEventListener listener, HashMap<String, String> params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        // Only the exact string "qq" gives 1. Any other value gives 2, including a missing key,
        // because "qq".equals(null) is false.
        int loginType = "qq".equals(params.get("login_type")) ? 1 : 2;
        SdkApiClient.getInstance(YsdkSdk.activity).loginUser(params.get("user_id"), loginType, SdkDelegate.partnerId);
    }
}
