// Stand-in for a channel's sign-in and billing SDK wrapper (the ChannelNSdk classes; built with 001_cn): no
// channel screens. Init succeeds; sign-in signs the player in as `account` (null: the player cancels) through
// the platform's login; billing answers unpaid unless a test sets paid; the channel numbers its own orders.
package cn.draritro.commonsdk.impl;

import android.app.Activity;
import android.util.Log;

import cn.draritro.commonsdk.api.ChannelSdk;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainChannelSdk implements ChannelSdk {
    public static String account = "player";
    public static boolean paid = false;
    private static int orders;
    private CommonSdkCallBack callBack;

    private String name() {
        return getClass().getSimpleName();
    }

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        this.callBack = callBack;
        callBack.initOnFinish(name() + " ready", 0);
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        if (account == null) {
            LoginHelper.notifyLoginStatus(activity, callBack, -1);
            return;
        }
        try {
            CommonBackLoginInfo.getInstance().setSessionData(new JSONObject().put("channel", name()).put("uid", account)
                    .put("token", Integer.toHexString((name() + account).hashCode())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        LoginHelper.loginWithChannel(activity, account, account, name(), callBack);
    }

    @Override
    public void logout(Activity activity, CommonSdkLoginInfo loginInfo) {
        callBack.ReloginOnFinish(name() + " signed out", 0);
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo info) {
        Log.i(name(), "pay " + info.getOrderId() + " amount " + info.getAmount() + " paid=" + paid);
        LoginHelper.notifyChargeResult(callBack, paid ? 0 : -2);
    }

    @Override
    public String parseChargeResult(CommonSdkChargeInfo info, Activity activity) {
        info.setOrderId(name() + "-" + (++orders));
        info.setState(true);
        return null;
    }

    @Override
    public void setVisible(Activity activity, boolean visible) {
        Log.i(name(), "visible " + visible);
    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData data) {
        Log.i(name(), "role " + data.getRoleId() + " level " + data.getRoleLevel());
    }
}
