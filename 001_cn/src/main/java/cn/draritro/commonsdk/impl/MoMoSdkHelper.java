/*
 * init only stores the callback, here and in the static MoMoActivity.callBack, and reports success
 * at once. Login and pay hand off to MoMoActivity with a type extra, and that page reports
 * results; logout never calls the MoMo SDK and just asks the game to log in again.
 */
package cn.draritro.commonsdk.impl;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.commonsdk.MoMoActivity;
import cn.draritro.commonsdk.api.ChannelSdk;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

import com.immomo.gamesdk.api.MDKOperate;

/**
 * 陌陌渠道：登录、支付在 MoMoActivity 中进行
 */
public class MoMoSdkHelper implements ChannelSdk {

    private CommonSdkCallBack callBack;

    public static void release() {
        MDKOperate.release();
    }

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        this.callBack = callBack;
        MoMoActivity.callBack = callBack;
        callBack.initOnFinish("初始化成功", 0);
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        activity.startActivity(new Intent(activity, MoMoActivity.class).putExtra("type", "login"));
    }

    @Override
    public void logout(Activity activity, CommonSdkLoginInfo loginInfo) {
        // Uses the callback stored by init, so init must run first.
        callBack.ReloginOnFinish("切换账号", 0);
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        activity.startActivity(new Intent(activity, MoMoActivity.class).putExtra("type", "pay").putExtra("payInfo", chargeInfo));
    }
}
