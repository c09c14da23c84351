/*
 * Clears FfSdk's switchingAccount flag before notifying the game, so the flag already reads false
 * when ReloginOnFinish arrives.
 */
package cn.draritro.commonsdk.impl;

import com.ff.gamesdk.callback.FFSwitchAccountCallback;

/**
 * FF 切换账号：通知游戏回到登录
 */
class FfSwitchAccountCallback implements FFSwitchAccountCallback {

    final FfSdk sdk;

    FfSwitchAccountCallback(FfSdk ffSdk) {
        sdk = ffSdk;
    }

    @Override
    public void onSwitchAccount() {
        sdk.switchingAccount = false;
        sdk.callBack.ReloginOnFinish("切换账号", 0);
    }
}
