/*
 * Confirming exit reports code 0 through FfSdk's callBack; cancelling only logs, so the game gets
 * no callback and keeps running.
 */
package cn.draritro.commonsdk.impl;

import cn.draritro.commonsdk.util.Logger;

import com.ff.gamesdk.callback.FFExitCallback;

/**
 * FF 退出框：确认退出时通知游戏
 */
class FfExitCallback implements FFExitCallback {

    final FfSdk sdk;

    FfExitCallback(FfSdk ffSdk) {
        sdk = ffSdk;
    }

    @Override
    public void onExit() {
        sdk.callBack.exitViewOnFinish("退出游戏", 0);
    }

    @Override
    public void onCancel() {
        Logger.log("取消退出");
    }
}
