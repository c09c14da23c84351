/*
 * Drives a login for a channel SDK and reports results through CommonSdkCallBack. Each entry point
 * stores the activity, channel and callback in static fields. It fills the shared
 * CommonBackLoginInfo singleton, then submits a SignTask to the thread pool and starts a sign
 * thread when a user id is known. ResponseHandler, which each instance owns, reads those statics
 * and calls dealSign and finishLogin, so an entry point must have run before a response is
 * handled. DialogClickListener continues the flow after the tip dialog is confirmed.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonBackChargeInfo;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.QQuserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper
{
    /**
     * Every entry point overwrites these statics, so only the most recent login's activity,
     * channel and callback are kept.
     */
    public static Activity activity;
    public static String channel;
    /**
     * Set only by loginWithHandler and never reset by the other entry points. When it is non-null,
     * confirming the dialog, and the non-success reply path, send it message 200 instead of
     * calling finishLogin.
     */
    public static Handler callbackHandler;
    private static QQuserInfo qqUser;
    private static String qqExtra;
    public static CommonSdkCallBack callBack;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the LoginHelper, and that thread must have one.
     */
    Handler messageHandler = new ResponseHandler(this);

    /**
     * Any non-zero resultCode maps to status -2; for example, 0 gives status 0 and 7 gives -2. A
     * null callback makes this a no-op.
     */
    public static void notifyChargeResult(CommonSdkCallBack chargeCallBack, int resultCode)
    {
        CommonBackChargeInfo chargeInfo = new CommonBackChargeInfo();
        if (resultCode == 0)
        {
            chargeInfo.statusCode = 0;
            chargeInfo.desc = "充值流程完成";
        }
        else
        {
            chargeInfo.statusCode = -2;
            chargeInfo.desc = "充值流程未完成";
        }
        if (chargeCallBack != null)
            chargeCallBack.chargeOnFinish(chargeInfo.toString(), chargeInfo.statusCode);
    }

    /**
     * Reuses the singleton, so sign and other fields set earlier are reported as well. The
     * timestamp is filled only when empty, which keeps a server "ts" stored by dealSign.
     */
    public static void finishLogin(Activity activity, String userId, String userName, CommonSdkCallBack callBack)
    {
        CommonBackLoginInfo commonBackLoginInfo = CommonBackLoginInfo.getInstance();
        commonBackLoginInfo.userId = userId;
        commonBackLoginInfo.userName = userName;
        commonBackLoginInfo.statusCode = 0;
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().timestamp))
            commonBackLoginInfo.timestamp = ("" + System.currentTimeMillis());
        commonBackLoginInfo.platformChanleId = CommonSdkManger.getInstance().getPlatformChanleId(activity);
        callLoginFinish(commonBackLoginInfo, callBack);
    }

    /**
     * The callback is invoked without a null check, so callers must pass a non-null one.
     */
    private static void callLoginFinish(CommonBackLoginInfo commonBackLoginInfo, CommonSdkCallBack callBack)
    {
        Logger.log(commonBackLoginInfo.toString());
        callBack.loginOnFinish(commonBackLoginInfo.toString(), commonBackLoginInfo.statusCode);
    }

    /**
     * Stores the handler before the ordinary channel login, so responses from this login can take
     * the handler path.
     */
    public static void loginWithHandler(Activity activity, String userId, String userName, String channelName, CommonSdkCallBack callBack, Handler handler)
    {
        callbackHandler = handler;
        loginWithChannel(activity, userId, userName, channelName, callBack);
    }

    public static void loginWithChannel(Activity loginActivity, String userId, String userName, String channelName, CommonSdkCallBack loginCallBack)
    {
        activity = loginActivity;
        channel = channelName;
        callBack = loginCallBack;
        CommonBackLoginInfo loginInfo = CommonBackLoginInfo.getInstance();
        loginInfo.userId = userId;
        loginInfo.userName = userName;
        loginInfo.statusCode = 0;
        // A channel login always reports isChangeUser as false.
        loginInfo.isChangeUser = false;
        loginWithInfo(loginActivity, loginInfo, channelName, loginCallBack);
    }

    public static void loginWithQQ(Activity loginActivity, QQuserInfo userInfo, String extra, String channelName, CommonSdkCallBack loginCallBack)
    {
        activity = loginActivity;
        channel = channelName;
        callBack = loginCallBack;
        // userInfo must be non-null, because its openid is read a few lines below; extra is passed
        // on to the QQ sign thread.
        qqUser = userInfo;
        qqExtra = extra;
        CommonBackLoginInfo loginInfo = CommonBackLoginInfo.getInstance();
        loginInfo.userId = userInfo.openid;
        loginInfo.userName = "";
        loginInfo.statusCode = 0;
        // An empty openid reports status 0 at once and starts no sign work.
        if (TextUtils.isEmpty(loginInfo.userId))
        {
            loginCallBack.loginOnFinish(loginInfo.toString(), loginInfo.statusCode);
        }
        else
        {
            new LoginHelper().submitSignTask(loginActivity, channelName, loginInfo, loginCallBack);
            if (!TextUtils.isEmpty(loginInfo.userId))
                startQQSignThread(loginActivity, userInfo, extra, channelName);
        }
    }

    /**
     * Both pieces of work receive the same loginInfo object, and the sign thread starts only when
     * userId is non-empty.
     */
    public static void loginWithInfo(Activity loginActivity, CommonBackLoginInfo loginInfo, String channelName, CommonSdkCallBack loginCallBack)
    {
        activity = loginActivity;
        channel = channelName;
        callBack = loginCallBack;
        new LoginHelper().submitSignTask(loginActivity, channelName, loginInfo, loginCallBack);
        if (!TextUtils.isEmpty(loginInfo.userId))
            startSignThread(loginActivity, loginInfo.userId, channelName, loginInfo);
    }

    /**
     * loginCallBack is not passed to SignTask, so results reach the caller through the static
     * callBack set by the entry point.
     */
    private void submitSignTask(Activity loginActivity, String channelName, CommonBackLoginInfo loginInfo, CommonSdkCallBack loginCallBack)
    {
        ThreadPoolManager.getInstance().execute(new SignTask(this, loginActivity, channelName, loginInfo));
    }

    /**
     * Always stamps the current time and reports the given status with whatever user fields the
     * singleton already holds.
     */
    public static void notifyLoginStatus(Activity activity, CommonSdkCallBack callBack, int statusCode)
    {
        CommonBackLoginInfo commonBackLoginInfo = CommonBackLoginInfo.getInstance();
        commonBackLoginInfo.timestamp = ("" + System.currentTimeMillis());
        commonBackLoginInfo.statusCode = statusCode;
        callBack.loginOnFinish(commonBackLoginInfo.toString(), commonBackLoginInfo.statusCode);
    }

    /**
     * Reads info.state and, when it is true, copies ts, sn and uid into the singleton in that
     * order. If "sn" is missing, the timestamp is already updated while sign and userId keep their
     * old values, because the JSONException is only logged. A what of 1 starts another sign thread
     * with the server uid and null login info.
     */
    protected void dealSign(int what, JSONObject response)
    {
        try
        {
            JSONObject info = response.getJSONObject("info");
            if (info.getBoolean("state"))
            {
                CommonBackLoginInfo.getInstance().timestamp = info.getString("ts");
                CommonBackLoginInfo.getInstance().sign = info.getString("sn");
                CommonBackLoginInfo.getInstance().userId = info.getString("uid");
                if (what == 1)
                    startSignThread(activity, CommonBackLoginInfo.getInstance().userId, channel, null);
                Log.i("commonsdk", "dealSign method" + "  uid = " + CommonBackLoginInfo.getInstance().userId);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new plain thread on each call instead of using the thread pool.
     */
    protected static void startSignThread(Activity activity, String userId, String channel, CommonBackLoginInfo commonBackLoginInfo)
    {
        SignRunnable signRunnable = new SignRunnable(channel, activity, userId, commonBackLoginInfo);
        new Thread(signRunnable).start();
    }

    protected static void startQQSignThread(Activity activity, QQuserInfo qqUser, String qqExtra, String channel)
    {
        QQSignRunnable qqSignRunnable = new QQSignRunnable(qqUser, channel, activity, qqExtra);
        new Thread(qqSignRunnable).start();
    }

    /**
     * Non-static inner class, so ResponseHandler creates it as loginHelper.new
     * DialogClickListener.
     */
    class DialogClickListener
            implements View.OnClickListener
    {
        private Activity activity;
        JSONObject jsonData;
        private Handler handler;
        private CommonSdkCallBack callBack;
        private CommonBackLoginInfo loginInfo;
        private Dialog dialog;

        public DialogClickListener(Activity moudle, Dialog dialog, CommonBackLoginInfo loginInfo, CommonSdkCallBack callBack, Handler handler , JSONObject json)
        {
            this.activity = moudle;
            this.loginInfo = loginInfo;
            this.callBack = callBack;
            this.dialog = dialog;
            this.handler = handler;
            jsonData = json;
        }

        @Override
        public void onClick(View v)
        {
            // With a handler set, a missing "ext" or an "ext" equal to "[]" sends an empty message
            // 200; any other ext is sent as message 200 with a Bundle whose "data" holds ext.
            // Without a handler, the stored user is reported through finishLogin.
            if (LoginHelper.callbackHandler != null)
                try
                {
                    JSONObject info = jsonData.getJSONObject("info");
                    if (info.has("ext"))
                    {
                        Logger.log("json.ext = " + info.getString("ext"));
                        if (info.getString("ext").equals("[]")) {
                            Logger.log("mCallBackHanlder.sendEmptyMessage(200)");
                            LoginHelper.callbackHandler.sendEmptyMessage(200);
                        }
                        else
                        {
                            Message message = new Message();
                            message.what = 200;
                            Bundle bundle = new Bundle();
                            bundle.putString("data", info.getString("ext"));
                            message.setData(bundle);
                            Logger.log("mCallBackHanlder.sendMessage(message)");
                            LoginHelper.callbackHandler.sendMessage(message);
                        }
                    }
                    else
                    {
                        Logger.log("mCallBackHanlder.sendEmptyMessage(200)");
                        LoginHelper.callbackHandler.sendEmptyMessage(200);
                    }
                    if ((this.dialog != null) && (this.dialog.isShowing()))
                        this.dialog.dismiss();
                    // Returns after dismissing, so the dismiss at the end runs only on the
                    // JSON-error and finishLogin paths.
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A missing or unreadable "info" still sends an empty 200, so the handler
                    // always gets a message.
                    LoginHelper.callbackHandler.sendEmptyMessage(200);
                }
            else {
                LoginHelper.finishLogin(this.activity, this.loginInfo.userId, this.loginInfo.userName, this.callBack);
            }
            if ((this.dialog != null) && (this.dialog.isShowing()))
                this.dialog.dismiss();
        }


    }
}
