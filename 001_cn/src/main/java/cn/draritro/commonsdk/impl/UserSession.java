/*
 * Keeps static state for the YouZi flows: init stores the application context, loads the
 * remembered user name and gives YouZiSDKActivity the callback, and each flow starts that page
 * with type login, relogin or pay. saveSession writes to the same prefs file using the context
 * from init, so init must run before it.
 */
package cn.draritro.commonsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.draritro.commonsdk.YouZiSDKActivity;
import cn.draritro.commonsdk.api.ChannelSdk;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

/**
 * 游子渠道：登录、切换账号、支付在 YouZiSDKActivity 中进行；登录成功的用户名保存在 prefs "youzi_session"
 */
public class UserSession implements ChannelSdk {

    public static String userName;
    private static Context context;

    public static void saveSession(String name, String password) {
        // commit writes synchronously, so the values are on disk when this returns.
        context.getSharedPreferences("youzi_session", Context.MODE_PRIVATE).edit()
                .putString("username", name).putString("password", password).commit();
    }

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        context = activity.getApplicationContext();
        YouZiSDKActivity.callback = callBack;
        // null when no name has been saved yet.
        userName = context.getSharedPreferences("youzi_session", Context.MODE_PRIVATE).getString("username", null);
        callBack.initOnFinish("初始化成功", 0);
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        activity.startActivity(new Intent(activity, YouZiSDKActivity.class).putExtra("type", "login"));
    }

    @Override
    public void logout(Activity activity, CommonSdkLoginInfo loginInfo) {
        // Logout reopens the page in relogin mode rather than only notifying the game.
        activity.startActivity(new Intent(activity, YouZiSDKActivity.class).putExtra("type", "relogin"));
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        activity.startActivity(new Intent(activity, YouZiSDKActivity.class).putExtra("type", "pay").putExtra("payInfo", chargeInfo));
    }
}
