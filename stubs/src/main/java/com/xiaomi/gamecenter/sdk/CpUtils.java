// Stand-in for the Xiaomi game center SDK's WeChat sign-in relay: the game hands WeChat results to sWxCallBack.
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

public class CpUtils {
    public static CpUtils sWxCallBack;

    public void onWxLoginSuccess(String code) {
        Log.i("CpUtils", "WeChat sign-in code " + code);
    }

    public void onWxLoginFail() {
        Log.i("CpUtils", "WeChat sign-in failed");
    }

    public void onWxLoginCancel() {
        Log.i("CpUtils", "WeChat sign-in cancelled");
    }
}
