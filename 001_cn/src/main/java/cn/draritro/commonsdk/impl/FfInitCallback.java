/*
 * Relays the result of FFSDK game registration to the host callback: success as code 0, failure to
 * fetch parameters as code -1.
 */
package cn.draritro.commonsdk.impl;

import com.ff.gamesdk.callback.FFInitCallback;

class FfInitCallback implements FFInitCallback {

    final FfSdk sdk;

    FfInitCallback(FfSdk ffSdk) {
        sdk = ffSdk;
    }

    @Override
    public void onSuccess() {
        sdk.callBack.initOnFinish("初始化成功", 0);
    }

    @Override
    public void onFailed() {
        sdk.callBack.initOnFinish("初始化失败,获取参数失败", -1);
    }
}
