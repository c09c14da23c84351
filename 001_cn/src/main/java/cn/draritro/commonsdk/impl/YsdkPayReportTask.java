/*
 * Posts pay data using YsdkSdk's static activity as context, so YsdkSdk.init must have run; the
 * request blocks, so it runs on a worker thread.
 */
package cn.draritro.commonsdk.impl;

import cn.draritro.commonsdk.api.SdkApiClient;

import org.json.JSONObject;

/**
 * 在后台线程上报支付数据
 */
class YsdkPayReportTask implements Runnable {

    final YsdkLoginCallback.YsdkEventListener listener;
    final JSONObject payData;

    YsdkPayReportTask(YsdkLoginCallback.YsdkEventListener listener, JSONObject payData) {
        this.listener = listener;
        this.payData = payData;
    }

    @Override
    public void run() {
        SdkApiClient.getInstance(YsdkSdk.activity).reportPayData(payData);
    }
}
