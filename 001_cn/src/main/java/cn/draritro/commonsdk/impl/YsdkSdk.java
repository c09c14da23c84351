/*
 * Keeps all YSDK login and pay state in statics so YsdkLoginCallback and the report tasks can
 * reach it without an instance. init must come first: it builds the main-looper handler and
 * registers one event listener for user and crash events. login either completes at once when
 * loginStarted is already set, or shows a loading dialog and starts a QQ login;
 * notifyLoginComplete then signs in with the stored qqUser. pay keeps the order id and rate for
 * later reads and asks YSDK to recharge.
 */
package cn.draritro.commonsdk.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.ChannelSdk;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.entry.QQuserInfo;
import cn.draritro.commonsdk.util.LoadingDialogUtil;
import cn.draritro.commonsdk.util.LoginHelper;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 应用宝（YSDK）渠道：QQ、微信登录与支付。状态都是静态的，YsdkLoginCallback 的事件监听直接使用
 */
public class YsdkSdk implements ChannelSdk {

    /**
     * Set when login completes and used as the start of online time.
     */
    static long loginTime = 0;
    static String userId;
    static Activity activity;
    static CommonSdkCallBack callBack;
    /**
     * Bound to the main looper so messages sent from worker threads, such as YsdkRetryTask's, run
     * their SDK calls on the UI thread.
     */
    static Handler handler;
    static final String channelName = "ysdk";
    /** 设备平台：1 为安卓 */
    static final int platformType = 1;
    private static QQuserInfo qqUser;
    private static String loginType;
    private static String openId;
    private static Dialog loadingDialog;
    /**
     * When true, login skips the SDK and completes at once; logout and message 1 clear it.
     */
    private static boolean loginStarted;
    /**
     * True while the game waits on a login it requested; notifyLoginComplete clears it.
     */
    private static boolean loginCalled;
    private static String orderId;
    private static int rate;
    private static YsdkLoginCallback.YsdkEventListener eventListener;

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        YsdkSdk.activity = activity;
        YsdkSdk.callBack = callBack;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 1：登录失效，登出等待重新登录；9000、9001：支付成功、失败
                if (msg.what == 1) {
                    YSDKApi.logout();
                    loginStarted = false;
                } else if (msg.what == 9000) {
                    LoginHelper.notifyChargeResult(YsdkSdk.callBack, 0);
                } else if (msg.what == 9001) {
                    LoginHelper.notifyChargeResult(YsdkSdk.callBack, -2);
                }
            }
        };
        // The listener is an inner class, so a YsdkLoginCallback bound to this adapter is built
        // first; the same listener also receives recharge results.
        eventListener = new YsdkLoginCallback(this).new YsdkEventListener();
        YSDKApi.setUserListener(eventListener);
        YSDKApi.setBuglyListener(eventListener);
        callBack.initOnFinish("初始化成功", 0);
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        // Each entry point refreshes the static activity so later callbacks use the screen that
        // made the latest call.
        YsdkSdk.activity = activity;
        loginCalled = true;
        // 自动登录已完成时直接回调
        if (loginStarted) {
            notifyLoginComplete();
        } else {
            loadingDialog = LoadingDialogUtil.show(activity, "");
            YSDKApi.login(ePlatform.QQ);
        }
    }

    @Override
    public void logout(Activity activity, CommonSdkLoginInfo loginInfo) {
        YsdkSdk.activity = activity;
        YSDKApi.logout();
        // Cleared so the next login goes through the SDK instead of reusing the old result.
        loginStarted = false;
        callBack.ReloginOnFinish("切换账号", 0);
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        YsdkSdk.activity = activity;
        orderId = chargeInfo.getOrderId();
        // Division runs before multiplication in integers, e.g. 1999 fen at rate 1 gives 1999/100
        // = 19, then 19*1 = 19 coins.
        rate = chargeInfo.getRate();
        // 充值游戏币数：金额（分）/100 * 比例
        YSDKApi.recharge(PhoneInfoUtil.getServiceID(activity), "" + chargeInfo.getAmount() / 100 * rate, eventListener);
    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        // Skipped until a login completes, because only notifyLoginComplete sets userId.
        if (!TextUtils.isEmpty(userId)) {
            new Thread(new SyzjReportTask(this, activity, extendData)).start();
        }
    }

    void notifyLoginFailed() {
        notifyLoginError(-1);
    }

    static void notifyLoginError(int statusCode) {
        LoginHelper.notifyLoginStatus(activity, callBack, statusCode);
    }

    /**
     * 登录成功：以 openid 到平台签名登录
     */
    static void notifyLoginComplete() {
        // Needs qqUser set through setQqUser first, since its openid becomes userId.
        loginCalled = false;
        loginTime = System.currentTimeMillis();
        userId = qqUser.openid;
        LoginHelper.loginWithQQ(activity, qqUser, "", channelName, callBack);
    }

    static void dismissLoading() {
        // Does nothing when no dialog was shown or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    static Dialog getLoadingDialog() {
        return loadingDialog;
    }

    static QQuserInfo getQqUser() {
        return qqUser;
    }

    static void setQqUser(QQuserInfo user) {
        qqUser = user;
    }

    static void setLoginType(String type) {
        loginType = type;
    }

    static void setOpenId(String id) {
        openId = id;
    }

    static Activity getActivity() {
        return activity;
    }

    /**
     * QQ 登录用 QQ appid，微信登录用微信 appid
     */
    static String getAppId() {
        // Index 0 for loginType "qq" and 2 for any other value, including null, since the literal
        // is compared first.
        return PhoneInfoUtil.getQQGameData(activity)["qq".equals(loginType) ? 0 : 2];
    }

    static void setLoginStarted(boolean started) {
        loginStarted = started;
    }

    static boolean hasLoginCallback() {
        return loginCalled;
    }

    static CommonSdkCallBack getCallBack() {
        return callBack;
    }

    static String getOrderId() {
        return orderId;
    }

    static int getRate() {
        return rate;
    }
}
