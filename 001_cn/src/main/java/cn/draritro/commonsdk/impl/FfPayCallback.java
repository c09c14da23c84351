/*
 * Passes only a status code to LoginHelper.notifyChargeResult; no message or order data from FF
 * reaches it.
 */
package cn.draritro.commonsdk.impl;

import cn.draritro.commonsdk.util.LoginHelper;

import com.ff.gamesdk.callback.FFPayCallback;

/**
 * FF 支付结果：成功 0，失败 -2
 */
class FfPayCallback implements FFPayCallback {

    final FfSdk sdk;

    FfPayCallback(FfSdk ffSdk) {
        sdk = ffSdk;
    }

    @Override
    public void onSuccess() {
        LoginHelper.notifyChargeResult(sdk.callBack, 0);
    }

    @Override
    public void onFailed() {
        LoginHelper.notifyChargeResult(sdk.callBack, -2);
    }
}
