/*
 * Implements the common SDK interface over an account center and a pay center that are both driven
 * through Activity results. login and pay start Intents with request codes 1000 and 2000. The host
 * must forward onActivityResult here, where the responses are decoded and reported to the
 * callback. Activity, callback and user fields are static, so all instances share them and init
 * must run before any result arrives. Role data is reported on a background thread once a sign-in
 * has set userId.
 */
package cn.draritro.commonsdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.ActivityLifecycle;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.CommonSdkInterface;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.LoginHelper;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.wpax.a.sdk.account.AccountCenter;
import cn.wpax.a.sdk.account.SignInRequest;
import cn.wpax.a.sdk.account.SignInResponse;
import cn.wpax.a.sdk.pay.PayCenter;
import cn.wpax.a.sdk.pay.PayRequest;
import cn.wpax.a.sdk.pay.PayResponse;

public class ShxjSdk implements ActivityLifecycle, CommonSdkInterface {

    /**
     * ShxjReportTask reads this as the base time for its elapsed-time reports.
     */
    static long loginTime = 0;
    /**
     * A successful sign-in sets this, and submitExtendData uses it to decide whether to report.
     */
    static String userId;
    private static String userName;
    private static Activity activity;
    private static CommonSdkCallBack callBack;
    /**
     * These are instance fields, so login or pay on an instance whose init never ran sends these
     * empty defaults.
     */
    private String appId = "";
    private String appKey = "";
    private String appName = "";

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        ShxjSdk.activity = activity;
        ShxjSdk.callBack = callBack;
        appId = PhoneInfoUtil.getAppIdSting(activity);
        appKey = PhoneInfoUtil.getAppkey(activity);
        appName = PhoneInfoUtil.getAppName(activity);
        // Success is reported right away, and the values read above are not checked first.
        ShxjSdk.callBack.initOnFinish("初始化成功", 0);
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        ShxjSdk.activity = activity;
        Intent intent = AccountCenter.buildSignInIntent(new SignInRequest(appId, appKey, appName), activity);
        // A null Intent starts nothing and sends no login result to the callback.
        if (null != intent) {
            activity.startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void logout(Activity activity, CommonSdkLoginInfo loginInfo) {
        ShxjSdk.activity = activity;
        // Logout has no sign-out step of its own; it reopens the sign-in screen, and the result
        // comes back through onActivityResult like a normal login.
        login(activity, loginInfo);
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        ShxjSdk.activity = activity;
        String orderNo = chargeInfo.getOrderId();
        // Multiplication happens before the string join, so amount 6 at rate 10 gives 60 followed
        // by the product name.
        String subject = chargeInfo.getAmount() * chargeInfo.getRate() + chargeInfo.getProductName();
        // The request gets the amount without the rate applied, unlike the subject.
        long amount = chargeInfo.getAmount();
        String notifyUrl = "http://notify.example/platform_api/shxj_notify.php";
        String payInfo = chargeInfo.getCallBackInfo();

        // An IllegalArgumentException from building the request or the Intent is caught with no
        // report, so the callback gets no charge result in that case.
        try {
            PayRequest payRequest = new PayRequest(appId, appKey, orderNo, subject, amount, notifyUrl, payInfo);
            Intent intent = PayCenter.buildPayIntent(payRequest, activity);
            if (null != intent) {
                activity.startActivityForResult(intent, 2000);
            }
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void setVisible(Activity activity, boolean b) {
        ShxjSdk.activity = activity;
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        // Reports only after a sign-in has set userId, and each call starts its own thread.
        if (!TextUtils.isEmpty(userId)) {
            new Thread(new ShxjReportTask(this, activity, extendData)).start();
        }
    }

    @Override
    public boolean hasExitDialog(Activity activity) {
        return false;
    }

    @Override
    public boolean isPaySupported(Activity activity) {
        return false;
    }

    @Override
    public boolean isExitSupported(Activity activity) {
        ShxjSdk.activity = activity;
        return false;
    }

    @Override
    public boolean isAccountSwitchSupported(Activity context) {
        ShxjSdk.activity = context;
        return false;
    }

    @Override
    public void setLogEnabled(boolean b) {

    }

    @Override
    public String parseChargeResult(CommonSdkChargeInfo chargeInfo, Activity activity) {
        return null;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 1000 is the request code that login passes to startActivityForResult.
        if (requestCode == 1000) {
            SignInResponse response = AccountCenter.buildSignInResponse(resultCode, data);
            // An error and a rejection are both reported as login status -1.
            if (response.error) {
                LoginHelper.notifyLoginStatus(this.activity, callBack, -1);
            } else if (response.reject) {
                LoginHelper.notifyLoginStatus(this.activity, callBack, -1);
            } else {
                String message = String.format("登录成功。用户ID：%s。访问令牌：%s", response.userId, response.accessToken);
                // Stored in static fields so ShxjReportTask and later calls see the signed-in
                // user.
                userId = response.userId;
                userName = response.username;
                LoginHelper.loginWithChannel(ShxjSdk.activity, userId, userName, "shxj", callBack);
            }
        } else if (requestCode == 2000) {
            // This branch handles request code 2000, the code that pay uses.
            PayResponse response = PayCenter.buildPayResponse(resultCode, data);

            // Only success maps to charge code 0; fail, pending and user_canceled all map to -2,
            // and any other status sends no result.
            if ("success".equals(response.status)) {
                String message = String.format("支付成功！订单号：%s。流水号：%s", response.orderNo, response.tranId);
                LoginHelper.notifyChargeResult(callBack, 0);
            } else if ("fail".equals(response.status)) {
                String message = String.format("支付失败！订单号：%s。流水号：%s", response.orderNo, response.tranId);
                LoginHelper.notifyChargeResult(callBack, -2);
            } else if ("pending".equals(response.status)) {
                String message = String.format("支付结果不确定！订单号：%s。", response.orderNo);
                LoginHelper.notifyChargeResult(callBack, -2);
            } else if ("user_canceled".equals(response.status)) {
                LoginHelper.notifyChargeResult(callBack, -2);
            }
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
}
