/*
 * Bridges the game's common user and pay interfaces to the Xiaomi game-center SDK, and routes
 * WeChat login responses back into that SDK. InitSDK must run first: it initializes the platform
 * and binds the WeChat callback proxy and an activity listener. setActivity must then supply the
 * activity that login and pay use. login marks an attempt pending through the shared bLogining and
 * bResponse flags, and onLoginResult reports at most one outcome per attempt, whether it comes
 * from the Mi login callback or from a 15-second timer that runs only while the activity is
 * resumed. Payment results are translated to SDKDefine codes and passed to the pay listener.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xiaomi.game.plugin.stat.MiGamePluginStat;
import com.xiaomi.gamecenter.sdk.CpUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import me.garlenex.sdk.wechat.IWXCallbackListener;
import me.garlenex.sdk.wechat.WXCallbackProxy;
import me.garlenex.sdk.wechat.WXOAuth;
import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.PayOrderInfo;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.listener.IPayListener;
import me.garlenex.sdktool.listener.IUserListener;
import me.garlenex.sdktool.sdk.IPaySDK;
import me.garlenex.sdktool.sdk.IUserSDK;
import me.garlenex.sdktool.utils.LogUtils;

import org.json.JSONObject;

public class MiSDK implements IPaySDK, IUserSDK {
    private IPayListener mPayListener;
    private IUserListener mUserListener;
    private WXOAuth mWXOauth;
    /**
     * Set once a login attempt has been answered, by the first WeChat response or by the Mi login
     * callback; login clears it so the next attempt's WeChat response is handled again.
     */
    private boolean bWXResponse;
    private static  MiSDK instance = null;
    /**
     * bLogining is true while a login attempt is pending and bResponse becomes true once its
     * result is handled; together they gate both the timeout and the listener callback in
     * onLoginResult.
     */
    private boolean bLogining;
    private boolean bResponse;
    private MiAccountInfo miAccountInfo;
    private Activity mActivity = null;
    private Context mContext = null;
    private CountDownTimer mLoginTimer = null;

    /**
     * Lazily creates the single shared instance on first use; MiUserSDK forwards every call here,
     * so login state, account info and listeners are shared by all callers.
     */
    public static  MiSDK getInstance(){
        if (instance == null) {
            instance = new MiSDK();
        }
        return instance;
    }

    /**
     * Receives WeChat events through WXCallbackProxy and hands the login outcome to
     * CpUtils.sWxCallBack, the Mi platform's WeChat callback, whenever that field is set.
     */
    private IWXCallbackListener mWxCallbackListener = new IWXCallbackListener() {
        @Override
        public void onReq(BaseReq baseReq) {

        }

        @Override
        public void onResp(BaseResp baseResp) {
            // Only the first response per login attempt is handled; later ones are dropped until
            // login clears the flag.
            if (!bWXResponse) {
                bWXResponse = true;

                String mCode = "";

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    Bundle data = new Bundle();
                    // Only an auth response whose state is xiaomi_sdk_wx_login counts as success
                    // and passes its code on; any other state or response type is reported as a
                    // failure.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        baseResp.toBundle(data);
                        SendAuth.Resp sp = new SendAuth.Resp(data);
                        mCode = sp.code;
                        String state = sp.state;
                        if (CpUtils.sWxCallBack != null) {
                            if (state.equals("xiaomi_sdk_wx_login")) {
                                CpUtils.sWxCallBack.onWxLoginSuccess(mCode);
                            } else {
                                CpUtils.sWxCallBack.onWxLoginFail();
                            }
                        }

                    } else {
                        if (CpUtils.sWxCallBack != null) {
                            CpUtils.sWxCallBack.onWxLoginFail();
                        }
                    }

                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // User cancellation is reported separately; every other error code falls
                    // through to failure.
                    if (CpUtils.sWxCallBack != null) {
                        CpUtils.sWxCallBack.onWxLoginCancel();
                    }
                } else {
                    if (CpUtils.sWxCallBack != null) {
                        CpUtils.sWxCallBack.onWxLoginFail();
                    }
                }
            }
        }

        //初始化微信配置
        @Override
        public void onCreate(IWXAPIEventHandler iwxApi, Activity activity, Bundle bundle) {
            // The WXOAuth instance exists only between onCreate and onDestroy, so onNewIntent does
            // nothing outside that window.
            mWXOauth = WXOAuth.getInstance(activity);
            if (mWXOauth != null) {
                mWXOauth.handleIntent(activity.getIntent(), iwxApi);
            }
        }

        @Override
        public void onDestroy(IWXAPIEventHandler iwxApi) {
            if (mWXOauth != null) {
                mWXOauth.destroy();
                mWXOauth = null;
            }
        }

        @Override
        public void onNewIntent(IWXAPIEventHandler iwxApi, Intent intent) {
            if (mWXOauth != null) {
                mWXOauth.handleIntent(intent, iwxApi);
            }
        }

    };

    /** 启动超时器 */
    private void startTimer() {
        if (null != mLoginTimer) {
            mLoginTimer.cancel();
            mLoginTimer = null;
        }
        // One-shot 15 s countdown: the tick interval equals the total, so only onFinish matters.
        // Example: resumed with no answer, onFinish at 15000 ms reports code -1 with message 15s
        // TimeOut.
        mLoginTimer = new CountDownTimer(15000L, 15000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Rechecked at finish because the Mi result may already have arrived and closed
                // the attempt.
                if (bLogining && !bResponse) {
                    onLoginResult(-1, -1, "15s TimeOut");
                }
            }
        };
        mLoginTimer.start();
    }

    public void InitSDK(Context context, String appId, String appKey) {
        mContext = context;
        WXCallbackProxy.getInstance().BindListener(mWxCallbackListener);
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        // The environment check is turned off before Init runs so the setting applies to this
        // initialization.
        MiGamePluginStat.setCheckInitEnv(false);
        MiCommplatform.Init(context, appInfo);
        MiCommplatform.registerWxCpCallBack(new CpUtils() );
        // The timeout counts only while the activity is resumed: each resume restarts a full 15 s
        // while a login is pending and each pause cancels it, so time spent paused never counts
        // toward the timeout.
        SDK.getInstance().addActivityListener(new ActivityListener() {
            public void onResume() {
                if (bLogining && !bResponse) {
                    /** 超时处理 */
                    startTimer();
                }
            }

            public void onPause() {
                /** 取消超时器 */
                if (null != mLoginTimer) {
                    mLoginTimer.cancel();
                    mLoginTimer = null;
                }
            }
        });


    }

    @Override
    public String getSid() {
        // Empty until a login callback has stored account info; the value comes from the latest
        // account the Mi SDK passed in.
        return miAccountInfo == null ? "" : miAccountInfo.getSessionId();
    }

    /**
     * Nothing is stored here; the session id and uid are always read back from the Mi account
     * info.
     */
    @Override
    public void saveSid(String sid) {

    }

    @Override
    public String getUid() {
        return miAccountInfo == null ? "" : String.valueOf(miAccountInfo.getUid());
    }

    @Override
    public void saveUid(String uid) {

    }

    @Override
    public boolean isLogin() {
        // Asks the Mi platform directly rather than the local flags, so this can differ from
        // whether a login result has been reported.
        return MiCommplatform.getInstance().isMiAccountLogin();
    }

    @Override
    public void setActivity(Activity activity) {
        // login and pay both skip their Mi calls while this is null.
        this.mActivity = activity;
    }

    /**
     * Cancels any timer first, then only the first result of a pending attempt reaches the
     * listener. Example: the timer fires and reports -1; a later Mi callback still stores account
     * info but is only logged, because bResponse is already true. The flags are reset regardless,
     * closing the attempt.
     */
    private void onLoginResult(int errCode, int sdkResultCode, String sdkResultMsg) {
        if (null != mLoginTimer) {
            mLoginTimer.cancel();
            mLoginTimer = null;
        }
        boolean needCallback = false;
        if (bLogining) {
            if (!bResponse) {
                needCallback = true;
            }
        }
        bLogining = false;
        bResponse = true;
        Log.i("garlenex", String.format("MiUserSDK onLoginResult code:%d, sdkCode:%d, sdkMsg:%s, needCallback:%b",
                errCode, sdkResultCode, sdkResultMsg, needCallback));
        if (mUserListener != null && needCallback) {
            mUserListener.onLoginResult(errCode, sdkResultCode, sdkResultMsg);
        }
    }

    @Override
    public void login() {
        // State is reset and the Mi login started on the main thread; clearing bResponse lets this
        // attempt's result be reported.
        SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                bLogining = true;
                bResponse = false;
                bWXResponse = false;
                if (mActivity != null) {
                    MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
                        @Override
                        public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                            // Marking the WeChat flag here keeps any WeChat response that arrives
                            // after the Mi result from reaching the platform callback.
                            bWXResponse = true;
                            MiSDK.this.miAccountInfo = miAccountInfo;
                            int errCode = decodeLoginSDKResultCode(code);
                            String sdkResultMsg = getLoginSDKResultMsg(code);
                            onLoginResult(errCode, code, sdkResultMsg);
                        }
                    });
                }


            }
        });
    }

    /**
     * Success, -18006 and -12 map to the success, executing and cancel results; every other code,
     * including the Mi login-fail code, stays a failure.
     */
    private int decodeLoginSDKResultCode(int code) {
        int result = SDKDefine.SDK_USER_LOGIN_RESULT_FAIL;
        switch (code) {
            case MiErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS:
                result = SDKDefine.SDK_USER_LOGIN_RESULT_SUCCESS;
                break;
            case -18006:
                result = SDKDefine.SDK_USER_LOGIN_RESULT_EXCUTING;
                break;
            case -12:
                result = SDKDefine.SDK_USER_LOGIN_RESULT_CANCEL;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Text for the listener and the log; codes without a case keep the default message.
     */
    private String getLoginSDKResultMsg(int code) {
        String msg = "nothing from mi sdk";
        switch (code) {
            case MiErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS:
                msg = "MiSDK Login Success";
                break;
            case -18006:
                msg = "MiSDK Login Action Executing";
                break;
            case -12:
                msg = "MiSDK Login Cancel";
                break;
            case MiErrorCode.MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL:
                msg = "MiSDK Login FAIL";
                break;
            default:
        }
        return msg;
    }

    @Override
    public void logout() {
        if (mUserListener != null) {
            // Logout is always reported as failed.
            mUserListener.onLogoutResult(SDKDefine.SDK_USER_LOGOUT_RESULT_FAIL, 0, "mi sdk not support logout in game");
        }
        LogUtils.d("MiUserSDK onLogoutResult : mi sdk not support logout in game");
    }

    @Override
    public void setListener(IUserListener listener) {
        this.mUserListener = listener;
    }

    @Override
    public void pay(PayOrderInfo payOrderInfo) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payOrderInfo.payOrderId);
        // Integer division by 100 drops the remainder: a payAmount of 650 is sent as 6, and 99 as
        // 0.
        miBuyInfo.setAmount(payOrderInfo.payAmount.intValue() / 100);

        Bundle miExtraInfo = new Bundle();
        // toString throws a NullPointerException if coinBalance, roleVip or roleLevel is null,
        // before any payment starts.
        miExtraInfo.putString("balance", payOrderInfo.coinBalance.toString());
        miExtraInfo.putString("vip", payOrderInfo.roleVip.toString());
        miExtraInfo.putString("lv", payOrderInfo.roleLevel.toString());
        miExtraInfo.putString("partyName", payOrderInfo.partyName);
        miExtraInfo.putString("roleName", payOrderInfo.roleName);
        miExtraInfo.putString("roleId", payOrderInfo.roleId);
        miExtraInfo.putString("serverName", payOrderInfo.serverName);
        miBuyInfo.setExtraInfo(miExtraInfo);

        // With no activity set, or when the call throws, no payment starts and the pay listener is
        // never called.
        if (mActivity != null) {
            try {
                MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        // Each pay result is logged even when no pay listener is set.
                        String msg = getPaySDKResultMsg(code);
                        if (mPayListener != null) {
                            mPayListener.OnPayResult(decodeSDKPaymentCode(code), code, msg);
                        }
                        LogUtils.d("NorlaTixSDK onPayResult code:" + code + " msg:" + msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getPaySDKResultMsg(int code) {
        String msg = "nothing from mi sdk";
        switch (code) {
            case MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS:
                msg = "MiSDK Pay Success";
                break;
            case -18006:
                msg = "MiSDK Pay Action Executing";
                break;
            case MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL:
                msg = "MiSDK Pay Cancel";
                break;
            case MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE:
                msg = "MiSDK Pay Fail";
                break;
            default:
        }
        return msg;
    }

    /**
     * Unknown codes become a failure, the same as the Mi payment-failure code.
     */
    private int decodeSDKPaymentCode(int code) {
        int result;
        switch (code) {
            case MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS:
                result = SDKDefine.SDK_PAY_RESULT_SUCCESS;
                break;
            case -18006:
                result = SDKDefine.SDK_PAY_RESULT_EXCUTING;
                break;
            case MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL:
                result = SDKDefine.SDK_PAY_RESULT_CANCEL;
                break;
            case MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE:
                result = SDKDefine.SDK_PAY_RESULT_FAIL;
                break;
            default:
                result = SDKDefine.SDK_PAY_RESULT_FAIL;
                break;
        }
        return result;
    }

    @Override
    public void setListener(IPayListener listener) {
        this.mPayListener = listener;
    }

    @Override
    public JSONObject getChannelLoginParams() {
        return null;
    }

    @Override
    public JSONObject getChannelPayParams() {
        return null;
    }

    @Override
    public JSONObject getChannelAfterPayParams() {
        return null;
    }
}
