/*
 * Adapts the common SDK interface to FFSDK. init registers the game and the account-switch
 * callback; login, pay and exit open FFSDK views, and their results come back through callback
 * objects that hold this instance. Those callbacks read callBack and the other shared fields, so
 * init must run first. Most methods also store the latest Activity for later callbacks to use.
 */
package cn.draritro.commonsdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.CommonSdkInterface;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.ff.gamesdk.FFSDK;

public class FfSdk implements CommonSdkInterface {

    final String channelCode = "xscm";
    Activity activity;
    boolean switchingAccount;
    CommonSdkLoginInfo loginInfo;
    CommonSdkCallBack callBack;
    String extraData;
    static long loginTime = 0;
    private String gameAppId;
    /**
     * Static, so all instances share one value and each init overwrites it.
     */
    static String appId;

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // getAppId is turned into a string for ff_registerGame; appId enables the role report.
        appId = gameAppId = PhoneInfoUtil.getAppId(activity) + "";
        String orientation;

        // The orientation passed to ff_registerGame is landscape when isLandScape is true and
        // portrait otherwise.
        if (initInfo.isLandScape()) {
            orientation = "landscape";
        } else {
            orientation = "portrait";
        }

        // The registration result reaches FfInitCallback, which calls callBack.initOnFinish, so
        // callBack has to be assigned before this call.
        FFSDK.ff_registerGame(activity, gameAppId, orientation, new FfInitCallback(this));
        FFSDK.ff_setSwitchAccountCallback(new FfSwitchAccountCallback(this));
        FFSDK.ff_setGameArea("1");
    }

    @Override
    public void login(Activity context, CommonSdkLoginInfo loginInfo) {
        this.activity = context;
        FFSDK.ff_loginView(activity, new FfLoginCallback(this));
    }

    @Override
    public void pay(Activity context, CommonSdkChargeInfo chargeInfo) {
        this.activity = context;

        // The amount is sent as its decimal text, so an amount of 600 becomes "600".
        FFSDK.ff_payView(context,
                chargeInfo.getOrderId(),
                chargeInfo.getProductName(),
                chargeInfo.getAmount() + "",
                chargeInfo.getCallBackInfo(),
                new FfPayCallback(this));

    }

    @Override
    public void setVisible(Activity context, boolean visible) {
        this.activity = context;
    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void submitExtendData(Activity context, CommonSdkExtendData extendData) {
        // Reports once init has set the static appId.
        if (!TextUtils.isEmpty(appId)) {
            // Each call starts a new thread for FfReportTask, so repeated submissions can run at
            // the same time.
            new Thread(new FfReportTask(this, context, extendData)).start();
        }
    }

    @Override
    public boolean isPaySupported(Activity context) {
        this.activity=context;
        return false;
    }

    @Override
    public boolean hasExitDialog(Activity context) {
        return true;
    }

    @Override
    public boolean isExitSupported(Activity context) {
        this.activity = context;
        // This query has a side effect: it opens the FFSDK exit view, FfExitCallback receives the
        // user's choice, and the method always returns true.
        FFSDK.ff_outView(activity, new FfExitCallback(this));
        return true;
    }

    @Override
    public boolean isAccountSwitchSupported(Activity context) {
        this.activity = context;
        return false;
    }

    @Override
    public void setLogEnabled(boolean pIsDebug) {

    }

    @Override
    public String parseChargeResult(CommonSdkChargeInfo chargeInfo, Activity context) {
        return null;
    }

    @Override
    public void logout(Activity activity, CommonSdkLoginInfo loginInfo) {
        this.activity = activity;
        this.loginInfo = loginInfo;
        // The flag is raised before ff_switchAccount, so it is already true when any callback
        // holding this instance runs during the switch.
        switchingAccount = true;
        FFSDK.ff_switchAccount(this.activity);
    }
}
