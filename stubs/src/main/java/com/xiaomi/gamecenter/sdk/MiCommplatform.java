// Stand-in for the Xiaomi game center SDK's platform entry point. No Xiaomi service is reachable:
// sign-in answers a local account made from the registered app id and key (or the code a test's
// own call to setLoginAnswer gives), every payment answers
// unpaid (cancelled) unless a test's own call to setPaid(true) says otherwise, the exit dialog
// answers "exit", and real-name verification fails. Results reach the listeners on the main thread.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;
    private static boolean paid;
    private static int loginAnswer;
    private static boolean loggedIn;

    private MiAppInfo appInfo;
    private int logins;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static void Init(Context context, MiAppInfo info) {
        getInstance().appInfo = info;
        loggedIn = false;
        Log.i(TAG, "Init app " + (info == null ? null : info.getAppId()));
    }

    /** Only a test may call this: the billing service then answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Only a test may call this: sign-in then answers this code (0, the default, signs in). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    public static boolean isIsLoggedIn() {
        return loggedIn;
    }

    public static String getVersionCode() {
        return "1";
    }

    public static void registerWxCpCallBack(CpUtils callBack) {
        CpUtils.sWxCallBack = callBack;
    }

    public boolean isMiAccountLogin() {
        return loggedIn;
    }

    public void onUserAgreed(Context context) {
        Log.i(TAG, "user agreed");
    }

    public void onMainActivityDestory() {
        Log.i(TAG, "main activity destroyed");
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAppInfo info = appInfo;
        final MiAccountInfo account;
        final int code = info == null ? MiErrorCode.MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL : loginAnswer;
        if (code != MiErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS) {
            account = null;
        } else {
            long uid = (info.getAppId() + "/" + info.getAppKey()).hashCode() & 0xffffffffL;
            account = new MiAccountInfo(uid, info.getAppId() + "-" + uid + "-" + (++logins));
        }
        loggedIn = account != null;
        Log.i(TAG, "miLogin -> " + code + (account == null ? "" : " uid " + account.getUid()));
        post(() -> listener.finishLoginProcess(code, account));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        answer("miUniPay order " + info.getCpOrderId() + " amount " + info.getAmount() + " " + info.getExtraInfo(), listener);
    }

    public void miUniPayOnline(Activity activity, MiBuyInfoOnline info, OnPayProcessListener listener) {
        answer("miUniPayOnline order " + info.getCpOrderId() + " mibi " + info.getMiBi(), listener);
    }

    public void miUniPayOnline(Activity activity, MiBuyInfoOnline info, Bundle extra, OnPayProcessListener listener) {
        miUniPayOnline(activity, info, listener);
    }

    public void miUniPayOffline(Activity activity, MiBuyInfoOffline info, OnPayProcessListener listener) {
        answer("miUniPayOffline order " + info.getCpOrderId() + " product " + info.getProductCode(), listener);
    }

    public void miCardPay(Activity activity, CardBuyInfo info, final OnCardPayProcessListener listener) {
        final int code = paid ? MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS : MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE;
        Log.i(TAG, "miCardPay order " + info.getCpOrderId() + " amount " + info.getAmount() + " -> " + code);
        post(() -> listener.finishCardPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        Log.i(TAG, "miAppExit -> exit");
        post(() -> listener.onExit(MiErrorCode.MI_XIAOMI_EXIT));
    }

    public void realNameVerify(Activity activity, final OnRealNameVerifyProcessListener listener) {
        Log.i(TAG, "realNameVerify -> not verified");
        post(listener::onFailure);
    }

    private void answer(String what, final OnPayProcessListener listener) {
        final int code = paid ? MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS : MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL;
        Log.i(TAG, what + " -> " + code);
        post(() -> listener.finishPayProcess(code));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
